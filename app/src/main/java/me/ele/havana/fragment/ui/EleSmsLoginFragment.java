/*
 * Runs the phone-number SMS login screen in two stages on one layout. The first stage takes a
 * country code and phone number, or a remembered recent account. The second stage shows the
 * code-entry view once the send succeeds. The codeSent flag switches between the stages, and the
 * back key, the close icon and "change phone" all return to the first. Sending and login go
 * through the presenter inherited from the base fragment, with the typed number or the recent
 * account token. Every login path, SMS or third-party, first needs the protocol checkbox, or
 * agreement in a dialog that then resumes the chosen action.
 */
package me.ele.havana.fragment.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.login.LoginStrategyDowngrade;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;
import com.ali.user.mobile.utils.FingerUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.address.util.ElderScaleUtils;
import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTPageIdProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.HavanaLoginManager;
import me.ele.havana.fragment.EleBaseMobileLoginFragment;
import me.ele.havana.fragment.FragmentNavigationUtils;
import me.ele.havana.fragment.ui.model.BiometricLoginListener;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.fragment.ui.model.LoginViewCallbacks;
import me.ele.havana.fragment.ui.model.OnSmsCodeClickListener;
import me.ele.havana.fragment.ui.model.SpmModel;
import me.ele.havana.fragment.ui.model.SpmParams;
import me.ele.havana.fragment.ui.model.ThirdPartyLoginListener;
import me.ele.havana.fragment.ui.widget.EleThirdPartyLoginView;
import me.ele.havana.fragment.ui.widget.LoginHelpDialog;
import me.ele.havana.widget.LoginProblemsDialog;
import me.ele.havana.fragment.ui.widget.LoginProtocolDialog;
import me.ele.havana.fragment.ui.widget.LoginProtocolDialog2;
import me.ele.havana.fragment.ui.widget.LoginSmsVerifyCodeView;
import me.ele.havana.other.ExtlinkInterface;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.other.model.ExtlinkModel;
import me.ele.havana.region.model.CountryCode;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.havana.utils.LoginRiskControl;
import me.ele.havana.utils.LoginTimer;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;

/**
 * Acts as the click listener for its own views, for the code-entry view, and for the third-party
 * login row. Listeners are wired in initViews, which must run before any view field is used.
 */
public class EleSmsLoginFragment extends EleBaseMobileLoginFragment implements UTPageIdProvider, OnSmsCodeClickListener, BiometricLoginListener, ThirdPartyLoginListener {

    /**
     * Controls
     */
    private LoginSmsVerifyCodeView verifyCodeView;
    /**
     * Shown on both stages; on the code stage it goes back to phone input instead of closing the
     * page.
     */
    private ImageView closeIcon;
    /**
     * Its selected state is the checkbox value; isProtocolChecked also needs the experiment flag.
     */
    private ImageView protocolCheck;
    private TextView problemsText;
    private TextView protocolText;
    /**
     * The phone-input stage; hidden while the code view is visible.
     */
    private ViewGroup inputContainer;
    /**
     * Kept so the formatting watcher set up in bindInputListeners can be reached by subclasses.
     */
    protected TextWatcher textWatcher = null;
    private Button loginButton;
    private EleThirdPartyLoginView thirdPartyLoginView;
    private View bindWeixinView;

    private View inputLayout;
    /**
     * Holds the phone number with formatting spaces; getPhoneInput strips them before use.
     */
    private EditText phoneEdit;
    private View phoneCloseView;
    private View regionRootView;
    private View regionIconView;
    private TextView regionText;
    private TextView extlinkText;


    /***
     * Data
     */
    private RecentLoginData recentLoginData;
    /**
     * Starts as the default region; region selection replaces it, and a recent account edits its
     * code and domain in place.
     */
    private CountryCode countryCode = LoginUiUtils.getDefaultCountryCode();

    /**
     * True from a successful send until the user returns to phone input; decides what back, close
     * and the help button do.
     */
    private boolean codeSent;
    /**
     * Records whether the last code requested was a voice code; set before sending so the success
     * toast and the code view match the request.
     */
    private boolean voiceCodeMode;
    /**
     * While true, the recent account's token is sent in place of the typed number. Any text change
     * clears it, so it holds only while the prefilled number is untouched.
     */
    private boolean useRecentAccount;
    /**
     * Read once in onCreate. It allows recent accounts from any region and makes the region
     * selector clickable.
     */
    private boolean regionSelectOpen;
    /**
     * Generated once per fragment instance and returned by getUTPageId.
     */
    private String pageId;

    /**
     * Taken from the launch intent and passed on to the one-key and fingerprint login pages.
     */
    private String phoneNumber;
    protected String protocolName;

    /**
     * Set in parseIntentExtras; when true the page uses the alternate spmb and entry codes and
     * shows the bind banner.
     */
    private boolean isWeixinSns = false;

