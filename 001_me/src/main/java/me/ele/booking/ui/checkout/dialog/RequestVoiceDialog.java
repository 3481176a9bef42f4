/*
 * Shows a dialog with one button that requests a voice verification code, in REST or base-API
 * request mode. Construction inflates and binds the view in REST mode, and setUseBaseApi and
 * setScene rebind the button, so the latest call decides the mode. Once a code is sent, the dialog
 * closes itself and passes a VerificationResponse built from the token, mobile and message to the
 * listener. Login results log the user in or open the login screen, and then dismiss.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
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
import me.ele.ViewUtils;
import me.ele.account.ui.login.LoginActivity;
import me.ele.app.widget.ValidateListener;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.widget.DialogSubTitleView;
import me.ele.booking.ui.checkout.widget.MakeOrderBaseAPIVerificationCodeButton;
import me.ele.booking.ui.checkout.widget.VerificationCallback;
import me.ele.booking.ui.checkout.widget.VerificationRequestType;
import me.ele.omniknight.ViewBinder;

public class RequestVoiceDialog implements VerificationCallback {
    @InjectView(R.id.title_view)
    protected DialogSubTitleView subTitleView;
    @InjectView(R.id.verification_button)
    protected MakeOrderBaseAPIVerificationCodeButton verificationButton;
    Activity activity;
    @Inject
    protected UserSession accountManager;
    @Inject
    protected CartApi loginApi;
    @Inject
    protected CartManager cartManager;
    /**
     * Optional; when it is null a sent code only closes the dialog.
     */
    ValidateListener listener;
    private boolean useBaseApi;
    private VerificationScene scene;
    private Dialog dialog;
    String hint = "";

    /**
     * The view is built inside the constructor, so the button is first bound in REST mode before
     * any setter runs.
     */
    RequestVoiceDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new DialogBuilder(activity).customView(createView(activity), false).build();
    }

    public void setListener(ValidateListener listener) {
        this.listener = listener;
    }

    private View createView(Activity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.anonymous_mobile_voice_validation, null, false);
        ViewUtils.setLayoutSize(root, -1, -2);
        ViewBinder.inject(this, root);

        subTitleView.setMainTitle(R.string.user_mobile_validate);

        bindButton();

        return root;
    }

    private void bindButton() {
        // Each rebind resets the text and click listener as well as the request mode.
        verificationButton.setText(R.string.send_voice_verification_code);
        verificationButton.setOnClickListener(new VoiceRequestClickListener(this));
        if (!useBaseApi) {
            verificationButton.setRequestType(VerificationRequestType.REST_API);
            verificationButton.setVerificationCallback(new VoiceVerificationCallback(this));
            // REST mode routes results through a separate VoiceVerificationCallback. Base-API mode
            // passes the scene and calls this object's own callback methods.
            verificationButton.setRequest(new VoiceRequestProvider(this));
        } else {
            verificationButton.setRequestType(VerificationRequestType.BASE_API);
            verificationButton.setScene(scene);
            verificationButton.setBaseAPIListener(this);
        }
    }

    public void show() {
        if (this.dialog != null) {
            DialogUtils.show(this.dialog);
        }
    }

    public void dismiss() {
        DialogUtils.dismiss(this.dialog);
    }


    /**
     * needValidate true shows a generic prompt; false shows the prompt filled with the phone
     * number. The button receives the number in both cases.
     */
    public void updatePhoneInfo(boolean needValidate, String phoneNumber) {
        verificationButton.setPhoneNumber(new VoicePhoneNumberSetter(this, phoneNumber));
        if (needValidate) {
            subTitleView.setSubTitle(activity.getString(R.string.make_order_need_validate));
        } else {
            subTitleView.setSubTitle(activity.getString(R.string.validate_mobile_for_order, phoneNumber));
        }
    }

    public void setUseBaseApi(boolean b) {
        this.useBaseApi = b;
        bindButton();
    }

    public void setScene(VerificationScene scene) {
        this.scene = scene;
        bindButton();
    }

    @Override
    public void onLogin(UserProfileInfo user) {
        accountManager.login(user);
        // Logs in the returned user and then closes the dialog.
        dismiss();
    }

    @Override
    public void onLoginRequired() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Opens the login screen and then closes this dialog.
        dismiss();
    }

    @Override
    public void onVerificationCodeSent(String token, String mobile, String message) {
        VerificationResponse verificationResponse = new VerificationResponse();
        verificationResponse.setToken(token);
        verificationResponse.setMobile(mobile);
        verificationResponse.setMessage(message);

        // The dialog is dismissed before the listener runs, so the listener acts after this dialog
        // is closed.
        dismiss();

        if (listener != null) {
            listener.onVerificationResponse(verificationResponse);
        }
    }

    @Override
    public void onServerError() {
        // Only a toast is shown; the dialog stays open.
        Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
