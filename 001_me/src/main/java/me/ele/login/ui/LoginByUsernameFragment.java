/*
 * Drives a username-and-password login screen: it prefills the last username saved in Hawk,
 * validates the form, sends a PasswordLoginRequest through the injected LoginBiz and reacts to
 * each outcome of a LoginCallback. A password error makes the captcha field visible and required,
 * and its picture codes are fetched through interceptCaptchaRequest, which stores captchaId for
 * the next submit. A risk check opens RiskVerifyActivity, whose result is kept in riskToken before
 * onSubmitLogin is called again. On success the user is saved, the username is remembered and the
 * hosting activity finishes.
 */
package me.ele.login.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.base.network.ApiCallback;
import me.ele.base.network.ApiError;
import me.ele.base.ui.BaseFragment;
import me.ele.base.util.ListUtils;
import me.ele.base.util.SpmTracker;
import me.ele.base.util.StringUtils2;
import me.ele.base.util.TrackUtils2;
import me.ele.component.risk.RiskVerifyActivity;
import me.ele.component.verification.CaptchaInterceptor;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.FormValidator;
import me.ele.log.EleLogger;
import me.ele.login.R;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.api.CaptchaApi.CaptchaResponse;
import me.ele.login.biz.api.LoginApi.PasswordLoginRequest;
import me.ele.login.biz.callback.LoginCallback;
import me.ele.login.biz.exception.LoginFailedException;
import me.ele.login.biz.exception.PasswordLoginException;
import me.ele.login.biz.exception.RiskVerifyException;
import me.ele.login.biz.model.LoginResult;
import me.ele.login.biz.model.RiskVerifyToken;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.UrlRouter;

/**
 * Registers itself as the captcha view's CaptchaInterceptor, so picture-code requests are made
 * with this fragment's username and their id is kept here.
 */
public class LoginByUsernameFragment extends BaseFragment implements CaptchaInterceptor {
    public static final String TAG = "LoginByUsername";
    @BindView(R.id.login_username)
    public EasyEditText username;

    @BindView(R.id.login_password)
    public EasyEditText password;

    @BindView(R.id.login_captcha)
    public EasyCaptchaEditText captcha;

    /**
     * Holds username and password from view creation on; showCaptcha adds the captcha with a
     * non-empty rule, and onSubmitLogin sends nothing unless every registered field passes.
     */
    public final FormValidator formValidator = new FormValidator();

    @Inject
    public LoginBiz loginBiz;

    /**
     * Set from the last captcha response; once non-empty it is copied into every later request and
     * is not cleared in this class.
     */
    public String captchaId;
    /**
     * Result of a slider check, set just before a resubmit; onSubmitLogin attaches it to one
     * request and resets it to null.
     */
    public RiskVerifyToken riskToken;

    /**
     * Stores source in the arguments; getSource reads it back after a successful login for
     * tracking.
     */
    public static LoginByUsernameFragment newInstance(String source) {
        LoginByUsernameFragment fragment = new LoginByUsernameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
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
        // Prefills the username saved after the last successful password login.
        username.setText((String) Hawk.get("last_logined_username_by_pwd"));
        formValidator.addField(username);
        formValidator.addField(password);
        // Opens the keyboard on the first field still to fill: username when it is empty,
        // otherwise password.
        if (StringUtils2.isEmpty(username.getTextString())) {
            me.ele.base.util.KeyboardUtil.showSoftInput(this.getActivity(), username.getEditText());
        } else {
            me.ele.base.util.KeyboardUtil.showSoftInput(this.getActivity(), password.getEditText());
        }
        // Hands this fragment to the captcha view as its CaptchaInterceptor, so
        // interceptCaptchaRequest can fetch the picture code with the typed username.
        captcha.setCaptchaIntercept(this);
    }

