/*
 * Shows the account security screen, with rows for login password, payment password, password-free
 * payment, real-name verification, fingerprint login and account closing; each row opens another
 * page through a scheme or route. onCreate fetches the user detail, and only its success starts
 * the payment-password check, which fills both password labels and hides the loading view. A
 * failed fetch shows the network error view, and its retry runs the same chain again. Every
 * onResume separately refreshes the fingerprint row and the verification row from gateway
 * requests. Results from the close-account, bind-mobile and password pages come back through
 * onActivityResult, which may finish this screen with a result for its caller.
 */
package me.ele.account.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.AccountBizImpl;
import me.ele.account.biz.callback.CertificateCallback;
import me.ele.account.biz.model.AuthResp;
import me.ele.account.biz.model.FingerResponse;
import me.ele.account.biz.model.PayPassword;
import me.ele.account.biz.model.UserResp;
import me.ele.account.request.BiometricInfoRequest;
import me.ele.account.request.RealNameInfoRequest;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.http.MainHandler2;
import me.ele.base.http.WebPage;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil;
import me.ele.base.network.EmptyCallback;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.EventTracker;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.havana.HavanaManager;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.model.BiometricInfo;
import me.ele.havana.utils.AccountTracker;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 账户安全页
 */
@RouterAlias(value = "eleme://account_security")
public class AccountSecurityActivity extends ContentLoadingActivity {
    private static final String TAG = "AccountSecurityActivity";
    /**
     * Request code for the bind-mobile page. An OK result reloads the user detail, and with it the
     * payment-password state.
     */
    public static final int REQUEST_BIND_MOBILE = 200;
    /**
     * Request code for the close-account page. An OK result makes this screen finish with
     * RESULT_OK.
     */
    public static final int REQUEST_CLOSE_ACCOUNT = 201;
    /**
     * Result code this screen returns to its caller after a page opened with request code 2000
     * reports OK.
     */
    public static final int RESULT_PAY_PASSWORD_DONE = 202;

    protected AccountBiz accountService;
    protected LinearLayout passwordSetting;
    protected ViewGroup fingerSettingContainer;
    protected CheckedTextView fingerToggle;
    protected CheckedTextView passwordToggle;
    protected LinearLayout payPasswordSetting;
    protected CheckedTextView payPasswordToggle;
    protected TextView payWithoutPassword;
    protected LinearLayout authenticationSetting;
    protected CheckedTextView authenticationToggle;

    /**
     * Set by loadUserInfo and null until the first successful fetch. While null, openPayPassword
     * does nothing and isPasswordAutoGenerated reports false.
     */
    private UserResp.UserInfo userInfo;
    /**
     * Latest real-name response, kept so openAuthPage can pick a page URL. It stays null until
     * loadAuthInfo succeeds.
     */
    private AuthResp authResp;
    /**
     * Payment-password state from loadPayPassword. While null, the label reads "not set" and
     * openPayPassword returns early.
     */
    private PayPassword payPassword;
    /**
     * Re-read from HavanaManager on each refreshFingerprint. loadFingerInfo dereferences it
     * without a null check.
     */
    private BiometricInfo biometricInfo;
    private FingerResponse.ReturnValue fingerReturnValue;

