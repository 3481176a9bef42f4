/*
 * Drives a username and password sign-in. View setup pre-fills the last successful username from
 * Hawk and puts the keyboard on the right field. onSubmitLogin validates the fields, builds a
 * PasswordLoginBody and sends it through LoginBiz with a LoginErrorCallback, whose branches save
 * the username, show the captcha, show a toast or open a security dialog. The captcha field and
 * captchaToken are shared state: after a captcha error the field becomes required, and a token
 * fetched by requestCaptcha is sent with later submissions.
 */
package me.ele.login.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AnalyticsTracker;
import me.ele.DialogUtils;
import me.ele.KeyboardUtils;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ui.BaseFragment;
import me.ele.component.verification.CaptchaInterceptor;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.InputValidator;
import me.ele.component.widget.ValidatedField.ValidationRule;
import me.ele.design.dialog.DialogBuilder;
import me.ele.login.R;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.callback.LoginErrorCallback;
import me.ele.login.biz.exception.LoginException;
import me.ele.login.biz.exception.NetworkException;
import me.ele.login.biz.exception.ValidationException;
import me.ele.login.verify.CaptchaService;
import me.ele.naivetoast.NaiveToast;

/**
 * Password login screen. Registered as the captcha field's interceptor in onFragmentViewCreated;
 * requestCaptcha loads the image and its token.
 */
public class LoginByUsernameFragment extends BaseFragment implements CaptchaInterceptor {
    @BindView(R.id.cmbkeyboard_view)
    protected EasyEditText username;
    @BindView(R.id.content_loading_view)
    protected EasyEditText password;
    @BindView(R.id.pull_note)
    protected EasyCaptchaEditText captcha;

    @Inject
    protected LoginBiz loginService;

    @Inject
    protected CaptchaService captchaService;

    /**
     * Null until a captcha fetch succeeds; each later fetch replaces it, and it is added as the
     * captcha hash only when non-empty.
     */
    private String captchaToken;

    /**
     * Holds username and password from view setup on; a captcha rule is added only once
     * showCaptcha runs.
     */
    private final InputValidator inputValidator = new InputValidator();

    /**
     * The source goes into the arguments Bundle, which Android keeps when the fragment is
     * recreated, so getSource can still read it.
     */
    public static LoginByUsernameFragment newInstance(String source) {
        LoginByUsernameFragment loginByUsernameFragment = new LoginByUsernameFragment();

        Bundle args = new Bundle();
        args.putString("source", source);
        loginByUsernameFragment.setArguments(args);
        return loginByUsernameFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_by_username_fragment);
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        view.requestFocus();

        // Pre-fills the field with the username saved after the last successful password login.
        username.setText(Hawk.<String>get("last_logined_username_by_pwd"));
        inputValidator.register(username);
        inputValidator.register(password);

        // With no username, the keyboard opens on the username field; otherwise it opens on the
        // password field.
        if (StringUtils2.isEmpty(username.getTextString())) {
            KeyboardUtils.showKeyboard(getActivity(), username.getEditText());
        } else {
            KeyboardUtils.showKeyboard(getActivity(), password.getEditText());
        }

