/*
 * Shows a full-screen dialog that can carry a title and a Mist card rendered from a layout and its
 * data, configured through the nested Builder. The constructor inflates and fills the views from
 * the Builder at once. onCreate later sets up the window, registers a LocalBroadcastManager
 * receiver for CLOSE_ACTION and installs the dialog as its own dismiss listener. The close button
 * dismisses it, and so do the root area when outside-touch cancel is on and the close broadcast
 * while the receiver is registered. onStop unregisters the receiver, and each dismiss after
 * onCreate sends a broadcast through the Context.
 */
package me.ele.im.group.mist;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.util.ImGroupUtils;

public class MistCardDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private static transient IpChange $ipChange;

    private static final String TAG = "IMMistCardDialog";

    /**
     * Another component can close the open dialog by sending this action through
     * LocalBroadcastManager.
     */
    private static final String CLOSE_ACTION = "IM_MIST_CLOSE_DIALOG";

    private ViewGroup rootContainer;
    private ViewGroup contentContainer;
    private ImageView closeButton;
    private TextView titleView;
    private ViewGroup contentFrame;

    /**
     * Reacts only to CLOSE_ACTION; the equals call also copes with a null action, and any
     * Throwable from dismiss is swallowed so it cannot propagate out of onReceive.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            // As elsewhere in this file, a registered replacement for this id takes the whole call
            // and the body is skipped.
            if (AndroidInstantRuntime.support(change, "15856")) {
                change.ipc$dispatch("15856", new Object[]{this, context, intent});
                return;
            }
            try {
                String action = intent.getAction();
                if (CLOSE_ACTION.equals(action)) {
                    dismiss();
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * Views are inflated and populated here, before onCreate runs, so every Builder option is
     * applied at construction time.
     */
    public MistCardDialog(@NonNull Builder builder) {
        super(builder.context, R.style.DegisnDialogStyle);
        initViews(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15732")) {
            change.ipc$dispatch("15732", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21, so older devices skip both
            // flag changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 由窗口自行绘制系统栏背景
                int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                window.addFlags(flags);
            }

            // The window fills the screen and its own background supplies the dim colour, so the
            // platform dim is switched off. The root container covering this area is what receives
            // outside taps.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.design_dialog_dim)));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Passing 0 removes the enter and exit animations.
            window.setWindowAnimations(0);
        }

        // Registration happens once here in onCreate, while onStop unregisters; the close
        // broadcast works only in between.
        registerCloseReceiver();

        // The dialog listens to its own dismissal; a listener set later by a caller would replace
        // this one.
        setOnDismissListener(this);
    }

    private void initViews(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15717")) {
            change.ipc$dispatch("15717", new Object[]{this, builder});
            return;
        }
        // Any failure while inflating or rendering is caught and printed, leaving the dialog with
        // whatever views were set up before it.
        try {
            // Must precede setContentView, since the platform rejects window feature requests
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.im_dialog_mist);

            rootContainer = findViewById(R.id.im_dialog_mist_root_container);
            titleView = findViewById(R.id.im_dialog_mist_title);
            contentFrame = findViewById(R.id.im_dialog_mist_content_fl);
            contentContainer = findViewById(R.id.im_dialog_mist_container);
            closeButton = findViewById(R.id.im_dialog_mist_close_btn);

            // A null title hides the title view. A titleColor of 0 keeps the layout's colour, so a
            // fully transparent colour has no effect.
            if (builder.title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(builder.title);
                titleView.setSingleLine(builder.singleLine);
                if (builder.titleColor != 0) {
                    titleView.setTextColor(builder.titleColor);
                }
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Rendering happens only for present, valid card data; the parsed mist data and layout
            // go to renderMistCard with contentFrame as parent, and a null result leaves the frame
            // empty.
            if (builder.cardData != null && builder.cardData.isValid()) {
                JSONObject jsonObject = ImGroupUtils.parseCommonExtJson(builder.cardData.getMistData());
                View mistView = ImGroupUtils.renderMistCard(builder.context, contentFrame, builder.cardData.getLayout(), jsonObject);
                if (mistView != null) {
                    contentFrame.addView(mistView);
                }
            }

            // Every value other than STYLE_GRAY, including unknown ones, gets the default
            // background.
            if (builder.backgroundStyle == Builder.STYLE_GRAY) {
                contentContainer.setBackgroundResource(R.drawable.dialog_bg_gray_24dp);
            } else {
                contentContainer.setBackgroundResource(R.drawable.dialog_bg_24dp);
            }

            closeButton.setOnClickListener(this);

            // Both default to true in the Builder.
            setCancelable(builder.cancelable);
            setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            // A tap on the full-screen root dismiss via onClick. Making the content container
            // clickable consumes taps on the card area, so they do not fall through to the root.
            if (builder.canceledOnTouchOutside) {
                rootContainer.setOnClickListener(this);
                contentContainer.setClickable(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15739")) {
            change.ipc$dispatch("15739", new Object[]{this});
            return;
        }
        super.onStop();
        // Pairs with registerCloseReceiver in onCreate; any failure while unregistering is
        // swallowed.
        unregisterCloseReceiver();
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15727")) {
            change.ipc$dispatch("15727", new Object[]{this, v});
            return;
        }
        // Shared by the close button and, when enabled, the root container; both simply dismiss.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15737")) {
            change.ipc$dispatch("15737", new Object[]{this, dialogInterface});
            return;
        }
        // Uses Context.sendBroadcast, not the LocalBroadcastManager used for CLOSE_ACTION, so
        // receivers of this action must register with a Context to get it.
        Context context = getContext();
        context.sendBroadcast(new Intent("LIMOO_RELOAD_COUPON"));
    }

    private void registerCloseReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15743")) {
            change.ipc$dispatch("15743", new Object[]{this});
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CLOSE_ACTION);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(closeReceiver, filter);
        } catch (Throwable e) {
        }
    }

    private void unregisterCloseReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15748")) {
            change.ipc$dispatch("15748", new Object[]{this});
            return;
        }
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(closeReceiver);
        } catch (Throwable e) {
        }
    }

    /**
     * The Builder constructor is private, so this is the way to obtain one.
     */
    public static Builder builder(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15715")) {
            return (Builder) change.ipc$dispatch("15715", new Object[]{context});
        }
        return new Builder(context);
    }

    /**
     * Defaults: cancelable and canceledOnTouchOutside true, title and cardData null, singleLine
     * false, titleColor 0 and backgroundStyle STYLE_DEFAULT. Each setter stores its value and
     * returns this for chaining.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        /**
         * Compared in initViews, where only STYLE_GRAY is special.
         */
        public static final int STYLE_DEFAULT = 0;
        public static final int STYLE_GRAY = 1;

        private Context context;
        private CharSequence title;
        private boolean canceledOnTouchOutside;
        private boolean cancelable;
        private boolean singleLine;
        private MistCardDataItem cardData;

        private int titleColor;
        private int backgroundStyle = STYLE_DEFAULT;

        private Builder(Context context) {
            this.context = context;
            titleColor = 0;
            cancelable = true;
            canceledOnTouchOutside = true;
        }

        public Builder setCardData(MistCardDataItem cardData) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15798")) {
                return (Builder) change.ipc$dispatch("15798", new Object[]{this, cardData});
            }
            this.cardData = cardData;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15812")) {
                return (Builder) change.ipc$dispatch("15812", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        public Builder setSingleLine(boolean singleLine) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15827")) {
                return (Builder) change.ipc$dispatch("15827", new Object[]{this, singleLine});
            }
            this.singleLine = singleLine;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15816")) {
                return (Builder) change.ipc$dispatch("15816", new Object[]{this, color});
            }
            this.titleColor = color;
            return this;
        }

        public Builder setBackgroundStyle(int backgroundStyle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15757")) {
                return (Builder) change.ipc$dispatch("15757", new Object[]{this, backgroundStyle});
            }
            this.backgroundStyle = backgroundStyle;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15776")) {
                return (Builder) change.ipc$dispatch("15776", new Object[]{this, cancelable});
            }
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15786")) {
                return (Builder) change.ipc$dispatch("15786", new Object[]{this, canceledOnTouchOutside});
            }
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call creates a new dialog whose views are filled immediately from the current
         * settings.
         */
        public MistCardDialog build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15770")) {
                return (MistCardDialog) change.ipc$dispatch("15770", new Object[]{this});
            }
            return new MistCardDialog(this);
        }

        /**
         * Builds and shows in one step without keeping a reference. The dialog is then closed by
         * its own clicks, the back key when cancelable, or the close broadcast.
         */
        public void show() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15804")) {
                change.ipc$dispatch("15804", new Object[]{this});
                return;
            }
            build().show();
        }
    }
}
