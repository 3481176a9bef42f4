/*
 * Screen where the user enters a mobile number and a verification code to link the number to an
 * account. A text watcher enables the send-code button only while the typed number passes the
 * mobile-number check, and the activity supplies that number to both code buttons. When opened
 * from a third-party login, the activity also sends the codes itself: it builds a request with the
 * device location and hands it to a SendCodeController created on first use. Submitting checks
 * both fields and then either registers the third-party account with the code or binds the number
 * to the current account. If the number is taken by an account without balance, the bind is
 * repeated with force once the user confirms.
 */
package me.ele.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.service.account.model.User;
import me.ele.ExtraKey;
import me.ele.KeyboardUtils;
import me.ele.router.Params;
import me.ele.ResourceUtils;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.CreditUnits;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.Scene;
import me.ele.component.verification.VerificationInfo;
import me.ele.component.verification.VerificationSender;
import me.ele.component.verification.VerifyType;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.login.R;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.callback.LoginCallbackBase;
import me.ele.login.biz.callback.OccupiedMobileCallback;
import me.ele.login.biz.exception.CallbackException;
import me.ele.login.verify.SendCodeController;
import me.ele.login.verify.SendCodeService;
import me.ele.naivetoast.NaiveToast;

@Route("eleme://bind_mobile")
@Params(value = {":S{submit_text}", ":b{from_3rd_part_login}", "", ":S{authcode}", "", ":S{access_token}"})
public class BindMobileActivity extends BaseActionBarActivity implements VerificationSender, PhoneNumberProvider {

    @BindView(R.id.btn_flash)
    protected EasyEditText mobileET;

    @BindView(R.id.pay_again_hint)
    protected EasyEditText verificationCodeET;

    @BindView(R.id.close_button)
    protected VerificationButton verificationCodeButton;

    @BindView(R.id.pay_amount_hint)
    protected VoiceVerificationTextView voiceVerificationTextView;

    @BindView(R.id.scanner_view)
    protected TextView submitButton;

    // Replaces the submit button label only when non-empty; null or empty keeps the layout's text.
    @Inject
    @ExtraKey("submit_text")
    @Nullable
    protected String submitText;

    // Chooses the submit path (registerAccount or bindMobile) and decides whether this activity
    // acts as the code sender.
    @Inject
    @ExtraKey("from_3rd_part_login")
    protected boolean fromThirdPartLogin;

    // This and the three extras below are passed unchanged to registerAccount in the third-party
    // path.
    @Inject
    @ExtraKey("sns_type")
    protected int snsType;

    @Inject
    @ExtraKey("authcode")
    protected String authCode;

    @Inject
    @ExtraKey("sns_uid")
    protected String snsUid;

    @Inject
    @ExtraKey("access_token")
    protected String accessToken;

    @Inject
    protected LoginBiz loginService;

    @Inject
    protected UserService loginHelper;

    // Supplies the latitude and longitude that sendCode puts into each request.
    @Inject
    protected UserService2 locationProvider;