        captcha.setCaptchaIntercept(this);

    }

    @OnClick(R.id.login_submit)
    protected void onSubmitLogin() {
        TrackUtils.track(getActivity(), 641);
        // Nothing is sent unless every registered field passes, including the captcha rule once
        // showCaptcha has added it.
        if (inputValidator.validate()) {
            KeyboardUtils.hideKeyboard(getActivity());

            LoginApi.PasswordLoginBody loginParams =
                    new LoginApi.PasswordLoginBody(username.getTextString(), password.getTextString());

            // Captcha value and hash are set independently, and an empty one is left out of the
            // body.
            if (StringUtils2.isNotEmpty(captcha.getTextString())) {
                loginParams.setCaptchaValue(captcha.getTextString());
            }

            if (StringUtils2.isNotEmpty(captchaToken)) {
                loginParams.setCaptchaHash(captchaToken);
            }

            LoginErrorCallback callback = new LoginErrorCallback() {
                @Override
                protected void onLoginSucceeded() {
                    // Only a non-empty username is saved, so a blank field never overwrites the
                    // stored one.
                    if (StringUtils2.isNotEmpty(username.getTextString())) {
                        Hawk.put("last_logined_username_by_pwd", username.getTextString());
                    }

                    // The source event is tracked only when the fragment was created with a
                    // non-empty source.
                    final String source = getSource();
                    if (StringUtils2.isNotEmpty(source)) {
                        TrackUtils.track(LoginByUsernameFragment.this, 103599, "source", source);
                    }
                    LoginByUsernameFragment.this.dismissLoading();
                    // A success reports all three flags as true; the captcha branch below reports
                    // true, false, false.
                    trackLogin(true, true, true);
                }

                @Override
                public void onCaptchaError(LoginException e) {
                    // Show the captcha field and require it for the next attempt
                    showCaptcha();
                    NaiveToast.makeText(LoginByUsernameFragment.this.getContext(), e.getMessage(), 3500).show();
                    trackLogin(true, false, false);
                }

                @Override
                protected void onNeedMobileLogin(ValidationException e) {
                    // This branch only shows the message and dismisses loading.
                    NaiveToast.makeText(LoginByUsernameFragment.this.getContext(), e.getMessage(), 3500).show();
                    LoginByUsernameFragment.this.dismissLoading();
                }

                @Override
                protected void onLoginRejected(NetworkException e) {
                    // The dialog's single button opens the appeal URL from string resources and
                    // then dismisses the dialog.
                    DialogUtils.show(DialogBuilder.create(LoginByUsernameFragment.this.getContext())
                            .title(ResourceUtils.getString(R.string.lg_security_hint_title))
                            .message(ResourceUtils.getString(R.string.lg_security_hint_message))
                            .positiveText(ResourceUtils.getString(R.string.lg_security_appeal))
                            .onPositive(new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(DialogBuilder dialog) {
                                    UrlRouter3.open(dialog.getContext(),
                                            ResourceUtils.getString(R.string.lg_security_appeal_url));
                                    DialogUtils.dismiss(dialog);
                                }
                            }).build());
                }

            };

            // The callback is attached to this fragment and given its message before
            // submitWithLocation starts the request.
            callback.attach(this).setMessage("登录中，请稍后……");

            loginService.submitWithLocation(loginParams, callback);

        }
    }

    private String getSource() {
        // Relies on the arguments Bundle that newInstance sets.
        return getArguments().getString("source");
    }

    /**
     * Sends one WM_LOGIN_ANDROID event with a fixed login_type and the three flags as Boolean
     * values.
     */
    private void trackLogin(boolean pwSuccess, boolean optSuccess, boolean actStatus) {
        Map<String, Object> props = new HashMap<>();
        props.put("login_type", "密码");
        props.put("pw_success", pwSuccess);
        props.put("opt_success", optSuccess);
        props.put("act_status", actStatus);
        AnalyticsTracker.trackEvent("WM_LOGIN_ANDROID", props);
    }

    private void showCaptcha() {
        // Runs again on every captcha error, so the rule and the refresh callback are registered
        // again each time.
        captcha.setVisibility(View.VISIBLE);
        captcha.reset();
        inputValidator.addRule(captcha, getString(R.string.captcha), new ValidationRule() {
            @Override
            public boolean validate(String input) {
                // Only checks that something was typed, not what it is.
                return StringUtils2.isNotEmpty(input);
            }

            @Override
            public String getErrorMessage(String fieldName) {
                return getString(R.string.please_input_validation_code);
            }
        });

        captcha.setCallBack(new EasyCaptchaEditText.ClickCallback() {
            @Override
            public void onRefreshRequested() {
                TrackUtils.onEvent(getActivity(), 664);
            }
        });

    }

    @Override
    public boolean requestCaptcha() {
        ResultCallback<CaptchaService.CaptchaResponse> resultCallback
                = new ResultCallback<CaptchaService.CaptchaResponse>() {
            @Override
            protected void onSuccess(CaptchaService.CaptchaResponse value) {
                super.onSuccess(value);
                // Kept so the next login request can send it along with the typed captcha
                captchaToken = value.getCaptchaHash();
                // The image arrives as Base64 text; decoding gives raw bytes for BitmapFactory,
                // whose decodeByteArray returns null if the bytes are not a supported image.
                byte[] decode = Base64.decode(value.getCaptchaImage(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                captcha.setImageCaptcha(bitmap);
            }
        };
        // The captcha is requested for the current username text, and the call is queued, so the
        // image and token arrive later in onSuccess.
        captchaService.fetchCaptcha(username.getTextString()).enqueue(resultCallback);
        // Returns true at once, before the fetch completes.
        return true;
    }


}
