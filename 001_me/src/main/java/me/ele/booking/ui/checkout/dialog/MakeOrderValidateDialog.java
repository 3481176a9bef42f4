/*
 * Builds a modal verification dialog used during checkout and drives it through request, input and
 * submit. The caller sets it up through Builder, which holds every setting plus the current
 * VerificationResult; the private constructor inflates and binds the layout, injects dependencies,
 * then shows or hides each widget depending on which Builder fields are set. The dialog hands
 * itself to the voice button and the code input as phone-number source, code requester and
 * callback, so their requests go through request() and their results come back through
 * onRequestSucceeded(). It registers with EventBus when shown and unregisters on dismiss, so
 * onEvent only receives VerificationEvent while the dialog is open. Submitting checks the typed
 * code, dismisses the dialog and passes token, code and the needCheck flag to SubmitListener.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus;
import me.ele.base.ServiceFactory;
import me.ele.base.ViewInjector;
import me.ele.base.net.RequestCallback;
import me.ele.base.net.SuccessCallback;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.OnOneClickListener;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.CheckoutValidation.ValidationInfo;
import me.ele.booking.model.SubmitParams;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCallback;
import me.ele.component.verification.VerificationEvent;
import me.ele.component.verification.VerificationRequester;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerificationSource;
import me.ele.component.verification.VerifyType;
import me.ele.service.account.AccountService;

/**
 * One instance plays all three interface roles at once, so both verification widgets are wired to
 * this same object for the phone number, the code request and the success callback.
 */
public class MakeOrderValidateDialog implements PhoneNumberProvider, VerificationCallback, VerificationRequester {

    /**
     * Shared mutable state: besides the settings, its verificationResult is replaced by
     * onRequestSucceeded and by the voice-text request, and submit reads the token from whichever
     * result was stored last.
     */
    private Builder builder;

    @BindView(R.id.cco_dv_title)
    public TextView titleTV;
    @BindView(R.id.cco_dv_sub_title)
    public TextView subTitleTV;
    @BindView(R.id.cco_dv_calling_phone_hint)
    public me.ele.booking.ui.checkout.widget.MakeOrderVoiceCallingHintView callingPhoneHintView;
    @BindView(R.id.cco_dv_request_voice_code_btn)
    public VerificationButton requestVoiceCodeBtn;
    @BindView(R.id.cco_dv_verify_code_input_field)
    public me.ele.booking.ui.checkout.widget.MakeOrderVerificationCodeEditText verifyCodeET;
    @BindView(R.id.cco_dv_dialog_hint)
    public TextView dialogHintTV;
    @BindView(R.id.cco_dv_send_voice_code_text)
    public me.ele.booking.ui.checkout.widget.MakeOrderVoiceTextView getVoiceCodeTV;
    @BindView(R.id.cco_dv_submit_info_and_login_btn)
    public TextView submitBtn;

    public AccountService accountService = ServiceFactory.getAccountService();
    /**
     * Filled by ViewInjector.inject in createDialog and null before that; supplies the cart data
     * used by request(), the voice request and every tracking map.
     */
    @Inject
    public CheckoutManager checkoutProvider;
    @Inject
    public BookingBiz bookingBiz;

    /**
     * Created once in createDialog; showing it goes through sendVerificationCode, and dismissing
     * it goes through hideLoading.
     */
    private Dialog dialog;

    /**
     * createDialog must run first because it binds the view fields and injects the managers that
     * initViews and its listeners dereference.
     */
    private MakeOrderValidateDialog(Builder builder) {
        this.builder = builder;
        createDialog();
        initViews();
    }

