/*
 * Verification-code dialog for order placement: a Builder collects texts, flags, listeners and an
 * optional VerificationCode, and build() inflates the layout, binds the views and sets up each
 * section from those settings. Code requests go to BookingService with the cart id and sign from
 * CheckoutManager. The window is shown from onVerificationSent, and each loaded code rebuilds the
 * views and reaches the VerifiedListener. While visible, it listens on EventBus2 for
 * VoiceCodeEvent and, for SMS, for incoming messages, and it releases both on dismiss. A valid
 * code, typed or filled from an SMS, dismisses the dialog and goes to the SubmitListener.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.OutScopeShopProviderFactory;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.sms.SmsHelper;
import me.ele.base.sms.receiver.SmsReceiver;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.ValidationType;
import me.ele.booking.model.Options;
import me.ele.booking.ui.checkout.widget.MakeOrderVerificationCodeEditText;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceCallingHintView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceTextView;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCode;
import me.ele.component.verification.VerificationCodeListener;
import me.ele.component.verification.VerificationRequester;
import me.ele.component.verification.VerificationSentListener;
import me.ele.component.verification.VoiceCodeEvent;
import me.ele.component.verification.UserScene;
import me.ele.component.verification.VerifyType;

// 下单短信验证码
public class MakeOrderValidateDialog implements SmsReceiver,
        VerificationSentListener, VerificationCodeListener,
        VerificationRequester {

    /**
     * Scene value passed to SmsHelper.register when an SMS code is expected.
     */
    private final static int SMS_SCENE = 1;

    /**
     * Android dialog wrapped by this class; this class is not a Dialog itself, so showing and
     * dismissing go through DialogUtils.
     */
    private Dialog dialog;

    @Inject
    protected BookingService verificationService;

    @Inject
    protected CheckoutManager checkoutManager;

    @Inject
    protected UserService sessionManager;

    @BindView(R.id.main_title)
    protected TextView titleTV;
    @BindView(R.id.sub_title)
    protected TextView subTitleTV;

    @BindView(R.id.request_voice_code)
    protected VerificationButton requestVoiceCodeBtn;

    @BindView(R.id.voice_calling_hint)
    protected MakeOrderVoiceCallingHintView callingPhoneHintView;

    @BindView(R.id.verification_code)
    protected MakeOrderVerificationCodeEditText verifyCodeET;

    @BindView(R.id.submit)
    protected TextView submitBtn;

    @BindView(R.id.dialog_hint)
    protected TextView dialogHintTV;

    @BindView(R.id.get_voice_code)
    protected MakeOrderVoiceTextView getVoiceCodeTV;

    /**
     * Holds every setting and also the current voiceCode, which later loads replace; the dialog
     * reads it live rather than copying values out.
     */
    private Builder builder;
    /**
     * Non-null only while the dialog is showing with the SMS type.
     */
    private SmsHelper smsHelper;

    /**
     * Order matters: initDialog binds the view fields that initViews then configures.
     */
    private MakeOrderValidateDialog(Builder builder) {
        this.builder = builder;
        initDialog();
        initViews();
    }

    private void initDialog() {
        View view = LayoutInflater.from(builder.activity).inflate(R.layout.bk_make_order_validate_dlg, null);
        dialog = new DialogBuilder(builder.activity).setContentView(view, false).create();
        // Registration happens on show, not at construction, so a dialog that is built but never
        // shown holds no EventBus or SMS registration.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventBus2.getDefault().register(MakeOrderValidateDialog.this);
                if (MakeOrderValidateDialog.this.builder.verificationType == VerifyType.SMS) {
                    SmsHelper.register(MakeOrderValidateDialog.this.getHostActivity(), SMS_SCENE);
                    smsHelper = new SmsHelper();
                    Context context = MakeOrderValidateDialog.this.dialog.getContext();
                    smsHelper.startListening(context, MakeOrderValidateDialog.this);
                }
            }
        });
        if (builder.onCancelListener != null) {
            dialog.setOnCancelListener(builder.onCancelListener);
        }
        // Dismiss undoes what onShow set up, then forwards to the caller's listener;
        // submitVerification depends on this, since it dismisses before calling onSubmit.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus2.getDefault().unregister(MakeOrderValidateDialog.this);
                Context context = MakeOrderValidateDialog.this.dialog.getContext();
                if (smsHelper != null) {
                    smsHelper.stopListening(context, MakeOrderValidateDialog.this);
                    smsHelper = null;
                }
                if (MakeOrderValidateDialog.this.builder.onDismissListener != null) {
                    MakeOrderValidateDialog.this.builder.onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
        ViewInjector.bind(this, dialog);
        ViewInjector.bind(this);
    }

    /**
     * Also runs from onVoiceCodeLoaded after each load. Each step sets visibility from the
     * builder, so a rerun resets every section, including hiding the voice-code link that onEvent
     * may have shown.
     */
    private void initViews() {
        initTitle();
        initVoiceCodeButton();
        initVerifyCodeInput();
        initSubmitButton();
        initDialogHint();
        hideGetVoiceCode();
        initCallingPhoneHint();
    }

    private void initTitle() {
        // 标题
        titleTV.setText(builder.title);
        if (TextUtils.isEmpty(builder.subtitle)) {
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setVisibility(View.VISIBLE);
            // Highlights the text between the first '(' and the first ')'. For "Sent to (123)",
            // start is 8 and end is 12, so characters 9 to 11 get color_3. A subtitle with no
            // brackets, or an empty pair such as "()", is shown as plain text.
            int start = builder.subtitle.indexOf('(');
            int end = builder.subtitle.indexOf(')');
            if (start == -1 || end == -1 || start + 1 == end) {
                subTitleTV.setText(builder.subtitle);
            } else {
                int color = builder.activity.getResources().getColor(R.color.color_3);
                ForegroundColorSpan span;
                span = new ForegroundColorSpan(color);
                SpannableString spannableString = new SpannableString(builder.subtitle);
                spannableString.setSpan(span, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                subTitleTV.setText(spannableString);
            }
        }
    }

    /**
     * The voice-code button appears only when a VerifiedListener is set. This dialog supplies the
     * phone number, the request and the result callback, so codes the button loads come back
     * through onVoiceCodeLoaded.
     */
    private void initVoiceCodeButton() {
        if (builder.callback != null) {
            if (builder.voiceButtonText != null) {
                requestVoiceCodeBtn.setText(builder.voiceButtonText);
            }
            requestVoiceCodeBtn.setVisibility(View.VISIBLE);
            requestVoiceCodeBtn.setType(VerifyType.VOICE);
            requestVoiceCodeBtn.setPhoneNumber(this);
            requestVoiceCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackValidationType(1535);
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            requestVoiceCodeBtn.setRequest(this);
            requestVoiceCodeBtn.setVerificationCallback(this);
        } else {
            requestVoiceCodeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The code input is shown only when a verification type was set, and it uses the same phone,
     * request and callback hooks as the voice button.
     */
    private void initVerifyCodeInput() {
        if (builder.verificationType != null) {
            verifyCodeET.setVisibility(View.VISIBLE);
            verifyCodeET.setType(builder.verificationType);
            verifyCodeET.setPhoneNumber(this);
            verifyCodeET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    trackValidationType(1574);
                    // The login event is tracked only in the login scene, so in that scene this
                    // click records two events.
                    trackLoginEvent(2954);
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            verifyCodeET.setVerificationCallback(this);
            verifyCodeET.setRequest(this);
        } else {
            verifyCodeET.setVisibility(View.GONE);
        }
    }

    private void initSubmitButton() {
        // The submit button exists only when a SubmitListener is set, since a submit has nowhere
        // else to go.
        if (builder.verificationCallback != null) {
            if (builder.submitText != null) {
                submitBtn.setText(builder.submitText);
            }
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(new OutScopeShopProviderFactory() {
                @Override
                public void doClick(View view) {
                    // Manual submits are marked online; the secure flag is set only in the login
                    // scene.
                    submitVerification(Options.builder().setOffline(false)
                            .setSecure(builder.userScene == UserScene.LOGIN).build());
                    trackValidationType(102474);
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the input reports a valid code. The code id comes from
     * builder.voiceCode, which the latest load or voice request replaced, so the id matches the
     * most recent request.
     */
    private void submitVerification(Options options) {
        if (verifyCodeET.isCodeValid()) {
            // Dismissing first triggers the dismiss listener, which stops SMS listening and
            // unregisters from EventBus2 before the result is handed on.
            dismissDialog();
            KeyboardUtils.hideKeyboard(builder.activity);
            if (builder.verificationCallback != null) {
                String id = builder.voiceCode.getCodeId();
                String code = verifyCodeET.getInputCode();
                builder.verificationCallback.onSubmit(id, code, builder.requireAgreement, options);
            }
        }
    }

    private void initDialogHint() {
        if (TextUtils.isEmpty(builder.hintText)) {
            dialogHintTV.setVisibility(View.GONE);
        } else {
            dialogHintTV.setVisibility(View.VISIBLE);
            dialogHintTV.setText(builder.hintText);
        }
    }

    /**
     * Delivered through EventBus2 only while the dialog is showing. If voice hints are off or the
     * link is already visible, nothing changes; otherwise the link replaces the hint text.
     */
    @SuppressWarnings("unused")
    public void onEvent(VoiceCodeEvent event) {
        if (!builder.showVoiceHint || getVoiceCodeTV.getVisibility() == View.VISIBLE) {
            // do nothing
        } else {
            getVoiceCodeTV.setVisibility(View.VISIBLE);
            dialogHintTV.setVisibility(View.GONE);
            getVoiceCodeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckoutInfo info = checkoutManager.getCheckoutInfo();
                    String serverCartId = info.getServerCartId();
                    String cartSign = info.getCartSign();
                    // Requests a voice code with the cart's id and sign. Only success is handled:
                    // the new code is stored for the next submit and the link's countdown starts.
                    verificationService.checkVerification(serverCartId, cartSign, VerifyType.VOICE, new ResultCallback<VerificationCode>() {
                        @Override
                        protected void onSuccess(VerificationCode voiceCode) {
                            builder.voiceCode = voiceCode;
                            getVoiceCodeTV.startCountdown();
                        }
                    });
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void hideGetVoiceCode() {
        getVoiceCodeTV.setVisibility(View.GONE);
    }

    /**
     * With the calling hint on, builder.voiceCode must be set, since its phones are read directly.
     */
    private void initCallingPhoneHint() {
        if (builder.showCallingHint) {
            callingPhoneHintView.setVisibility(View.VISIBLE);
            callingPhoneHintView.setPhones(builder.voiceCode.getPhones());
        } else {
            callingPhoneHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Every tracked event carries the builder's validation type, so validationType must be set
     * before any click that tracks.
     */
    private void trackValidationType(int key) {
        TrackUtils.trackEvent(builder.activity, key, "validation_type", builder.validationType.getValidationType());
    }

    private void trackLoginEvent(int key) {
        if (builder.userScene == UserScene.LOGIN) {
            trackValidationType(key);
        }
    }

    /**
     * The dialog appears only once a code has been sent. The input's send button is reset only
     * when autoStartCountdown is set.
     */
    @Override
    public void onVerificationSent() {
        DialogUtils.show(dialog);
        if (builder.autoStartCountdown) {
            verifyCodeET.resetSendButton();
        }
        trackLoginEvent(2953);
    }

    /**
     * Stores the code so later submits use its id, rebuilds the views from the updated builder,
     * then notifies the VerifiedListener if one is set.
     */
    @Override
    public void onVoiceCodeLoaded(VerificationCode voiceCode) {
        builder.voiceCode = voiceCode;
        initViews();

        if (builder.callback != null) {
            builder.callback.onVerified(this, voiceCode);
        }
    }

    /**
     * The phone, ticket and scene arguments are not used; the request is keyed by the current
     * cart's server id and sign, and the requested type and callback are passed through.
     */
    @Override
    public void requestVerificationCode(String phone, String ticket, UserScene userScene,
                                        VerifyType type, final Callback2<VerificationCode> callback) {
        CheckoutInfo info = checkoutManager.getCheckoutInfo();
        String serverCartId = info.getServerCartId();
        String cartSign = info.getCartSign();
        verificationService.checkVerification(serverCartId, cartSign, type, callback);
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * The dismiss listener set in initDialog does the cleanup that follows.
     */
    public void dismissDialog() {
        DialogUtils.dismiss(dialog);
    }

    @Override
    public String getRequestId() {
        return builder.requestId;
    }

    /**
     * Auto-fills only for SMS dialogs and only when the field is empty, so a code the user is
     * typing is not overwritten. The filled code is submitted at once with the offline flag, but
     * it still has to pass the validity check.
     */
    @Override
    public void onSmsReceived(String code) {
        if (builder.verificationType == VerifyType.SMS
                && StringUtils2.isEmpty(verifyCodeET.getInputCode())) {
            verifyCodeET.getEasyEditText().setText(code);
            submitVerification(Options.builder().setOffline(true).build());
            BaseActivity activity = getHostActivity();
            if (activity != null) {
                TrackUtils.trackEvent(activity, 2896);
            }
        }
    }

    /**
     * Unwraps one ContextWrapper layer of the dialog context and returns the result only if it is
     * a BaseActivity; otherwise returns null, which the SMS tracking checks for.
     */
    private BaseActivity getHostActivity() {
        Context context = dialog.getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        }
        return null;
    }

    /**
     * Collects settings through chained setters, and nothing is checked until build(). The built
     * dialog keeps reading this object, and later loads write their codes back into it.
     */
    @SuppressWarnings("unused")
    public static final class Builder {
        private Activity activity;
        private String title;
        private String subtitle;
        private String hintText;
        /**
         * Holds the phone and, once a code loads, the code id and the phones.
         */
        private VerificationCode voiceCode;
        private UserScene userScene;
        private String requestId;
        private boolean showVoiceHint;
        private boolean showCallingHint;
        private String submitText;
        private boolean autoStartCountdown;
        private VerifyType verificationType;
        /**
         * Setting it is what turns on the voice-code button.
         */
        private VerifiedListener callback;
        /**
         * Setting it is what turns on the submit button.
         */
        private SubmitListener verificationCallback;
        private boolean requireAgreement;
        private ValidationType validationType;
        private String voiceButtonText;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnCancelListener onCancelListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolved right away from the activity's resources.
         */
        public Builder setTitleRes(@StringRes int titleRes) {
            this.title = activity.getString(titleRes);
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setCallback(VerifiedListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setShowCallingHint(boolean showCallingHint) {
            this.showCallingHint = showCallingHint;
            return this;
        }

        public Builder setVerificationType(VerifyType verificationType) {
            this.verificationType = verificationType;
            return this;
        }

        public Builder setAutoStartCountdown(boolean autoStartCountdown) {
            this.autoStartCountdown = autoStartCountdown;
            return this;
        }

        public Builder setValidationType(ValidationType validationType) {
            this.validationType = validationType;
            return this;
        }

        public Builder setVerificationCallback(SubmitListener callback) {
            this.verificationCallback = callback;
            return this;
        }

        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setRequireAgreement(boolean requireAgreement) {
            this.requireAgreement = requireAgreement;
            return this;
        }

        public Builder setVoiceCode(VerificationCode voiceCode) {
            this.voiceCode = voiceCode;
            return this;
        }

        /**
         * Creates a VerificationCode if none is set. Order matters: setVoiceCode after setPhone
         * replaces that object and drops the phone, while setPhone after setVoiceCode writes into
         * the given code.
         */
        public Builder setPhone(String phone) {
            if (voiceCode == null) {
                voiceCode = new VerificationCode();
            }
            voiceCode.setPhone(phone);
            return this;
        }

        public Builder setUserScene(UserScene userScene) {
            this.userScene = userScene;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setShowVoiceHint(boolean showVoiceHint) {
            this.showVoiceHint = showVoiceHint;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setVoiceButtonText(String voiceButtonText) {
            this.voiceButtonText = voiceButtonText;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * Builds the views and wires the listeners right away but does not show the dialog;
         * showing happens in onVerificationSent.
         */
        public MakeOrderValidateDialog build() {
            return new MakeOrderValidateDialog(this);
        }

    }

    /**
     * Called after each loaded voice code, with this dialog, so the listener can dismiss it.
     */
    public interface VerifiedListener {
        void onVerified(MakeOrderValidateDialog dialog,
                        VerificationCode code);
    }

    /**
     * Receives the code id, the entered code, the builder's agreement flag and the online/offline
     * options.
     */
    public interface SubmitListener {
        void onSubmit(String codeId, String code, boolean agreed, Options cookieHolder);
    }
}