    private View authenticationDivider;
    /**
     * fingerOpened and otherDeviceOpened are set only by a successful fingerprint response, and
     * they decide which biometric scheme the row's click dispatches.
     */
    private boolean fingerOpened = false;
    private boolean otherDeviceOpened = false;
    /**
     * True until the first refreshFingerprint that reaches a fingerprint request. That one request
     * is delayed by 500 ms, and later resumes send it at once.
     */
    private AtomicBoolean fingerLoadPending = new AtomicBoolean(true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.ac_layout_account_security);
        initAccountService();
        initViews();
        // loadUserInfo comes last because its callbacks write to the views bound in initViews.
        loadUserInfo();
    }

    /**
     * Hides the shared toolbar, since the layout has its own back button. It also paints the
     * status bar white with dark icons so they stay readable.
     */
    private void setupWindow() {
        getToolbar().setVisibility(View.GONE);
        StatusBarUtils.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils.setDarkStatusIcons(getWindow(), true);
    }

    private void initAccountService() {
        accountService = AccountBizImpl.getInstance();
    }

    private void initViews() {
        passwordSetting = (LinearLayout) findViewById(R.id.password_setting);
        fingerSettingContainer = (ViewGroup) findViewById(R.id.finger_setting);
        fingerToggle = (CheckedTextView) findViewById(R.id.finger_toggle);
        passwordToggle = (CheckedTextView) findViewById(R.id.password_toggle);
        payPasswordSetting = (LinearLayout) findViewById(R.id.pay_password_setting);
        payPasswordToggle = (CheckedTextView) findViewById(R.id.pay_password_toggle);
        payWithoutPassword = (TextView) findViewById(R.id.pay_without_password);
        authenticationDivider = findViewById(R.id.authentication_setting_ml);
        authenticationSetting = (LinearLayout) findViewById(R.id.authentication_setting);
        authenticationToggle = (CheckedTextView) findViewById(R.id.authentication_toggle);

        findViewById(R.id.account_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword();
            }
        });

        payPasswordSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayPassword();
            }
        });

        payWithoutPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayWithoutPassword();
            }
        });
        authenticationSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthPage();
            }
        });
        // When this device has fingerprint login on, the click opens the close page for the stored
        // biometric id. Otherwise it opens the enable page, passing otherDeviceOpened as
        // needCloseOthers. If the row is on but biometricInfo is null, nothing is dispatched, yet
        // the click is still tracked.
        fingerSettingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fingerOpened) {
                    if (biometricInfo != null) {
                        String scheme = "eleme://close_biometric?biometricId=" + biometricInfo.getBiometricId() + "&requestScene=account_center";
                        SchemeDispatcher.dispatchUrl(AccountSecurityActivity.this, scheme);
                    }
                } else {
                    String scheme = "eleme://open_biometric?needCloseOthers=" + otherDeviceOpened;
                    SchemeDispatcher.dispatchUrl(AccountSecurityActivity.this, scheme);
                }
                // The tracked label is the toggle's current status string, for example "已开启" after
                // a response showing this device enabled.
                AccountTracker.trackSpm(false,
                    "账户安全页->生物指纹登录->指纹登录",
                    "12528782", "cx192204",
                    "dx279060", LoginUiHelper.toSingleMap("chdtitle", fingerToggle.getText().toString()));
            }
        });
        findViewById(R.id.close_account_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloseAccount();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen re-fetches the user detail, so the password labels
        // reflect changes made on other pages.
        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both refreshes run on every resume, including the first, so returning from the biometric
        // or verification pages updates those rows.
        refreshFingerprint();
        loadAuthInfo();
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        loadUserInfo();
    }

    /**
     * First step of the load chain: user detail first, then payment password. A null result, null
     * data or either error callback shows the network error view, and the payment password is not
     * requested.
     */
    private void loadUserInfo() {
        CertificateCallback<UserResp> callback = new CertificateCallback<UserResp>() {
            @Override
            public void onSuccess(UserResp result) {
                if (result == null || result.getData() == null) {
                    showNetworkErrorView();
                } else {
                    userInfo = result.getData();
                    // Chaining here means the payment-password check runs only after userInfo is
                    // set, so both labels are computed from the same fetch.
                    loadPayPassword();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showNetworkErrorView();
            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {
                showNetworkErrorView();
            }
        };
        accountService.fetchUserDetail(callback);
    }

    /**
     * 获取账户的实名认证信息
     */
    public void loadAuthInfo() {

        // Real-name status request through the gateway client. startRequest parses the typed
        // result as AuthResp, which arrives in onSuccess as baseOutDo.
        RealNameInfoRequest request = new RealNameInfoRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                LogUtil.verbose(TAG, "onSuccess: " + o);
                if (baseOutDo != null && baseOutDo instanceof AuthResp) {
                    AuthResp authResp = (AuthResp) baseOutDo;
                    AccountSecurityActivity.this.authResp = authResp;
                    // The account counts as verified only when both certificate info and a
                    // non-empty real name are present. Otherwise the row and its divider are
                    // hidden, and nothing in this class makes them visible again.
                    if (authResp.getData().getAucCertificateInfo() != null && !TextUtils.isEmpty(authResp.getData().getRealName())) {
                        authenticationToggle.setText("已认证");
                    } else {
                        authenticationToggle.setText("未认证");
                        authenticationSetting.setVisibility(View.GONE);
                        authenticationDivider.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Errors are only logged, so the row keeps whatever text and visibility it already
                // had.
                LogUtil.verbose(TAG, "onError: " + o);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil.verbose(TAG, "onSystemError: " + o);
            }
        }).startRequest(AuthResp.class);
    }

    private void refreshFingerprint() {
        // The row is shown only when all of these hold: the new-login-strategy and fingerprint
        // flags are both on, a stored biometric record with a non-empty id exists, and the device
        // reports fingerprint as available. If any check fails, the row is hidden and no request
        // is sent.
        if (HavanaManager.isNewLoginStrategy2() && HavanaManager.isOpenFinger2()) {
            biometricInfo = HavanaManager.getBiometricInfo();
            if (biometricInfo == null || TextUtils.isEmpty(biometricInfo.getBiometricId()) || !HavanaManager.isFingerprintAvailable2()) {
                fingerSettingContainer.setVisibility(View.GONE);
            } else {
                // 首次进入时延迟加载指纹信息
                if (fingerLoadPending.get()) {
                    fingerLoadPending.set(false);
                    // Only the first qualifying resume is deferred by 500 ms on the main handler.
                    // The flag is cleared before posting, so later resumes call loadFingerInfo
                    // directly.
                    MainHandler2.MAIN_HANDLER.postDelayed(() -> loadFingerInfo(), 500);
                } else {
                    loadFingerInfo();
                }
            }
        } else {
            fingerSettingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for this account's fingerprint status and maps the answer to the row's label
     * and click state. It relies on biometricInfo, which refreshFingerprint checks before
     * scheduling or making this call.
     */
    private void loadFingerInfo() {
        BiometricInfoRequest request = new BiometricInfoRequest();
        JSONObject paramJson = new JSONObject();
        paramJson.put("site", "25");
        paramJson.put("requestScene", "account_center");
        paramJson.put("supportBiometricType", "fingerprint");
        // closeCurrent is true when the locally stored fingerprint is no longer valid.
        paramJson.put("closeCurrent", !biometricInfo.isFingerValid());
        // The parameters travel as a single JSON string in the request's request field.
        request.request = JSON.toJSONString(paramJson);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo instanceof FingerResponse) {
                    FingerResponse.FingerData data = ((FingerResponse) baseOutDo).getData();
                    // The row is hidden when data is missing, when the return value is missing, or
                    // when the return value reports invalid. Both error callbacks below hide it
                    // too.
                    if (data == null || data.getReturnValue() == null || !data.getReturnValue().isValid()) {
                        fingerSettingContainer.setVisibility(View.GONE);
                    } else {
                        fingerReturnValue = data.getReturnValue();
                        fingerSettingContainer.setVisibility(View.VISIBLE);
                        fingerToggle.setVisibility(View.VISIBLE);

                        // Example: openStatus 1 with a valid local fingerprint shows "已开启".
                        // openStatus 0 with openDeviceCount 2 shows the other-devices label and
                        // sends needCloseOthers=true on the next click. openStatus 1 with an
                        // invalid local fingerprint falls through to "未开启".
                        boolean fingerEnabled = biometricInfo != null && biometricInfo.isFingerValid();
                        boolean currentDeviceOpened = fingerReturnValue.getOpenStatus() == 1 && fingerEnabled;
                        // This local variable shadows the field, which is assigned explicitly in
                        // each branch below.
                        boolean otherDeviceOpened = fingerReturnValue.getOpenStatus() == 0 && fingerReturnValue.getOpenDeviceCount() > 0;

                        if (currentDeviceOpened) {
                            fingerToggle.setText("已开启");
                            fingerOpened = true;
                            AccountSecurityActivity.this.otherDeviceOpened = false;
                        } else if (otherDeviceOpened) {
                            fingerOpened = false;
                            AccountSecurityActivity.this.otherDeviceOpened = true;
                            fingerToggle.setText("当前设备未开启，其他设备开启中");
                        } else {
                            fingerOpened = false;
                            AccountSecurityActivity.this.otherDeviceOpened = false;
                            fingerToggle.setText("未开启");
                        }
                        // Exposure is tracked for the row and for its toggle, using the label just
                        // chosen.
                        AccountTracker.trackSpm(true, "账户安全页->生物指纹登录", "12528782", "cx192204",
                            "", null);
                        AccountTracker.trackSpm(true, "账户安全页->生物指纹登录->指纹登录", "12528782", "cx192204",
                            "dx279060", LoginUiHelper.toSingleMap("chdtitle", fingerToggle.getText().toString()));
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                fingerSettingContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                fingerSettingContainer.setVisibility(View.GONE);
            }
        }).startRequest(FingerResponse.class);
    }

    private void loadPayPassword() {
        // The callback is bound to this activity before the request is sent. onFinish hides the
        // loading view whatever the outcome, so a failed check leaves the labels unchanged instead
        // of showing an error view.
        EmptyCallback<PayPassword> responseCallback = new EmptyCallback<PayPassword>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, PayPassword result) {
                LogUtil.verbose(TAG, "onSuccess: ");
                // A null result leaves payPassword as it was, so the password labels are not
                // refreshed.
                if (result != null) {
                    payPassword = result;
                    refreshPasswordViews();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(GatewayException exception) {
                super.onFailure(exception);
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                hideLoading();
            }
        };
        responseCallback.bind(this);
        accountService.checkPayPassword(responseCallback);
    }

    private void refreshPasswordViews() {
        passwordToggle.setText(getPasswordStatusText());
        payPasswordToggle.setText(getPayPasswordStatusText());
    }

    /**
     * Opens the change-password page with request code 2000, the same code the payment-password
     * page uses. An OK result from either page ends this screen with RESULT_PAY_PASSWORD_DONE.
     */
    public void openChangePassword() {
        EventTracker.trackPageEvent(this, 319);
        UTTrackerUtil.trackClick("ClickPassport", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "ClickPassport";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        trackSecurityEvent("changePassword", isPasswordAutoGenerated() ? "false" : "true", "");
        ActivitySchemeRequest.createFromString(this, "eleme://change_password").setRequestCode(2000).dispatch();
    }

    public void openCloseAccount() {
        trackAction("h5CancelAccount");
        ActivitySchemeRequest.createFromString(this, "eleme://close_account").setRequestCode(REQUEST_CLOSE_ACCOUNT).dispatch();
    }

    /**
     * Needs both userInfo and payPassword, so a tap before they load is ignored. Any exception
     * thrown inside is swallowed.
     */
    public void openPayPassword() {
        try {
            if (userInfo == null || payPassword == null) {
                return;
            }

            boolean mobileValid = userInfo.isMobileValid();
            int isPasswordSet = payPassword.getIsPasswordSet();
            EventTracker2.trackPageEventWithValue(this, 1671, "status", isPasswordSet);

            UTTrackerUtil.trackClick("ClickPayPassport", new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "ClickPayPassport";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });

            // With a valid mobile, the payment page opens in edit mode for isPasswordSet 1 or in
            // set mode for 0. Any other value returns after the click is tracked, opening nothing.
            if (mobileValid) {

                String uId = String.valueOf(userInfo.getLocalId());
                String title;
                if (isPasswordSet == 1) {
                    title = "edit";
                } else if (isPasswordSet == 0) {
                    title = "set";
                } else {
                    return;
                }

                String redirectUrl;
                try {
                    // The return scheme is URL-encoded so it travels as one query value. Java
                    // always supports UTF-8, so the empty-string fallback is not expected to run.
                    redirectUrl = URLEncoder.encode("eleme://page_back?name=my_profile", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    redirectUrl = "";
                }

                trackSecurityEvent("paySetPassword", "", payPassword.getIsPasswordSet() == 1 ? "true" : "false");

                WebPage.PAY_SET_PASSWORD.activitySchemeBuilder(getContext(),
                        String.valueOf(5),
                        Boolean.TRUE.toString(),
                        uId, title, redirectUrl)
                        .setRequestCode(2000) // 前往支付密码修改/设置，回调过来时只检查是否为OK
                        .dispatch();
            } else {
                // Without a valid mobile, a dialog asks the user to bind one first. It is titled
                // for setting when isPasswordSet is 0 and for changing otherwise. Confirming opens
                // the bind page, and that page's OK result reloads userInfo.
                showBindMobileDialog(isPasswordSet == 0 ? R.string.pay_password_set_content : R.string.pay_password_change_content, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        ActivitySchemeRequest.createFromString(AccountSecurityActivity.this, "eleme://bind_mobile").setRequestCode(REQUEST_BIND_MOBILE).dispatch();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    private void trackAction(String type) {
        trackSecurityEvent(type, "", "");
    }

    /**
     * Sends one timing event with a fixed value of 1, the action type as a property and the two
     * password flags as tags. Failures are swallowed, so tracking never blocks the navigation that
     * follows.
     */
    private void trackSecurityEvent(String type, String isPassword, String isPayPassword) {
        try {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("type", type);
            HashMap<String, Object> tagAndValue = new HashMap<>();
            tagAndValue.put("isPassword", isPassword);
            tagAndValue.put("isPayPassword", isPayPassword);
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaSecurity", 1L, tagAndValue,
                    properties, "Havana", LogLevel2.Info);
        } catch (Exception ignored) {
        }
    }

    public void openPayWithoutPassword() {
        RouteRequest.newBuilder(this, "eleme://pay_without_pwd").dispatch();
        EventTracker.trackPageEvent(this, 3954);
        UTTrackerUtil.trackClick("ClickNoPassportPay", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "ClickNoPassportPay";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }

    /**
     * Does nothing until loadAuthInfo has stored a response with data. It then opens the verified
     * or unverified page, using the same test that set the toggle label.
     */
    private void openAuthPage() {

        if (authResp != null && authResp.getData() != null) {
            if (authResp.getData().getAucCertificateInfo() != null && !TextUtils.isEmpty(authResp.getData().getRealName())) {
                ActivitySchemeRequest.createFromString(this, "eleme://web?url=" + authResp.getData().getAuthPageUrl()).dispatch();
            } else {
                ActivitySchemeRequest.createFromString(this, "eleme://web?url=" + authResp.getData().getUnAuthPageUrl()).dispatch();
            }
        }
    }

    private void showBindMobileDialog(@StringRes int title, MaterialDialog.ButtonCallback callback) {
        new StableAlertDialogBuilder(this)
                .setTitleRes(title)
                .setPositiveTextRes(R.string.go_bind)
                .setNegativeTextRes(R.string.cancel)
                .setButtonCallback(callback)
                .buildAndShow();
    }

    private String getPasswordStatusText() {
        if (isPasswordAutoGenerated()) {
            return getString(R.string.not_set);
        }
        return getString(R.string.modify);
    }

    /**
     * Only isPasswordSet 1 reads "modify". A null payPassword, 0 and any other value all read "not
     * set".
     */
    public String getPayPasswordStatusText() {
        if (payPassword == null) {
            return getString(R.string.not_set);
        }
        int isPasswordSet = payPassword.getIsPasswordSet();
        if (isPasswordSet == 1) {
            return getString(R.string.modify);
        }
        if (isPasswordSet == 0) {
            return getString(R.string.not_set);
        }
        return getString(R.string.not_set);
    }

    private boolean isPasswordAutoGenerated() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.isPasswordAutoGenerated();
    }

    private boolean isMobileValid() {
        if (userInfo == null) {
            return false;
        }
        return userInfo.isMobileValid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three checks are independent, and super runs afterwards even when finish has already
        // been called.
        if (requestCode == REQUEST_CLOSE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == REQUEST_BIND_MOBILE && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
        // Request code 2000 covers both the change-password and the payment-password pages.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_PAY_PASSWORD_DONE);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getPageName() {
        // Page name reported for this screen's tracking.
        return "Page_AccountSafe";
    }

    @Override
    public String getSpmb() {
        // Same spm value that the fingerprint tracking calls above pass explicitly.
        return "12528782";
    }
}