    /**
     * 帮助提示
     */
    private LoginHelpDialog helpDialog;

    /**
     * Reads regionSelectOpen here, before initViews, because canUseRecentLogin and the region
     * click setup both depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ElderScaleUtils.enableElderModeWithScale(this, getActivity(), 1.23f);
        super.onCreate(savedInstanceState);
        LifecycleUtils.watch(this);
        this.pageId = UTTrackerUtil.generatePageId();
        this.regionSelectOpen = LoginStrategyDowngrade.getInstance().isOpenSelectRegion();
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);

        // Looks up every view used later; the layout from getLayoutContent must contain all these
        // ids.
        inputContainer = root.findViewById(R.id.login_sms_edit_ll);
        verifyCodeView = root.findViewById(R.id.login_sms_verify_code_v);
        bindWeixinView = root.findViewById(R.id.aliuse_auth_bind_weixin);
        closeIcon = root.findViewById(R.id.aliuser_login_close);
        protocolText = root.findViewById(R.id.aliuse_auth_protoco);
        protocolCheck = root.findViewById(R.id.iv_protocol_selected);
        problemsText = root.findViewById(R.id.login_problems);
        loginButton = root.findViewById(R.id.login_sms_login_btn);
        thirdPartyLoginView = root.findViewById(R.id.login_sms_tplv);
        inputLayout = root.findViewById(R.id.login_sms_input_ll);
        phoneEdit = root.findViewById(R.id.login_sms_edit_phone_et);
        phoneCloseView = root.findViewById(R.id.login_sms_phone_close_iv);
        regionRootView = root.findViewById(R.id.login_sms_edit_region_root);
        regionIconView = root.findViewById(R.id.login_sms_region_icon_iv);
        regionText = root.findViewById(R.id.login_sms_edit_region_tv);
        extlinkText = root.findViewById(R.id.login_extlink_text);
        // Shows the default code first; the recent-account branch below may overwrite it.
        regionText.setText(countryCode.code);
        if (phoneEdit != null) {
            ElderScaleUtils.setTextSizeSp(regionText, 14);
        }
        // Must run before the spm models below, because isWeixinSns chooses the codes that getSpmb
        // and getEntryCode return.
        parseIntentExtras(); // 解析 Intent 传递的参数
        // Sets the button from the still-empty input; the recent-account branch below sets it
        // again either way.
        updateNextButtonState();
        LoginUiUtils.setupProtocolText(getContext(), this.protocolText, this.protocolCheck, null, new SpmModel("手机号登录页->信息输入", getSpmb(), getEntryCode(), ""),
                new SpmModel("手机号登录页->信息输入->用户协议", getSpmb(), getEntryCode(), "dx292412"),
                new SpmModel("手机号登录页->信息输入->隐私协议", getSpmb(), getEntryCode(), "dx292420"), null,
                new SpmModel("手机号登录页->信息输入->协议勾选", getSpmb(), getEntryCode(), "dx292388"));

        EleImageView topBgView = root.findViewById(R.id.login_sms_top_bg_eiv);
        // In night mode the header image is hidden but keeps its space, because INVISIBLE is used
        // rather than GONE.
        if (LoginUiUtils.isNightMode(getContext())) {
            topBgView.setVisibility(View.INVISIBLE);
        } else {
            topBgView.setVisibility(View.VISIBLE);
            topBgView.setImageUrl("https://gw.alicdn.com/imgextra/i2/O1CN015eYZAd1f0rQXIMQmR_!!6000000003945-0-tps-1125-732.jpg");
        }
        View titleView = root.findViewById(R.id.login_sms_title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Pushes the title down by the status bar height so it is not drawn under the bar.
        layoutParams.topMargin = ScreenUtil2.statusBarHeight();
        titleView.setLayoutParams(layoutParams);

        // The problems link appears only when a problems path is configured.
        problemsText.setVisibility(LoginProblemsDialog.isLoginProblemsPathConfigured() ? View.VISIBLE : View.GONE);

        boolean fingerSupport = LoginUiUtils.isSupportFinger(getActivity());
        boolean oneKeySupport = LoginUiUtils.isOneKeyLoginEnabled(getActivity());

        thirdPartyLoginView.setData(oneKeySupport, fingerSupport, false, true, new SpmParams("手机号登录（自建）->三方登录", getSpmb(), "cx201348", "dx292404"));

        bindWeixinView.setVisibility(isWeixinSns ? View.VISIBLE : View.GONE);

        thirdPartyLoginView.setOnThirdPartyLoginClickListener(this);

        protocolCheck.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        phoneCloseView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        problemsText.setOnClickListener(this);

        verifyCodeView.setOnSmsCodeClickListener(this);

        // The account is parsed and prefilled only if canUseRecentLogin accepts it.
        recentLoginData = LoginUiUtils.getRecentLoginData(getActivity());
        useRecentAccount = canUseRecentLogin();

        // The account is either "code-number" or a bare number. For "86-13812345678" the split
        // gives "86" and "13812345678", and the code becomes "+86". A bare "13812345678" gives one
        // part and shows "+86", but countryCode keeps its current code.
        if (useRecentAccount) {
            String phone = recentLoginData.userAccount;
            String countryCodeText = recentLoginData.userAccount;
            String[] sep = recentLoginData.userAccount.split("-");
            if (sep.length == 2) {
                countryCodeText = sep[0];
                phone = sep[1];
                if (!countryCodeText.startsWith("+")) {
                    countryCodeText = "+" + countryCodeText;
                }
                countryCode.setCode(countryCodeText);
            } else {
                countryCodeText = "+86";
            }

            // Falls back to the "CN" domain when the recent record has no country code.
            String domainText = "CN";
            if (!TextUtils.isEmpty(recentLoginData.countryCode)) {
                domainText = recentLoginData.countryCode;
            }
            countryCode.setDomain(domainText);

            regionText.setText(countryCodeText);

            // Filled before bindInputListeners registers the watcher, so this setText does not
            // clear useRecentAccount.
            phoneEdit.setText(LoginUiUtils.formatPhoneNumber(phone, countryCode.code));
            phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            phoneEdit.setTypeface(Typeface.DEFAULT_BOLD);
            if (phoneEdit != null) {
                ElderScaleUtils.setTextSizeSp(phoneEdit, 15);
            }
            // Enabled directly, without the pattern check in updateNextButtonState, because the
            // token and not the shown text is what gets sent.
            loginButton.setAlpha(1.0f);
            loginButton.setEnabled(true);
        } else {
            // No usable recent account: the field starts empty and the button is dimmed and
            // disabled until a valid number is typed.
            phoneEdit.setText("");
            loginButton.setEnabled(false);
            loginButton.setAlpha(0.3f);
            regionText.setText(countryCode.code);
            loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            phoneEdit.setTypeface(Typeface.DEFAULT);
        }

        bindInputListeners();

        // With region selection off, the region area keeps no click listener, so it cannot be
        // tapped.
        if (regionSelectOpen) {
            regionIconView.setVisibility(View.VISIBLE);
            regionRootView.setOnClickListener(this);
        } else {
            regionIconView.setVisibility(View.GONE);
        }

        // Exposure events sent with true once per view setup; the click and focus handlers send
        // the same keys with false.
        AccountTracker.trackSpmEvent(true, "手机号登录页->信息输入", getSpmb(), getEntryCode(), "", null);
        AccountTracker.trackSpmEvent(true, "手机号登录页->信息输入->手机号输入", getSpmb(), getEntryCode(), "dx292364", null);
        AccountTracker.trackSpmEvent(true, "手机号登录页->信息输入->获取验证码", getSpmb(), getEntryCode(), "dx292380", null);
        AccountTracker.trackSpmEvent(true, "手机号登录页->信息输入->手机号清空", getSpmb(), getEntryCode(), "dx292428", null);
        AccountTracker.trackSpmEvent(true, "手机号登录（自建）->信息输入->手机号归属地", getSpmb(), getEntryCode(), isWeixinSns ? "dx308900" : "dx308892", LoginUiUtils.buildParamMap("contenttext", countryCode.code));
    }

    /**
     * Needs both an account and a token. With region selection open any region passes. Otherwise
     * only bare numbers or ones starting "86" or "+86" pass, so "852-12345678" is rejected.
     */
    private boolean canUseRecentLogin() {
        if (recentLoginData != null && !TextUtils.isEmpty(recentLoginData.userAccount) && !TextUtils.isEmpty(recentLoginData.token)) {
            if (regionSelectOpen) {
                return true;
            }
            String phone = recentLoginData.userAccount;
            if (!phone.contains("-") || phone.startsWith("86") || phone.startsWith("+86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without an activity or intent, and then isWeixinSns stays false. It depends on
     * loginParam from the base class being set by this point.
     */
    private void parseIntentExtras() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            phoneNumber = getActivity().getIntent().getStringExtra("number");
            protocolName = getActivity().getIntent().getStringExtra("protocolName");
            mProtocolUrl = getActivity().getIntent().getStringExtra("protocolURL");
            // Any snsType that contains the substring "weixin" counts as the Weixin entry.
            isWeixinSns = loginParam != null && loginParam.snsType != null && loginParam.snsType.contains("weixin");
        }
    }

    /**
     * Must be called after the initial text is set, so the prefill is not treated as user editing.
     */
    private void bindInputListeners() {
        textWatcher = new TextWatcher() {
            // Guards re-entry, because the setText below fires this same watcher again.
            boolean updating = false;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!updating) {
                    updating = true;
                    useRecentAccount = false;
                    // Strips spaces, then reformats for the current country code. The cursor goes
                    // to the end, so an edit in the middle moves the cursor there.
                    String phone = charSequence.toString().replaceAll(" ", "");
                    phoneEdit.setText(LoginUiUtils.formatPhoneNumber(phone, countryCode.code));
                    phoneEdit.setSelection(phoneEdit.getText().length());
                    updateNextButtonState();
                    updating = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sets the size and weight from whether the field is empty: 20dp bold with text,
                // 18dp normal when empty.
                if (editable.length() > 0) {
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    phoneEdit.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    phoneEdit.setTypeface(Typeface.DEFAULT);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Drives the selected look of the input frame from the field's focus.
                inputLayout.setSelected(focus);
                if (focus) {
                    AccountTracker.trackSpmEvent(false, "手机号登录页->信息输入->手机号输入", getSpmb(), getEntryCode(), "dx292364", null);
                }
            }
        });
        phoneEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // While the recent account is shown, one delete clears the whole field and
                // consumes the key. The clear runs the watcher, which turns useRecentAccount off.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DEL && useRecentAccount) {
                    phoneEdit.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the same rules as validatePhone. For "+86" it needs 11 digits starting with 1, unless
     * the recent account is in use. Other regions need text shorter than countryCode.getLength():
     * with length 9, "12345678" passes and "123456789" fails.
     */
    protected void updateNextButtonState() {
        boolean enable = false;
        String phone = getPhoneInput();
        if ("+86".equals(countryCode.code)) {
            enable = !TextUtils.isEmpty(phone) && (useRecentAccount || phone.matches("1\\d{10}"));
        } else {
            enable = !TextUtils.isEmpty(phone) && phone.length() < countryCode.getLength();
        }
        loginButton.setEnabled(enable);
        loginButton.setAlpha(enable ? 1.0f : 0.3f);
    }

    @Override
    public void onSendSMSSuccess(long expire, boolean voiceCode) {
        super.onSendSMSSuccess(expire, voiceCode);
        toast(voiceCodeMode ? "语音验证码已发送，请注意来电" : "短信验证码已发送，请注意查收", 1);
        phoneEdit.clearFocus();
        codeSent = true;
        // Hides the third-party row and the input stage together; showPhoneInput restores both.
        thirdPartyLoginView.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
        verifyCodeView.setVisibility(View.VISIBLE);
        verifyCodeView.setData(countryCode.code, getPhoneInput(), expire, voiceCodeMode, true);
    }

    private void showPhoneInput() {
        // Resets codeSent first, so later back and close events act as on the phone stage.
        codeSent = false;
        phoneEdit.requestFocus();
        inputContainer.setVisibility(View.VISIBLE);
        thirdPartyLoginView.setVisibility(View.VISIBLE);
        verifyCodeView.setVisibility(View.GONE);
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        try {
            if (LoginRiskControl.isRiskControlEnabled()) {
                LoginRiskControl.trackLoginResult(false);
            }
            // After a failed login on the code stage, the code view is refreshed with expiry 0 and
            // the last flag false.
            if (codeSent) {
                verifyCodeView.setVisibility(View.VISIBLE);
                verifyCodeView.setData(countryCode.code, getPhoneInput(), 0L, voiceCodeMode, false);
            }
            String errmsg = "";
            if (rpcResponse != null && rpcResponse.message != null) {
                errmsg = rpcResponse.message;
            }
            AccountTracker.trackSpmEvent(true, "手机号登录页->报错", getSpmb(), "cx201436", "", null);
            AccountTracker.trackSpmEvent(true, "手机号登录页->报错->报错", getSpmb(), "cx201436", "dx292620", LoginUiUtils.buildParamMap("contenttext", errmsg));

        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void onLoginTypeSelected(String loginType) {
        // Converts the external type string to an internal index: "3" Weixin, "1" Alipay, "2"
        // Taobao, "8" password, "5" one-key, "7" fingerprint. Any other string, including "6",
        // maps to -1 and does nothing.
        int login = -1;
        switch (loginType) {
            case "1":
                login = 1;
                break;
            case "2":
                login = 2;
                break;
            case "3":
                login = 0;
                break;
            case "5":
                login = 4;
                break;
            case "7":
                login = 5;
                break;
            case "8":
                login = 3;
                break;
            default:
                break;
        }

        switch (login) {
            case 0:
                // Each third-party branch saves login type 3, while loginWithSms saves 2.
                LoginRiskControl.saveLoginType(3);

                HavanaClickTracker.trackLoginClick("smsLogin", "weixinLogin");

                boolean checked = isProtocolChecked();
                if (checked) {
                    HavanaLoginManager.getInstance().loginWithWeixin(this);
                } else {
                    // The dialog gets the original type string, so agreeing calls this method
                    // again with it.
                    showProtocolDialog(loginType);
                }
                break;
            case 1:
                LoginRiskControl.saveLoginType(3);

                HavanaClickTracker.trackLoginClick("smsLogin", "alipayLogin");

                boolean checkedAlipay = isProtocolChecked();
                if (checkedAlipay) {
                    HavanaLoginManager.getInstance().loginWithAlipay(this);
                } else {
                    showProtocolDialog(loginType);
                }
                break;
            case 2:
                LoginRiskControl.saveLoginType(3);

                HavanaClickTracker.trackLoginClick("smsLogin", "taobaoLogin");

                boolean checkedTaobao = isProtocolChecked();
                if (checkedTaobao) {
                    HavanaLoginManager.getInstance().loginWithTaobao(this);
                } else {
                    showProtocolDialog(loginType);
                }
                break;
            case 3:
                // Password, one-key and fingerprint entries skip the protocol check.
                this.switchToPwdLogin();
                break;
            case 4:
                gotoOneKeyLogin();
                break;
            case 5:
                gotoFingerLogin();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // On the code stage, back returns to phone input and consumes the event; otherwise the
        // base class handles it.
        if (codeSent) {
            showPhoneInput();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then the view is matched by identity.
        super.onClick(v);
        if (v == protocolCheck) {
            // Toggles the selection. The content description is for accessibility, and the event
            // reports "1" for checked and "2" for unchecked.
            boolean currentSelected = !this.protocolCheck.isSelected();
            this.protocolCheck.setSelected(currentSelected);
            protocolCheck.setContentDescription(currentSelected ? "授权协议已选择" : "授权协议已取消选择");
            AccountTracker.trackSpmEvent(false, "手机号登录页->信息输入->协议勾选", getSpmb(), getEntryCode(), "dx292388", LoginUiUtils.buildParamMap("status", currentSelected ? "1" : "2"));
        } else if (v == problemsText) {
            // Hides the keyboard of whichever stage is visible before the help dialog opens.
            if (codeSent) {
                verifyCodeView.hiddenSoftInput();
            } else {
                LoginUiUtils.hideSoftInput(getContext(), phoneEdit);
            }
            showTipDialog();
        } else if (v == closeIcon) {
            if (codeSent) {
                showPhoneInput();
            } else {
                FragmentNavigationUtils.backToPrevious(this);
            }
        } else if (v == phoneCloseView) {
            phoneEdit.setText("");
            AccountTracker.trackSpmEvent(false, "手机号登录页->信息输入->手机号清空", getSpmb(), getEntryCode(), "dx292428", null);
        } else if (v == loginButton) {
            AccountTracker.trackSpmEvent(false, "手机号登录页->信息输入->获取验证码", getSpmb(), getEntryCode(), "dx292380", null);

            // Hides the keyboard first so it is gone whether the send runs now or after the
            // dialog.
            LoginUiUtils.hideSoftInput(getContext(), phoneEdit);
            boolean checked = this.isProtocolChecked();
            if (checked) {
                sendSmsCode(this.getPhoneInput(), false);
            } else {
                // "6" is not one of the mapped login types. onAgree uses it to send the SMS code
                // instead of calling onLoginTypeSelected.
                this.showProtocolDialog("6");
            }
        } else if (v == regionRootView) {

            AccountTracker.trackSpmEvent(false, "手机号登录（自建）->信息输入->手机号归属地", getSpmb(), getEntryCode(), isWeixinSns ? "dx308900" : "dx308892", LoginUiUtils.buildParamMap("contenttext", countryCode.code));

            /***
             * 跳转更换地区
             */
            final Context context = getContext();
            // Region selection opens nothing once the activity is gone or finishing.
            if (!isActivityAlive()) {
                return;
            }
            LoginUiUtils.hideSoftInput(context, phoneEdit);
            SchemeDispatcher.dispatch(context, "eleme://select_countryCode?businessID=login_sms");
            // A new receiver is registered on each tap and removes itself on the first broadcast
            // it gets.
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    if (intent != null) {
                        // 返回的国家数据
                        JSONObject params = (JSONObject) intent.getSerializableExtra("params");
                        CountryCode regionInfo = LoginUiUtils.parseCountryCode(params);
                        if (regionInfo != null) {
                            // Replaces the whole country code object, so formatting, the button
                            // rule and validation all use the new region.
                            countryCode = regionInfo;

                            regionText.setText(countryCode.code);
                            // The number is cleared because it was formatted for the old region;
                            // the watcher also clears useRecentAccount.
                            phoneEdit.setText("");
                            inputLayout.setSelected(true);
                            // Waits 200 ms after the selector returns before the field is made
                            // focusable and the keyboard shown.
                            inputLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    phoneEdit.setFocusable(true);
                                    phoneEdit.setFocusableInTouchMode(true);
                                    LoginUiUtils.showSoftInput(context, phoneEdit);
                                }
                            }, 200);
                        }
                    }
                }
            }, new IntentFilter("ELEAccountNotificationUserSelectCountryCode"));

        }
    }


