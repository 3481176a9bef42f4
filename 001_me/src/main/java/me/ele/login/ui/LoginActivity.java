/*
 * Runs the SMS-code login screen. The user types a mobile number and asks for a code through the
 * verification button or the voice-code text view. Both widgets read the number from
 * getMobileNumber and hand sending back to sendCode, which builds a SendCodeRequest carrying the
 * device location and passes it to the SendCodeController. Submitting goes through the
 * LoginPresenter agreement check, then FormValidator, then loginBiz.loginBySms, whose callback
 * records tracking, stores the number in Hawk and completes login. Event-bus events can also start
 * a login (LoginEvent) or close the screen with RESULT_OK (AccountChangeEvent).
 */
package me.ele.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.UserService2;
import me.ele.base.AppEventBus;
import me.ele.base.network.EmptyCallback;
import me.ele.base.http.WebPage;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.EventBusHelper;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.component.core.ComponentManager;
import me.ele.component.verification.EasyCaptchaEditText;
import me.ele.component.verification.PhoneNumberProvider;
import me.ele.component.verification.Scene;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCallback;
import me.ele.component.verification.VerificationResult;
import me.ele.component.verification.VerificationInfo;
import me.ele.component.verification.VerificationSender;
import me.ele.component.verification.VerifyType;
import me.ele.component.verification.VoiceVerificationTextView;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.FormValidator;
import me.ele.component.widget.validation.ValidationRule;
import me.ele.injection.annotation.ExtraName;
import me.ele.log.core.LogManager;
import me.ele.log.core.builder.LogEntryBuilder;
import me.ele.login.R;
import me.ele.login.biz.LoginBiz;
import me.ele.login.biz.callback2.LoginCallback;
import me.ele.login.biz.exception.LoginException;
import me.ele.login.biz.model.LoginResult;
import me.ele.login.event.LoginEvent;
import me.ele.login.util.LinkClickSpan;
import me.ele.login.util.SpannableTextBuilder;
import me.ele.login.verify.SendCodeController;
import me.ele.login.verify.SendCodeService.SendCodeRequest;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.navigation.event.ExitEvent;

/**
 * Implements PhoneNumberProvider and VerificationSender so the verification widgets get the number
 * from this activity and send their code requests back through it.
 */
public class LoginActivity extends BaseActionBarActivity implements PhoneNumberProvider, VerificationSender {

    /**
     * The same key names the injected extra, the extra forwarded to LoginByUsernameActivity and
     * the value written into the third-party fragment's bundle, where the literal "source" has the
     * same value.
     */
    public static final String SOURCE_KEY = "source";

    @BindView(R.id.verification_code_button)
    public VerificationButton verificationCodeButton;

    @BindView(R.id.verification_code_textview)
    public VoiceVerificationTextView voiceVerificationTextView;

    @BindView(R.id.mobile_number)
    public EasyEditText mobileNumberEditText;

    @BindView(R.id.verification_code)
    public EasyEditText verificationCodeEditText;

    /**
     * When this extra passes StringUtils2.isMobileNumber, onCreate fills it in over the remembered
     * number and requests a code at once.
     */
    @Inject
    @ExtraName("mobile_number")
    public String mobileNumber;

    /**
     * When true, finish() also resets the ComponentManager singleton.
     */
    @Inject
    @ExtraName("rate_limit")
    public boolean rateLimit;

    /**
     * A non-empty value makes the toolbar's navigation button go through BackHandler instead of
     * onBackPressed.
     */
    @Inject
    @ExtraName("from")
    public String from;

    @Inject
    @ExtraName(SOURCE_KEY)
    public String source;

    @Inject
    public LoginBiz loginBiz;

    /**
     * Used only in sendCode, for its getLocation array.
     */
    @Inject
    public UserService2 locationService;

    /**
     * Passed to LoginPresenter and read for the "tips_policy_url" privacy link.
     */
    @Inject
    public ConfigProvider2 configService;

    @BindView(R.id.agreement)
    public TextView agreementView;

    /**
     * Looked up from the layout in onCreate, then given the source argument and every activity
     * result this screen receives.
     */
    public LoginByThirdPartyFragment thirdPartyFragment;