    // Stays null until sendCode first runs. bindWithCode reads the mobile from it, so without a
    // sent code that mobile is null.
    private SendCodeController verificationPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.lg_bind_mobile);
        setContentView(R.layout.bind_activity);

        // Must follow setContentView, because the bound views are used directly from here on.
        applySubmitText();

        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecks the whole text on every change, so deleting one digit of a valid number
                // switches the button off again.
                if (StringUtils2.isMobileNumber(mobileET.getTextString())) {
                    verificationCodeButton.toggleOn();
                } else {
                    verificationCodeButton.toggleOff();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyboardUtils.showKeyboard(this, mobileET.getEditText());
        // The keyboard action on the code field submits exactly like the submit button.
        verificationCodeET.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            public void onImeActionClicked() {
                submitMobile();
            }
        });

        // Only in third-party mode is this activity the code sender; otherwise no sender is set
        // here.
        if (fromThirdPartLogin) {
            verificationCodeButton.setRequest(this);
            voiceVerificationTextView.setRequest(this);
        }

        verificationCodeButton.setPhoneNumber(this);
        // Starts disabled; the text watcher turns it on once a valid number is typed.
        verificationCodeButton.setEnabled(false);
        voiceVerificationTextView.setPhoneNumber(this);
    }

    // Checks in order: empty number, invalid number, empty code. Each failure shows a 2000 ms
    // toast and stops. Only a valid number plus a non-empty code reaches a request.
    @OnClick(R.id.scanner_view)
    public void submitMobile() {
        // Trimmed, so surrounding spaces neither make the field look filled nor fail the number
        // check.
        String mobile = mobileET.getTextString().trim();
        if (TextUtils.isEmpty(mobile)) {
            NaiveToast.makeText(this, "请填写手机号", 2000).show();
        } else if (!StringUtils2.isMobileNumber(mobile)) {
            NaiveToast.makeText(this, "请填写合法的手机号", 2000).show();
        } else {
            String code = verificationCodeET.getTextString().trim();
            if (TextUtils.isEmpty(code)) {
                NaiveToast.makeText(this, "", 2000).show();
            } else {
                if (fromThirdPartLogin) {
                    bindWithCode(code);
                } else {
                    bindMobile(mobile, code, false);
                }
            }
        }
    }

    // Registers the third-party account using the injected credentials, the typed code and the
    // number taken from the controller rather than the text field. Login success closes the
    // screen, and errors show a 3500 ms toast. The bind-mobile and finish callbacks do nothing.
    private void bindWithCode(String code) {
        String mobile = verificationPresenter != null ? verificationPresenter.getMobile() : null;
        LoginCallbackBase loginCallback = new LoginCallbackBase() {
            public void onLoggedIn(User user) {
                BindMobileActivity.this.finish();
            }

            protected void onNeedBindMobile(@Nullable CallbackException exception) {

            }

            public void showError(String message) {
                NaiveToast.makeText(BindMobileActivity.this.getContext(), message, 3500).show();
            }

            public void onFinish() {
            }
        };
        // The loading text and the attach to this activity are set up before the request starts.
        loginCallback.withLoadingText(ResourceUtils.getString(R.string.lg_login_loading)).attach(this);
        loginService.registerAccount(snsType, authCode, snsUid, accessToken, mobile, code, loginCallback);
    }

    // The callback has three outcomes. Success stores the new number and closes the screen. A
    // number occupied by an account with balance only shows a failure dialog. An occupied number
    // without balance asks for confirmation first. The parameters are final so the anonymous
    // callbacks can capture them.
    private void bindMobile(final String mobile, final String code, boolean force) {
        KeyboardUtils.hideKeyboard(this);

        OccupiedMobileCallback bindCallback = new OccupiedMobileCallback() {
            @Override
            protected void onSuccess(Void data) {
                // Updates the locally held user's mobile before finishing, so later screens see
                // the new number.
                loginHelper.updateMobile(mobile, true);
                showBindSuccess();
                BindMobileActivity.this.finish();
            }

            @Override
            protected void onMobileOccupiedWithBalance() {
                showBindFailure();
            }

            @Override
            protected void onMobileOccupiedWithoutBalance() {
                showOccupiedDialog(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Confirming repeats the same bind with force set to true; cancelling
                        // leaves the screen open with nothing sent.
                        bindMobile(mobile, code, true);
                    }
                });
            }
        };
        bindCallback.attach(this).showLoading();

        loginService.bindMobile(code, mobile, force, bindCallback);
    }

    private void showBindSuccess() {
        NaiveToast.makeTextRes(this, R.string.lg_bind_succ, 2000).show();
    }

    private void showBindFailure() {
        new DialogBuilder(this).title((int) R.string.lg_bind_fail)
                .content((int) R.string.lg_bind_fail_reason)
                .positiveText((int) R.string.i_see).show();
    }

    private void showOccupiedDialog(MaterialDialog.ButtonCallback callback) {
        // The reason text is formatted with the credit unit name from CreditUnits.
        new DialogBuilder(this).title(R.string.lg_bind_occupied)
                .content(getString(R.string.lg_bind_occupied_reason, new Object[]{CreditUnits.getName()}))
                .positiveText(R.string.ok).negativeText(R.string.cancel).callback(callback).show();
    }

    @Override
    public String getMobileNumber() {
        // Trimmed current field text. It serves the code buttons as phone-number source and is
        // also read by sendCode.
        return mobileET.getTextString().trim();
    }

    private void applySubmitText() {
        if (StringUtils2.isNotEmpty(submitText)) {
            submitButton.setText(submitText);
        }
    }

    @Override
    public void sendCode(String phoneNumber, String captchaCode, Scene scene,
            VerifyType verificationType, EmptyCallback<VerificationInfo> callback) {
        // Uses the field text rather than the phoneNumber argument; captchaCode, scene and
        // callback are not used here.
        String mobile = getMobileNumber();
        double[] latLng = locationProvider.getLocation();
        // Only VerifyType.VOICE sets the voice flag; every other type requests a normal code.
        boolean isVoice = VerifyType.VOICE.equals(verificationType);
        // The two location doubles are narrowed to float; index 0 is passed first and index 1
        // second.
        SendCodeService.SendCodeRequest request = new SendCodeService.SendCodeRequest(mobile, null, null,
                (float) latLng[0], (float) latLng[1], isVoice);

        // The controller is created once and then reused, so later requests and bindWithCode share
        // the same instance.
        if (this.verificationPresenter == null) {
            this.verificationPresenter = new SendCodeController(this, verificationCodeButton, voiceVerificationTextView);
        }
        this.verificationPresenter.sendCode(request);
    }
}