    private void createDialog() {
        View dialogView = LayoutInflater.from(builder.activity).inflate(R.layout.cco_dialog_verification, null);
        // The inflated view is passed to setView before the views are bound, so bindViews below
        // can find the ids inside this dialog.
        dialog = new StableAlertDialogBuilder(builder.activity).setView(dialogView, false).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @SuppressWarnings("Unused")
            @Override
            public void onShow(DialogInterface dialog) {
                // Registering only when shown pairs with the unregister in the dismiss listener,
                // so the dialog receives events only while it is open.
                EventBus.getDefault().register(MakeOrderValidateDialog.this);
            }
        });
        if (builder.onCancelListener != null) {
            // The caller's cancel listener is installed directly, while the dismiss listener is
            // wrapped so that unregistering always runs before the caller's callback.
            dialog.setOnCancelListener(builder.onCancelListener);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @SuppressWarnings("Unused")
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(MakeOrderValidateDialog.this);
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(dialog);
                }
            }
        });
        // Views are bound before inject; both must finish before initViews touches titleTV and the
        // other fields.
        ViewInjector.bindViews(this, dialog);
        ViewInjector.inject(this);
    }

    /**
     * Runs from the constructor and again from onRequestSucceeded, so each step must be
     * repeatable: listeners are set again and the voice-code text is hidden again on every call.
     */
    private void initViews() {
        bindTitles();
        bindVoiceCodeButton();
        bindVerifyCodeInput();
        bindSubmitButton();
        bindDialogHint();
        hideVoiceCodeText();
        bindCallingPhoneHint();
    }

    private void bindTitles() {
        titleTV.setText(builder.title);
        // An empty or null subtitle hides the row completely instead of showing a blank line.
        if (TextUtils.isEmpty(builder.subTitle)) {
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setVisibility(View.VISIBLE);
            // highlight the text between the brackets
            int startIndex = builder.subTitle.indexOf('(');
            int endIndex = builder.subTitle.indexOf(')');
            // Only the first '(' and first ')' are used, and empty brackets "()" (start + 1 ==
            // end) are left uncoloured. Example: "Call (1234)" has '(' at 5 and ')' at 10, so the
            // span covers 6..10, which is exactly "1234".
            if (startIndex != -1 && endIndex != -1 && startIndex + 1 != endIndex) {
                int color = builder.activity.getResources().getColor(R.color.color_ff7600);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                SpannableString spannableString = new SpannableString(builder.subTitle);
                // The span is exclusive on both ends and starts after '(' and ends before ')', so
                // only the text between them is coloured and the brackets keep the default colour.
                spannableString.setSpan(foregroundColorSpan, startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subTitleTV.setText(spannableString);
            } else {
                subTitleTV.setText(builder.subTitle);
            }
        }
    }

    private void bindVoiceCodeButton() {
        // The voice button is shown only when a RequestSuccessListener exists, because its result
        // is reported through that listener in onRequestSucceeded.
        if (builder.requestSuccessListener != null) {
            if (builder.voiceButtonText != null) {
                // Without a custom text the button keeps the label from its layout.
                requestVoiceCodeBtn.setText(builder.voiceButtonText);
            }
            requestVoiceCodeBtn.setVisibility(View.VISIBLE);
            requestVoiceCodeBtn.setType(VerifyType.VOICE);
            requestVoiceCodeBtn.setPhoneNumber(this);
            requestVoiceCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This listener only records a tracking event; the button is given this dialog
                    // as requester and callback just below.
                    MakeOrderValidateDialog.this.trackValidationEvent(1535);
                }
            });
            requestVoiceCodeBtn.setRequest(this);
            requestVoiceCodeBtn.setVerificationCallback(this);
        } else {
            requestVoiceCodeBtn.setVisibility(View.GONE);
        }
    }

    private void bindVerifyCodeInput() {
        // The code input is shown only when a verification type is set; submitWithParams still
        // calls validate() on it even when it is hidden.
        if (builder.verificationType != null) {
            verifyCodeET.setVisibility(View.VISIBLE);
            verifyCodeET.setType(builder.verificationType);
            verifyCodeET.setPhoneNumber(this);
            verifyCodeET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackValidationEvent(1574);
                    trackValidationEvent(2954);
                    // The same extras map is shared by both click records below.
                    final Map<String, String> extras = new HashMap<>(4);
                    extras.put("restaurant_id", checkoutProvider.getCheckoutInfo().getShopId());
                    // The business type is reported shifted by one, e.g. a business type of 0 is
                    // sent as "1".
                    extras.put("biz_type", String.valueOf(checkoutProvider.getCheckoutInfo().getBusinessType()+1));
                    extras.put("validation_type", String.valueOf(builder.verificationType.getValue()));

                    UTTrackerUtil.trackClick("Button-voicepassword_obtainagain", extras, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "voicepassword_obtainagain";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });

                    UTTrackerUtil.trackClick("Button-nologin_codeagain", extras, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "nologin_codeagain";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
            verifyCodeET.setVerificationCallback(this);
            verifyCodeET.setRequest(this);
        } else {
            verifyCodeET.setVisibility(View.GONE);
        }
    }

    private void bindSubmitButton() {
        if (builder.submitListener != null) {
            if (builder.submitText != null) {
                submitBtn.setText(builder.submitText);
            }
            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Clicks on the submit button always pass flag false; other params would only
                    // come from another caller of submitWithParams.
                    submitWithParams(SubmitParams.newBuilder().setFlag(false).build());

                    trackValidationEvent(102474);

                    final Map<String, String> extras = new HashMap<>(3);
                    extras.put("restaurant_id", checkoutProvider.getCheckoutInfo().getShopId());
                    extras.put("biz_type", String.valueOf(checkoutProvider.getCheckoutInfo().getBusinessType()+1));
                    UTTrackerUtil.trackClick("Button-submit_codelogin", extras, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "submit_codelogin";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        } else {
            submitBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the input fails validation. On success it dismisses the dialog through
     * hideLoading, hides the keyboard, then forwards token and code.
     */
    private void submitWithParams(SubmitParams params) {
        if (verifyCodeET.validate()) {
            hideLoading();
            KeyboardUtils.hideSoftInput(builder.activity);

            if (builder.submitListener != null) {
                // Requires builder.verificationResult to be non-null; it comes from
                // setVerificationResult, setVerifyPhone, or a later successful request.
                String token = builder.verificationResult.getToken();
                String code = verifyCodeET.getInputCode();
                // needCheck is passed in the slot SubmitListener names smsCode.
                builder.submitListener.onSubmit(token, code, builder.needCheck, params);
            }
        }
    }

    private void bindDialogHint() {
        // Same rule as the subtitle: empty or null hides the hint row.
        if (TextUtils.isEmpty(builder.dialogHint)) {
            dialogHintTV.setVisibility(View.GONE);
        } else {
            dialogHintTV.setVisibility(View.VISIBLE);
            dialogHintTV.setText(builder.dialogHint);
        }
    }

    /**
     * The visibility check makes only the first event after each initViews reveal the voice-code
     * text, so repeated events do not add the listener again. The bottom hint is hidden to make
     * room for it.
     */
    @SuppressWarnings("Unused")
    public void onEvent(VerificationEvent event) {
        if (builder.showVoiceHint && getVoiceCodeTV.getVisibility() != View.VISIBLE) {
            dialogHintTV.setVisibility(View.GONE);
            getVoiceCodeTV.setVisibility(View.VISIBLE);
            getVoiceCodeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckoutInfo cartInfo = checkoutProvider.getCheckoutInfo();
                    String cartId = cartInfo.getServerCartId();
                    String cartSign = cartInfo.getCartSign();
                    // Requests a voice code directly through BookingBiz rather than through
                    // request(), using the current cart's shop id, cart id and sign.
                    bookingBiz.requestVerificationCode(cartInfo.getShopId(), cartId, cartSign, VerifyType.VOICE,
                            new SuccessCallback<VerificationResult>() {
                                @Override
                                public void onSuccess(VerificationResult verificationResult) {
                                    // Replacing the stored result means a later submit sends this
                                    // voice request's token; the countdown starts only after
                                    // success.
                                    builder.verificationResult = verificationResult;
                                    getVoiceCodeTV.startCountDown();
                                }
                            });
                    Map<String, String> extras = new HashMap<>(4);
                    extras.put("restaurant_id", checkoutProvider.getCheckoutInfo().getShopId());
                    extras.put("biz_type", String.valueOf(checkoutProvider.getCheckoutInfo().getBusinessType()+1));
                    // Here the validation type is fixed at "1", unlike the code-input click, which
                    // reports verificationType.getValue().
                    extras.put("validation_type", "1");
                    UTTrackerUtil.trackClick("Button-voicecode_obtain", extras, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "voicecode_obtain";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        }
    }

    /**
     * Called from initViews, so every rebuild hides the voice text until onEvent reveals it again.
     */
    private void hideVoiceCodeText() {
        getVoiceCodeTV.setVisibility(View.GONE);
    }

    private void bindCallingPhoneHint() {
        if (builder.showCallingPhone) {
            callingPhoneHintView.setVisibility(View.VISIBLE);
            // Reads the phones from builder.verificationResult, so showCallingPhone needs a result
            // set before build or the constructor's initViews call dereferences null.
            callingPhoneHintView.setPhones(builder.verificationResult.getPhones());
        } else {
            callingPhoneHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs builder.validationInfo to be set, since every tracked click and sendVerificationCode
     * pass its validation type.
     */
    private void trackValidationEvent(int eventCode) {
        TrackUtils.trackEvent(builder.activity, eventCode, "validation_type",
                builder.validationInfo.getValidationType());
    }

    @Override
    public void onRequestSucceeded(VerificationResult verificationResult) {
        // The result is stored before initViews so that the calling-phone hint is rebuilt with the
        // new phones, and before the listener runs so that a listener reading this dialog sees the
        // new state.
        builder.verificationResult = verificationResult;
        initViews();
        if (builder.requestSuccessListener != null) {
            builder.requestSuccessListener.onRequestSucc(this, verificationResult);
        }
    }

    @Override
    public void request(String phone, String captchaToken, VerificationSource verificationSource,
            VerifyType verificationType, RequestCallback<VerificationResult> requestCallback) {
        // The phone, captcha token and source passed in are not used; the request always targets
        // the cart currently held by CheckoutManager, with the type the widget asked for.
        CheckoutInfo cartInfo = checkoutProvider.getCheckoutInfo();
        bookingBiz.requestVerificationCode(cartInfo.getShopId(), cartInfo.getServerCartId(), cartInfo.getCartSign(),
                verificationType, requestCallback);
    }

    @SuppressWarnings("Unused")
    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    @SuppressWarnings("Unused")
    public void sendVerificationCode() {
        // Shows the dialog, which also triggers the EventBus registration in the show listener.
        // This method does not itself request a code; when showVoiceRequest is set it only starts
        // the input's countdown.
        DialogUtils.show(dialog);
        if (builder.showVoiceRequest) {
            verifyCodeET.startCountDown();
        }
        trackValidationEvent(2953);

        final Map<String, String> extras = new HashMap<>(3);
        extras.put("restaurant_id", checkoutProvider.getCheckoutInfo().getShopId());
        extras.put("biz_type", String.valueOf(checkoutProvider.getCheckoutInfo().getBusinessType()+1));
        UTTrackerUtil.trackClick("Button-nologin_code", extras, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "nologin_code";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @SuppressWarnings("Unused")
    public void hideLoading() {
        // Dismissing runs the dismiss listener, which unregisters from EventBus and forwards to
        // the caller's listener, so the dialog stops receiving events.
        DialogUtils.dismiss(dialog);
    }

    @Override
    public String phoneNumber() {
        // Supplies the phone number to both the voice button and the code input; it is whatever
        // setPhoneNumber stored and may be null.
        return builder.phoneNumber;
    }

    private BaseActivity getBaseActivity() {
        BaseActivity baseActivity = null;
        Context context = dialog.getContext();
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        return baseActivity;
    }

    public interface RequestSuccessListener {
        /**
         * Setting this listener is also what makes the voice button visible in
         * bindVoiceCodeButton.
         */
        void onRequestSucc(MakeOrderValidateDialog dialog, VerificationResult verificationResult);
    }

    public interface SubmitListener {
        /**
         * smsCode receives the Builder's needCheck value, and params come from submitWithParams.
         */
        void onSubmit(String token, String code, boolean smsCode, SubmitParams params);
    }

    /**
     * Collects settings only; nothing is checked until build, and a widget whose listener or type
     * is left unset is hidden instead of failing.
     */
    public static final class Builder {
        private Activity activity;
        private String title;
        private String subTitle;

        private boolean showVoiceHint;
        private String phoneNumber;

        /**
         * Stays mutable after build, because the dialog writes new results back into this field.
         */
        private VerificationResult verificationResult;
        private String voiceButtonText;
        private String submitText;
        private String dialogHint;
        private boolean needCheck;
        private boolean showCallingPhone;

        private ValidationInfo validationInfo;
        private boolean showVoiceRequest;

        private RequestSuccessListener requestSuccessListener;
        private VerifyType verificationType;
        private SubmitListener submitListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnCancelListener onCancelListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String titleText) {
            this.title = titleText;
            return this;
        }

        public Builder setTitle(@StringRes int titleResId) {
            // The resource is resolved immediately through the activity, so a later language
            // change does not update the title.
            this.title = activity.getString(titleResId);
            return this;
        }

        public Builder setSubTitle(String subTitleI) {
            this.subTitle = subTitleI;
            return this;
        }

        public Builder setVoiceButtonText(String voiceButtonText) {
            this.voiceButtonText = voiceButtonText;
            return this;
        }

        public Builder setRequestSuccessListener(RequestSuccessListener listener) {
            this.requestSuccessListener = listener;
            return this;
        }

        public Builder setShowVoiceRequest(boolean showVoiceRequest) {
            this.showVoiceRequest = showVoiceRequest;
            return this;
        }

        public Builder setVerificationType(VerifyType verificationType) {
            this.verificationType = verificationType;
            return this;
        }

        public Builder setValidationInfo(ValidationInfo validationInfo) {
            this.validationInfo = validationInfo;
            return this;
        }

        public Builder setSubmitListener(SubmitListener listener) {
            this.submitListener = listener;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setDialogHint(String dialogHint) {
            this.dialogHint = dialogHint;
            return this;
        }

        public Builder setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
            return this;
        }

        public Builder setVerificationResult(VerificationResult verificationResult) {
            this.verificationResult = verificationResult;
            return this;
        }

        public Builder setVerifyPhone(String verifyPhone) {
            // Creates the result lazily. Calling setVerificationResult afterwards replaces it and
            // drops this phone, so call order matters.
            if (verificationResult == null) {
                verificationResult = new VerificationResult();
            }
            verificationResult.setVerifyPhone(verifyPhone);
            return this;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder setShowVoiceHint(boolean showVoiceHint) {
            this.showVoiceHint = showVoiceHint;
            return this;
        }

        public Builder setShowCallingPhone(boolean showCallingPhone) {
            this.showCallingPhone = showCallingPhone;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.onCancelListener = cancelListener;
            return this;
        }

        /**
         * Building inflates the view, binds it and injects dependencies right away, but does not
         * show the dialog; sendVerificationCode shows it.
         */
        public MakeOrderValidateDialog build() {
            return new MakeOrderValidateDialog(this);
        }
    }
}
