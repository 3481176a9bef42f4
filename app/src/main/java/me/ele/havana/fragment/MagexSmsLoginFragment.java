/*
 * Drives an SMS phone-number login screen whose body is rendered by a MagexFragmentController,
 * with this fragment answering the page's actions through the shared event bus. onCreate registers
 * for events, reads an optional JSON argument and builds the controller, which initViews then
 * relies on to set up the agreement list next to the third-party login icons and the
 * login-problems link. Keyed EventPayload events delivered by the bus (send code, log in, toggle
 * agreement, switch to password, close) arrive in onEvent, which calls the base presenter; a
 * successful SMS send is posted back as an EventMessage. Agreement consent lives in
 * protocolChecked and is gated by two Jarvis experiment switches, with a dialog taking the place
 * of the login call while consent is missing. Every method first offers its call to $ipChange and
 * runs its own body only when AndroidInstantRuntime.support reports no handler for that method's
 * key.
 */
package me.ele.havana.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.AgreementDialogPresenter;
import me.ele.havana.HavanaAuthConfig;
import me.ele.havana.HavanaManager;
import me.ele.havana.fragment.magex.MagexFragmentController;
import me.ele.havana.fragment.magex.event.EventMessage;
import me.ele.havana.fragment.magex.event.EventPayload;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.havana.utils.LoginPrefUtil;
import me.ele.havana.utils.LoginRiskControlUtils;
import me.ele.havana.utils.HavanaClickTracker;
import me.ele.havana.widget.LoginProblemsDialog;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;

/**
 * Screen keys used by the analytics calls come from getPageName, getSpmb and getUTPageId, while
 * the Magex content is loaded for the scene returned by getLoginScene.
 */
public class MagexSmsLoginFragment extends EleBaseMobileLoginFragment implements UTPageId {

    /**
     * Shared dispatch hook checked at the top of every method; when support() accepts a method's
     * key, ipc$dispatch receives this and the arguments, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Created in onCreate and used by setupProtocolView and updateAgreementLayout, so those two
     * must not run before onCreate.
     */
    private MagexFragmentController magexHelper;

    /**
     * The three icon fields are assigned only when initViews shows the third-party area; otherwise
     * they stay null.
     */
    private ImageView alipayIcon;
    private ImageView taobaoIcon;
    private ImageView weixinIcon;
    private TextView loginProblemsView;

    /**
     * Registered in onCreate and unregistered in onDestroy; onSendSMSSuccess posts to it and
     * onEvent receives from it.
     */
    private EventBusWrapper eventBus;
    /**
     * Boxed flag that defaults to false and is set once from the outterExtJson argument in
     * onCreate; initViews reads it to decide whether the third-party area can appear.
     */
    private Boolean hideThirdPartyLogin = false;
    /**
     * Generated once per instance in onCreate and returned by getUTPageId for the pageAppear and
     * pageDisappear calls.
     */
    private String pageId;
    /**
     * Updated only by the updateProtocolCheckedState event; shouldShowAgreementDialog reads it for
     * third-party taps, while the SMS login path reads the flag carried in its own event instead.
     */
    private boolean protocolChecked;

