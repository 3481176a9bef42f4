/*
 * Shows a make-order verification dialog that collects a code sent by SMS or voice call and passes
 * it, with a verification token, to a submit callback supplied by the caller. A Builder gathers
 * every option. The private constructor inflates and binds the views, and update() then sets each
 * widget's visibility, text and listeners from those options. The dialog instance serves as
 * phone-number provider, request sender and result callback for its code widgets, so their
 * requests go through BookingBiz with cart data from the CheckoutContext singleton. A successful
 * request stores its result in the builder and reruns update(). While the dialog is on screen it
 * is registered on EventBus2, so onEvent can reveal the call-to-get-voice-code view; dismissal
 * unregisters it.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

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

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.DependencyInjector;
import me.ele.base.EventBus2;
import me.ele.base.UserServiceProvider;
import me.ele.base.callback.BizCallback;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.model.MakeOrderResult;
import me.ele.booking.model.ValidationInfo;
import me.ele.booking.ui.checkout.dynamic.CheckoutContext;
import me.ele.booking.ui.checkout.widget.MakeOrderVerificationCodeEditText;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceCallingHintView;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceTextView;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCallback;
import me.ele.component.verification.VerificationCodeEvent;
import me.ele.component.verification.VerificationRequestInfo;
import me.ele.component.verification.VerificationRequester;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerifyType;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;

/**
 * Implements the three verification interfaces so the same instance can be passed to
 * setPhoneNumber, setRequest and setVerificationCallback on both the voice button and the code
 * field.
 */
public class MakeOrderValidateDialog2 implements VerificationCallback, PhoneNumberProvider, VerificationRequester {

    /**
     * The view fields below stay null until initButterKnife_MakeOrderValidateDialog2 binds them
     * inside init(), so no update method may run before init().
     */
    protected TextView titleTV;
    protected TextView subTitleTV;
    protected VerificationButton requestVoiceCodeBtn;
    protected MakeOrderVerificationCodeEditText verifyCodeET;
    protected MakeOrderVoiceCallingHintView callingPhoneHintView;
    protected MakeOrderVoiceTextView getVoiceCodeTV;
    protected TextView dialogHintTV;
    protected TextView submitBtn;
    private Dialog dialog;
    /**
     * Holds every option and also acts as mutable state: verificationResult is replaced after each
     * successful code request, and later update() calls read from it again.
     */
    private Builder builder;
    protected BookingBiz bookingBiz = BaseApplication.getInstance(BookingBiz.class);
    protected AccountService userService = UserServiceProvider.get();

    /**
     * init() must come before update(), because every update step dereferences the bound views.
     */
    private MakeOrderValidateDialog2(Builder builder) {
        this.builder = builder;
        init();
        update();
    }