    /**
     * Also called again from the risk-verify result, so a retry repeats click tracking and
     * validation and builds a fresh request that carries the stored token.
     */
    @OnClick(R.id.login_submit)
    public void onSubmitLogin() {
        SpmTracker.trackClick("PassportLoginClickLoginButton", new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "PassportLoginClickLoginButton";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        TrackUtils2.trackEvent(getActivity(), 641);
        // Nothing is sent while any registered field fails; after a password error this includes
        // an empty captcha.
        if (formValidator.isAllValid()) {
            me.ele.base.util.KeyboardUtil.hideSoftInput(getActivity());
            PasswordLoginRequest request = new PasswordLoginRequest(username.getTextString(), password.getTextString());
            // Captcha code and id are only set when non-empty, so a first attempt goes out without
            // them.
            if (StringUtils2.isNotEmpty(captcha.getTextString())) {
                request.setCaptchaCode(captcha.getTextString());
            }
            if (StringUtils2.isNotEmpty(captchaId)) {
                request.setCaptchaId(captchaId);
            }
            // The token is cleared as soon as it is attached, so a later manual submit does not
            // send the same verification again.
            if (riskToken != null) {
                request.setRiskToken(riskToken);
                riskToken = null;
            }

            // onRiskVerify and onPasswordError pass back the base class result; onLoginFailed
            // alone returns false without calling super.
            LoginCallback callback = new LoginCallback("密码") {
                @Override
                public void onSuccess(LoginResult result) {
                    super.onSuccess(result);

                    // An account that needs a mobile number is not saved as logged in: the binding
                    // token goes to the bind-mobile page, the attempt is reported as a failure and
                    // this screen closes.
                    if (result.needBindMobile()) {
                        UrlRouter.from(LoginByUsernameFragment.this.getContext(), "eleme://bind_mobile")
                                .putParam("binding_token", result.getBindingToken()).open();
                        AppMonitor.Alarm.commitFail("Account", "Login", "login_by_username", "-1", "需要绑定手机号");
                        LoginByUsernameFragment.this.finishActivity();
                    } else {
                        LoginHelper.saveUser(result.getUser());
                        LoginHelper.notifyLoginSuccess();
                        // Only a non-empty username is remembered, so an empty field never
                        // overwrites the saved one.
                        if (me.ele.base.util.StringUtils2.isNotEmpty(username.getTextString())) {
                            Hawk.put("last_logined_username_by_pwd", username.getTextString());
                        }
                        String source = getSource();
                        if (me.ele.base.util.StringUtils2.isNotEmpty(source)) {
                            TrackUtils2.trackEventWithParam(LoginByUsernameFragment.this, 103599, "source", source);
                        }
                        trackLoginButton();
                        AppMonitor.Alarm.commitSuccess("Account", "Login", "login_by_username");
                        onLoginFinished(true, true, true);
                        LoginByUsernameFragment.this.finishActivity();
                    }
                }

                @Override
                public boolean onRiskVerify(RiskVerifyException exception) {
                    // The verification screen answers later through its callback, which fills
                    // riskToken and resubmits; this method itself returns straight away with
                    // super's answer.
                    RiskVerifyActivity.start(LoginByUsernameFragment.this.getContext(), new RiskVerifyActivity.RiskVerifyCallback() {
                        @Override
                        public void onResult(int reslutCode, HashMap<String, String> params) {
                            // Accepts the result when the code is 102 or params holds exactly
                            // three entries; sig, token and sessionID then form the token for the
                            // retry.
                            if ((reslutCode == 102) || (ListUtils.size(params) == 3)) {
                                // retry the login with the verification result
                                LoginByUsernameFragment.this.riskToken = new RiskVerifyToken(params.get("sig"), params.get("token"), params.get("sessionID"));
                                LoginByUsernameFragment.this.onSubmitLogin();
                            } else {
                                NaiveToast.makeText(LoginByUsernameFragment.this.getContext(), "滑动验证失败", 2000).show();
                            }
                        }

                        @Override
                        public void onFailure() {
                            NaiveToast.makeText(LoginByUsernameFragment.this.getContext(), "滑动验证失败", 2000).show();
                        }
                    });
                    EleLogger.log(TAG, "needRiskVerify", exception);
                    return super.onRiskVerify(exception);
                }

                @Override
                public boolean onPasswordError(PasswordLoginException exception) {
                    // A wrong password brings up the captcha and, through showCaptcha, makes it
                    // required for the next submit.
                    showCaptcha();
                    EleLogger.log(TAG, "PasswordLogin", exception);
                    AppMonitor.Alarm.commitFail(
                            TAG, "PasswordLogin", "1", exception == null ? "" : exception.getMessage());
                    return super.onPasswordError(exception);
                }

                @Override
                public boolean onLoginFailed(LoginFailedException exception) {
                    // A login failure closes the screen instead of leaving the form for another
                    // try, and returns false rather than super's result.
                    LoginByUsernameFragment.this.finishActivity();
                    EleLogger.log(TAG, "PasswordLogin", exception);
                    AppMonitor.Alarm.commitFail(
                            TAG, "PasswordLogin", "2", exception == null ? "" : exception.getMessage());
                    return false;
                }

                @Override
                public void onFailure(ApiError error) {
                    // After the base handling, records the PassportLogin page track with d-part 2,
                    // while success records d-part 1 through trackLoginButton.
                    super.onFailure(error);
                    trackLoginPage();
                    EleLogger.log(TAG, "PasswordLogin", error);
                    AppMonitor.Alarm.commitFail(
                            TAG, "PasswordLogin", "3", error == null ? "" : error.getMessage());
                }
            };
            callback.bind(this).withLoading("登录中，请稍后……");

            loginBiz.loginByPassword(request, callback);
        }
    }

    /**
     * Same PassportLogin spm as trackLoginButton except the d-part, "2" here; sent only from
     * onFailure.
     */
    private void trackLoginPage() {
        HashMap<String, String> spm = new HashMap<>();
        spm.put("spm", SpmTracker.buildSpm(new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "PassportLogin";
            }

            @Override
            public String getSpmd() {
                return "2";
            }
        }));
        SpmTracker.track("PassportLogin", spm);
    }

    private void trackLoginButton() {
        HashMap<String, String> spm = new HashMap<>();
        spm.put("spm", SpmTracker.buildSpm(new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "PassportLogin";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        }));

        SpmTracker.track("PassportLogin", spm);
    }

    /**
     * Expects arguments set as in newInstance.
     */
    private String getSource() {
        return getArguments().getString("source");
    }

    /**
     * Makes the captcha visible, asks it for a picture code and adds a non-empty rule, so the form
     * cannot be submitted without a code.
     */
    private void showCaptcha() {
        captcha.setVisibility(View.VISIBLE);
        captcha.requestPicCode();
        formValidator.addValidation(captcha, getString(R.string.captcha), new me.ele.component.widget.FieldValidation.ValidationRule() {
            @Override
            public boolean isValid(String content) {
                return me.ele.base.util.StringUtils2.isNotEmpty(content);
            }

            @Override
            public String getErrorMessage(String content) {
                return LoginByUsernameFragment.this.getString(R.string.please_input_validation_code);
            }
        });
        // Clicks on the captcha are only tracked here; the picture code itself is requested
        // through interceptCaptchaRequest.
        captcha.setCallBack(new EasyCaptchaEditText.CaptchaCallback() {
            @Override
            public void onCaptchaClick() {
                me.ele.base.util.TrackUtils2.onEvent(LoginByUsernameFragment.this.getActivity(), 664);
            }
        });
    }

    /**
     * Requests a captcha for the current username; the response supplies captchaId, kept for the
     * next login, and a Base64 image decoded into a Bitmap for the captcha view.
     */
    @Override
    public boolean interceptCaptchaRequest() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object requestCaptcha) {
                // The untyped result is cast to CaptchaResponse; any other type would throw
                // ClassCastException.
                showCaptchaImage((CaptchaResponse) requestCaptcha);
            }

            public void showCaptchaImage(CaptchaResponse requestCaptcha) {
                super.onSuccess(requestCaptcha);
                captchaId = requestCaptcha.getCaptchaId();
                byte[] img = Base64.decode(requestCaptcha.getImageBase64(), Base64.DEFAULT);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image.
                Bitmap captcha = BitmapFactory.decodeByteArray(img, 0, img.length);
                LoginByUsernameFragment.this.captcha.setImageCaptcha(captcha);
            }

            @Override
            public void toastExceptionMessage(ApiError requestCaptcha) {
                super.toastExceptionMessage(requestCaptcha);
                EleLogger.log(TAG, "requestCaptcha", requestCaptcha);
                AppMonitor.Alarm.commitFail(
                        TAG, "requestCaptcha", "1", requestCaptcha == null ? "" : requestCaptcha.readableMessage());
            }
        };

        loginBiz.requestCaptcha(username.getTextString(), callback);
        return true;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