    /**
     * Argument key whose value must be a JSON object string, for example
     * {"thirdparty_login_hide":true}, which hides the third-party area.
     */
    public static final String OUTTER_EXT_JSON_KEY = "outterExtJson";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69126")) {
            $ipChange.ipc$dispatch("69126", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            // Paired with unwatchFragment in onDestroy.
            LeakWatcher.watchFragment(this);
            eventBus = EventBusWrapper.getDefault();
            // Must stay paired with the unregister in onDestroy, since registration ties this
            // instance to the default bus.
            eventBus.register(this);
            magexHelper = new MagexFragmentController(this);
            pageId = UTTrackerUtil.generatePageId();

            // Absent arguments, an empty string or JSON that parses to null all leave
            // hideThirdPartyLogin at false.
            if (getArguments() != null) {
                String outterJsonStr = getArguments().getString(OUTTER_EXT_JSON_KEY);
                if (!TextUtils.isEmpty(outterJsonStr)) {
                    JSONObject outterJsonObj = JSONObject.parseObject(outterJsonStr);
                    if (outterJsonObj != null) {
                        // a missing key keeps third-party login visible
                        hideThirdPartyLogin = Boolean.TRUE.equals(outterJsonObj.getBoolean("thirdparty_login_hide"));
                    }
                }
            }
        }
    }

    @Override
    public void onSendSMSSuccess(long async, boolean voice) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69164")) {
            $ipChange.ipc$dispatch("69164", new Object[]{this, async, voice});
        } else {
            // Lets the base class finish its own handling before the page is told to show the code
            // input.
            super.onSendSMSSuccess(async, voice);

            // The async value is forwarded unchanged under the key millSecond, so the page
            // receives the exact number the base callback got, for example 60000 stays 60000.
            Map<String, Object> data = new HashMap<>();
            data.put("millSecond", async);
            eventBus.post(new EventMessage("showSmsCode", data));
        }
    }

    /**
     * 登陆失败回调
     *
     * @param rpcResponse
     */
    @Override
    public boolean loginFailHandler(final RpcResponse rpcResponse) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69094")) {
            return (Boolean) $ipChange.ipc$dispatch("69094", new Object[]{this, rpcResponse});
        } else {
            // Risk-control reporting is wrapped so that any Throwable from the switch check or the
            // report is swallowed and the failure path still returns normally.
            try {
                if (LoginRiskControlUtils.isRiskControlSwitchOn()) {
                    LoginRiskControlUtils.reportLoginResult(false);
                }
            } catch (Throwable e) {
                //do nothing
            }

            // Returns false whenever the local body runs, whether or not the report succeeded.
            return false;
        }
    }

    @Override
    public void initViews(View content) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69067")) {
            $ipChange.ipc$dispatch("69067", new Object[]{this, content});
        } else {
            super.initViews(content);

            // The third-party area needs both conditions: the argument must not ask to hide it and
            // the one_key_login experiment must not be set to something other than "1"; otherwise
            // the login-problems container is shown instead.
            if (!hideThirdPartyLogin && isOneKeyLoginEnabled()) {
                content.findViewById(R.id.area_thirdparty).setVisibility(View.VISIBLE);
                content.findViewById(R.id.login_problems_view).setVisibility(View.GONE);

                alipayIcon = (ImageView)content.findViewById(R.id.thirdparty_login_alipay);
                taobaoIcon = (ImageView)content.findViewById(R.id.thirdparty_login_taobao);
                weixinIcon = (ImageView)content.findViewById(R.id.thirdparty_login_weixin);

                // Each icon is hidden when its app package is not installed and gets an exposure
                // event only when it stays visible; the type values "1", "2" and "3" must match
                // the ones onClick passes to trackThirdPartyClick for the same icon.
                if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.eg.android.AlipayGphone")) {
                    alipayIcon.setVisibility(View.GONE);
                } else {
                    trackThirdPartyExposure(alipayIcon, "cx179756", "dx258044", "1");
                }
                if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.taobao.taobao")) {
                    taobaoIcon.setVisibility(View.GONE);
                }  else {
                    trackThirdPartyExposure(taobaoIcon, "cx179756", "dx258044", "2");
                }
                if(!HavanaAuthConfig.isPackageInstalled(BaseApplication.get(), "com.tencent.mm")) {
                    weixinIcon.setVisibility(View.GONE);
                } else {
                    trackThirdPartyExposure(weixinIcon, "cx179756", "dx258044", "3");
                }

                // Listeners are set on all three icons, including hidden ones; a gone view
                // receives no taps, so this is harmless for uninstalled apps.
                alipayIcon.setOnClickListener(this);
                taobaoIcon.setOnClickListener(this);
                weixinIcon.setOnClickListener(this);
            } else {
                content.findViewById(R.id.area_thirdparty).setVisibility(View.GONE);
                content.findViewById(R.id.login_problems_view).setVisibility(View.VISIBLE);
            }

            // The login-problems link is looked up and wired in both branches, so onClick can
            // always handle its id.
            loginProblemsView = (TextView)content.findViewById(R.id.login_problems);
            loginProblemsView.setOnClickListener(this);

            // The link shows only when LoginProblemsDialog reports a configured path,
            // independently of the third-party area decision above.
            if (LoginProblemsDialog.isLoginProblemsPathConfigured()) {
                loginProblemsView.setVisibility(View.VISIBLE);
            } else {
                loginProblemsView.setVisibility(View.GONE);
            }
            // Exposure is recorded for the link even when it was just set to GONE.
            trackExposure(loginProblemsView, "dx193651");
            // The recycler view is bound before updateAgreementLayout asks the controller to load
            // data for the scene.
            setupProtocolView(content);
            updateAgreementLayout();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69111")) {
            $ipChange.ipc$dispatch("69111", new Object[]{this, v});
        } else {
            // saveLoginType(3) runs for every click that reaches this method, including the
            // login-problems link; the SMS login event records 2 instead.
            super.onClick(v);
            LoginRiskControlUtils.saveLoginType(3);
            // Only the three icon ids and the login-problems id are handled; any other id passed
            // up from the base class does nothing further here.
            int diffViewId = v.getId();

            if (diffViewId == R.id.thirdparty_login_alipay) {
                Map<String, String> args = new HashMap<>();
                args.put("channel", "Alipay");
                AccountTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "1", args);
                // The agreement dialog replaces the login call entirely; the same tracking and
                // login run from its onAccept only if the user accepts.
                if (shouldShowAgreementDialog()) {
                    showThirdPartyAgreementDialog(v);
                } else {
                    HavanaClickTracker.trackLoginClick("alipayLogin", "smsLogin");
                    trackThirdPartyClick(v, "cx179756", "dx258044", "1");
                    HavanaManager.getInstance().loginWithAlipay(this);
                }
            } else if (diffViewId == R.id.thirdparty_login_taobao) {
                // The click tracking before the dialog check runs on every tap, accepted or not,
                // while the login click and SPM click events run only when a login actually
                // starts.
                AccountTracker.trackClick("Button-Click_TaoBaoLogin", "TaoBaoLogin", "1", null);
                if (shouldShowAgreementDialog()) {
                    showThirdPartyAgreementDialog(v);
                } else {
                    HavanaClickTracker.trackLoginClick("taobaoLogin", "smsLogin");
                    trackThirdPartyClick(v, "cx179756", "dx258044", "2");
                    HavanaManager.getInstance().loginWithTaobao(this);
                }
            } else if (diffViewId == R.id.thirdparty_login_weixin) {
                Map<String, String> args = new HashMap<>();
                args.put("channel", "WeChat");
                AccountTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "3", args);
                if (shouldShowAgreementDialog()) {
                    showThirdPartyAgreementDialog(v);
                } else {
                    HavanaClickTracker.trackLoginClick("weixinLogin", "smsLogin");
                    trackThirdPartyClick(v, "cx179756", "dx258044", "3");
                    HavanaManager.getInstance().loginWithWeixin(this);
                }
            } else if (diffViewId == R.id.login_problems) {
                // Opens the login-type dialog first and then records the click under the link's
                // own spmd value.
                showLoginTypeDialog();
                trackClick(v, "dx193651");
            }
        }
    }

    private void trackExposure(View view, final String spmd) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69181")) {
            $ipChange.ipc$dispatch("69181", new Object[]{this, view, spmd});
        } else {
            // Exposure is recorded with an empty first argument and with spma, spmb and spmc
            // fixed; only spmd varies per call, and spmb is the same value getSpmb returns.
            UTTrackerUtil.trackExpo("", new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "68853") ? (String) $ipChange.ipc$dispatch("68853", new Object[]{this}) : "cx148339";
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "68859") ? (String) $ipChange.ipc$dispatch("68859", new Object[]{this}) : spmd;
                }

                @Override
                public String getSpmb() {
                    return AndroidInstantRuntime.support($ipChange, "68849") ? (String) $ipChange.ipc$dispatch("68849", new Object[]{this}) : "13444997";
                }

                @Override
                public String getSpma() {
                    return AndroidInstantRuntime.support($ipChange, "68844") ? (String) $ipChange.ipc$dispatch("68844", new Object[]{this}) : "a2ogi";
                }
            });
        }
    }

    private void trackClick(View view, final String spmd) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69216")) {
            $ipChange.ipc$dispatch("69216", new Object[]{this, view, spmd});
        } else {
            // Same fixed spma, spmb and spmc as trackExposure, so a click and an exposure for one
            // spmd line up under the same keys.
            UTTrackerUtil.trackClick(view, "", new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "68720") ? (String) $ipChange.ipc$dispatch("68720", new Object[]{this}) : "cx148339";
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "68722") ? (String) $ipChange.ipc$dispatch("68722", new Object[]{this}) : spmd;
                }

                @Override
                public String getSpmb() {
                    return AndroidInstantRuntime.support($ipChange, "68717") ? (String) $ipChange.ipc$dispatch("68717", new Object[]{this}) : "13444997";
                }

                @Override
                public String getSpma() {
                    return AndroidInstantRuntime.support($ipChange, "68716") ? (String) $ipChange.ipc$dispatch("68716", new Object[]{this}) : "a2ogi";
                }
            });
        }
    }

    @Override
    protected int getLayoutContent() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        // Returns a bare container layout; the visible content comes from the Magex controller
        // bound in setupProtocolView.
        return AndroidInstantRuntime.support($ipChange, "69048") ? (Integer) $ipChange.ipc$dispatch("69048", new Object[]{this}) : R.layout.sp_fragment_container;
    }

    @Override
    public void onDestroy() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69133")) {
            $ipChange.ipc$dispatch("69133", new Object[]{this});
        } else {
            super.onDestroy();
            LeakWatcher.unwatchFragment(this);
            // Unregistering here stops a destroyed fragment from receiving further bus events.
            eventBus.unregister(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69120")) {
            $ipChange.ipc$dispatch("69120", new Object[]{this, newConfig});
        } else {
            super.onConfigurationChanged(newConfig);
            // Reloads the Magex agreement data so the layout is rebuilt for the new configuration.
            updateAgreementLayout();
        }
    }

    /**
     * Called by the event bus for each EventPayload; events that arrive while the fragment is not
     * visible are dropped without any tracking or logging.
     */
    public void onEvent(EventPayload event) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69137")) {
            $ipChange.ipc$dispatch("69137", new Object[]{this, event});
        } else if (isVisible()) {

            switch (event.key) {
                case "closePage": {
                    FragmentHelper.finishFragment(this);
                    break;
                }
                case "gotoPwdLogin": {
                    switchToPwdLogin();

                    AccountTracker.trackClick("Button-Click_PassportLogin", "PassportLogin", "1");
                    break;
                }
                case "sendSmsCode": {
                    // Both params are read with a fallback, so a missing isVoice means a text code
                    // and a missing phone means an empty string, which checkPhoneNumber then
                    // rejects.
                    boolean isVoice = HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false);
                    sendSmsCode(HavanaOrangeSwitch.getString(event.params, "phone", ""), isVoice);

                    // The voice or text click event is recorded even when the phone check stops
                    // the request.
                    if (isVoice) {
                        AccountTracker.trackClick("Button-Click_GetVoiceCode", "GetVoiceCode", "1");
                    } else {
                        AccountTracker.trackClick("Button-Click_GetIdentifyCode", "GetIdentifyCode", "1");
                    }
                    break;
                }
                case "loginWithSms": {
                    // Uses the isProtocolChecked value carried in the event, not the
                    // protocolChecked field; the dialog appears only when that value is false and
                    // the protocol_checked_havana switch is on.
                    if (!HavanaOrangeSwitch.getBoolean(event.params, "isProtocolChecked", false) && isProtocolCheckedEnabled()) {
                        showAgreementDialog(event);
                    } else {
                        loginWithSms(HavanaOrangeSwitch.getString(event.params, "phone", ""),
                                HavanaOrangeSwitch.getString(event.params, "smsCode", ""), HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false));
                    }

                    // Tracking and saveLoginType(2) run in both branches, so they also fire when
                    // only the dialog was shown and the user later rejects it.
                    AccountTracker.trackClick("Button-Click_PhoneNumberLoginButton", "PhoneNumberLoginButton", "1");
                    LoginRiskControlUtils.saveLoginType(2);
                    break;
                }
                case "updateProtocolCheckedState": {
                    AccountTracker.trackClick("click_Agreementcheck", "Agreementcheck", "1",null);
                    // A missing isProtocolChecked param resets the field to false, so the next
                    // third-party tap shows the agreement dialog again.
                    protocolChecked = HavanaOrangeSwitch.getBoolean(event.params, "isProtocolChecked", false);
                    break;
                }
                default:
                    // Unknown keys are only logged, so a new page action needs its own case here
                    // to have any effect.
                    LogUtil2.error("havana", "err event >> " + event.key);
                    break;
            }
        }
    }

    private void showAgreementDialog(final EventPayload event) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69198")) {
            $ipChange.ipc$dispatch("69198", new Object[]{this, event});
        } else {
            // Mode 2 marks the SMS dialog; the third-party dialog uses 3.
            AgreementDialogPresenter presenter = new AgreementDialogPresenter(getActivity(), 2);
            presenter.setListener(new AgreementDialogPresenter.AgreementListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onReject() {
                    if (AndroidInstantRuntime.support($ipChange, "68875")) {
                        $ipChange.ipc$dispatch("68875", new Object[]{this});
                    } else {
                        // Rejecting records a click event and nothing else, so no login starts and
                        // protocolChecked is left unchanged.
                        AccountTracker.trackClick("click_agreementpopno", "agreementpopno", "1",null);
                    }
                }

                @Override
                public void onAccept() {
                    if (AndroidInstantRuntime.support($ipChange, "68882")) {
                        $ipChange.ipc$dispatch("68882", new Object[]{this});
                    } else {
                        // The event captured when the dialog opened supplies the phone, code and
                        // voice flag, so the login uses the values typed at the moment of the tap.
                        MagexSmsLoginFragment.this.loginWithSms(HavanaOrangeSwitch.getString(event.params,
                                "phone", ""), HavanaOrangeSwitch.getString(event.params,
                                "smsCode", ""), HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false));
                        AccountTracker.trackClick("click_agreementpopyes", "agreementpopyes", "1",null);
                    }
                }
            });
            presenter.show();
            // The exposure event is recorded right after show, once per dialog opened.
            AccountTracker.trackExpo("exposure_agreementpop", "agreementpop", "1");
        }
    }
    /**
     * The id is read once up front because onAccept runs later; the three branches must stay in
     * step with onClick. Agreeing here does not set protocolChecked, so the next third-party tap
     * shows the dialog again unless the checkbox event has arrived.
     */
    private void showThirdPartyAgreementDialog(final View view) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69205")) {
            $ipChange.ipc$dispatch("69205", new Object[]{this, view});
        } else {
            // Reading the id here, before the dialog, lets onAccept compare it without touching
            // the view again.
            final int viewId = view.getId();
            AgreementDialogPresenter presenter = new AgreementDialogPresenter(getActivity(), 3);
            presenter.setListener(new AgreementDialogPresenter.AgreementListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onReject() {
                    if (AndroidInstantRuntime.support($ipChange, "69253")) {
                        $ipChange.ipc$dispatch("69253", new Object[]{this});
                    } else {
                        AccountTracker.trackClick("click_agreementpopno", "agreementpopno", "1", null);
                    }
                }

                @Override
                public void onAccept() {
                    if (AndroidInstantRuntime.support($ipChange, "69281")) {
                        $ipChange.ipc$dispatch("69281", new Object[]{this});
                    } else {
                        // An id matching none of the three icons starts no login, yet the accept
                        // click is still recorded below.
                        if (viewId == R.id.thirdparty_login_alipay) {
                            HavanaClickTracker.trackLoginClick("alipayLogin", "smsLogin");
                            trackThirdPartyClick(view, "cx179756", "dx258044", "1");
                            HavanaManager.getInstance().loginWithAlipay(MagexSmsLoginFragment.this);
                        } else if (viewId == R.id.thirdparty_login_taobao) {
                            HavanaClickTracker.trackLoginClick("taobaoLogin", "smsLogin");
                            trackThirdPartyClick(view, "cx179756", "dx258044", "2");
                            HavanaManager.getInstance().loginWithTaobao(MagexSmsLoginFragment.this);
                        } else if (viewId == R.id.thirdparty_login_weixin) {
                            HavanaClickTracker.trackLoginClick("weixinLogin", "smsLogin");
                            trackThirdPartyClick(view, "cx179756", "dx258044", "3");
                            HavanaManager.getInstance().loginWithWeixin(MagexSmsLoginFragment.this);
                        }
                        AccountTracker.trackClick("click_agreementpopyes", "agreementpopyes", "1",null);
                    }
                }
            });
            presenter.show();
            AccountTracker.trackExpo("exposure_agreementpop", "agreementpop", "1");
        }
    }

    /**
     * The result is inverted compared with its name: true means the number was rejected and
     * callers must stop, false means it passed. A number passes when it has exactly 11 characters
     * and starts with "1", so 13800000000 gives false while 1380000000 or 23800000000 gives true.
     */
    protected boolean checkPhoneNumber(String phoneNumber) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69236")) {
            return (Boolean) $ipChange.ipc$dispatch("69236", new Object[]{this, phoneNumber});
        } else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11 && "1".equals(phoneNumber.substring(0, 1))) {
            return false;
        } else {
            NaiveToast.makeActivityToast("请填写合法的手机号", 1500).cancel();
            return true;
        }
    }

    /**
     * Asks for a code only after the phone check passes; the code argument is null because only
     * the number and voice flag are known at this point.
     */
    public void sendSmsCode(String mPhoneStr, boolean voice) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69173")) {
            $ipChange.ipc$dispatch("69173", new Object[]{this, mPhoneStr, voice});
        } else if (!checkPhoneNumber(mPhoneStr)) {
            // The parameters are built immediately before sendSMS, which follows them.
            mMobileLoginPresenter.buildSMSLoginParam(mPhoneStr, (String) null, voice);
            mMobileLoginPresenter.sendSMS();
        }
    }

    /**
     * Runs the SMS login after the same phone check as sendSmsCode; when the check fails nothing
     * is tracked and no loading dialog appears.
     */
    public void loginWithSms(String mPhoneStr, String mCode, boolean voice) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69086")) {
            $ipChange.ipc$dispatch("69086", new Object[]{this, mPhoneStr, mCode, voice});
        } else if (!checkPhoneNumber(mPhoneStr)) {
            HavanaClickTracker.trackLoginClick("smsLogin", "smsLogin");
            // The loading dialog is shown before the request is built, and the login time is
            // stored at the moment of the attempt rather than on success.
            showLoadingDialog();
            LoginPrefUtil.saveLoginTime(LoginPrefUtil.LOGIN_TIME_KEY, System.currentTimeMillis());
            // The parameters, now with the entered code, are built right before login is called,
            // in the same order as in sendSmsCode.
            mMobileLoginPresenter.buildSMSLoginParam(mPhoneStr, mCode, voice);
            mMobileLoginPresenter.login();
        }
    }

    /**
     * True only when the checkbox event has not marked consent and the protocol switch is on; with
     * protocolChecked true, or the switch returning false, third-party logins start at once.
     */
    private boolean shouldShowAgreementDialog() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "69017") ? (Boolean) $ipChange.ipc$dispatch("69017", new Object[]{this}) : !this.protocolChecked && isProtocolCheckedEnabled();
    }

    @Override
    public void onResume() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69157")) {
            $ipChange.ipc$dispatch("69157", new Object[]{this});
        } else {
            super.onResume();
            // Starts the page view under the pageId from onCreate; onPause closes it with
            // pageDisappear.
            UTTrackerUtil.pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69149")) {
            $ipChange.ipc$dispatch("69149", new Object[]{this});
        } else {
            super.onPause();
            UTTrackerUtil.pageDisappear(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69100")) {
            $ipChange.ipc$dispatch("69100", new Object[]{this, requestCode, resultCode, data});
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Every activity result is handed to all four SNS platforms in turn, leaving it to
            // each handler to pick out its own request code.
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_QQ, requestCode, resultCode, data);
        }
    }

    /**
     * oneKeyLogin能力开关，由Jarvis实验配置，未配置时默认开启
     *
     * @return
     */
    public boolean isOneKeyLoginEnabled() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69074")) {
            return (Boolean) $ipChange.ipc$dispatch("69074", new Object[]{this});
        } else {
            // The args map supplies "1" as the default value for the experiment key.
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("oneKeyLoginOpen", "1");
            Map<String, Object> config = JarvisTools.activatedExprimentByCode("one_key_login", args);
            // Only a present value is compared: String.valueOf turns Integer 1 and "1" into "1"
            // and returns true, while "0" returns false; when the key is absent the method falls
            // through to true. The experiment is queried on every call, with nothing cached.
            if (config.get("oneKeyLoginOpen") != null) {
                TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config oneKeyLoginOpen " + config.get("oneKeyLoginOpen"));
                return TextUtils.equals(String.valueOf(config.get("oneKeyLoginOpen")), "1");
            }
            return true;
        }
    }

    /**
     * 协议勾选能力开关，由Jarvis实验配置，未配置时默认开启
     *
     * @return
     */
    public boolean isProtocolCheckedEnabled() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69080")) {
            return (Boolean) $ipChange.ipc$dispatch("69080", new Object[]{this});
        } else {
            // Mirrors isOneKeyLoginEnabled with the protocol_checked_havana experiment and the
            // protocolCheckedOpen key, so a missing value also means enabled.
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("protocolCheckedOpen", "1");
            Map<String, Object> config = JarvisTools.activatedExprimentByCode("protocol_checked_havana", args);
            if (config.get("protocolCheckedOpen") != null) {
                TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + config.get("protocolCheckedOpen"));
                return TextUtils.equals(String.valueOf(config.get("protocolCheckedOpen")), "1");
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69151")) {
            $ipChange.ipc$dispatch("69151", new Object[]{this, requestCode, permissions, grantResults});
        } else {
            // Only delegates to the base class; no permission is handled here.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String getUTPageId() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        // Null until onCreate has assigned the page id.
        return AndroidInstantRuntime.support($ipChange, "69063") ? (String) $ipChange.ipc$dispatch("69063", new Object[]{this}) : pageId;
    }

    @Override
    public void alert(String title, String content, String confirmBtnText, DialogInterface.OnClickListener confirmListener,
                      String cancelBtnText, DialogInterface.OnClickListener cancelListener) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69004")) {
            $ipChange.ipc$dispatch("69004", new Object[]{this, title, content, confirmBtnText, confirmListener, cancelBtnText, cancelListener});
        } else {
            // Dialogs are replaced by a short toast: the title wins when both texts are present,
            // the content is used only when the title is empty, and with both empty nothing is
            // shown. Button texts and both listeners are ignored, so no confirm or cancel action
            // ever runs from here.
            if (!TextUtils.isEmpty(title)) {
                toast(title, Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(content)) {
                toast(content, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Unlike trackClick, the caller supplies spmc, the spmb is a different fixed value, and a type
     * entry is attached so the three icons can be told apart under one spmd.
     */
    private void trackThirdPartyClick(View view, final String spmc, final String spmd, String type) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69024")) {
            $ipChange.ipc$dispatch("69024", new Object[]{this, view, spmc, spmd, type});
        } else {
            Map<String, String> kvList = new HashMap<>();
            kvList.put("type", type);
            UTTrackerUtil.trackClick(view, "", kvList, new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "68740") ? (String) $ipChange.ipc$dispatch("68740", new Object[]{this}) : spmc;
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "68745") ? (String) $ipChange.ipc$dispatch("68745", new Object[]{this}) : spmd;
                }

                @Override
                public String getSpmb() {
                    return AndroidInstantRuntime.support($ipChange, "68737") ? (String) $ipChange.ipc$dispatch("68737", new Object[]{this}) : "12406693";
                }

                @Override
                public String getSpma() {
                    return AndroidInstantRuntime.support($ipChange, "68734") ? (String) $ipChange.ipc$dispatch("68734", new Object[]{this}) : "a2ogi";
                }
            });
        }
    }

    /**
     * Exposure counterpart of trackThirdPartyClick with the same fixed spma and spmb and the same
     * type entry; initViews calls it once per visible icon.
     */
    private void trackThirdPartyExposure(View view, final String spmc, final String spmd, String type) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69035")) {
            $ipChange.ipc$dispatch("69035", new Object[]{this, view, spmc, spmd, type});
        } else {
            Map<String, String> kvList = new HashMap<>();
            kvList.put("type", type);
            UTTrackerUtil.trackExpo(view, "", kvList, new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    return AndroidInstantRuntime.support($ipChange, "68823") ? (String) $ipChange.ipc$dispatch("68823", new Object[]{this}) : spmc;
                }

                @Override
                public String getSpmd() {
                    return AndroidInstantRuntime.support($ipChange, "68830") ? (String) $ipChange.ipc$dispatch("68830", new Object[]{this}) : spmd;
                }

                @Override
                public String getSpmb() {
                    return AndroidInstantRuntime.support($ipChange, "68817") ? (String) $ipChange.ipc$dispatch("68817", new Object[]{this}) : "12406693";
                }

                @Override
                public String getSpma() {
                    return AndroidInstantRuntime.support($ipChange, "68812") ? (String) $ipChange.ipc$dispatch("68812", new Object[]{this}) : "a2ogi";
                }
            });
        }
    }

    protected String getLoginScene() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        // The scene string is passed as both identifiers to the controller's loadData in
        // updateAgreementLayout.
        return AndroidInstantRuntime.support($ipChange, "69041") ? (String) $ipChange.ipc$dispatch("69041", new Object[]{this}) : "tsfm_sms_login";
    }

    @Override
    public String getPageName() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "69052") ? (String) $ipChange.ipc$dispatch("69052", new Object[]{this}) : "Page_PhoneLogin";
    }

    @Override
    public String getSpmb() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        // Same value that trackExposure and trackClick hard-code as spmb.
        return AndroidInstantRuntime.support($ipChange, "69059") ? (String) $ipChange.ipc$dispatch("69059", new Object[]{this}) : "13444997";
    }

    public void setupProtocolView(View view) {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69191")) {
            $ipChange.ipc$dispatch("69191", new Object[]{this, view});
        } else {
            // Depends on magexHelper from onCreate; called from initViews with the inflated
            // content.
            magexHelper.bindRecyclerView(view);
        }
    }

    public void updateAgreementLayout() {
        IpChange $ipChange = me.ele.havana.fragment.MagexSmsLoginFragment.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "69223")) {
            $ipChange.ipc$dispatch("69223", new Object[]{this});
        } else {
            // Runs from initViews and again on each configuration change, each time loading data
            // for the same scene with no extra parameters.
            magexHelper.loadData(getLoginScene(), getLoginScene(), null);
        }
    }
}