    private void init() {
        // The view is inflated without a parent and then handed to the dialog builder as its
        // custom content.
        View view = LayoutInflater.from(builder.activity).inflate(2131493160, null);
        dialog = new StableAlertDialogBuilder(builder.activity)
                .customView(view, false)
                .build();
        // Registration happens on show and is undone in the dismiss listener, so onEvent is
        // delivered only while the dialog is on screen.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                EventBus2.getInstance().register(MakeOrderValidateDialog2.this);
            }
        });

        // The cancel listener is forwarded only when one was given. The dismiss listener is always
        // installed because it must unregister from EventBus2; it then calls the caller's
        // listener, if any.
        if (builder.onCancelListener != null) {
            dialog.setOnCancelListener(builder.onCancelListener);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus2.getInstance().unregister(MakeOrderValidateDialog2.this);
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
        // Binding runs after build(), so that findViewById can search the dialog's content view.
        initButterKnife_MakeOrderValidateDialog2(dialog);
        DependencyInjector.inject(this);
    }

    /**
     * Runs from the constructor and again from onRequestSucceeded. Each step derives visibility
     * and text from the builder alone, so a rerun reflects the latest verificationResult.
     */
    private void update() {
        updateTitleTV();
        updateRequestVoice();
        updateVerifyCodeEditText();
        updateSubmitBtn();
        updateDialogHint();
        updateGetVoiceCodeTV();
        updateVoiceCallingHintTV();
    }

    /**
     * When the subtitle is null or empty its view is hidden; otherwise the part inside the first
     * '(' and first ')' gets a colour span.
     */
    private void updateTitleTV() {
        titleTV.setText(builder.title);
        if (TextUtils.isEmpty(builder.subTitle)) {
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setVisibility(View.VISIBLE);
            int startIndex = builder.subTitle.indexOf('(');
            int endIndex = builder.subTitle.indexOf(')');
            // Falls back to plain text when either parenthesis is missing or nothing lies between
            // them. For example, "code()" gives start 4 and end 5, so start + 1 equals end.
            if (startIndex == -1 || endIndex == -1 || startIndex + 1 == endIndex) {
                subTitleTV.setText(builder.subTitle);
                return;
            }

            // Highlight the text between the parentheses
            int grey9D = builder.activity.getResources().getColor(2131100047);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(grey9D);
            SpannableString spannableString = new SpannableString(builder.subTitle);
            // For "abc(123)", startIndex is 3 and endIndex is 7, so the span covers indices 4 to 6
            // ("123") and leaves both parentheses uncoloured.
            spannableString.setSpan(colorSpan, startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subTitleTV.setText(spannableString);
        }
    }

    /**
     * The voice button appears only when a requestVoiceCodeCallback is set. A non-null description
     * replaces the button text; otherwise the text from the layout stays.
     */
    private void updateRequestVoice() {
        if (builder.requestVoiceCodeCallback != null) {
            if (builder.requestVoiceCodeBtnDescription != null) {
                requestVoiceCodeBtn.setText(builder.requestVoiceCodeBtnDescription);
            }

            requestVoiceCodeBtn.setVisibility(View.VISIBLE);
            requestVoiceCodeBtn.setType(VerifyType.VOICE);
            requestVoiceCodeBtn.setPhoneNumber(this);
            // The click listener only records tracking. The request itself is wired separately
            // through setRequest(this) and setVerificationCallback(this), which route to request()
            // and onRequestSucceeded().
            requestVoiceCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent(1535);
                }
            });

            requestVoiceCodeBtn.setRequest(this);
            requestVoiceCodeBtn.setVerificationCallback(this);
        } else {
            requestVoiceCodeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The code field appears only when a verificationType is set. It gets the same provider,
     * requester and callback as the voice button.
     */
    private void updateVerifyCodeEditText() {
        if (builder.verificationType != null) {
            verifyCodeET.setVisibility(View.VISIBLE);
            verifyCodeET.setType(builder.verificationType);
            verifyCodeET.setPhoneNumber(this);
            // Each click records two view-track events, then sends two UT clicks that share a
            // single parameter map.
            verifyCodeET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent(1574);

                    trackEvent(2954);

                    Map<String, String> utParam = new HashMap<>(4);
                    utParam.put("restaurant_id", CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId());
                    // biz_type is the checkout business type plus one; for example, a business
                    // type of 0 is sent as "1".
                    utParam.put("biz_type", String.valueOf(CheckoutContext.getInstance().getCheckoutInfo().getBusinessType() + 1));
                    // builder.verificationType is non-null here because this listener is attached
                    // only inside the non-null branch.
                    utParam.put("validation_type", String.valueOf(builder.verificationType.getValue()));
                    UTTrackerUtil.trackClick("Button-voicepassword_obtainagain", utParam, new UTTrackerUtil.SpmProvider2() {
                        @Override
                        public String getSpmc() {
                            return "voicepassword_obtainagain";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });

                    UTTrackerUtil.trackClick("Button-nologin_codeagain", utParam, new UTTrackerUtil.SpmProvider2() {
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

    /**
     * The submit button is shown only when a submitCallback exists; otherwise the typed code
     * cannot be submitted from this dialog.
     */
    private void updateSubmitBtn() {
        if (builder.submitCallback != null) {
            if (builder.submitBtnDescription != null) {
                submitBtn.setText(builder.submitBtnDescription);
            }

            submitBtn.setVisibility(View.VISIBLE);
            submitBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Submission goes through requestValidate with autoSubmit set to false, before
                    // any tracking is sent.
                    requestValidate(ValidationInfo.newBuilder().autoSubmit(false).build());
                    trackEvent(102474);
                    Map<String, String> utParam = new HashMap<>(3);
                    utParam.put("restaurant_id", CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId());
                    utParam.put("biz_type", String.valueOf(CheckoutContext.getInstance().getCheckoutInfo().getBusinessType() + 1));

                    UTTrackerUtil.trackClick("Button-submit_codelogin", utParam, new UTTrackerUtil.SpmProvider2() {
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
     * Does nothing when verifyCodeET.validate() returns false, so the dialog stays open. Otherwise
     * it dismisses first, which unregisters from EventBus2 through the dismiss listener, hides the
     * keyboard, and then calls the callback.
     */
    private void requestValidate(ValidationInfo validationInfo) {
        if (verifyCodeET.validate()) {
            dismiss();
            KeyboardUtils.hideSoftInput(builder.activity);

            if (null != builder.submitCallback) {
                // The token comes from whichever result builder.verificationResult holds now: the
                // one given to the builder, one made by token(), or the one from the latest
                // successful request.
                String verificationId = builder.verificationResult.getToken();
                String inputCode = verifyCodeET.getInputCode();
                builder.submitCallback.requestValidate(verificationId, inputCode, builder.bindMobile, validationInfo);
            }
        }
    }

    /**
     * Shown only for a non-empty hint. onEvent may hide it later when the voice-call view takes
     * its place.
     */
    private void updateDialogHint() {
        if (TextUtils.isEmpty(builder.dialogHint)) {
            dialogHintTV.setVisibility(View.GONE);
        } else {
            dialogHintTV.setVisibility(View.VISIBLE);
            dialogHintTV.setText(builder.dialogHint);
        }
    }

    /**
     * Called through EventBus2 while the dialog is shown. The first guard drops every event unless
     * allowCallToGetVoiceCode was set. The second guard stops repeated events from reinstalling
     * the listener while the view is already visible.
     */
    public void onEvent(VerificationCodeEvent newEvent) {
        if (!builder.allowCallToGetVoiceCode) {
            return;
        }

        if (getVoiceCodeTV.getVisibility() == View.VISIBLE) {
            return;
        }

        // The hint and the call view swap places here; the next update() hides the call view and
        // restores the hint if a hint text exists.
        dialogHintTV.setVisibility(View.GONE);
        getVoiceCodeTV.setVisibility(View.VISIBLE);
        getVoiceCodeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cartId = CheckoutContext.getInstance().getCheckoutInfo().getCartId();
                String cartSig = CheckoutContext.getInstance().getCheckoutInfo().getCartSig();
                // Requests a VOICE code directly through bookingBiz, using CheckoutContext's
                // restaurant, cart id and cart signature. On success it replaces
                // builder.verificationResult, so a later submit sends the new token, and it starts
                // the view's countdown without calling update().
                bookingBiz.requestVerificationCode(CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId(), cartId, cartSig, VerifyType.VOICE, new BizCallback<VerificationResult>() {
                    @Override
                    public void onSuccess(Call2 response, int code, VerificationResult result) {
                        builder.verificationResult = result;
                        getVoiceCodeTV.startCountDown();
                    }

                    @Override
                    public void onFailure(GatewayException error) {
                        super.onFailure(error);
                        // super.onFailure runs first. The gateway message is shown as a toast
                        // unless the error is null, its code is 401, or its message is empty.
                        if (null != error && 401 != error.getCode() && !TextUtils.isEmpty(error.getMessage()))
                            NaiveToast.makeText(BaseApplication.get(), error.getMessage(), 1500).show();
                    }
                });

                // This tracking runs right after the request is started, whatever its outcome, and
                // always sends validation_type "1" instead of the builder's type.
                Map<String, String> param = new HashMap<>(4);
                param.put("restaurant_id", CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId());
                param.put("biz_type", String.valueOf(CheckoutContext.getInstance().getCheckoutInfo().getBusinessType() + 1));
                param.put("validation_type", "1");
                UTTrackerUtil.trackClick("Button-voicecode_obtain", param, new UTTrackerUtil.SpmProvider2() {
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

    // Hidden on every update; onEvent shows it again
    private void updateGetVoiceCodeTV() {
        getVoiceCodeTV.setVisibility(View.GONE);
    }

    /**
     * Reads the phone list from builder.verificationResult, so with showCallingPhone(true) a
     * result must be set before build() and before any later update().
     */
    private void updateVoiceCallingHintTV() {
        if (builder.showCallingPhoneHint) {
            callingPhoneHintView.setVisibility(View.VISIBLE);
            callingPhoneHintView.setPhones(builder.verificationResult.getPhones());
        } else {
            callingPhoneHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads builder.validationType, so makeOrderValidationType must be set before show() or any
     * tracked click.
     */
    private void trackEvent(int eventId) {
        ViewTrackUtil.track(builder.activity, eventId, "validation_type", builder.validationType.getValidationType());
    }

    /**
     * Called by the code widgets after their request succeeds. It stores the result, reruns
     * update() so the phone hint and widgets match it, and then tells requestVoiceCodeCallback
     * with this dialog.
     */
    @Override
    public void onRequestSucceeded(VerificationResult result) {
        builder.verificationResult = result;
        update();
        if (builder.requestVoiceCodeCallback != null) {
            builder.requestVoiceCodeCallback.onRequestSucc(this, result);
        }
    }

    /**
     * Takes restaurant id, cart id and cart signature from CheckoutContext rather than from the
     * parameters; only verificationType and callback are passed on.
     */
    @Override
    public void request(String restaurantId, String cartId, VerificationRequestInfo checkoutRequest, VerifyType verificationType, BizCallback<VerificationResult> callback) {
        bookingBiz.requestVerificationCode(CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId(), CheckoutContext.getInstance().getCheckoutInfo().getCartId(), CheckoutContext.getInstance().getCheckoutInfo().getCartSig(), verificationType, callback);
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Shows the dialog first, which triggers EventBus2 registration. It then starts the code
     * field's countdown only if getCodeAutoCountDown is set, and records the tracking.
     */
    public void show() {
        DialogUtils.show(dialog);
        if (builder.getCodeAutoCountDown) {
            verifyCodeET.startCountDown();
        }

        trackEvent(2953);

        Map<String, String> param = new HashMap<>(3);
        param.put("restaurant_id", CheckoutContext.getInstance().getCheckoutInfo().getRestaurantId());
        // biz_type uses the same plus-one mapping as the other tracking maps.
        param.put("biz_type", String.valueOf(CheckoutContext.getInstance().getCheckoutInfo().getBusinessType() + 1));
        UTTrackerUtil.trackClick("Button-nologin_code", param, new UTTrackerUtil.SpmProvider2() {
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

    /**
     * Dismissing fires the dismiss listener installed in init(), which unregisters from EventBus2
     * and forwards to the caller's listener.
     */
    public void dismiss() {
        DialogUtils.dismiss(dialog);
    }

    /**
     * Returns the builder's calledPhone, which is null unless calledPhone() was set.
     */
    @Override
    public String phoneNumber() {
        return builder.calledPhone;
    }

    private BaseActivity getActivity() {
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
     * Every option defaults to null or false. Each widget is shown only when its matching option
     * is set: callback, type, hint or flag.
     */
    public static final class Builder {
        private Activity activity;

        private String title;
        private String subTitle;
        private RequestVoiceCodeCallback requestVoiceCodeCallback;
        private SubmitValidationCallback submitCallback;
        private String requestVoiceCodeBtnDescription;
        private String submitBtnDescription;
        private boolean showCallingPhoneHint;
        private boolean getCodeAutoCountDown;
        private MakeOrderResult.ValidationType validationType;
        private VerifyType verificationType;
        private String dialogHint;
        private boolean allowCallToGetVoiceCode;
        private boolean bindMobile;
        /**
         * Holds the token sent on submit and the phones shown in the calling hint; it is replaced
         * after every successful code request.
         */
        private VerificationResult verificationResult;
        private String calledPhone;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnCancelListener onCancelListener;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource through the activity immediately, so the builder stores the
         * text, not the id.
         */
        public Builder title(@StringRes int title) {
            this.title = activity.getString(title);
            return this;
        }

        public Builder subTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder requestVoiceCodeCallback(RequestVoiceCodeCallback requestVoiceCodeCallback) {
            this.requestVoiceCodeCallback = requestVoiceCodeCallback;
            return this;
        }

        public Builder showCallingPhone(boolean showCallingPhoneHint) {
            this.showCallingPhoneHint = showCallingPhoneHint;
            return this;
        }

        public Builder verificationType(VerifyType verificationType) {
            this.verificationType = verificationType;
            return this;
        }

        public Builder getCodeAutoCountDown(boolean getCodeAutoCountDown) {
            this.getCodeAutoCountDown = getCodeAutoCountDown;
            return this;
        }

        public Builder makeOrderValidationType(MakeOrderResult.ValidationType validationType) {
            this.validationType = validationType;
            return this;
        }

        public Builder submitCallback(SubmitValidationCallback submitCallback) {
            this.submitCallback = submitCallback;
            return this;
        }

        public Builder dialogHint(String dialogHint) {
            this.dialogHint = dialogHint;
            return this;
        }

        public Builder bindMobile(boolean bindMobile) {
            this.bindMobile = bindMobile;
            return this;
        }

        public Builder verificationResult(VerificationResult verificationResult) {
            this.verificationResult = verificationResult;
            return this;
        }

        /**
         * Creates an empty result if none exists and then sets its token. A later
         * verificationResult() call replaces that object and drops the token, so call order
         * matters.
         */
        public Builder token(String token) {
            if (verificationResult == null) {
                verificationResult = new VerificationResult();
            }
            verificationResult.setToken(token);
            return this;
        }

        public Builder calledPhone(String calledPhone) {
            this.calledPhone = calledPhone;
            return this;
        }

        public Builder allowCallToGetVoiceCode(boolean allowCallToGetVoiceCode) {
            this.allowCallToGetVoiceCode = allowCallToGetVoiceCode;
            return this;
        }

        public Builder submitBtnDescription(String submitBtnDescription) {
            this.submitBtnDescription = submitBtnDescription;
            return this;
        }

        public Builder requestVoiceCodeBtnDescription(String requestVoiceCodeBtnDescription) {
            this.requestVoiceCodeBtnDescription = requestVoiceCodeBtnDescription;
            return this;
        }

        public Builder onDismiss(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder onCancel(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder, so setters called after build() take
         * effect only at the next update(), which runs after a successful verification request.
         */
        public MakeOrderValidateDialog2 build() {
            return new MakeOrderValidateDialog2(this);
        }
    }

    /**
     * Called after the builder has stored the new result and update() has refreshed the widgets.
     */
    public interface RequestVoiceCodeCallback {
        void onRequestSucc(MakeOrderValidateDialog2 dialog, VerificationResult verificationResult);
    }

    public interface SubmitValidationCallback {
        /**
         * verificationId receives the token from the builder's current verificationResult;
         * inputCode is the text typed into the code field.
         */
        void requestValidate(String verificationId, String inputCode, boolean bindMobile, ValidationInfo validationInfo);
    }


    /**
     * Looks up each widget by resource id in the built dialog. An id that is not found leaves its
     * field null, and a view of another type fails at the cast.
     */
    void initButterKnife_MakeOrderValidateDialog2(Dialog dialog) {
        titleTV = (TextView) dialog.findViewById(2131298964);
        subTitleTV = (TextView) dialog.findViewById(2131300501);
        requestVoiceCodeBtn = (VerificationButton) dialog.findViewById(2131299848);
        verifyCodeET = (MakeOrderVerificationCodeEditText) dialog.findViewById(2131301873);
        callingPhoneHintView = (MakeOrderVoiceCallingHintView) dialog.findViewById(2131302003);
        getVoiceCodeTV = (MakeOrderVoiceTextView) dialog.findViewById(2131298080);
        dialogHintTV = (TextView) dialog.findViewById(2131297528);
        submitBtn = (TextView) dialog.findViewById(2131300507);
    }
}
