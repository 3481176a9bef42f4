/*
 * Runs the screen that binds a mobile number to an account, in one of three modes picked from the
 * route extras: third-party login, binding token, or plain mobile binding. onCreate wires the
 * inputs: a valid number enables the code button, and the keyboard action on the code field
 * submits. requestVerification lazily creates the shared CaptchaHelper and asks it to send a code.
 * submitMobile later reads the captcha token from that helper in the two non-plain modes. Results
 * go to LoginBiz through callbacks that update AccountService and finish the activity, and an
 * occupied number can be retried with fallback set.
 */
package me.ele.login.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.base.CustomerService;
import me.ele.base.callback.ApiCallback;
import me.ele.base.callback.SimpleCallback;
import me.ele.base.http.WebPage;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.StringUtils;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationRequester;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerificationSource;
import me.ele.component.verification.VerifyType;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.injection.annotation.ExtraKey;
import me.ele.login.R;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.callback.BindMobileCallback;
import me.ele.login.biz.callback.LoginCallback;
import me.ele.login.biz.exception.BindFailException;
import me.ele.login.biz.model.LoginResult;
import me.ele.login.util.LinkClickSpan;
import me.ele.login.util.RichText;
import me.ele.login.verify.CaptchaHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.service.account.AccountService;
import me.ele.service.account.model.UserAccount;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.core.LocationService;

@Params(value = {
        ":S{submit_text}",
        ":b{from_3rd_part_login}",
        ":i{sns_type}",
        ":S{authcode}",
        ":S{sns_uid}",
        ":S{access_token}",
        ":S{binding_token}"
})
@Route(value = "eleme://old_bind_mobile")
public class BindMobileActivity extends BaseActionBarActivity implements PhoneNumberProvider, VerificationRequester {

    // Opening plain-text segment of the protocol line built in setupProtocolText; the link
    // segments are appended after it.
    public static final String AGREE_TEXT = "已阅读并同意";

    @BindView(R.id.mobile_number)
    public EasyEditText mobileET;

    @BindView(R.id.verification_code)
    public EasyEditText verificationCodeET;

    @BindView(R.id.send_sms_verification_code)
    public VerificationButton verificationCodeButton;

    @BindView(R.id.voice_verification_text_view)
    public VoiceVerificationTextView voiceVerificationTextView;

    @BindView(R.id.submit)
    public TextView submitButton;

    @BindView(R.id.protocol_text)
    public TextView protocolTV;

    @Inject
    @ExtraKey(value = "submit_text")
    @Nullable
    public String submitText;

    @Inject
    @ExtraKey(value = "from_3rd_part_login")
    public boolean fromThirdPartLogin;

    @Inject
    @ExtraKey(value = "sns_type")
    public int snsType;

    @Inject
    @ExtraKey(value = "authcode")
    public String authCode;

    @Inject
    @ExtraKey(value = "sns_uid")
    public String snsUid;

    @Inject
    @ExtraKey(value = "access_token")
    public String accessToken;

    @Inject
    @ExtraKey(value = "binding_token")
    public String bindingToken;

    @Inject
    public LoginBiz bindService;

    @Inject
    public AccountService accountService;

    @Inject
    public LocationService locationProvider;

    @Inject
    public ConfigProvider2 remoteConfig;

