/*
 * Drives a password login screen whose content is rendered by a MagexFragmentController and whose
 * user actions come back as EventPayload messages on the default EventBusWrapper. onCreate
 * registers on the bus and creates the controller, initViews binds the view and loads the page for
 * the login scene, and onEvent routes each action key to forgotten password, close, SMS switch or
 * the login path. A password login may pass through an agreement popup and then a save-password
 * dialog before submitLogin hands the credentials to the inherited login presenter. While the
 * fragment is resumed, a local broadcast receiver answers password-field focus broadcasts by
 * sending back any saved password for the typed user name.
 */
package me.ele.havana.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.rpc.RpcResponse;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.ExperimentFlags;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.AgreementDialogPresenter;
import me.ele.havana.fragment.magex.MagexFragmentController;
import me.ele.havana.fragment.magex.event.EventPayload;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.havana.utils.LoginPrefUtil;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.RouteRequest;

public class MagexPwdLoginFragment extends EleBaseUserLoginFragment implements UTPageId {

    /**
     * Read at the start of every method: when AndroidInstantRuntime.support reports a replacement
     * for that method's id, the call is forwarded with this and the arguments, and the body below
     * is skipped.
     */
    private static transient IpChange $ipChange;

    private EventBusWrapper eventBus;
    /**
     * Created in onCreate, so initViews, bindViews, setupHelper and onConfigurationChanged all
     * depend on onCreate having run first.
     */
    private MagexFragmentController magexHelper;
    /**
     * Generated once per fragment instance, so getUTPageId returns the same id for the whole
     * lifetime and null before onCreate.
     */
    private String pageId;

    /**
     * Used both to register pwdReceiver and to filter inside it, so changing it here keeps the two
     * in step.
     */
    private String focusAction = "loginPWDTextFieldGetFocuns";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68903")) {
            change.ipc$dispatch("68903", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        eventBus = EventBusWrapper.getDefault();
        // Paired with the unregister in onDestroy, so onEvent can receive payloads from creation
        // until destruction, not only while visible.
        eventBus.register(this);
        magexHelper = new MagexFragmentController(this);
        pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68886")) {
            return (Boolean) change.ipc$dispatch("68886", new Object[]{this, rpcResponse});
        }
        // Any error from the risk-control report is swallowed so that reporting can never
        // interrupt the inherited failure handling; false is returned in every case that reaches
        // this body.
        try {
            if (LoginRiskControlUtils.isRiskControlSwitchOn()) {
                LoginRiskControlUtils.reportLoginResult(false);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void initViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68862")) {
            change.ipc$dispatch("68862", new Object[]{this, view});
            return;
        }
        super.initViews(view);
        // Binding comes first so the controller holds its recycler view before setupHelper asks it
        // to load data.
        bindViews(view);
        setupHelper();
    }

