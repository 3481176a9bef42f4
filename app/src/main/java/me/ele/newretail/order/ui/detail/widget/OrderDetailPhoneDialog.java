/*
 * A phone-call confirmation dialog for an order detail screen that shows one of two layouts,
 * picked by the PhoneProtectInfo passed to setData. The PHONE type gets an informational call
 * view. It switches between masked-number and real-number wording and offers call and modify
 * actions. Any other type gets an input view where the user types an 11-digit number. The inner
 * PhoneInputWatcher groups those digits 3-4-4 with spaces and enables the call button only once
 * the number is complete. User actions go out through PhoneDialogListener, and exposure and click
 * analytics are reported through UTTrackerUtil. The content view is set in the constructor, so
 * setData can look up views before the dialog is shown.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.order.model.PhoneProtectInfo;
import me.ele.newretail.utils.SwitchHelper;

import org.jetbrains.annotations.NotNull;

public class OrderDetailPhoneDialog extends Dialog {
    /**
     * Every method first checks this hook with its own string id. When
     * AndroidInstantRuntime.support reports a replacement, the call is forwarded to ipc$dispatch
     * and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String logTag = "OrderDetailPhoneDialog";
    private ImageView closeView;
    private TextView descView;
    private TextView titleView;
    private TextView inputTitleView;
    /**
     * This is the constructor's Context cast to Activity. It inflates both layouts, supplies
     * drawables and colors, and hide checks it before dismissing.
     */
    private Activity activity;
    private TextView subtitleView;
    private TextView numberView;
    private TextView hintView;
    private TextView descRedView;
    private TextView callButton;
    private ImageView iconView;
    private EditText phoneInput;
    /**
     * Receives the user's actions. The call and modify clicks do nothing, and send no tracking,
     * while this is null, so set it before showing.
     */
    private PhoneDialogListener listener;
    /**
     * Kept from setData so the click handlers and buildTrackParams can read it later.
     */
    private PhoneProtectInfo data;

    /**
     * Replaces any earlier listener. Handlers read the field at click time, so a listener set
     * after setData still takes effect.
     */
    public void setListener(PhoneDialogListener listener) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8780"
        )) {
            $ipChange.ipc$dispatch(
                    "8780",
                    new Object[]{
                            this,
                            listener
                    }
            );
            return;
        }

        this.listener = listener;
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. On KitKat and
     * later the status bar is first made translucent, and onCreate adjusts that on API 21 and
     * later.
     */
    public OrderDetailPhoneDialog(
            @NonNull @NotNull Context context
    ) {
        super(
                context,
                R.style.OrderDetailPhoneDialog
        );
        activity = (Activity) context;
        if (AppUtils2.isAtLeastKitKat()) {
            getWindow()
                    .addFlags(
                            //使状态栏透明
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is set here rather than in onCreate so that setData, which calls
        // findViewById on the container, works before show() is ever called.
        setContentView(R.layout.nr_od_detail_phone_container);

    }

    /**
     * Overrides Dialog.hide so that closing fully dismisses the dialog instead of just hiding its
     * window.
     */
    @Override
    public void hide() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8738"
        )) {
            $ipChange.ipc$dispatch(
                    "8738",
                    new Object[]{this}
            );
            return;
        }
        // Dismissing while the owning Activity is finishing, or when the dialog isn't showing, is
        // skipped. The close and call handlers can therefore call this at any time.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Makes the window cover the whole screen with a dim color, so the centered container looks
     * like a modal card. The window also opens and closes without animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8759"
        )) {
            $ipChange.ipc$dispatch(
                    "8759",
                    new Object[]{
                            this,
                            savedInstanceState
                    }
            );
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // On API 21 and later the translucent-status flag from the constructor is swapped for
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the window draws the system bar backgrounds
            // itself.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                );
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            );
            window.setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(
                            getContext(),
                            R.color.nr_design_dialog_dim
                    ))
            );
            // The dim comes from the colored background drawable set above, so the platform's own
            // dim-behind is turned off to avoid darkening twice.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
        }
    }

    /**
     * Builds and installs the content for the given info and can be called again to swap layouts.
     * The container's children are cleared before the new view is added.
     */
    public void setData(
            @NotNull PhoneProtectInfo data
    ) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8754"
        )) {
            $ipChange.ipc$dispatch(
                    "8754",
                    new Object[]{
                            this,
                            data
                    }
            );
            return;
        }
        this.data = data;
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_od_detail_phone_container);
        // Fixes the card width at 80% of the screen width. For example, a 1080 px screen gives
        // (int) 864.0 = 864 px.
        container.getLayoutParams().width = (int) (ScreenUtil2.getScreenWidth() * 0.8);
        View view;
        // Only the PHONE type is bound to data here. The input layout stays empty until the user
        // types, so its call button state comes only from PhoneInputWatcher.
        if (data.type == PhoneProtectInfo.ProtectType.PHONE) {
            view = buildPhoneView();
            bindPhoneData();
        } else {
            view = buildInputView();
        }

        // The close button is looked up in whichever layout was just inflated, and it always
        // routes through hide.
        closeView = (ImageView) view.findViewById(R.id.iv_od_detail_phone_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(
                    View v
            ) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "8809"
                )) {
                    $ipChange.ipc$dispatch(
                            "8809",
                            new Object[]{
                                    this,
                                    v
                            }
                    );
                    return;
                }
                OrderDetailPhoneDialog.this.hide();
            }
        });

        // Removing all children first means a second setData replaces the earlier layout instead
        // of stacking both.
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * Inflates the call layout and stores its views in the dialog's fields for bindPhoneData to
     * fill. callButton and hintView are shared with the input layout, so they point at whichever
     * layout was built last.
     */
    private View buildPhoneView() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8748"
        )) {
            return (View) $ipChange.ipc$dispatch(
                    "8748",
                    new Object[]{this}
            );
        }
        View view = LayoutInflater.from(activity)
                .inflate(
                        R.layout.nr_od_detail_phone,
                        null
                );

        descView = (TextView) view.findViewById(R.id.tv_od_detail_phone_desc);
        titleView = (TextView) view.findViewById(R.id.tv_od_detail_phone_title);

        subtitleView = (TextView) view.findViewById(R.id.tv_od_detail_phone_subtitle);
        numberView = (TextView) view.findViewById(R.id.tv_od_detail_phone_number);
        hintView = (TextView) view.findViewById(R.id.tv_od_detail_phone_hint);
        descRedView = (TextView) view.findViewById(R.id.tv_od_detail_phone_desc_red);
        iconView = (ImageView) view.findViewById(R.id.iv_od_detail_phone_icon);
        callButton = (TextView) view.findViewById(R.id.btn_od_detail_call);

        callButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(
                    View v
            ) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "8584"
                )) {
                    $ipChange.ipc$dispatch(
                            "8584",
                            new Object[]{
                                    this,
                                    v
                            }
                    );
                    return;
                }
                // Unlike the input layout's button, this one leaves the dialog open. Closing after
                // onCallClick is up to the listener.
                if (OrderDetailPhoneDialog.this.listener != null) {
                    OrderDetailPhoneDialog.this.listener.onCallClick();
                    trackClick(
                            "/eleme-nr-tb-trade.order-detail.backup-phone-call-btn--click",
                            buildTrackParams(),
                            "backup-phone-call-btn"
                    );
                }
            }
        });

        // The description text works as the modify action. Tapping it notifies the listener and
        // reports a click under the modify-backup-phone section.
        descView.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(
                    View v
            ) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "8565"
                )) {
                    $ipChange.ipc$dispatch(
                            "8565",
                            new Object[]{
                                    this,
                                    v
                            }
                    );
                    return;
                }
                if (OrderDetailPhoneDialog.this.listener != null) {
                    OrderDetailPhoneDialog.this.listener.onModifyClick();
                    trackClick(
                            "/eleme-nr-tb-trade.order-detail.modify-backup-phone--click",
                            buildTrackParams(),
                            "modify-backup-phone"
                    );
                }
            }
        });

        // Sizes are applied after all views are found. They use the same switch-driven scale as
        // the input layout.
        adjustPhoneTextSizes();

        return view;
    }

    /**
     * Inflates the number entry layout and attaches the formatting watcher. The call button here
     * hands the typed digits to the listener and then closes the dialog.
     */
    private View buildInputView() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8742"
        )) {
            return (View) $ipChange.ipc$dispatch(
                    "8742",
                    new Object[]{this}
            );
        }
        View view = LayoutInflater.from(activity)
                .inflate(
                        R.layout.nr_od_detail_phone_input,
                        null
                );

        phoneInput = (EditText) view.findViewById(R.id.et_od_detail_phone_number);
        inputTitleView = (TextView) view.findViewById(R.id.tv_od_detail_phone_input_title);
        callButton = (TextView) view.findViewById(R.id.btn_od_detail_call);
        hintView = (TextView) view.findViewById(R.id.tv_od_detail_phone_hint);

        //add separate
        try {
            // If attaching the watcher fails, the error is only logged. The field still works, but
            // without grouping or the 13-character length filter.
            phoneInput.addTextChangedListener(new PhoneInputWatcher(phoneInput));
        } catch (Exception e) {
            NrLog.error(
                    logTag,
                    "addTextChangedListener error" + e
            );
        }

        callButton.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(
                    View v
            ) {
                if (AndroidInstantRuntime.support(
                        $ipChange,
                        "8697"
                )) {
                    $ipChange.ipc$dispatch(
                            "8697",
                            new Object[]{
                                    this,
                                    v
                            }
                    );
                    return;
                }
                if (OrderDetailPhoneDialog.this.listener != null) {
                    // The watcher shows the number as "138 1234 5678". Removing spaces hands the
                    // listener the bare 11 digits, "13812345678".
                    OrderDetailPhoneDialog.this.listener.onInputCall(phoneInput.getText()
                            .toString()
                            .replaceAll(
                                    " ",
                                    ""
                            ));
                    // The dialog is hidden before the click is tracked. buildTrackParams reads
                    // only data, so the order does not change the tracked values.
                    OrderDetailPhoneDialog.this.hide();
                    trackClick(
                            "/eleme-nr-tb-trade.order-detail.backup-phone-call-btn--click",
                            buildTrackParams(),
                            "backup-phone-call-btn"
                    );
                }
            }
        });

        adjustInputTextSizes();
        return view;
    }

    /**
     * Fills the call layout according to the protection state. There are three cases: protected
     * with number type 0, protected with any other number type, and unprotected. Each hides or
     * shows its own set of views and sets the button label. All three end with the same
     * short-number-dialog exposure. Any exception is logged, so a partially bound view is left as
     * is.
     */
    private void bindPhoneData() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8760"
        )) {
            $ipChange.ipc$dispatch(
                    "8760",
                    new Object[]{this}
            );
            return;
        }
        try {
            // With no data the views keep their layout defaults and no exposure is sent.
            if (data == null) {
                return;
            }

            // This map gets the "type" value chosen below and feeds the final exposure. Each
            // buildTrackParams call returns a new map, so the put does not leak into click
            // tracking.
            Map<String, String> trackArgs = buildTrackParams();
            if (data.isProtect()) {
                // A number type of 0 shows the masked number. Each text view takes the data value
                // only when it is non-empty and otherwise keeps its layout text.
                if (data.getNumberType() == 0) {

                    titleView.setVisibility(View.GONE);
                    iconView.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.nr_od_detail_phone_protect));

                    if (StringUtils2.isNotEmpty(data.getSubTitle())) {
                        subtitleView.setText(data.getSubTitle());
                    }

                    if (StringUtils2.isNotEmpty(data.getDesc())) {
                        descView.setText(data.getDesc());
                    }
                    if (StringUtils2.isNotEmpty(data.getHint())) {
                        hintView.setText(data.getHint());
                    }
                    if (StringUtils2.isNotEmpty(data.getPhoneNum())) {
                        numberView.setText(data.getPhoneNum());
                    }

                    // This extra exposure uses a fresh map, so it carries the business params
                    // without the "type" entry added just below.
                    trackExposure(
                            "/eleme-nr-tb-trade.order-detail.modify-backup-phone--expose",
                            buildTrackParams(),
                            "modify-backup-phone"
                    );

                    trackArgs.put(
                            "type",
                            "2"
                    );

                    // The label reads "Confirm and call (encrypted)".
                    callButton.setText("确认并呼叫(加密)");
                } else {

                    // Protected, but with a number type other than 0. The dialog warns that the
                    // real number will be dialed ("will call out with the real number, please
                    // confirm") and adds a tappable note about number protection.
                    titleView.setVisibility(View.GONE);
                    iconView.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.nr_od_detail_phone_protect));

                    hintView.setVisibility(View.GONE);
                    numberView.setVisibility(View.GONE);
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText("将用真实号码呼出，请确认");
                    callButton.setText("确认并呼叫(未加密)");
                    descView.setVisibility(View.GONE);

                    // Two spans color the note: the whole text in grey, then indices 5 to 12 in
                    // orange. Tracing the characters, index 5 is 《 and index 12 is 》, so exactly
                    // the bracketed title 《号码保护说明》 is highlighted.
                    SpannableString spannable = new SpannableString("详情可查看《号码保护说明》。你还可以尝试使用「在线联系」联系商家或骑士");
                    spannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#666666")),
                            0,
                            spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannable.setSpan(
                            new ForegroundColorSpan(Color.parseColor("#FF6200")),
                            5,
                            13,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    descRedView.setText(spannable);
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) descRedView.getLayoutParams();
                    // LayoutParams margins are in pixels, so this is 20 px whatever the screen
                    // density.
                    params.topMargin = 20;
                    descRedView.setLayoutParams(params);
                    descRedView.setVisibility(View.VISIBLE);

                    descRedView.setOnClickListener(new View.OnClickListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick(
                                View v
                        ) {
                            if (AndroidInstantRuntime.support(
                                    $ipChange,
                                    "8673"
                            )) {
                                $ipChange.ipc$dispatch(
                                        "8673",
                                        new Object[]{
                                                this,
                                                v
                                        }
                                );
                                return;
                            }

                            // Opens the URL supplied in the data when there is one, and otherwise
                            // a fixed protection-help page. Both go through SchemeDispatcher.
                            if (StringUtils2.isNotEmpty(data.getPhoneProtectUrl())) {
                                SchemeDispatcher.dispatchUrl(
                                        descRedView.getContext(),
                                        data.getPhoneProtectUrl()
                                );
                            } else {
                                SchemeDispatcher.dispatchUrl(
                                        descRedView.getContext(),
                                        "shopapp://web?url=https%3A%2F%2Fh5.shop.example%2Fnewretail%2Ftr%2Fstatic-page%2F%3FapiName%3Ddoc-phone-protection"
                                );

                            }
                        }
                    });
                }
            } else {

                // Unprotected case: the real number is used. Only the subtitle, icon and call
                // button stay visible, and the exposure type is "1" where the masked case uses
                // "2".
                titleView.setVisibility(View.GONE);

                titleView.setText(data.getTitle());
                hintView.setVisibility(View.GONE);
                descRedView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.VISIBLE);
                if (StringUtils2.isNotEmpty(data.getHint())) {
                    hintView.setText(data.getHint());
                }

                if (StringUtils2.isNotEmpty(data.getSubTitle())) {
                    subtitleView.setText(data.getSubTitle());
                }
                iconView.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.nr_od_detail_phone_protect));

                descView.setVisibility(View.GONE);
                numberView.setVisibility(View.GONE);
                trackArgs.put(
                        "type",
                        "1"
                );
                callButton.setText("确认并呼叫(未加密)");
            }

            // This exposure is reached by all three branches, each with the "type" value set on
            // trackArgs, or none in the real-number warning branch.
            trackExposure(
                    "/eleme-nr-tb-trade.order-detail.short-number-dialog--expose",
                    trackArgs,
                    "short-number-dialog"
            );
        } catch (Exception e) {
            NrLog.error(
                    logTag,
                    "setData error:" + e
            );
        }
    }

    /**
     * When SwitchHelper reports enabled, the texts get larger sizes: the number is 32 sp instead
     * of 24 sp. setTextSize(float) takes scaled pixels. If a view is missing, the exception is
     * swallowed and the remaining sizes are not applied.
     */
    private void adjustPhoneTextSizes() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8786"
        )) {
            $ipChange.ipc$dispatch(
                    "8786",
                    new Object[]{this}
            );
            return;
        }
        try {
            if (SwitchHelper.isEnabled()) {
                titleView.setTextSize(22f);
                callButton.setTextSize(18f);
                subtitleView.setTextSize(20f);
                numberView.setTextSize(32f);
                descView.setTextSize(16f);
                hintView.setTextSize(14f);
            } else {
                titleView.setTextSize(18f);
                callButton.setTextSize(16f);
                subtitleView.setTextSize(18f);
                numberView.setTextSize(24f);
                descView.setTextSize(12f);
                hintView.setTextSize(11f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Input layout version of the size switch. The entry field itself goes from 24 sp to 32 sp
     * when enabled.
     */
    private void adjustInputTextSizes() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8771"
        )) {
            $ipChange.ipc$dispatch(
                    "8771",
                    new Object[]{this}
            );
            return;
        }
        try {
            if (SwitchHelper.isEnabled()) {
                inputTitleView.setTextSize(22f);
                phoneInput.setTextSize(32f);
                callButton.setTextSize(18f);
                hintView.setTextSize(14f);
            } else {

                inputTitleView.setTextSize(18f);
                phoneInput.setTextSize(24f);
                callButton.setTextSize(16f);
                hintView.setTextSize(11f);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports an exposure through UTTrackerUtil. The spm path and map are passed through, and an
     * SpmSource supplies the given section name with a fixed position of "1".
     */
    private void trackExposure(
            String spm,
            Map<String,
                    String> trackArgs,
            String spmc
    ) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8796"
        )) {
            $ipChange.ipc$dispatch(
                    "8796",
                    new Object[]{
                            this,
                            spm,
                            trackArgs,
                            spmc
                    }
            );
            return;
        }
        UTTrackerUtil.trackExpo(
                spm,
                trackArgs,
                new UTTrackerUtil.SpmSource() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support(
                                $ipChange,
                                "8631"
                        )) {
                            return (String) $ipChange.ipc$dispatch(
                                    "8631",
                                    new Object[]{this}
                            );
                        }
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support(
                                $ipChange,
                                "8640"
                        )) {
                            return (String) $ipChange.ipc$dispatch(
                                    "8640",
                                    new Object[]{this}
                            );
                        }
                        // The position part is always "1", because each tracked element appears
                        // once in the dialog.
                        return "1";
                    }
                }
        );
    }

    /**
     * Same as trackExposure but reports a click. The call and modify buttons pass their own
     * section names here.
     */
    private void trackClick(
            String spm,
            Map<String,
                    String> trackArgs,
            String spmc
    ) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8792"
        )) {
            $ipChange.ipc$dispatch(
                    "8792",
                    new Object[]{
                            this,
                            spm,
                            trackArgs,
                            spmc
                    }
            );
            return;
        }
        UTTrackerUtil.trackClick(
                spm,
                trackArgs,
                new UTTrackerUtil.SpmSource() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support(
                                $ipChange,
                                "8713"
                        )) {
                            return (String) $ipChange.ipc$dispatch(
                                    "8713",
                                    new Object[]{this}
                            );
                        }
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support(
                                $ipChange,
                                "8715"
                        )) {
                            return (String) $ipChange.ipc$dispatch(
                                    "8715",
                                    new Object[]{this}
                            );
                        }
                        return "1";
                    }
                }
        );
    }

    /**
     * Builds the tracking parameters from data. When the data carries utParams with business
     * params, those are copied as they are. Otherwise a default set is used: the new-retail and
     * business-type flags, the order id and an empty restaurant id.
     */
    private Map<String, String> buildTrackParams() {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "8734"
        )) {
            return (Map<String, String>) $ipChange.ipc$dispatch(
                    "8734",
                    new Object[]{this}
            );
        }
        // A new HashMap on every call means callers can add keys such as "type" without touching
        // the maps used by other events.
        Map<String, String> params = new HashMap<>();
        if (data != null && data.getUtParams() != null && data.getUtParams()
                .getBizParams() != null) {
            params.putAll(data.getUtParams()
                    .getBizParams());
        } else {
            params.put(
                    "is_nr",
                    "1"
            );
            params.put(
                    "biz_type",
                    "1"
            );
            params.put(
                    "order_id",
                    String.valueOf(data.getOrderid())
            );
            params.put(
                    "restaurant_id",
                    ""
            );
        }
        return params;
    }

    /**
     * Callbacks for the dialog's three user actions. Which layout is shown decides which of them
     * can fire.
     */
    public interface PhoneDialogListener {
        /**
         * Fired by the call button of the PHONE layout. The dialog stays open afterwards.
         */
        void onCallClick();

        /**
         * Fired by tapping the description in the PHONE layout.
         */
        void onModifyClick();

        /**
         * Fired by the input layout's call button with the typed number stripped of spaces, just
         * before the dialog hides itself.
         */
        void onInputCall(
                String phoneString
        );
    }

    /**
     * Reformats the entry text after every change into space-separated groups of sizes 3, 4 and 4.
     * It also keeps the cursor in place, caps the length at 13 characters and toggles the outer
     * dialog's call button.
     */
    public class PhoneInputWatcher implements TextWatcher {
        private static transient /* synthetic */ IpChange $ipChange;

        // 默认间隔符为空字符
        private char separator = ' ';

        // 默认间隔后，每组字符串长度
        private int[] groupSizes = {3, 4, 4};

        // 编辑框最大长度
        private int maxLength;
        /**
         * Held weakly so the watcher does not keep the EditText alive by its own reference.
         */
        private WeakReference<EditText> editText;
        /**
         * Holds the last formatted text. afterTextChanged compares the new text against it, so the
         * change caused by its own setText is recognized and not reformatted again.
         */
        private StringBuffer textBuffer = new StringBuffer();
        /**
         * The filter this watcher installed. setupMaxLength looks for this exact instance in the
         * field's filters so it can replace it.
         */
        private InputFilter.LengthFilter lengthFilter;

        /**
         * Computes the 13-character limit and installs a LengthFilter right away. The EditText
         * must be non-null when this runs.
         */
        public PhoneInputWatcher(
                @NonNull EditText editText
        ) {
            this.editText = new WeakReference(editText);
            setupMaxLength();
        }

        /**
         * Works out maxLength and makes sure the field carries a matching LengthFilter. An earlier
         * filter from this watcher is replaced in place, and otherwise one is appended. Failures
         * are only logged.
         */
        private void setupMaxLength() {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8900"
            )) {
                $ipChange.ipc$dispatch(
                        "8900",
                        new Object[]{this}
                );
                return;
            }
            try {
                // One separator between each pair of groups plus the group sizes: with {3, 4, 4}
                // that is 2 + 3 + 4 + 4 = 13.
                maxLength = groupSizes.length - 1;
                for (int len : groupSizes) {
                    maxLength += len;
                }

                InputFilter[] filters = editText.get()
                        .getFilters();
                // lengthFilter starts out null, so on the first call this search is skipped and
                // the filter is appended.
                if (filters.length > 0 && lengthFilter != null) {
                    for (int i = 0; i < filters.length; i++) {
                        InputFilter filter = filters[i];
                        if (lengthFilter == filter) {
                            lengthFilter = new InputFilter.LengthFilter(maxLength);
                            filters[i] = lengthFilter;
                            return;
                        }
                    }
                }

                // not found, add
                attachLengthFilter(filters);
            } catch (Exception e) {
                NrLog.error(
                        logTag,
                        "setupMaxInputLength error:" + e
                );
            }
        }

        /**
         * Keeps every existing filter and adds the new LengthFilter last. A null array counts as
         * empty, so the field ends with exactly one filter.
         */
        private void attachLengthFilter(
                InputFilter[] filters
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8822"
            )) {
                $ipChange.ipc$dispatch(
                        "8822",
                        new Object[]{
                                this,
                                filters
                        }
                );
                return;
            }
            if (filters == null) {
                filters = new InputFilter[0];
            }

            // The array is copied into a new one that is one slot longer, because setFilters
            // replaces the whole set.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(
                    filters,
                    0,
                    newFilters,
                    0,
                    filters.length
            );

            lengthFilter = new InputFilter.LengthFilter(maxLength);
            newFilters[newFilters.length - 1] = lengthFilter;

            editText.get()
                    .setFilters(newFilters);
        }

        /**
         * Does no work of its own. Only the hook dispatch runs here.
         */
        @Override
        public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8837"
            )) {
                $ipChange.ipc$dispatch(
                        "8837",
                        new Object[]{
                                this,
                                s,
                                start,
                                count,
                                after
                        }
                );
            }
        }

        @Override
        public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8868"
            )) {
                $ipChange.ipc$dispatch(
                        "8868",
                        new Object[]{
                                this,
                                s,
                                start,
                                before,
                                count
                        }
                );
            }
        }

        /**
         * Reformats the text and sets it back into the field, then updates the call button from
         * the resulting length. Setting the text fires this method again. The equality check sees
         * the text already matches textBuffer and skips the rewrite, which ends the loop.
         */
        @Override
        public void afterTextChanged(
                Editable s
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8828"
            )) {
                $ipChange.ipc$dispatch(
                        "8828",
                        new Object[]{
                                this,
                                s
                        }
                );
                return;
            }

            try {
                if (!TextUtils.equals(
                        s,
                        textBuffer
                )) {

                    textBuffer.delete(
                            0,
                            textBuffer.length()
                    );
                    // For example, typing "1" after "138" gives s = "1381", which formats to "138
                    // 1".
                    textBuffer.append(formatText(
                            s,
                            groupSizes,
                            separator
                    ));

                    // Formatting can produce a trailing separator. Pasting "13812345678" formats
                    // to "138 1234 5678 " (14 characters), and cutting at maxLength drops the
                    // final space, giving 13.
                    if (textBuffer.length() > maxLength) { // Maximum length limit
                        textBuffer.delete(
                                maxLength,
                                textBuffer.length()
                        );
                    }

                    // The cursor position is read from the unformatted text, before setText moves
                    // it. The separator shift then maps that position onto the formatted text.
                    int selectionIndex = editText.get()
                            .getSelectionStart();

                    int index = countSeparatorShift(
                            s,
                            textBuffer,
                            selectionIndex
                    );

                    editText.get()
                            .setText(textBuffer);

                    // 校验光标是否越界
                    selectionIndex = selectionIndex + index;
                    // The shifted position is clamped to the range 0 to textBuffer.length(), so
                    // setSelection never gets an index outside the new text. Continuing the
                    // example: cursor 4 plus shift 1 gives 5, the end of "138 1".
                    selectionIndex = selectionIndex < 0 ? 0 : selectionIndex > textBuffer.length()
                            ? textBuffer.length()
                            : selectionIndex;
                    editText.get()
                            .setSelection(selectionIndex);
                }
            } catch (Exception e) {
                NrLog.error(
                        logTag,
                        "afterTextChanged error:" + e
                );
            }

            // Thirteen characters means all 11 digits in 3-4-4 form with both separators. Only
            // then is the call button enabled with the active background and white text.
            if (textBuffer.length() == 13) {
                OrderDetailPhoneDialog.this.callButton.setEnabled(true);
                OrderDetailPhoneDialog.this.callButton
                        .setBackground(OrderDetailPhoneDialog.this.activity.getResources()
                                .getDrawable(R.drawable.nr_od_detail_dialog_btn_enable_bg));
                OrderDetailPhoneDialog.this.callButton.setTextColor(OrderDetailPhoneDialog.this.activity
                        .getResources()
                        .getColor(R.color.white));
            } else {
                // Any shorter text, including an empty field, disables the button and greys it
                // out. Because the input layout is never bound to data, this is the only place
                // that sets its state.
                OrderDetailPhoneDialog.this.callButton.setEnabled(false);
                OrderDetailPhoneDialog.this.callButton
                        .setBackground(OrderDetailPhoneDialog.this.activity.getResources()
                                .getDrawable(R.drawable.nr_od_detail_dialog_btn_disable_bg));
                OrderDetailPhoneDialog.this.callButton.setTextColor(OrderDetailPhoneDialog.this.activity
                        .getResources()
                        .getColor(R.color.gray_666666));

            }
        }

        /**
         * 计算分割字符偏移量，主要用于光标定位
         */
        private int countSeparatorShift(
                @NonNull CharSequence s,
                @NonNull CharSequence newStr,
                int selection
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8844"
            )) {
                return (int) $ipChange.ipc$dispatch(
                        "8844",
                        new Object[]{
                                this,
                                s,
                                newStr,
                                selection
                        }
                );
            }
            // Compares old and new text position by position, up to the cursor or the shorter
            // length. A separator that appears counts +1 and one that disappears counts −1. For s
            // = "1381", newStr = "138 1" and cursor 4, position 3 holds '1' against ' ', so the
            // result is +1.
            int index = 0;
            for (int i = 0,
                         len = s.length() <= newStr.length() ? s.length()
                                 : newStr
                                         .length(); i < len; i++) {
                // Changes after the cursor do not move it, so the scan stops there.
                if (i >= selection) {
                    break;
                }
                char c1 = s.charAt(i);
                char c2 = newStr.charAt(i);
                if (c1 == separator && c2 != separator) {
                    index--;
                } else if (c1 != separator && c2 == separator) {
                    index++;
                }
            }
            return index;
        }

        /**
         * 将字符串按间隔数组分段，每段末尾加间隔字符
         */
        public String formatText(
                Editable s,
                int[] groupSizes,
                char separator
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8851"
            )) {
                return (String) $ipChange.ipc$dispatch(
                        "8851",
                        new Object[]{
                                this,
                                s,
                                groupSizes,
                                separator
                        }
                );
            }
            // Copies every non-separator character and inserts a separator after each completed
            // group, using the length of the output built so far. Separators in the input are
            // dropped and placed again, so moved or missing spaces are corrected.
            StringBuffer newStr = new StringBuffer();
            try {
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char c = s.charAt(i);
                    if (c != separator) {
                        newStr.append(c);
                    }
                    // No separator is added when the output is already as long as the input.
                    // Typing "138" therefore stays "138", without a trailing space, until a fourth
                    // digit arrives.
                    if (length == newStr.length()) {
                        continue;
                    }
                    // The group check uses the output length, which already counts inserted
                    // separators. That is why isGroupEnd adds the group index to its running
                    // total.
                    if (isGroupEnd(
                            groupSizes,
                            newStr.length()
                    )) {
                        newStr.append(separator);
                    }
                }
            } catch (Exception e) {
                NrLog.error(
                        logTag,
                        "handleText error:" + e
                );
            }

            return newStr.toString();
        }

        /**
         * 是否为每组的最后字符
         */
        private boolean isGroupEnd(int[] groupSizes, int index) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8862"
            )) {
                return (boolean) $ipChange.ipc$dispatch(
                        "8862",
                        new Object[]{
                                this,
                                groupSizes,
                                index
                        }
                );
            }
            if (groupSizes == null) {
                return false;
            }
            // In the formatted text, group k (counting from 0) ends at the sum of the first k+1
            // sizes plus the k separators before it. With {3, 4, 4} that gives 3, 3 + 4 + 1 = 8
            // and 11 + 2 = 13. A null array never ends a group.
            int lenCount = 0;
            int i = 0;
            for (int len : groupSizes) {
                lenCount = lenCount + len;
                if (index == lenCount + i) {
                    return true;
                }
                i++;
            }
            return false;
        }

        /**
         * 获取不含间隔符的文本字符串
         */
        public String getTextWithoutChar(
                EditText editText,
                char separator
        ) {
            if (AndroidInstantRuntime.support(
                    $ipChange,
                    "8883"
            )) {
                return (String) $ipChange.ipc$dispatch(
                        "8883",
                        new Object[]{
                                this,
                                editText,
                                separator
                        }
                );
            }
            // Returns the field's text with every separator removed, for example "138 1234 5678"
            // becomes "13812345678". A null field or null text gives null.
            if (editText == null) {
                return null;
            }
            Editable text = editText.getText();
            return text == null ? null : text.toString()
                    .replace(
                            String.valueOf(separator),
                            ""
                    );
        }
    }
}