    public SendCodeController verifyManager;

    public LoginPresenter loginPresenter;

    /**
     * Holds two rules, one for the mobile field and one for the code field, both registered in
     * onCreate; validateAndLogin logs in only when both pass.
     */
    public final FormValidator inputValidator = new FormValidator();

    /**
     * Trimmed field text; the verification widgets, sendCode and the login success handler all
     * read the number through here.
     */
    @Override
    public String getMobileNumber() {
        return mobileNumberEditText.getTextString().trim();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.login);

        setContentView(R.layout.activity_login);

        // Agreeing in the presenter's dialog continues straight to startLogin; refusing does
        // nothing, so the user stays on the form.
        loginPresenter = new LoginPresenter(this, configService, new LoginPresenter.Callback() {
            @Override
            public void onAgreed() {
                startLogin();
            }

            @Override
            public void onRefused() {
            }
        });

        // 手机号验证规则
        inputValidator.addField(mobileNumberEditText, getString(R.string.mobile), new ValidationRule() {
            @Override
            public boolean isValid(String inputString) {
                return StringUtils2.isMobileNumber(mobileNumberEditText.getTextString());
            }

            @Override
            public String getErrorMessage(String inputString) {
                if (StringUtils2.isEmpty(mobileNumberEditText.getTextString())) {
                    return getString(R.string.please_input_mobile_number);
                } else {
                    return getString(R.string.lg_please_input_right_mobile_number);
                }
            }
        });

        // 短信验证码验证规则
        inputValidator.addField(verificationCodeEditText, getString(R.string.captcha), new ValidationRule() {
            @Override
            public boolean isValid(String inputString) {
                return StringUtils2.isNotEmpty(inputString);
            }

            @Override
            public String getErrorMessage(String inputString) {
                return getString(R.string.please_input_validation_code);
            }
        });


        // The button reads its number from this activity and sends through sendCode here.
        verificationCodeButton.setPhoneNumber(this);

        // Starts disabled; the text watcher below enables it once the field holds a valid number.
        verificationCodeButton.setEnabled(false);

        verificationCodeButton.setRequest(this);

        voiceVerificationTextView.setRequest(this);

