/*
 * Changes the password after confirming a code sent to the phone number that AccountService
 * reports. onCreate binds the views, registers this activity as phone-number provider and code
 * requester on both the text-code field and the voice-code view, and requests a code at once.
 * sendVerificationCode calls AccountBiz and, on success, stores the returned token in
 * verificationToken. On submit, the FormValidator checks the code and new-password fields; when
 * both pass, updatePassword sends the token, the typed code and the new password, and on success
 * brings UserInfoActivity to the front. verificationToken stays null until a code send succeeds,
 * and updatePassword passes whatever it holds at that moment.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.model.ValidateToken;
import me.ele.android.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.NetworkCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StringUtils;
import me.ele.component.verification.CaptchaRequest;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.VerificationCodeRequester;
import me.ele.component.verification.VerificationEditText;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerifyType;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.FormValidator;
import me.ele.component.widget.InputValidator;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.AccountService;

public class UpdatePasswordByMobileActivity extends BaseActionBarActivity implements PhoneNumberProvider,
        VerificationCodeRequester {
    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime.support reports a
     * replacement for the method's key, the call goes through ipc$dispatch instead and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;
    @Inject
    protected AccountBiz accountService;
    /**
     * Built in onCreate with two rules, one for the code field and one for the new-password field;
     * validateAndUpdatePassword asks it whether both pass.
     */
    private FormValidator formValidator;
    protected EasyEditText newPasswordEdit;
    protected View submitButton;
    protected TextView tipsTextView;
    /**
     * Set only by a successful code send; each later successful send replaces it, so
     * updatePassword always uses the latest token received.
     */
    private String verificationToken;
    protected VerificationEditText verificationCodeEdit;
    protected VoiceVerificationTextView voiceVerificationView;
    @Inject
    protected AccountService userService;

    static {
        // Runs once at class load and only records tracing marks and call-time reports.
        AppMethodBeat.i(36920);
        ReportUtil.addClassCallTime(-1556274724);
        ReportUtil.addClassCallTime(1922114685);
        ReportUtil.addClassCallTime(1131385882);
        AppMethodBeat.o(36920);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every exit path, including the early return after dispatch, closes this AppMethodBeat.i
        // mark with the o call that has the same id.
        AppMethodBeat.i(36913);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24788")) {
            ipChange.ipc$dispatch("24788", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(36913);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitle(R.string.modify_password);
        setContentView(R.layout.activity_update_password_mobile);
        // The views must be bound here before any of the calls below use them.
        initViews();
        // The code field and the voice view both ask this activity for the phone number and for
        // sending codes, so text and voice requests both end in sendVerificationCode.
        this.verificationCodeEdit.setPhoneNumber(this);
        this.voiceVerificationView.setRequest(this);
        this.voiceVerificationView.setPhoneNumber(this);
        this.verificationCodeEdit.setRequest(this);
        // Comes after both setRequest calls so that the field already has its requester when it
        // asks for a code as the screen opens.
        this.verificationCodeEdit.requestCode();
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36899);
                ReportUtil.addClassCallTime(-931389591);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36899);
            }

            @Override
            public void onClick(View view) {
                AppMethodBeat.i(36898);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24653")) {
                    ipChange.ipc$dispatch("24653", new Object[]{this, view});
                    AppMethodBeat.o(36898);
                    return;
                }
                UpdatePasswordByMobileActivity.this.validateAndUpdatePassword();
                AppMethodBeat.o(36898);
            }
        });
        // Created after the click listener is attached; the listener reads it only when clicked,
        // and no click can happen before onCreate has finished.
        this.formValidator = new FormValidator();
        // The code rule passes any text StringUtils.isValid accepts and otherwise shows a fixed
        // message; it checks presence only, not length or format.
        this.formValidator.addValidator(this.verificationCodeEdit.getEasyEditText(), getString(R.string.captcha), new InputValidator.InputValidationListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36902);
                ReportUtil.addClassCallTime(-931389590);
                ReportUtil.addClassCallTime(-138975333);
                AppMethodBeat.o(36902);
            }

            @Override
            public boolean validate(String text) {
                AppMethodBeat.i(36900);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25185")) {
                    boolean result = ((Boolean) ipChange.ipc$dispatch("25185", new Object[]{this, text})).booleanValue();
                    AppMethodBeat.o(36900);
                    return result;
                }
                boolean isValid = StringUtils.isValid(text);
                AppMethodBeat.o(36900);
                return isValid;
            }

            @Override
            public String getErrorMessage(String text) {
                AppMethodBeat.i(36901);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25180")) {
                    String result = (String) ipChange.ipc$dispatch("25180", new Object[]{this, text});
                    AppMethodBeat.o(36901);
                    return result;
                }
                AppMethodBeat.o(36901);
                return "请填写验证码";
            }
        });
        // Same presence-only rule for the new password; this listener adds no length or strength
        // check.
        this.formValidator.addValidator(this.newPasswordEdit, getString(R.string.new_password), new InputValidator.InputValidationListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36905);
                ReportUtil.addClassCallTime(-931389589);
                ReportUtil.addClassCallTime(-138975333);
                AppMethodBeat.o(36905);
            }

            @Override
            public boolean validate(String text) {
                AppMethodBeat.i(36903);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25132")) {
                    boolean result = ((Boolean) ipChange.ipc$dispatch("25132", new Object[]{this, text})).booleanValue();
                    AppMethodBeat.o(36903);
                    return result;
                }
                boolean isValid = StringUtils.isValid(text);
                AppMethodBeat.o(36903);
                return isValid;
            }

            @Override
            public String getErrorMessage(String text) {
                AppMethodBeat.i(36904);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25124")) {
                    String result = (String) ipChange.ipc$dispatch("25124", new Object[]{this, text});
                    AppMethodBeat.o(36904);
                    return result;
                }
                AppMethodBeat.o(36904);
                return "请填写新密码";
            }
        });
        // Fills the format resource with the phone number, which getPhoneNumber reads from
        // AccountService.
        this.tipsTextView.setText(getString(R.string.send_verification_code_to, new Object[]{getPhoneNumber()}));
        // Shows the keyboard on the code field, since that field comes first in the form.
        KeyboardUtils.showKeyboard(this, this.verificationCodeEdit.getEditText());
        AppMethodBeat.o(36913);
    }

    private void initViews() {
        AppMethodBeat.i(36914);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24783")) {
            ipChange.ipc$dispatch("24783", new Object[]{this});
            AppMethodBeat.o(36914);
            return;
        }
        this.verificationCodeEdit = (VerificationEditText) findViewById(R.id.verification_code_edittext);
        this.newPasswordEdit = (EasyEditText) findViewById(R.id.new_password);
        this.voiceVerificationView = (VoiceVerificationTextView) findViewById(R.id.voice_verification_text_view);
        this.submitButton = findViewById(R.id.submit);
        this.tipsTextView = (TextView) findViewById(R.id.tips_textview);
        AppMethodBeat.o(36914);
    }

    private void validateAndUpdatePassword() {
        AppMethodBeat.i(36915);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24811")) {
            ipChange.ipc$dispatch("24811", new Object[]{this});
            AppMethodBeat.o(36915);
            return;
        }
        // When either rule fails, FormValidator handles the error display and no request is sent.
        if (this.formValidator.isAllValid()) {
            updatePassword();
        }
        AppMethodBeat.o(36915);
    }

    private void updatePassword() {
        AppMethodBeat.i(36916);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24804")) {
            ipChange.ipc$dispatch("24804", new Object[]{this});
            AppMethodBeat.o(36916);
            return;
        }
        // Hides the keyboard before the request is sent, so it does not stay open over the screen.
        KeyboardUtils.hideKeyboard(this);
        // There is no onFailure override, so a failed update gets only the default NetworkCallback
        // handling and the form stays as it was.
        NetworkCallback<Void> callback = new NetworkCallback<Void>() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36908);
                ReportUtil.addClassCallTime(-931389588);
                AppMethodBeat.o(36908);
            }

            @Override
            public void onSuccess(NetworkRequest request, int statusCode, Void data) {
                AppMethodBeat.i(36907);
                handleSuccess(request, statusCode, (Void) data);
                AppMethodBeat.o(36907);
            }

            public void handleSuccess(NetworkRequest request, int statusCode, Void value) {
                AppMethodBeat.i(36906);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24833")) {
                    ipChange.ipc$dispatch("24833", new Object[]{this, request, Integer.valueOf(statusCode), value});
                    AppMethodBeat.o(36906);
                    return;
                }
                // The default success handling runs before navigation.
                super.onSuccess(request, statusCode, value);
                Intent intent = new Intent(UpdatePasswordByMobileActivity.this.getContext(), UserInfoActivity.class);
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 536870912 is FLAG_ACTIVITY_SINGLE_TOP.
                // If UserInfoActivity is already in the task, every activity above it, this one
                // included, is closed, and the existing instance receives the intent through
                // onNewIntent instead of a new copy being started. If it is not in the task, a new
                // one starts and this screen stays beneath it, because finish is never called
                // here.
                intent.addFlags(67108864);
                intent.addFlags(536870912);
                UpdatePasswordByMobileActivity.this.startActivity(intent);
                AppMethodBeat.o(36906);
            }
        };
        callback.bind(this);
        // The argument order is token, typed code, new password; the token is the one saved by the
        // most recent successful send.
        this.accountService.updatePassword(this.verificationToken, this.verificationCodeEdit.getInputCode(), this.newPasswordEdit.getTextString(), callback);
        AppMethodBeat.o(36916);
    }

    @Override
    public String getPhoneNumber() {
        AppMethodBeat.i(36917);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24793")) {
            String result = (String) ipChange.ipc$dispatch("24793", new Object[]{this});
            AppMethodBeat.o(36917);
            return result;
        }
        // Read from AccountService on every call rather than cached, so the tips text and both
        // verification views see the current value.
        String phoneNumber = this.userService.getPhoneNumber();
        AppMethodBeat.o(36917);
        return phoneNumber;
    }

    @Override
    public void sendVerificationCode(String captchaId, String captchaCode, CaptchaRequest requestCaptcha, VerifyType verificationType,
            NetworkCallback<VerificationResult> callback) {
        AppMethodBeat.i(36918);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24797")) {
            ipChange.ipc$dispatch("24797", new Object[]{this, captchaId, captchaCode, requestCaptcha, verificationType, callback});
            AppMethodBeat.o(36918);
            return;
        }
        // True only for VerifyType.VOICE; any other type, including null, takes the text-message
        // path in both callbacks.
        final boolean isVoice = VerifyType.VOICE.equals(verificationType);
        NetworkCallback<ValidateToken> sendCallback = new NetworkCallback<ValidateToken>() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36912);
                ReportUtil.addClassCallTime(-931389587);
                AppMethodBeat.o(36912);
            }

            @Override
            public void onSuccess(NetworkRequest request, int statusCode, ValidateToken data) {
                AppMethodBeat.i(36911);
                handleSuccess(request, statusCode, data);
                AppMethodBeat.o(36911);
            }

            public void handleSuccess(NetworkRequest request, int statusCode, ValidateToken response) {
                AppMethodBeat.i(36909);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24634")) {
                    ipChange.ipc$dispatch("24634", new Object[]{this, request, Integer.valueOf(statusCode), response});
                    AppMethodBeat.o(36909);
                    return;
                }
                super.onSuccess(request, statusCode, response);
                // Overwrites any earlier token; if the response or its token is null,
                // updatePassword later sends that null.
                UpdatePasswordByMobileActivity.this.verificationToken = response.getValidateToken();
                if (isVoice) {
                    // For voice, a dialog tells the user to wait for the call, then the voice view
                    // is reset so it can be used again; for text, the button's countdown starts
                    // instead.
                    new StableAlertDialogBuilder(UpdatePasswordByMobileActivity.this).title(R.string.voice_verification)
                            .message(R.string.voice_verification_wait_call).positiveButton(R.string.i_see).cancelable(true).show();
                    UpdatePasswordByMobileActivity.this.voiceVerificationView.resetStatus();
                } else {
                    UpdatePasswordByMobileActivity.this.verificationCodeEdit.getVerificationButton().startCountDown();
                }
                AppMethodBeat.o(36909);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(36910);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24620")) {
                    ipChange.ipc$dispatch("24620", new Object[]{this, error});
                    AppMethodBeat.o(36910);
                    return;
                }
                super.onFailure(error);
                if (isVoice) {
                    UpdatePasswordByMobileActivity.this.voiceVerificationView.resetStatus();
                } else {
                    // On failure, the control that made the request (voice view or code button) is
                    // reset, so the user can ask again right away.
                    UpdatePasswordByMobileActivity.this.verificationCodeEdit.getVerificationButton().reset();
                }
                AppMethodBeat.o(36910);
            }
        };
        // Binds the callback to this activity before the request is started.
        sendCallback.bind(this);
        // Only the voice flag is passed on; AccountBiz picks the number and the channel from that
        // alone.
        this.accountService.sendVerificationCode(isVoice, sendCallback);
        AppMethodBeat.o(36918);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes go to AppMethodBeat.at after the superclass call, with no dispatch check.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