    // Stays null until the first requestVerification call; bindWithBindingToken refuses to submit
    // while it is null, and bindSnsAccount then sends a null captcha token.
    public CaptchaHelper verifyHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lg_bind_mobile);
        setContentView(R.layout.bind_activity);
        restoreSubmitText();
        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button follows every edit, so it is on only while the whole field holds a
                // valid mobile number; clearing or breaking the number turns it back off.
                if (StringUtils.isMobileNumber(mobileET.getTextString())) {
                    verificationCodeButton.toggleOn();
                } else {
                    verificationCodeButton.toggleOff();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focuses the number field and opens the keyboard straight away, since the number is the
        // first input needed.
        KeyboardUtils.showSoftInput(this, mobileET.getEditText());
        verificationCodeET.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            @Override
            public void onImeActionClicked() {
                // The keyboard action on the code field goes through the same validation and
                // routing as the submit button.
                submitMobile();
            }
        });
        // Only the third-party and binding-token modes route code requests through
        // requestVerification, which is what creates verifyHelper and its captcha token for those
        // bind calls.
        if (fromThirdPartLogin || StringUtils.isNotBlank(bindingToken)) {
            verificationCodeButton.setRequest(this);
            voiceVerificationTextView.setRequest(this);
        }
        verificationCodeButton.setPhoneNumber(this);
        // Starts disabled until the text watcher sees a valid number.
        verificationCodeButton.setEnabled(false);
        voiceVerificationTextView.setPhoneNumber(this);
        setupProtocolText();
    }

    private void setupProtocolText() {

        // The submit button's top margin depends on whether the protocol line is shown: 8dp under
        // the visible protocol text, 25dp when it is gone; the params are written back at the end
        // so the change takes effect.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
        // Needed so the click spans inside the rich text actually receive taps.
        protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
        // Protocol links are only shown for sns type 5
        if (5 == snsType) {
            protocolTV.setVisibility(View.VISIBLE);
            LinkClickSpan authProtocolClick = new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    // The authorization protocol address comes from remote config, with a built-in
                    // default when the config value is blank.
                    String url = BindMobileActivity.this.remoteConfig.getConfig("auth_protocol_url");
                    if (StringUtils.isBlank(url)) {
                        url = "http://terms.example/legal-agreement/auth_protocol.html";
                    }
                    UrlRouter.from(BindMobileActivity.this.getContext(), "eleme://web")
                            .putParam("url", url)
                            .open();
                }
            };

            LinkClickSpan serviceClick = new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    WebPage.AGREEMENT.schemeBuilder(widget.getContext()).open();
                }
            };

            LinkClickSpan privacyClick = new LinkClickSpan() {
                @Override
                public void onClick(View widget) {
                    SchemeRouter.open(widget.getContext(),
                            BindMobileActivity.this.remoteConfig.getConfig("tips_policy_url"));
                }
            };
            final int blueColor = ResourceUtils.getColor(R.color.blue);

            layoutParams.topMargin = DensityUtils.dp2px(8.0F);
            // Alternates grey plain segments and blue clickable segments: intro text,
            // authorization protocol link, joining word, privacy policy link.
            protocolTV.setText(RichText.from(AGREE_TEXT)
                    .color(ResourceUtils.getColor(R.color.color_9))
                    .append(ResourceUtils.getString(R.string.lg_user_auth_protocol))
                    .color(blueColor)
                    .click(authProtocolClick)
                    .append(ResourceUtils.getString(R.string.lg_sms_login_and))
                    .color(this.getResources().getColor(R.color.color_9))
                    .append(ResourceUtils.getString(R.string.lg_user_privacy_protocol))
                    .color(blueColor)
                    .click(privacyClick)
                    .build());
        } else {
            protocolTV.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dp2px(25.0F);
        }
        // Reapplies the mutated params in both branches so the new margin is laid out.
        submitButton.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.submit)
    public void submitMobile() {
        String mobile = mobileET.getTextString().trim();

        // Checks run in order and stop at the first failure: empty number, invalid number, then
        // empty code, each with its own two-second toast.
        if (TextUtils.isEmpty(mobile)) {
            NaiveToast.makeText(this, "请填写手机号", 2000).show();
            return;
        }

        if (!StringUtils.isMobileNumber(mobile)) {
            NaiveToast.makeText(this, "请填写合法的手机号", 2000).show();
            return;
        }

        String code = verificationCodeET.getTextString().trim();
        if (TextUtils.isEmpty(code)) {
            NaiveToast.makeText(this, "请填写验证码", 2000).show();
            return;
        }
        // The third-party flag wins over a binding token; only when neither applies does the plain
        // bind run, with fallback false.
        if (fromThirdPartLogin) {
            bindSnsAccount(code);
        } else if (StringUtils.isNotBlank(bindingToken)) {
            bindWithBindingToken(code);
        } else {
            bindMobile(mobile, code, false);
        }
    }

    private void bindSnsAccount(String code) {
        // The captcha token exists only if a code was requested on this screen; otherwise null is
        // passed on.
        String verifyCaptchaRequestStr = verifyHelper != null ? verifyHelper.getCaptchaToken() : null;
        LoginCallback callback = new LoginCallback("") {
            @Override
            public void onLoginSuccess(LoginResult loginResult) {
                super.onLoginSuccess(loginResult);
                BindMobileActivity.this.finish();
            }

            @Override
            public boolean handleBindError(@Nullable BindFailException bindFailDetail) {
                return false;
            }
        };
        // Shows a login loading message while the request runs; on success the base callback runs
        // first and the screen then closes.
        callback.withLoading(ResourceUtils.getString(R.string.lg_login_loading)).bind(this);
        bindService.bindSns(snsType, authCode, snsUid, accessToken, verifyCaptchaRequestStr, code, callback);
    }

    private void bindMobile(final String mobile, final String code, boolean fallback) {

        KeyboardUtils.hideSoftInput(this);

        // Captures mobile and code so that the occupied-number retry can resend the same values.
        final BindMobileCallback callback = new BindMobileCallback() {

            @Override
            public void onSuccess(Void dumb) {
                onBindSuccess(dumb);
            }

            public void onBindSuccess(Void v) {
                // Records the new number as bound in the local account before the toast and
                // finish.
                BindMobileActivity.this.accountService.updateMobile(mobile, true);
                NaiveToast.makeTextRes(BindMobileActivity.this, R.string.lg_bind_succ, 2000).show();
                BindMobileActivity.this.finish();
            }

            @Override
            public void onBindFailed() {
                showBindFailure(BindMobileActivity.this);
            }

            @Override
            public void onMobileOccupied() {

                showOccupiedDialog(BindMobileActivity.this, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Confirming the occupied dialog re-sends the same number and code with
                        // fallback true; cancelling leaves the screen as it is.
                        forceBindMobile(BindMobileActivity.this, mobile, code, true);
                    }
                });
            }
        };

        callback.bind(this).withLoading();

        bindService.bindMobile(code, mobile, fallback, callback);
    }

    private void bindWithBindingToken(final String code) {
        // This mode needs a captcha token, which only exists after requestVerification has created
        // the helper, so the user is asked to request a code first.
        if (verifyHelper == null) {
            NaiveToast.makeText(this, "请先获取验证码", 2000).show();
            return;
        }

        KeyboardUtils.hideSoftInput(this);

        SimpleCallback<LoginResult> callback = new ApiCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleBindSuccess(loginResult);
            }

            public void handleBindSuccess(LoginResult loginResult) {
                // Lets the base ApiCallback handle success first, then stores the returned account
                // and notifies listeners, in that order, before closing.
                super.onSuccess(loginResult);

                final UserAccount account = loginResult.getAccount();
                BindMobileActivity.this.accountService.setAccount(account);
                BindMobileActivity.this.accountService.notifyAccountChanged();
                BindMobileActivity.this.finish();
            }
        };

        callback.bind(this).withLoading();

        // Sends the binding token, the entered code and the captcha token from the helper that
        // issued the code.
        bindService.bindWithToken(bindingToken, code, verifyHelper.getCaptchaToken(), callback);
    }

    private void buildBindFailureDialog() {
        new StableAlertDialogBuilder(this)
                .title(R.string.lg_bind_fail)
                .content(R.string.lg_bind_fail_reason)
                .positiveText(R.string.i_see)
                .show();
    }

    private void buildOccupiedDialog(MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(this)
                .title(R.string.lg_bind_occupied)
                .contentText(getString(R.string.lg_bind_occupied_reason, CustomerService.getPhone()))
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(callback)
                .show();
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed the same way as in submitMobile, so the number sent for a code matches the one
        // later bound.
        return mobileET.getTextString().trim();
    }

    private void restoreSubmitText() {
        if (StringUtils.isNotBlank(submitText)) {
            // A blank extra keeps the button text from the layout.
            submitButton.setText(submitText);
        }
    }

    @Override
    public void requestVerification(String mobile, String bizType, VerificationSource source, VerifyType type,
            SimpleCallback<VerificationResult> callback) {
        // Uses the number currently in the field rather than the mobile argument.
        String phoneNumber = getPhoneNumber();

        // Only the first two entries of the location array are read, each narrowed to float for
        // the request.
        double[] locations = locationProvider.getLocation();

        // Voice delivery is requested only for the VOICE type; any other type asks for an SMS
        // code.
        boolean setVoice = VerifyType.VOICE.equals(type);

        if (verifyHelper == null) {
            // Reused for later requests so the captcha token from the last send is what the bind
            // calls read.
            verifyHelper = new CaptchaHelper(this, verificationCodeButton, voiceVerificationTextView);
        }
        // Without a binding token a plain mobile-code request is sent; with one, a token-code
        // request carries the binding token along with the number.
        if (StringUtils.isBlank(bindingToken)) {
            me.ele.login.biz.api.VerifyApi.MobileCodeRequest captchaRequest = new me.ele.login.biz.api.VerifyApi.MobileCodeRequest(
                    phoneNumber,
                    null,
                    null,
                    (float) locations[0], (float) locations[1],
                    setVoice);

            verifyHelper.sendMobileCode(captchaRequest);
        } else {
            me.ele.login.biz.api.VerifyApi.TokenCodeRequest captchaRequest = new me.ele.login.biz.api.VerifyApi.TokenCodeRequest(
                    bindingToken,
                    phoneNumber,
                    null,
                    null,
                    (float) locations[0], (float) locations[1],
                    setVoice);

            verifyHelper.sendTokenCode(captchaRequest);
        }

    }

    // These static helpers only forward to the instance; the anonymous bind callback uses them to
    // reach the activity's private dialog and bind methods.
    public static void showBindFailure(final BindMobileActivity activity) {
        activity.buildBindFailureDialog();
    }

    public static void showOccupiedDialog(final BindMobileActivity activity, MaterialDialog.ButtonCallback callback) {
        activity.buildOccupiedDialog(callback);
    }

    // Reruns bindMobile with the given fallback flag; the occupied-number path passes true.
    public static void forceBindMobile(BindMobileActivity activity, String mobile, String code, boolean fallback) {
        activity.bindMobile(mobile, code, fallback);
    }
}