    @UiThread
    public void dismissHelpDialog() {
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.dismiss();
        }
    }

    protected void showTipDialog() {
        // Built once on first use, with its tracking models, and reused on later calls.
        if (helpDialog == null && getActivity() != null) {
            SpmParams spm_help = new SpmParams("手机号登录页->帮助", getSpmb(), "cx148339", "");
            SpmParams spm_unavailble = new SpmParams("手机号登录页->遇到问题->手机号不可用", getSpmb(), "cx148339", "dx193635");
            SpmParams spm_others = new SpmParams("手机号登录页->遇到问题->其他问题", getSpmb(), "cx148339", "dx280356");
            SpmParams spm_close = new SpmParams("手机号登录页->遇到问题->取消", getSpmb(), "cx148339", "dx193643");
            helpDialog = new LoginHelpDialog(getActivity(), spm_help, spm_unavailble, spm_others, spm_close);
        }
        if (helpDialog != null) {
            helpDialog.show();
        }
    }

    @Override
    public void onVoiceCodeClick() {
        // Resend and voice requests use the number still in the field.
        sendSmsCode(getPhoneInput(), true);
    }

    @Override
    public void onResendSmsClick() {
        sendSmsCode(getPhoneInput(), false);
    }

    @Override
    public void onChangePhoneClick() {
        // Ignored unless the code stage is showing.
        if (codeSent) {
            showPhoneInput();
        }
    }

    @Override
    public void onSendSmsRequested(String smsCode, boolean voiceCode) {
        this.voiceCodeMode = voiceCode;
        loginWithSms(this.getPhoneInput(), smsCode, this.voiceCodeMode);
    }

    /**
     * The result has no spaces, so a number entered as "138 1234 5678" becomes "13812345678" for
     * validation and requests.
     */
    protected String getPhoneInput() {
        return phoneEdit.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.ele_login_new_sms_fragment;
    }


    /**
     * Works only inside UserLoginActivity; otherwise nothing happens.
     */
    private void gotoOneKeyLogin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof UserLoginActivity) {
            Intent intent;
            // Writes the extras into the activity's own launch intent when there is one, so they
            // stay on it afterwards.
            if (getActivity() != null && getActivity().getIntent() != null) {
                intent = getActivity().getIntent();
            } else {
                intent = new Intent();
            }
            // forceNormalMode is the inverse of the base class's isHistoryMode flag.
            intent.putExtra("forceNormalMode", !isHistoryMode);
            intent.putExtra("number", phoneNumber);
            intent.putExtra("protocolName", protocolName);
            intent.putExtra("protocolURL", mProtocolUrl);
            if (mProtocolCB != null) {
                intent.putExtra("check", mProtocolCB.isChecked());
            }
            if (mMobileLoginPresenter != null && mMobileLoginPresenter.getLoginParam() != null) {
                // Only source and openLoginSource are copied into a new LoginParam, which is sent
                // as a JSON string.
                LoginParam loginParam = new LoginParam();
                loginParam.source = mMobileLoginPresenter.getLoginParam().source;
                loginParam.openLoginSource = mMobileLoginPresenter.getLoginParam().openLoginSource;
                intent.putExtra("PARAM_LOGIN_PARAM", JSON.toJSONString(loginParam));
            }
            ((UserLoginActivity) activity).gotoOneKeyLoginFragment(intent);
        }
    }

    private void gotoFingerLogin() {
        if (getActivity() instanceof UserLoginActivity) {
            // Stops when no appearance extensions are registered, because the fingerprint fragment
            // comes from them.
            if (AliUserLogin.getAppreanceExtentions() == null) {
                return;
            }
            UserLoginActivity activity = (UserLoginActivity) getActivity();
            Intent intent;
            if (getActivity() != null && getActivity().getIntent() != null) {
                intent = getActivity().getIntent();
            } else {
                intent = new Intent();
            }
            intent.putExtra("forceNormalMode", !isHistoryMode);
            intent.putExtra("number", phoneNumber);
            intent.putExtra("protocolName", protocolName);
            intent.putExtra("protocolURL", mProtocolUrl);
            if (mProtocolCB != null) {
                intent.putExtra("check", mProtocolCB.isChecked());
            }
            try {
                // The fragment is created by reflection and gets the intent extras as arguments.
                // Any failure is only printed and no fragment is added.
                Fragment fingerFragement = (Fragment) (AliUserLogin.getAppreanceExtentions().getFingerFragment()).newInstance();
                fingerFragement.setArguments(intent.getExtras());
                activity.addFragment(intent, fingerFragement, "aliuser_finger");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    private void showProtocolDialog(final String loginType) {
        // No dialog once the activity is gone or finishing.
        if (!isActivityAlive()) {
            return;
        }
        SpmParams spm_dialog = new SpmParams("手机号登录（自建）->弹窗", getSpmb(), "cx201356", "");
        SpmParams spm_user = new SpmParams("手机号登录（自建）->弹窗->用户协议", getSpmb(), "cx201356", "dx292452");
        SpmParams spm_privacy = new SpmParams("手机号登录（自建）->弹窗->隐私协议", getSpmb(), "cx201356", "dx292460");
        SpmParams spm_button_agree = new SpmParams("手机号登录（自建）->弹窗->授权协议弹窗同意", getSpmb(), "cx201356", "dx292436");
        SpmParams spm_button_disagree = new SpmParams("手机号登录（自建）->弹窗->授权协议弹窗关闭", getSpmb(), "cx201356", "dx292444");
        final LoginProtocolDialog2 protocolDialog = new LoginProtocolDialog2(getContext(), null);
        protocolDialog.setTrackModels(spm_dialog, spm_user, spm_privacy, null, spm_button_agree, spm_button_disagree);
        // reset() is the dialog's "agree" callback, as in the password and fingerprint login pages.
        protocolDialog.setCallback(new LoadingHost() {
            @Override
            public void reset() {
                protocolDialog.dismiss();
                // Agreeing also ticks the page checkbox, so the re-run action passes the check.
                protocolCheck.setSelected(true);
                if ("6".equals(loginType)) {
                    phoneEdit.clearFocus();
                    sendSmsCode(getPhoneInput(), false);
                } else {
                    onLoginTypeSelected(loginType);
                }
            }
        });
        protocolDialog.show();
    }

    /**
     * Returns true when the number is invalid, after a 1.5 s toast. For "+86", "23812345678" fails
     * on its first digit and "1381234567" on length; other regions fail once the length reaches
     * countryCode.getLength().
     */
    protected boolean validatePhone(String phone) {
        if ("+86".equals(countryCode.code)) {
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
                NaiveToast.makeText("请填写合法的手机号", 1500).show();
                return true;
            }
        } else {
            final int phoneLength = countryCode.getLength();
            if (TextUtils.isEmpty(phone) || phone.length() >= phoneLength) {
                NaiveToast.makeText("请填写合法的手机号", 1500).show();
                return true;
            }
        }
        return false;
    }

    public void sendSmsCode(String phone, boolean voiceCode) {
        // The typed text is validated even when the recent token will be sent instead.
        if (this.validatePhone(phone)) {
            return;
        }
        // Stored before the request so onSendSMSSuccess reports the right kind of code.
        this.voiceCodeMode = voiceCode;
        // The second argument is null because no code exists yet; loginWithSms passes the entered
        // code in that slot.
        mMobileLoginPresenter.buildSMSLoginParam(useRecentAccount ? recentLoginData.token : phone, (String) null, voiceCode);
        mMobileLoginPresenter.sendSMS();
    }

    public void loginWithSms(String phone, String smsCode, boolean voiceCode) {
        if (this.validatePhone(phone)) {
            return;
        }
        // Saves the type, tracks the click, shows the loading dialog and starts the login timer,
        // all before the request is built.
        LoginRiskControl.saveLoginType(2);

        HavanaClickTracker.trackLoginClick("smsLogin", "smsLogin");

        this.showLoadingDialog();

        LoginTimer.startLogin(LoginTimer.SMS_LOGIN_TYPE, System.currentTimeMillis());

        // Uses the same token-or-phone choice as sendSmsCode, so the code is checked against the
        // identity it was sent for.
        this.mMobileLoginPresenter.buildSMSLoginParam(useRecentAccount ? recentLoginData.token : phone, smsCode, voiceCode);
        this.mMobileLoginPresenter.login();
    }


    private boolean isProtocolChecked() {
        // True only when the box is ticked and the experiment flag is on. With the flag off, every
        // protocol-gated action goes through the dialog.
        return this.protocolCheck != null && this.protocolCheck.isSelected() && isProtocolCheckExperimentOn();
    }

    @Override
    public boolean onOpenBiometric(String loginToken, String type) {
        // Opens the biometric recommendation page with the login token and reports the event as
        // handled.
        SchemeDispatcher.dispatch(getContext(), "eleme://open_recommend_biometric?loginToken=" + loginToken + "&type=sms");
        return true;
    }

    /**
     * Returns the region domain, such as "CN", not the dialing code.
     */
    public String getCountryCode() {
        return countryCode.domain;
    }

    /**
     * Returns the dialing code, such as "+86".
     */
    public String getPhoneCode() {
        return countryCode.code;
    }

    @Override
    public void onResume() {
        // Each lifecycle step calls its own ElderScaleUtils variant with the same 1.23 scale;
        // onStart and onStop use the Alt pair.
        ElderScaleUtils.enableElderModeCompatWithScale(this, getActivity(), 1.23f);
        super.onResume();
        UTTrackerUtil.pageAppear(this, "a2ogi." + getSpmb());
        // Requests the extra link text again on every resume.
        loadExtlinkText();
    }

    @Override
    public void onStart() {
        ElderScaleUtils.enableElderModeAltWithScale(this, getActivity(), 1.23f);
        super.onStart();
    }

    @Override
    public void onStop() {
        ElderScaleUtils.disableElderModeAlt(this, getActivity());
        super.onStop();
        UTTrackerUtil.pageDisappear(this, "a2ogi." + getSpmb());
    }

    @Override
    public void onPause() {
        ElderScaleUtils.disableElderMode(this, getActivity());
        super.onPause();
        UTTrackerUtil.pageDisappear(this);
    }

    @Override
    public void onDestroy() {
        ElderScaleUtils.disableElderModeCompat(this, getActivity());
        super.onDestroy();
        LifecycleUtils.release(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each SNS platform in turn, so whichever started the auth can take
        // it.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_TAOBAO, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_QQ, requestCode, resultCode, data);
    }


    public boolean isProtocolCheckExperimentOn() {
        // Asks the experiment for "protocolCheckedOpen", defaulting to "1". Only a value whose
        // string form is "1" turns it on, and a missing key also counts as on.
        Map defaultValuesMap = new HashMap();
        defaultValuesMap.put("protocolCheckedOpen", "1");
        Map result = JarvisTools.activatedExprimentByCode("protocol_checked_havana", defaultValuesMap);

        if (result.get("protocolCheckedOpen") != null) {
            TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + result.get("protocolCheckedOpen"));
            return TextUtils.equals(String.valueOf(result.get("protocolCheckedOpen")), "1");
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String getPageSpm() {
        return "a2ogi." + getSpmb();
    }

    private String getEntryCode() {
        // The entry code and the spmb both switch on the Weixin entry flag, so its events are
        // tracked under separate codes.
        return isWeixinSns ? "cx208980" : "cx201332";
    }

    @Override
    public String getSpmb() {
        return isWeixinSns ? "13493376" : "bx1171803";
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    protected String getLoginTag() {
        return "tsfm_sms_login";
    }

    @Override
    public String getPageName() {
        return "Page_PhoneLogin";
    }

    @Override
    public void toast(String text, int duration) {
        // Always shows for 2000 ms using the application context; the duration argument is not
        // used.
        NaiveToast.makeText(BaseApplication.get(), text, 2000).show();
    }

    @Override
    public void alert(String message, String detail, String actionText1, DialogInterface.OnClickListener action, String actionText2,
            DialogInterface.OnClickListener action2) {
        // Shows the message, or if it is empty the detail, as a toast. Dialog buttons and their
        // listeners are not offered.
        if (!TextUtils.isEmpty(message)) {
            toast(message, Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(detail)) {
            toast(detail, Toast.LENGTH_SHORT);
        }
    }

    private boolean isActivityAlive() {
        // Requires a context and an activity that is not finishing.
        return getContext() != null && getActivity() != null && !getActivity().isFinishing();
    }

    private void loadExtlinkText() {
        String source = null;
        // Passes openLoginSource when present, otherwise null.
        if (mMobileLoginPresenter != null && mMobileLoginPresenter.getLoginParam() != null && mMobileLoginPresenter.getLoginParam().openLoginSource != null) {
            source = mMobileLoginPresenter.getLoginParam().openLoginSource;
        }
        ExtlinkManager.getInstance().requestExtLinkData(source, new ExtlinkInterface.ExtlinkCallback() {
            @Override
            public void onDataReceived(ExtlinkModel model) {
                // A null model changes nothing. A TEXT model shows its message on the page and the
                // code view; any other type hides the text.
                if (model != null) {
                    if (model.getType() == ExtlinkModel.Type.TEXT) {
                        extlinkText.setVisibility(View.VISIBLE);
                        extlinkText.setText(model.getMessge());
                        verifyCodeView.setInterestpoint(model.getMessge());
                    } else {
                        extlinkText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean loginSuccessHandler(RpcResponse<LoginReturnData> response, String secType) {
        // Empty strings are passed on when the response has no extMap or lacks the keys.
        String biometricHide = "";
        String loginToken = "";
        if (response != null && response.returnValue != null && response.returnValue.extMap != null) {
            biometricHide = response.returnValue.extMap.get("loginPostType");
            loginToken = response.returnValue.extMap.get("loginToken");
        }
        FingerUtils.processBiometricRecommend(biometricHide, loginToken, this, secType);
        // Always returns false after handing the values to the biometric recommendation.
        return false;
    }
}
