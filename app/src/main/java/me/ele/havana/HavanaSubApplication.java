/*
 * Starts the login stack for the app process. onCreate refreshes Orange config and sets up the
 * Mtop login handlers once. If the Orange "init" switch is on, it then fills in HavanaManager's
 * parameters, initializes it and tries an automatic login. Finally it copies a valid Taobao
 * session hid into UT tracking. Two static AtomicIntegers make the dependency set-up and the
 * manager parameter set-up run once per process, whichever of onCreate and initUI reaches them
 * first. Each method first asks AndroidInstantRuntime about its own id and, if support is
 * reported, hands the call to $ipChange instead of running its body.
 */
package me.ele.havana;

import android.text.TextUtils;
import android.util.Log;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.trace.SDKLogger;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppCookieManager;
import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.mtop.MtopUccLoginImpl;
import me.ele.havana.mtop.TaobaoMtopLoginImpl;
import me.ele.havana.utils.ElemeAccountTracker;
import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.havana.utils.OrangeSwitches;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class HavanaSubApplication extends ApplicationDelegate {
    /**
     * Receiver for the calls that AndroidInstantRuntime.support accepts; every method here
     * consults it before running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String ELEME_MTOP_CANCEL_CALLBACK_MOVE_SWITCH = "eleme_mtop_cancel_callback_move_switch";
    /**
     * Moves from 0 to 1 on the first initDependenciesSdk call and is never reset, so initOrange
     * and initMtop run at most once even when onCreate and initUI race.
     */
    private static final AtomicInteger INIT_DEPENDENCIES_SDK = new AtomicInteger(0);
    /**
     * Same once-only guard for initHavanaManagerParams, shared by the onCreate and initUI paths.
     */
    private static final AtomicInteger INIT_HAVANA_SDK_PARAMS = new AtomicInteger(0);

    static {
        ReportUtil.addClassCallTime(1889500055);
    }

    public HavanaSubApplication(BaseApplication application) {
        super(application);
    }

    public void initDependenciesSdk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55735")) {
            ipChange.ipc$dispatch("55735", new Object[]{this});
        } else if (INIT_DEPENDENCIES_SDK.compareAndSet(0, 1)) {
            // Orange is refreshed before Mtop set-up, and onCreate reads OrangeSwitches only after
            // this returns.
            initOrange();
            initMtop();
        }
    }

    public void initLoginEnvTypeClInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55747")) {
            ipChange.ipc$dispatch("55747", new Object[]{this});
        } else {
            // The returned type is discarded; the call is made only for what getType does inside
            // LoginEnvType.
            LoginEnvType.getType(3);
        }
    }

    private void initHavanaManagerParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55743")) {
            ipChange.ipc$dispatch("55743", new Object[]{this});
        } else if (INIT_HAVANA_SDK_PARAMS.compareAndSet(0, 1)) {
            // Chained setters on the singleton. The context is the application, the app key comes
            // from AppUtils2.getUserAgent, the ttid from the version name and the env type from
            // HavanaEnvUtils. This runs before initialize in onCreate and before
            // initLoginAppearance in initUI.
            HavanaManager.getInstance().setContext(this.application).setAppKey(AppUtils2.getUserAgent()).setTtid(AppUtils2.getVersionName(this.application)).setEnvType(HavanaEnvUtils.getLoginEnvType());
        }
    }

    public void initUI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55755")) {
            ipChange.ipc$dispatch("55755", new Object[]{this});
            return;
        }
        // Both guarded steps are repeated here so the login screen can be styled even when
        // onCreate has not run yet or skipped them because the init switch was off.
        initDependenciesSdk();
        initHavanaManagerParams();
        HavanaManager.getInstance().initLoginAppearance();
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55757")) {
            ipChange.ipc$dispatch("55757", new Object[]{this});
            return;
        }
        super.onCreate();
        initDependenciesSdk();
        // When the switch is off, HavanaManager is neither configured nor initialized here and no
        // automatic login is tried; initUI can still configure it later.
        if (OrangeSwitches.isEnabledFor("init")) {
            initHavanaManagerParams();
            initHavanaSdk();
            initElemeCookie();
        }
        // These two run whatever the init switch says.
        setUTTrackerTaobaoUserId();
        registerOrangeSwitch();
    }

    private void registerOrangeSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55761")) {
            ipChange.ipc$dispatch("55761", new Object[]{this});
        } else {
            // The listener only logs; registering it subscribes the app to updates of this
            // namespace.
            OrangeConfig.getInstance().registerListener(new String[]{"eleme_login_info_for_riskcontrol"}, new OConfigListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-961612188);
                    ReportUtil.addClassCallTime(-1209827241);
                }

                @Override // com.taobao.orange.OConfigListener
                public void onConfigUpdate(String namespace, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "55516")) {
                        ipChange.ipc$dispatch("55516", new Object[]{this, namespace, map});
                        return;
                    }
                    Log.d("HavanaModule", "eleme_login_info_for_riskcontrol:switch regitster success");
                }
            }, true);
        }
    }

    private void initOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55753")) {
            ipChange.ipc$dispatch("55753", new Object[]{this});
        } else {
            OrangeSwitches.refreshOrangeConfig();
        }
    }

    private void initMtop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55749")) {
            ipChange.ipc$dispatch("55749", new Object[]{this});
            return;
        }
        // The main Mtop instance and, further down, the Taobao instance both take their env mode
        // from HavanaEnvUtils.
        MtopManager.getMtopInstance().switchEnvMode(HavanaEnvUtils.getEnvMode());
        // The stored flag defaults to true, so MtopUccLoginImpl is installed only after an earlier
        // run saved false. Because this method runs once, a value written by the listener below
        // takes effect on a later process start.
        if (!((Boolean) Hawk.get("eleme_mtop_cancel_callback_move_switch", Boolean.TRUE)).booleanValue()) {
            try {
                RemoteLogin.setLoginImpl(MtopManager.getMtopInstance(), new MtopUccLoginImpl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OrangeConfig.getInstance().registerListener(new String[]{"eleme_mtop_cancel_callback_move_switch"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-961612187);
                ReportUtil.addClassCallTime(-1209827241);
            }

            @Override // com.taobao.orange.OConfigListener
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "55703")) {
                    ipChange.ipc$dispatch("55703", new Object[]{this, namespace, map});
                    return;
                }
                // A missing value falls back to "false". Example: if Orange sends "true", Hawk
                // stores true and the next start skips MtopUccLoginImpl; with no value or "false",
                // it stores false and the next start installs it. Any text other than exactly
                // "false", such as "TRUE", counts as true.
                String config = OrangeConfig.getInstance().getConfig("eleme_mtop_cancel_callback_move_switch", "switch", "false");
                Log.d("HavanaModule", "orange 开关注册：eleme_mtop_cancel_callback_move_switch：switch成功，switch=" + config);
                if (TextUtils.equals("false", config)) {
                    Hawk.put("eleme_mtop_cancel_callback_move_switch", false);
                } else {
                    Hawk.put("eleme_mtop_cancel_callback_move_switch", true);
                }
            }
        }, true);
        MtopManager.getTaobaoInstance().switchEnvMode(HavanaEnvUtils.getEnvMode());
        try {
            // Unlike the main instance, the Taobao instance gets its login handler on every run; a
            // failure is printed and set-up carries on.
            RemoteLogin.setLoginImpl(MtopManager.getTaobaoInstance(), new TaobaoMtopLoginImpl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfigManager.getInstance().setRegisterSidToMtopDefault(false);
    }

    /**
     * Starts the UCC member SDK on the application context for the "taobao" site; how the set-up
     * ended is only logged.
     */
    public static void initUCC() {
        AliMemberSDK.init(BaseApplication.get(), "taobao", new InitResultCallback() {
            @Override
            public void onSuccess() {
                SDKLogger.d("ucc.init", "initUCC() success");
            }

            @Override
            public void onFailure(int code, String message) {
                SDKLogger.d("ucc.init", "initUCC() failure:" + code + "," + message);
            }
        });
    }

    private void initHavanaSdk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55745")) {
            ipChange.ipc$dispatch("55745", new Object[]{this});
        } else {
            // Runs only from onCreate, after initHavanaManagerParams has set the context, app key,
            // ttid and env type.
            HavanaManager.getInstance().initialize();
        }
    }

    private void initElemeCookie() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55739")) {
            ipChange.ipc$dispatch("55739", new Object[]{this});
            return;
        }
        try {
            // With no Havana user id yet, the Eleme sid cookie for the REST API URL is used to log
            // in. This happens only if AccountFacade reports a login and the sid is non-empty;
            // otherwise nothing happens.
            if (TextUtils.isEmpty(HavanaManager.getInstance().getUserId())) {
                String elemeSid = AppCookieManager.getInstance().getSidForUrl(HavanaEnvUtils.getRestApiUrl());
                if (BaseApplication.getInstance(AccountFacade.class).isLogin() && !TextUtils.isEmpty(elemeSid)) {
                    HavanaManager.getInstance().autoLoginWithEleToken(elemeSid);
                    HashMap<String, String> extInfoMap = new HashMap<>();
                    extInfoMap.put("type", "change_eleSid_update");
                    HashMap<String, Object> metrics = new HashMap<>();
                    extInfoMap.put("sid", elemeSid);
                    // metrics stays empty; the type and sid go in extInfoMap, and the event is
                    // sent with value 1 at LogLevel2.Error.
                    APFAnswers.getInstance().trackTimingWithType("HavanaLoginInit", 1L, metrics, extInfoMap, "Havana", LogLevel2.Error);
                }
            } else {
                // A user id that is already present leads to autoLogin with a null argument
                // instead.
                HavanaManager.getInstance().autoLogin(null);
            }
        } catch (Exception e) {
            // Any exception, from the cookie lookup as well as from the login calls, is printed
            // and onCreate carries on.
            e.printStackTrace();
        }
    }

    private void setUTTrackerTaobaoUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55763")) {
            ipChange.ipc$dispatch("55763", new Object[]{this});
            return;
        }
        try {
            // Nothing happens without a valid session; a "taobao" session that is null or has an
            // empty hid is logged and skipped.
            if (AliMemberSDK.getService(SessionService.class).isSessionValid()) {
                Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
                if (session == null || TextUtils.isEmpty(session.hid)) {
                    SDKLogger.d("ucc.setTaobaoID", "setUTTrackerTaobaoUserId()  session hid is null");
                    return;
                }
                SDKLogger.d("ucc.setTaobaoID", "setUTTrackerTaobaoUserId()  session is :" + session.hid);
                // The hid is given to UT tracking and also sent to ElemeAccountTracker with code
                // 5.
                UTTrackerUtil.updateTaobaoUserId(session.hid);
                ElemeAccountTracker.logError("ElemeAccountMtopUccLogin", 5, "login:taobaoid" + session.hid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
