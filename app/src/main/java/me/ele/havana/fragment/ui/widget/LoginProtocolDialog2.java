/*
 * Shows a full-window, cancelable consent dialog whose message links to the user agreement, the
 * privacy policy and, when an operator address is given, an operator agreement. The constructor
 * styles the window, inflates the layout and builds the linked message from fixed text and fixed
 * character offsets. The tracking models and the LoadingHost callback arrive later through setters
 * and are read only when the dialog is shown or clicked, so both setters need to run before show.
 * The confirm and close buttons each dismiss, report a click, and then tell the callback to reset
 * or to stop loading.
 */
package me.ele.havana.fragment.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.utils.AccountTracker;

public class LoginProtocolDialog2 extends Dialog implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, the method passes
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * All six are null until setTrackModels runs; show and the click handlers pass them to
     * AccountTracker as they stand.
     */
    private SpmParams userAgreementModel;
    private SpmParams privacyPolicyModel;
    private SpmParams confirmModel;
    private SpmParams closeModel;
    private SpmParams exposureModel;
    private SpmParams operatorAgreementModel;

    /**
     * When this is empty or null there is no operator agreement: the shorter message is used and
     * no third link is attached.
     */
    private String operatorUrl;

    private static final String TAG = "EleLoginProtocolDialog";
    /**
     * Holds the login_protocol_root child, not the inflated root that initView names rootView
     * locally.
     */
    private View rootView;
    private View closeButton;
    private TextView protocolText;
    private View confirmButton;
    /**
     * This is optional; every use is null-checked, so without it the buttons only dismiss and
     * track.
     */
    private LoadingHost callback;

    /**
     * initWindow runs before initView, so the window attributes are in place before setContentView
     * attaches the layout.
     */
    public LoginProtocolDialog2(@NonNull Context context, String operatorUrl) {
        super(context);
        this.operatorUrl = operatorUrl;
        initWindow(context);
        initView(context);
    }

    private void initWindow(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "68546")) {
            $ipChange.ipc$dispatch("68546", new Object[]{this, context});
            return;
        }

        Window window = getWindow();
        // When getWindow returns null, the styling is skipped; MATCH_PARENT in both directions
        // with a transparent background lets the inflated layout cover the whole window, with only
        // its own drawing visible.
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme() != null) {
            context.getTheme().resolveAttribute(R.attr.dialogTheme, tv, true);
        }
        // Back dismisses through Dialog's own handling, which does not reach onClick, so no close
        // click is tracked and the callback is not called.
        setCancelable(true);
    }

    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "68535")) {
            $ipChange.ipc$dispatch("68535", new Object[]{this, context});
            return;
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_login_protocol, null);

        this.rootView = rootView.findViewById(R.id.login_protocol_root);
        closeButton = rootView.findViewById(R.id.login_protocol_close);
        protocolText = (TextView) rootView.findViewById(R.id.login_protocol_text);
        confirmButton = rootView.findViewById(R.id.login_protocol_btn);

        setContentView(rootView);

        bindProtocolText();

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void bindProtocolText() {
        if (AndroidInstantRuntime.support($ipChange, "68541")) {
            $ipChange.ipc$dispatch("68541", new Object[]{this});
            return;
        }

        // The two message variants are identical up to the end of the privacy title, so the terms
        // and privacy offsets below hold for both.
        boolean hasOperatorAgreement = !TextUtils.isEmpty(operatorUrl);
        SpannableStringBuilder message = new SpannableStringBuilder();
        message.append(hasOperatorAgreement ? "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》、《隐私政策》和《运营商协议》的全部条款，接受后可开始使用我们的服务" : "未注册手机号登录后自动生成账号，请您认真阅读《用户服务协议》和《隐私政策》的全部条款，接受后可开始使用我们的服务");
        // Each ClickableSpan opens its document through SchemeDispatcher and then records the
        // click, while updateDrawState paints the text in the paint's link colour without an
        // underline.
        ClickableSpan termsSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View widget) {
                if (AndroidInstantRuntime.support($ipChange, "68454")) {
                    $ipChange.ipc$dispatch("68454", new Object[]{this, widget});
                    return;
                }

                SchemeDispatcher.dispatchUrl(getContext(),"eleme://web?url=https://terms.cdn.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html");
                AccountTracker.trackElement(false, userAgreementModel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (AndroidInstantRuntime.support($ipChange, "68460")) {
                    $ipChange.ipc$dispatch("68460", new Object[]{this, ds});
                    return;
                }

                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View widget) {
                if (AndroidInstantRuntime.support($ipChange, "68468")) {
                    $ipChange.ipc$dispatch("68468", new Object[]{this, widget});
                    return;
                }

                SchemeDispatcher.dispatchUrl(getContext(),"eleme://web?url=https%3A%2F%2Fterms.cdn.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other201903051859_43484.html");
                AccountTracker.trackElement(false, privacyPolicyModel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (AndroidInstantRuntime.support($ipChange, "68474")) {
                    $ipChange.ipc$dispatch("68474", new Object[]{this, ds});
                    return;
                }

                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan operatorSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View widget) {
                if (AndroidInstantRuntime.support($ipChange, "68501")) {
                    $ipChange.ipc$dispatch("68501", new Object[]{this, widget});
                    return;
                }

                // operatorUrl is checked again here, although the span is attached only when it is
                // non-empty.
                if (!TextUtils.isEmpty(operatorUrl)) {
                    SchemeDispatcher.dispatchUrl(getContext(), operatorUrl);
                    AccountTracker.trackElement(false, operatorAgreementModel);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (AndroidInstantRuntime.support($ipChange, "68510")) {
                    $ipChange.ipc$dispatch("68510", new Object[]{this, ds});
                    return;
                }

                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan termColor = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#007AFF"));
        ForegroundColorSpan operatorColor = new ForegroundColorSpan(Color.parseColor("#007AFF"));

        // Offsets are character indices into the literal message and must change with its wording.
        // 22 to 30 covers 《用户服务协议》 (its marks sit at 22 and 29), and 31 to 37 covers 《隐私政策》 after
        // the 、 or 和 at 30. 38 to 45 covers 《运营商协议》 after the 和 at 37, which exists only in the
        // longer variant. SPAN_EXCLUSIVE_INCLUSIVE makes a span grow with text inserted at its
        // end.
        message.setSpan(termsSpan, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        message.setSpan(privacySpan, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (hasOperatorAgreement) {
            message.setSpan(operatorSpan, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each link range also gets a fixed-colour span on top of its click span.
        message.setSpan(termColor, 22, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        message.setSpan(privacyColor, 31, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (hasOperatorAgreement) {
            message.setSpan(operatorColor, 38, 45, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpans, and the transparent
        // highlight stops the tapped range from being painted with a selection colour.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        protocolText.setText(message);
    }

    /**
     * The callback is read only in onClick, so it must be set before the user can tap a button.
     */
    public void setCallback(LoadingHost callback) {
        if (AndroidInstantRuntime.support($ipChange, "68555")) {
            $ipChange.ipc$dispatch("68555", new Object[]{this, callback});
            return;
        }

        this.callback = callback;
    }

    /**
     * This must run before show, which reports exposure for whatever these fields hold; the same
     * objects are reused for the click reports.
     */
    public void setTrackModels(
            SpmParams exposureModel,
            SpmParams userAgreementModel,
            SpmParams privacyPolicyModel,
            SpmParams operatorAgreementModel,
            SpmParams confirmModel,
            SpmParams closeModel
    ) {
        if (AndroidInstantRuntime.support($ipChange, "68559")) {
            $ipChange.ipc$dispatch("68559", new Object[]{this, exposureModel, userAgreementModel, privacyPolicyModel,
                    operatorAgreementModel, confirmModel, closeModel});
            return;
        }

        this.exposureModel = exposureModel;
        this.userAgreementModel = userAgreementModel;
        this.privacyPolicyModel = privacyPolicyModel;
        this.operatorAgreementModel =  operatorAgreementModel;
        this.confirmModel = confirmModel;
        this.closeModel = closeModel;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "68548")) {
            $ipChange.ipc$dispatch("68548", new Object[]{this, v});
            return;
        }

        // Both buttons dismiss first and track second; the only difference between them here is
        // that close calls setLoading(false) on the callback while confirm calls reset.
        if (v == closeButton) {
            dismiss();
            AccountTracker.trackElement(false, closeModel);
            if (callback != null) {
                callback.setLoading(false);
            }
        } else if (v == confirmButton) {
            dismiss();
            AccountTracker.trackElement(false, confirmModel);
            if (callback != null) {
                callback.reset();
            }
        }
    }

    @Override
    @UiThread
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "68569")) {
            $ipChange.ipc$dispatch("68569", new Object[]{this});
            return;
        }

        // Exposure is reported after super.show, once per show call, and the operator agreement
        // element is reported even when no operator link is displayed.
        super.show();
        AccountTracker.trackPage(true, exposureModel);
        AccountTracker.trackElement(true, userAgreementModel);
        AccountTracker.trackElement(true, privacyPolicyModel);
        AccountTracker.trackElement(true, confirmModel);
        AccountTracker.trackElement(true, closeModel);
        AccountTracker.trackElement(true, operatorAgreementModel);
    }

    @UiThread
    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "68526")) {
            $ipChange.ipc$dispatch("68526", new Object[]{this});
            return;
        }

        // Dismissing when not shown does nothing, and any exception thrown while dismissing is
        // discarded, so repeated calls are harmless.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception ex) {
            // ignore ex
        }
    }
}