        // The keyboard action calls startLogin directly, so it does not go through the
        // LoginPresenter.isAgreed check that the signup button uses.
        verificationCodeEditText.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            @Override
            public void onImeActionClicked() {
                TrackUtils2.trackEvent(getActivity(), 641);
                startLogin();
            }
        });

        voiceVerificationTextView.setPhoneNumber(this);
        // 实时检测手机号
        mobileNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button follows the field: valid turns it on, anything
                // else turns it off.
                if (StringUtils2.isMobileNumber(mobileNumberEditText.getTextString())) {
                    verificationCodeButton.toggleOn();
                } else {
                    verificationCodeButton.toggleOff();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This listener only records tracking and hides the keyboard.
        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtils2.trackEvent(LoginActivity.this, 296);

                SpmTracker.trackClick(view, "ReceiveSMS", new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ReceiveSMS";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                KeyboardUtils.hide(LoginActivity.this, verificationCodeEditText.getEditText());
            }
        });

        verificationCodeButton.setVerificationCallback(new VerificationCallback() {
            @Override
            public void onResult(VerificationResult v) {
                KeyboardUtils.hide(LoginActivity.this, verificationCodeEditText.getEditText());
            }
        });

        // Prefills the number remembered by the last successful SMS login. Setting the text fires
        // the watcher, so the button state matches the prefilled value.
        mobileNumberEditText.setText((String) Hawk.get("last_logined_username_by_verification"));

        // A valid mobile extra replaces the remembered number, triggers a code request by clicking
        // the button, and moves focus to the code field.
        if (StringUtils2.isMobileNumber(mobileNumber)) {
            mobileNumberEditText.setText(mobileNumber);
            verificationCodeButton.performClick();
            verificationCodeEditText.getEditText().requestFocus();
        }

        // LinkMovementMethod is what lets the clickable spans in the agreement text receive taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(buildAgreementText());

        if (StringUtils2.isNotEmpty(from)) {
            final BackHandler backHandler = new BackHandler(this, from);
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backHandler.goBack();
                }
            });
        } else {
            getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Assumes the layout's fragment is a LoginByThirdPartyFragment; the cast fails otherwise.
        thirdPartyFragment = (LoginByThirdPartyFragment) getSupportFragmentManager().findFragmentById(R.id.login_by_third_party_fragment);
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        thirdPartyFragment.setArguments(bundle);

        // Binds the controller to both code widgets. A captcha refresh and the captcha dialog
        // opening both report the same ReloadPicIdentifyCode event.
        verifyManager = new SendCodeController(this, verificationCodeButton, voiceVerificationTextView)
                .setCaptchaCallback(new EasyCaptchaEditText.ClickCallback() {
                    @Override
                    public void onRefreshRequested() {
                        trackCaptchaReload();
                    }
                }).setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        trackCaptchaReload();
                    }
                });

        // Registration is what routes AccountChangeEvent and LoginEvent to the onEvent methods
        // below.
        EventBusHelper.register(this);
    }

    private void trackCaptchaReload() {
        SpmTracker.track("ReloadPicIdentifyCode", new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ReloadPicIdentifyCode";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Produces the agreement line: plain tip text, a user-agreement link, a connector word and a
     * privacy link, with both links in the same blue.
     */
    private CharSequence buildAgreementText() {

        final LinkClickSpan agreementSpan = new LinkClickSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page through the WebPage scheme.
                WebPage.AGREEMENT.schemeBuilder(widget.getContext()).open();
            }
        };

        final LinkClickSpan privacySpan = new LinkClickSpan() {
            @Override
            public void onClick(View widget) {
                // The privacy link's target comes from remote config rather than a fixed page.
                SchemeRouter.route(widget.getContext(), configService.getConfig("tips_policy_url"));
            }
        };

        // There are four segments: plain, link, plain, link. Each textColor() and clickable()
        // applies to the segment just before it.
        return SpannableTextBuilder.with(ResourceUtils.getString(R.string.lg_sms_login_tip_2))
                .textColor(getResources().getColor(R.color.color_6))
                .append(ResourceUtils.getString(R.string.lg_user_service_protocol))
                .textColor(ColorUtils.parseColor("#0088CC"))
                .clickable(agreementSpan)
                .append(ResourceUtils.getString(R.string.lg_sms_login_and))
                .textColor(getResources().getColor(R.color.color_6))
                .append(ResourceUtils.getString(R.string.lg_user_privacy_protocol))
                .textColor(ColorUtils.parseColor("#0088CC"))
                .clickable(privacySpan).build();
    }

    /**
     * Only this path resets the ComponentManager; onEvent(AccountChangeEvent) calls super.finish()
     * and skips the reset.
     */
    @Override
    public void finish() {
        super.finish();
        if (rateLimit) {
            ComponentManager.getInstance().reset();
        }
    }

    /**
     * Adds one always-visible item with id 0, which onOptionsItemSelected matches to switch to
     * password login.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 0, Menu.NONE, R.string.lg_login_by_password), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens password login with source forwarded and consumes the selection by returning true;
        // any other id goes to the superclass.
        if (item.getItemId() == 0) {
            TrackUtils2.onEvent(this, 299);
            Intent intent = new Intent(this, LoginByUsernameActivity.class);
            intent.putExtra(SOURCE_KEY, source);
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Without prior agreement the dialog is shown and login continues only from the presenter's
     * onAgreed callback.
     */
    @OnClick(R.id.signup_button)
    public void onSubmitLogin() {
        if (!loginPresenter.isAgreed()) {
            loginPresenter.showAgreementDialog();
        } else {
            startLogin();
        }

    }

    private void startLogin() {
        validateAndLogin();
    }

    /**
     * Returns RESULT_OK with the launching intent and closes the screen, whichever screen changed
     * the account.
     */
    public void onEvent(AccountChangeEvent event) {
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * Logs in with the event's mobile and code, bypassing the form validator and the agreement
     * check.
     */
    public void onEvent(LoginEvent event) {
        login(event.getMobile(), event.getCode());
    }

    private String getVerificationCode() {
        return verificationCodeEditText.getTextString().trim();
    }

    /**
     * No request is made unless both registered field rules pass.
     */
    private void validateAndLogin() {
        if (inputValidator.isAllValid()) {
            // verifyManager gives the validate token of the last code sent, not the field's number.
            // The code is trimmed field text.
            login(verifyManager.getMobile(), getVerificationCode());
        }
    }

    /**
     * Hides the keyboard, shows a loading dialog, then sends the SMS login with a callback bound
     * to this activity; the callback's onFinish is the only place the dialog is dismissed.
     */
    private void login(final String mobile, String code) {
        KeyboardUtils.hide(getActivity());

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.showMessage(getString(R.string.lg_login_loading));
        LoginCallback bindCallback = new LoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult result) {
                super.onLoginSuccess(result);

                // Saves the field's current number, not the mobile argument, under the key
                // onCreate reads for prefilling.
                Hawk.put("last_logined_username_by_verification", getMobileNumber());

                TrackUtils2.trackEvent(LoginActivity.this, 298);

                HashMap<String, String> params = new HashMap<>();
                // With getSpmb() the value becomes "a2ogi.12528714.ReceiveSMSLogin.1"; the error
                // path sends the same string ending in "2".
                params.put("spm", String.format("%s.%s.%s.%s", "a2ogi", getSpmb(), "ReceiveSMSLogin", "1"));
                SpmTracker.trackWithParams("ReceiveSMSLogin", params);

                // The source-tagged event is recorded only when a source extra was supplied.
                if (StringUtils2.isNotEmpty(source)) {
                    TrackUtils2.trackEvent(LoginActivity.this, 103599, "source", source);
                }

                completeLogin(true, true);
            }

            @Override
            public boolean onLoginError(LoginException e) {

                HashMap<String, String> params = new HashMap<>();
                params.put("spm", String.format("%s.%s.%s.%s", "a2ogi", getSpmb(), "ReceiveSMSLogin", "2"));
                SpmTracker.trackWithParams("ReceiveSMSLogin", params);

                // After any login error the button is set to require an image captcha on its next
                // request.
                verificationCodeButton.setNeedCaptcha(true);
                NaiveToast.makeText(LoginActivity.this, e.getMessage(), 2000).show();
                // The error message is both shown for two seconds and recorded in a
                // "login"/"error_wvc" log entry.
                LogEntryBuilder builder = new LogEntryBuilder("login", "error_wvc").put("msg", (Object) e.getMessage());
                LogManager.getInstance().record(builder.build());
                return false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismiss(dialog);
            }
        };
        bindCallback.bind(this);
        loginBiz.loginBySms(mobile, code, bindCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the third-party fragment after the superclass has
        // handled them.
        thirdPartyFragment.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendCode(String mobile, String imageCaptcha, Scene scene, VerifyType variety, EmptyCallback<VerificationInfo> callback) {
        // The mobile, imageCaptcha and scene arguments are not used. The number is re-read
        // from the field, and only the voice-or-SMS choice is taken from the arguments.
        String number = getMobileNumber();

        // Elements 0 and 1 of the returned array are narrowed to float for the request.
        double[] location = locationService.getLocation();

        // Only VOICE selects a voice call; any other value, null included, sends an SMS because
        // VOICE.equals(null) is false.
        boolean isVoice = VerifyType.VOICE.equals(variety);
        // The two null fields are where an image captcha and scene could go; this request leaves
        // them unset.
        SendCodeRequest verificationRequest = new SendCodeRequest(number, null, null, (float) location[0], (float) location[1], isVoice);

        verifyManager.sendCode(verificationRequest);
    }

    @Override
    public void onBackPressed() {
        // Posts ExitEvent only after the superclass handles back. The toolbar path through
        // BackHandler, used when from is set, does not post it.
        super.onBackPressed();
        AppEventBus.getInstance().post(new ExitEvent());
    }

    @Override
    public String getPageName() {
        return "Page_Login";
    }

    /**
     * Used as the second segment of the ReceiveSMSLogin spm strings in the login callback.
     */
    @Override
    public String getSpmb() {
        return "12528714";
    }
}