    public void bindViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68937")) {
            change.ipc$dispatch("68937", new Object[]{this, view});
            return;
        }
        magexHelper.bindRecyclerView(view);
    }

    public void setupHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68961")) {
            change.ipc$dispatch("68961", new Object[]{this});
            return;
        }
        // The same scene string fills both of the first two arguments; the third is passed as
        // null.
        magexHelper.loadData(getLoginScene(), getLoginScene(), null);
    }

    @Override
    protected int getLayoutContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68836")) {
            return (Integer) change.ipc$dispatch("68836", new Object[]{this});
        }
        return R.layout.sp_fragment_container;
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68910")) {
            change.ipc$dispatch("68910", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Without this the shared default bus would keep a reference to the destroyed fragment and
        // keep delivering events to it.
        eventBus.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68897")) {
            change.ipc$dispatch("68897", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Reloads the page for the same scene so the content is rebuilt after a configuration
        // change.
        setupHelper();
    }

    public void onEvent(EventPayload event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68917")) {
            change.ipc$dispatch("68917", new Object[]{this, event});
            return;
        }
        // The bus stays registered while the fragment is hidden, so payloads arriving then are
        // dropped rather than acted on.
        if (!isVisible()) {
            return;
        }
        switch (event.key) {
            case "gotoForgetPwd":
                // With the flag on, the presenter fetches a URL for the entered user name and
                // opens it in a web view; otherwise a fixed web route is started without the user
                // name.
                if (ExperimentFlags.LoginModule.isForgetBizEnabled()) {
                    String userName = HavanaOrangeSwitch.getString(event.params, "userName", "");
                    mUserLoginPresenter.fetchUrlAndToWebView(getActivity(), userName, "retrivePwd", "");
                } else {
                    RouteRequest.newBuilder(this.getActivity(), "app://web?url=https%3A%2F%2Fh5.app.example%2Freset").start();
                }
                break;
            case "closePage":
                FragmentHelper.finishFragment(this);
                break;
            case "loginByPwd":
                // The checks run in order: agreement popup first, then the save-password dialog,
                // then a direct submit. For example, isProtocolChecked false with the check
                // enabled shows only the popup, and the login continues from its listener.
                if (!HavanaOrangeSwitch.getBoolean(event.params, "isProtocolChecked", false) && isProtocolCheckEnabled()) {
                    showAgreementPopup(event);
                } else if (PwdSaveHelper.shouldShowSaveDialog(HavanaOrangeSwitch.getString(event.params, "userName", ""))) {
                    showSavePwdDialog(event);
                } else {
                    submitLogin(HavanaOrangeSwitch.getString(event.params, "userName", ""), HavanaOrangeSwitch.getString(event.params, "password", ""));
                }
                // 登录点击埋点
                AccountTracker.trackButtonClick("Button-Click_PassportLoginButton","PassportLoginButton","1");
                LoginRiskControlUtils.saveLoginType(1);
                break;
            case "gotoSmsLogin":
                switchToSmsLogin();
                AccountTracker.trackButtonClick("Button-Click_PassportLoginPhoneLogin","PassportLoginPhoneLogin","1");
                break;
            case "updateProtocolCheckedState":
                AccountTracker.trackClick("click_Agreementcheck", "Agreementcheck", "1", null);
                break;
            default:
                // Unknown keys are only logged, so new event keys need their own case to have any
                // effect.
                LogUtil2.debug("havana", "err event >> " + event.key);
                break;
        }
    }

    private void showAgreementPopup(EventPayload event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68951")) {
            change.ipc$dispatch("68951", new Object[]{this, event});
            return;
        }
        // 显示协议弹窗
        AgreementDialogPresenter agreementDialogPresenter = new AgreementDialogPresenter(getActivity(), 3);
        // The listener is handed to the presenter here, before show() is called below.
        agreementDialogPresenter.dismissDialog(new AgreementDialogPresenter.AgreementListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAccept() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69009")) {
                    change.ipc$dispatch("69009", new Object[]{this});
                    return;
                }
                AccountTracker.trackClick("click_agreementpopno", "agreementpopno", "1", null);
            }

            @Override
            public void onReject() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69013")) {
                    change.ipc$dispatch("69013", new Object[]{this});
                    return;
                }
                // Repeats the save-dialog-or-submit choice from the loginByPwd case, so this
                // callback carries the login on from where the popup interrupted it.
                if (PwdSaveHelper.shouldShowSaveDialog(HavanaOrangeSwitch.getString(event.params, "userName", ""))) {
                    showSavePwdDialog(event);
                } else {
                    submitLogin(HavanaOrangeSwitch.getString(event.params, "userName", ""), HavanaOrangeSwitch.getString(event.params, "password", ""));
                }
            }
        });
        agreementDialogPresenter.show();
        // Exposure is recorded right after show() returns, not when the user answers.
        AccountTracker.trackExpo("exposure_agreementpop", "agreementpop", "1");
    }

    private void showSavePwdDialog(EventPayload event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68945")) {
            change.ipc$dispatch("68945", new Object[]{this, event});
            return;
        }
        String contentText = "允许后将会保存最新的登录密码，后续使用同一设备和账号登录时，可自动填充密码，提高登录成功率";
        // Every button listener below ends in submitLogin, so the login proceeds whichever choice
        // is made; only the stored save preference differs.
        PwdSaveHelper.showSavePwdDialog(
                getActivity(),
                "是否保存并更新密码？",
                PwdSaveHelper.buildHighlightedText(
                        contentText,
                        31,
                        45
                ),
                "取消",
                new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69033")) {
                            change.ipc$dispatch("69033", new Object[]{this, dialog});
                            return;
                        }
                        // Saving is switched off for this user name before the login is sent.
                        PwdSaveHelper.setSavePwdEnabled(HavanaOrangeSwitch.getString(event.params, "userName", ""), false);
                        submitLogin(
                                HavanaOrangeSwitch.getString(event.params, "userName", ""),
                                HavanaOrangeSwitch.getString(event.params, "password", ""));
                        // 用户选择了不保存私密密码的埋点
                        trackSpmClick(null, "cx152443", "dx199259");
                    }
                },
                "允许保存密码",
                new DesignDialog.DialogClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(DesignDialog dialog) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69046")) {
                            change.ipc$dispatch("69046", new Object[]{this, dialog});
                            return;
                        }
                        // Saving is switched on and the dialog time is recorded for this user name
                        // before submitting.
                        PwdSaveHelper.setSavePwdEnabled(HavanaOrangeSwitch.getString(event.params, "userName", ""), true);
                        PwdSaveHelper.recordPwdDialogTime(HavanaOrangeSwitch.getString(event.params, "userName", ""));
                        submitLogin(
                                HavanaOrangeSwitch.getString(event.params, "userName", ""),
                                HavanaOrangeSwitch.getString(event.params, "password", ""));
                        // 用户选择了保存私密密码的埋点
                        trackSpmClick(null, "cx152443", "dx199267");
                    }
                }
        );

        // 私密密码的保存弹窗展现时的埋点
        trackSpmExposure(null, "cx152443", "dx199267");
    }

    public void submitLogin(String userName, String password) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68876")) {
            change.ipc$dispatch("68876", new Object[]{this, userName, password});
            return;
        }
        // The credentials are handed to PwdSaveHelper before the login request starts.
        PwdSaveHelper.setCredentials(userName, password);
        HavanaClickTracker.trackLoginClick("pwdLogin", "pwdLogin");
        // Stores the wall-clock time of this attempt in preferences under the login-time key.
        LoginPrefUtil.setLong(LoginPrefUtil.LOGIN_TIME_KEY, System.currentTimeMillis());
        // The presenter's parameters must be built before login() is called, since login() takes
        // no arguments.
        mUserLoginPresenter.buildLoginParam(userName, password);
        mUserLoginPresenter.login();
        AccountTracker.trackClick("click_agreementpopyes", "agreementpopyes", "1", null);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68931")) {
            change.ipc$dispatch("68931", new Object[]{this});
            return;
        }
        super.onResume();
        UTTrackerUtil.pageAppear(this);
        // Registration here and unregistration in onPause limit autofill to the time the fragment
        // is in the foreground; pwdReceiver is already set because field initialisers run at
        // construction.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(pwdReceiver, new IntentFilter(focusAction));
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68928")) {
            change.ipc$dispatch("68928", new Object[]{this});
            return;
        }
        super.onPause();
        UTTrackerUtil.pageDisappear(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pwdReceiver);
    }

    // Fills in a saved password once the password field gains focus for a known user
    private BroadcastReceiver pwdReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68990")) {
                change.ipc$dispatch("68990", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            // Guards against any intent whose action differs from focusAction, even though the
            // filter registered in onResume only lets that action through.
            if (!focusAction.equals(action)) {
                return;
            }
            Serializable serializableExtra = intent.getSerializableExtra("params");
            // Only a TemplateObject payload is handled; any other or missing extra is ignored.
            if (serializableExtra instanceof TemplateObject) {
                TemplateObject templateObject = ((TemplateObject) serializableExtra);
                String s = "";
                Object userName = templateObject.get("userName");
                if (userName != null) {
                    s = userName.toString();
                }
                // An absent or empty user name stops here, so no lookup is made for an unknown
                // user.
                if (!s.equals("")) {
                    String password = PwdSaveHelper.getSavedPassword(s);
                    // Only a non-empty saved password is sent back. For user name "u1" with a
                    // stored password, one updateSaveLoginPWDInfo broadcast carries it as
                    // passwordText together with disAppearInputPwdTip true; with nothing stored,
                    // no broadcast is sent.
                    if (password != null && !"".equals(password)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("passwordText", password);
                        map.put("disAppearInputPwdTip", true);
                        Intent intent1 = new Intent("updateSaveLoginPWDInfo");
                        intent1.putExtra("params", ((Serializable) map));
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent1);
                    }
                }
            }
        }
    };

    public boolean isProtocolCheckEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68869")) {
            return (Boolean) change.ipc$dispatch("68869", new Object[]{this});
        }
        // The map supplies "1" for protocolCheckedOpen along with the experiment code, and the
        // returned map is read for that key.
        Map<String, Object> jarvisConfigs = new HashMap<>();
        jarvisConfigs.put("protocolCheckedOpen", "1");
        Map<String, Object> jarvisMapConfig = JarvisTools.activatedExprimentByCode("protocol_checked_havana", jarvisConfigs);
        if (jarvisMapConfig.get("protocolCheckedOpen") != null) {
            TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + jarvisMapConfig.get("protocolCheckedOpen"));
            // The value is compared as a string, so a returned 1 or "1" enables the check and
            // anything else, such as "0", disables it.
            return TextUtils.equals(String.valueOf(jarvisMapConfig.get("protocolCheckedOpen")), "1");
        }
        // When the returned map has no value for the key, the agreement check stays enabled.
        return true;
    }

    @Override
    public String getUTPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68857")) {
            return (String) change.ipc$dispatch("68857", new Object[]{this});
        }
        return pageId;
    }

    protected String getLoginScene() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68824")) {
            return (String) change.ipc$dispatch("68824", new Object[]{this});
        }
        // The scene string is also what setupHelper passes to the controller when loading the
        // page.
        return "tsfm_pwd_login";
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68840")) {
            return (String) change.ipc$dispatch("68840", new Object[]{this});
        }
        return "Page_NewPassportLogin";
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68847")) {
            return (String) change.ipc$dispatch("68847", new Object[]{this});
        }
        return "13445003";
    }

}
