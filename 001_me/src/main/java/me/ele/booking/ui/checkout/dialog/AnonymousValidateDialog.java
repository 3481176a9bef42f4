/*
 * Builds a phone-verification dialog for anonymous checkout. It inflates a layout, injects views,
 * and wires a submit listener plus a verification-code input that runs in REST or base-API request
 * mode. Callers adjust it after construction with setUseBaseApi, setScene and setVerificationType;
 * the first two rerun the input wiring, so the latest call decides the mode. Responses from either
 * mode store the token and refresh the voice-code view. Login results log the user in or open the
 * login screen, and then dismiss.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.CartApi;
import me.ele.CartManager;
import me.ele.DialogUtils;
import me.ele.R;
import me.ele.UserProfileInfo;
import me.ele.UserSession;
import me.ele.VerificationResponse;
import me.ele.VerificationScene;
import me.ele.VerificationType;
import me.ele.ViewUtils;
import me.ele.account.ui.login.LoginActivity;
import me.ele.app.widget.ValidateListener;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.DialogSubTitleView;
import me.ele.booking.ui.checkout.widget.MakeOrderBaseAPIVerificationCodeEditText;
import me.ele.booking.ui.checkout.widget.MakeOrderVoiceVerificationCodeTextView;
import me.ele.booking.ui.checkout.widget.VerificationCallback;
import me.ele.booking.ui.checkout.widget.VerificationRequestType;
import me.ele.omniknight.ViewBinder;

public class AnonymousValidateDialog implements ValidateListener, VerificationCallback {

    @Inject
    protected CartApi loginApi;

    @Inject
    protected CartManager cartManager;

    @Inject
    protected UserSession accountManager;

    @InjectView(R.id.title_view)
    protected DialogSubTitleView subTitleView;
    @InjectView(R.id.validation_tips)
    protected TextView tipsTextView;
    @InjectView(R.id.submit)
    protected View submitView;
    @InjectView(R.id.verification_edittext)
    protected MakeOrderBaseAPIVerificationCodeEditText verificationCodeET;
    @InjectView(R.id.voice_verification_text_view)
    protected MakeOrderVoiceVerificationCodeTextView voiceVerificationCodeTV;

    Activity activity;

    Dialog dialog;
    /**
     * Starts as an empty string rather than null until setExtraInfo replaces it.
     */
    String extraInfo = "";
    ValidateDialogListener listener;
    private VerificationScene scene;
    private VerificationType verificationType;
    private VerificationResponse verificationResult;

    /**
     * Written by setToken, onVerificationResponse and onVerificationCodeSent, and whichever runs
     * last wins.
     */
    String token;
    private boolean useBaseApi;

    /**
     * The view is created inside the constructor, while useBaseApi is still false, so the first
     * wiring is always REST mode.
     */
    AnonymousValidateDialog(Activity activity) {
        this.activity = activity;
        dialog = new DialogBuilder(activity)
            .customView(createView(activity), false)
            .build();
    }

    private View createView(Activity activity) {
        View dialogContainer = LayoutInflater.from(activity).inflate(R.layout.make_order_anonymous_validate, null);
        ViewUtils.setLayoutSize(dialogContainer, -1, -2);
        // Injection must come before any use of subTitleView or the other injected fields, which
        // are null until then.
        ViewBinder.inject(this, dialogContainer);

        subTitleView.setMainTitle(R.string.user_mobile_validate);

        bindSubmit();
        bindVerificationInput();

        return dialogContainer;
    }

    private void bindSubmit() {
        submitView.setOnClickListener(new SubmitClickListener(this));
    }

    private void bindVerificationInput() {
        verificationCodeET.setOnClickListener(new VerificationClickListener(this));

        // REST mode sends results to this object's VerificationCallback methods. Base-API mode
        // passes the scene and routes results to the ValidateListener methods.
        if (!useBaseApi) {
            verificationCodeET.setRequestType(VerificationRequestType.REST_API);
            verificationCodeET.setVerificationCallback(this);
            verificationCodeET.setRequest(new VerificationRequestProvider(this));
        } else {
            verificationCodeET.setRequestType(VerificationRequestType.BASE_API);
            verificationCodeET.setScene(scene);
            verificationCodeET.setBaseLoginAPIListener(this);
        }
    }

    public void show() {
        if (this.dialog != null) {
            DialogUtils.show(this.dialog);
            // The input is told the dialog has appeared only after the show call.
            verificationCodeET.onDialogShown();
        }
    }

    public void dismiss() {
        DialogUtils.dismiss(this.dialog);
    }


    @Override
    public void onVerificationResponse(VerificationResponse verificationResponse) {
        // Saves the token first, then redraws the voice view from the same response.
        token = verificationResponse.getToken();
        updateVoiceView(verificationResponse);
    }

    public void updateVoiceView(VerificationResponse verificationResponse) {
        this.verificationResult = verificationResponse;
        // verificationType is null until setVerificationType runs, so until then the voice view
        // stays hidden.
        if (verificationType == VerificationType.VOICE) {
            voiceVerificationCodeTV.setVisibility(View.VISIBLE);
            voiceVerificationCodeTV.setVerificationResponse(verificationResponse);
            voiceVerificationCodeTV.setPhoneNumber(new PhoneNumberProvider(this, verificationResponse));
            voiceVerificationCodeTV.setTextClickListener(new VoiceTextClickListener(this));
        } else {
            voiceVerificationCodeTV.setVisibility(View.GONE);
        }
    }

    public void setListener(ValidateDialogListener listener) {
        this.listener = listener;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setUseBaseApi(boolean b) {
        this.useBaseApi = b;
        // Rewires the input immediately, so setScene should come before setUseBaseApi(true), or be
        // called again after it.
        bindVerificationInput();
    }

    public void setScene(VerificationScene scene) {
        this.scene = scene;
        bindVerificationInput();
    }

    /**
     * Type and phone number go to the input. The subtitle resource and tip text then depend on the
     * type: the voice type uses validate_mobile_for_order and every other type uses the login
     * variant.
     */
    public void setVerificationType(VerificationType type, String phoneNumber) {
        this.verificationType = type;
        verificationCodeET.setType(type);
        verificationCodeET.setPhoneNumber(new PhoneNumberSetter(this, phoneNumber));
        if (VerificationType.VOICE == type) {
            subTitleView.setSubTitle(activity.getString(R.string.validate_mobile_for_order, phoneNumber));
            tipsTextView.setText("验证成功后，将自动创建示例外卖账户并完成下单");
        } else {
            tipsTextView.setText("验证成功后，将自动登录您的示例外卖账户并完成下单");
            subTitleView.setSubTitle(activity.getString(R.string.validate_mobile_for_order_login, phoneNumber));
        }
    }

    @Override
    public void onLogin(UserProfileInfo user) {
        // Logs in the returned user and then closes the dialog.
        accountManager.login(user);
        DialogUtils.dismiss(dialog);
    }

    @Override
    public void onLoginRequired() {
        // Opens the login screen and then closes this dialog.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        DialogUtils.dismiss(dialog);
    }

    @Override
    public void onVerificationCodeSent(String token, String mobile, String message) {
        // Builds a VerificationResponse from the separate values so the base-API path can reuse
        // updateVoiceView, just like the REST path.
        this.token = token;

        VerificationResponse verificationResponse = new VerificationResponse();
        verificationResponse.setToken(token);
        verificationResponse.setMobile(mobile);
        verificationResponse.setMessage(message);

        updateVoiceView(verificationResponse);
    }

    @Override
    public void onServerError() {
        // Only a toast is shown; the dialog stays open.
        Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
