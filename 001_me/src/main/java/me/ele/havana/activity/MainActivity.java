/*
 * A test screen, reached through the router alias, that drives the member SDK's login, OAuth, bind
 * and trust-login flows by hand and shows each result in a Toast. The init button must be tapped
 * first: it configures Mtop and the member SDK, and only when SDK init succeeds does it register
 * the status-bar layouts, start UT analytics and WindVane, and store the "alipay" OAuth
 * credential. The userToken field is the state the branches share. The apply_usertoken branch
 * fills it from the requestUserToken response; the bind and trust-login branches check it and hand
 * it to the SDK through UccDataProvider callbacks. The refresh branch dumps the current session
 * and cookies into the loginText view.
 */
package me.ele.havana.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.core.config.AuthOption;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.core.context.KernelContext;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.MemberExecutorService;
import com.ali.user.open.core.service.StatusBarService;
import com.ali.user.open.core.service.StorageService;
import com.ali.user.open.core.util.CommonUtils;
import com.ali.user.open.jsbridge.UccJsBridge;
import com.ali.user.open.laxin.LaxinCode;
import com.ali.user.open.laxin.LaxinManager;
import com.ali.user.open.laxin.data.CrossAppLoginResponse;
import com.ali.user.open.laxin.data.DataRepository;
import com.ali.user.open.oauth.AppCredential;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthPlatformConfig;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.service.impl.SessionManager;
import com.ali.user.open.tbauth.TbAuthService;
import com.ali.user.open.tbauth.callback.LogoutCallback;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.ali.user.open.ucc.UccService;
import com.ali.user.open.ucc.webview.WebViewTransparentActivity;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.havana.HavanaManager;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.account.model.RequestCallback;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button in the layout is handled by onClick, which compares the view id against each R.id
 * in turn; only the first match runs and an unknown id does nothing.
 */
@Route
@RouterAlias("eleme://ucc_sdk_test_activity")
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public final static String EMPTY = "";
    private Spinner spinner;
    /**
     * Placed between entries in showLoginInfo so that each value appears as its own paragraph in
     * the text view.
     */
    private static final String SEPARATOR = "\n\n";

    /**
     * Holds the token from the last successful apply_usertoken request and is null until then. The
     * UccDataProvider callbacks read this field at the moment the SDK asks, not when they are
     * registered, so a token fetched later still reaches a provider installed earlier.
     */
    private String userToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call in the click handlers or in
        // showLoginInfo, because those lookups depend on the views this layout inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucc_activity_main);
        List<String> sites = new ArrayList<>();
        sites.add("eleme");
        sites.add("");
        sites.add("");
        sites.add("");
        sites.add("dingding");
        sites.add("damai");

    }

    /**
     * Builds a text report of the SDK state and writes it to the loginText view. It covers the app
     * key, the environment, whether the session is valid, each field of the internal session and
     * the cookies, with SEPARATOR between entries. The text view is set after the try, so if a
     * getter throws partway (for example before the SDK is initialised), whatever was appended up
     * to that point is still shown.
     */
    private void showLoginInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("appKey=" +
                    AliMemberSDK.getService(StorageService.class).getAppKey()
                    + ", env = " + KernelContext.getEnvironment().toString());
            sb.append(SEPARATOR);
            sb.append("checkSessionValid ? ");
            // The result is appended as a boolean, so it appears as the text true or false.
            sb.append(KernelContext.getService(TbAuthService.class).checkSessionValid());
            sb.append(SEPARATOR);
            sb.append(SessionManager.INSTANCE.getInternalSession().sid != null ? ""
                    : "");
            sb.append(SEPARATOR);
            sb.append("");
            // StringBuffer.append of a null String writes the four characters "null", so a missing
            // sid shows as null rather than as an empty line. The same holds for every session
            // field appended below.
            sb.append(SessionManager.INSTANCE.getInternalSession().sid);
            sb.append(SEPARATOR);
            // only log whether a sid exists, never the sid itself
            LogUtil2.error("MemberActivity", "" + (SessionManager.INSTANCE.getInternalSession().sid != null));
            // Each field calls getInternalSession again rather than holding one reference; the
            // values shown are whatever the session holds when each line runs.
            sb.append("openId=");
            sb.append(SessionManager.INSTANCE.getInternalSession().openId);
            sb.append(SEPARATOR);
            sb.append("");
            sb.append(SessionManager.INSTANCE.getInternalSession().openSid);
            sb.append(SEPARATOR);
            sb.append("nick=");
            sb.append(SessionManager.INSTANCE.getInternalSession().nick);
            sb.append(SEPARATOR);
            sb.append("userId=");
            sb.append(SessionManager.INSTANCE.getInternalSession().userId);
            sb.append(SEPARATOR);
            sb.append("autoLoginToken=");
            sb.append(SessionManager.INSTANCE.getInternalSession().autoLoginToken);
            sb.append(SEPARATOR);
            sb.append("headPicLink=");
            sb.append(SessionManager.INSTANCE.getInternalSession().avatarUrl);
            sb.append(SEPARATOR);
            sb.append("topAccessToken=");
            sb.append(SessionManager.INSTANCE.getInternalSession().topAccessToken);
            sb.append(SEPARATOR);
            sb.append("topAuthCode=");
            sb.append(SessionManager.INSTANCE.getInternalSession().topAuthCode);
            sb.append(SEPARATOR);
            sb.append("topExpireTime=");
            // topExpireTime is appended through StringBuffer's append overload for its declared
            // type, so it shows in raw form and is not formatted as a time.
            sb.append(SessionManager.INSTANCE.getInternalSession().topExpireTime);
            sb.append(SEPARATOR);


            // Cookie access has its own try, so a failure getting or reading the CookieManager is
            // handled here. The session lines already in the buffer are kept and still reach the
            // outer setText.
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                // Switches on cookie acceptance for the app-wide CookieManager before reading, so
                // the report reflects a manager that is accepting cookies.
                cookieManager.setAcceptCookie(true);
                sb.append(SEPARATOR);
                // Concatenating with "" turns a null cookie string into the text null instead of
                // throwing.
                sb.append("" + cookieManager.getCookie(""));
                sb.append(SEPARATOR);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The StringBuffer is copied into a SpannableString, and that span becomes the text of the
        // loginText view.
        SpannableString span = new SpannableString(sb);
        TextView content = (TextView) findViewById(R.id.loginText);
        content.setText(span);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //windvane初始化
    public void initWindVane() {
        // Collects the WindVane app parameters. The app key is read from the member SDK's
        // StorageService, so this must run after AliMemberSDK.init has succeeded; it is called
        // only from that success callback.
        WVAppParams params = new WVAppParams();
        params.appKey = AliMemberSDK.getService(StorageService.class).getAppKey();
        params.ttid = "xxx";
        params.appTag = "";
        params.appVersion = CommonUtils.getAppVersion();// 设置app版本号
        // map the SDK environment (by its position) to the WindVane env mode
        switch (ConfigManager.getInstance().getEnvironment().ordinal()) {
            // Example: ordinal 1 selects PRE, and both 2 and 3 select DAILY. Any other position
            // falls to ONLINE. The mapping depends on the declaration order of the Environment
            // enum, so reordering that enum silently changes which WindVane mode is chosen. The
            // mode is set before WindVaneSDK.init below.
            case 0:
                WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
                break;
            case 1:
                WindVaneSDK.setEnvMode(EnvEnum.PRE);
                break;
            case 2:
                WindVaneSDK.setEnvMode(EnvEnum.DAILY);
                break;
            case 3:
                WindVaneSDK.setEnvMode(EnvEnum.DAILY);
                break;
            default:
                WindVaneSDK.setEnvMode(EnvEnum.ONLINE);
        }

        // These calls run in sequence: the SDK first, then the package-app config and manager, the
        // JS bridge, the API plugins, debug and monitoring. If one throws, the ones after it in
        // the try are skipped, but logging and the camera upload registration below still run
        // because they sit outside the try.
        try {
            WindVaneSDK.init(getApplicationContext(), params);
            WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
            WVPackageAppManager.getInstance().init(getApplicationContext(), true);
            WVJsBridge.getInstance().init();
            WVAPI.setup();
            WVDebug.init();

            WVMonitor.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns on WindVane logging whether or not the init sequence above completed.
        WindVaneSDK.openLog(true);
        // 配置上传接口
        WVCamera.registerUploadService(TBUploadService.class);
    }

    // 初始化ut
    public void initUTAnalytics() {
        // Registers the application with UT analytics. The callback object supplies the values UT
        // asks for: a request authenticator built from the member SDK's app key, a fixed app
        // version and channel string, no crash listener, the UT crash handler left enabled, and UT
        // logging turned off.
        UTAnalytics.getInstance().setAppApplicationInstance(this.getApplication(), new IUTApplication() {
            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authenticator is created on each call, so it always uses the app key held
                // at that moment.
                return new UTSecuritySDKRequestAuthentication(AliMemberSDK.getService(StorageService.class).getAppKey());
            }

            @Override
            public String getUTAppVersion() {
                // This version string is fixed here and does not follow CommonUtils.getAppVersion,
                // which initWindVane uses.
                return "6.5.0";
            }

            @Override
            public String getUTChannel() {
                return "\u81ea\u5b9a\u4e49\u7684\u53d1\u5e03\u6e20\u9053";
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return false;
            }

            @Override
            public boolean isUTLogEnable() {
                return false;
            }
        });

    }

    /**
     * Builds the error form of a result map: "success" is "0" and "errorCode" carries the code
     * passed in. This is the counterpart of the "1" and "data" entries written on the refresh
     * branch's success path.
     */
    private void putErrorResult(String errorCode) {
        Map<String, String> errorHeaders = new HashMap<>();
        try {
            errorHeaders.put("success", "0");
            errorHeaders.put("errorCode", errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Branches compare the id with if/else rather than a switch, and each one starts its own
        // SDK flow.
        int id = v.getId();
        if (id == R.id.init) {
            LogUtil2.error("MemberActivity", "msg:click init");

            // Mtop logging is set up before any Mtop instance call, so the settings below are made
            // with printing already switched on.
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);

            // The same app-key index pair is given to ConfigManager further down; change both
            // together so Mtop and the member SDK stay in step.
            MtopSetting.setAppKeyIndex(0, 2);
            MtopSetting.setAppVersion("5.4.3.2");
            Mtop.instance(getApplicationContext()).logSwitch(true);

            // Mtop is moved to PREPARE and the member SDK to PRE before AliMemberSDK.init, so init
            // starts in the pre-release environment on both sides.
            Mtop.instance(getApplicationContext()).switchEnvMode(EnvModeEnum.PREPARE);
            AliMemberSDK.setEnvironment(Environment.PRE);
            ConfigManager.setAppKeyIndex(0, 2);
            ConfigManager.getInstance().setBindTitle("");
            AliMemberSDK.turnOnDebug();
            // Initialisation is asynchronous. Nothing that depends on it is done here; all of that
            // waits for onSuccess.
            AliMemberSDK.init(this, "", new InitResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    LogUtil2.error("MemberActivity", "onFailure:" + code + "," + message);
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    // Session info is registered with Mtop once the SDK is ready, before the other
                    // services are set up.
                    Mtop.instance(getApplicationContext()).registerSessionInfo("", "");
                    // Supplies the layout resources the SDK's web pages use. The transparent
                    // layout returns 0, which is never a valid resource id, and setStatusBar
                    // leaves the status bar as it is.
                    KernelContext.registerService(new Class[]{StatusBarService.class}, new StatusBarService() {
                        @Override
                        public int getWebLayout() {
                            return R.layout.member_sdk_ucc_webview;
                        }

                        @Override
                        public int getWebDialogLayout() {
                            return R.layout.member_sdk_ucc_dialog_layout;
                        }

                        @Override
                        public int getTransparentWebLayout() {
                            return 0;
                        }

                        @Override
                        public void setStatusBar(Activity activity) {
                        }
                    }, null);
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                    // UT runs before WindVane, and both run after the SDK is initialised, because
                    // each reads the app key from StorageService.
                    initUTAnalytics();
                    initWindVane();

                    // The credential is stored under the key "alipay". The alipayAuth branch later
                    // passes that same key to OauthService.oauth, so that branch works only after
                    // this callback has run.
                    AppCredential credential = new AppCredential();
                    credential.appKey = "";
                    credential.pid = "";
                    credential.signType = "RSA2";
                    credential.targetId = "";
                    OauthPlatformConfig.setOauthConfig("alipay", credential);

                }
            });
        } else if (id == R.id.refresh) {
            // Redraws the session report first, then asks DataRepository for a cross-app login
            // token. The outcome goes into a result map: a success entry with the serialised
            // response, or error entries through putErrorResult.
            showLoginInfo();
            DataRepository.applyLaxinToken("loginSite", "loginAppKey", "mCallingPackage",
                    new RpcRequestCallbackWithCode() {
                        @Override
                        public void onSuccess(RpcResponse response) {
                            // A null response or a null returnValue is reported with the
                            // LaxinCode.EMPTY_RESULT code. Only a filled response reaches the
                            // serialisation path.
                            if (null != response &&
                                    null != response.returnValue) {
                                HashMap<String, String> tnResult = new HashMap<>();
                                // The cast sits before the try, so only the fastjson serialisation
                                // is guarded by the catch.
                                CrossAppLoginResponse resposneModel = (CrossAppLoginResponse) response.returnValue;
                                try {
                                    tnResult.put("success", "1");
                                    tnResult.put("data", JSON.toJSONString(resposneModel));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                putErrorResult(String.valueOf(LaxinCode.EMPTY_RESULT));
                            }
                        }

                        @Override
                        public void onSystemError(String errorCode, RpcResponse mRpcResponse) {
                            // System errors and ordinary errors are handled the same way: both
                            // pass the SDK's code to putErrorResult.
                            putErrorResult(errorCode);
                        }

                        @Override
                        public void onError(String errorCode, RpcResponse response) {
                            putErrorResult(errorCode);
                        }
                    });
        } else if (id == R.id.h5login) {
            Map<String, String> h5only = new HashMap<>();
            // The "h5Only" flag set to "1" asks OauthService for the web-only flow; the other
            // OAuth branches pass no extra map.
            h5only.put("h5Only", "1");

            AliMemberSDK.getService(OauthService.class).oauth(this, "", h5only, new OauthCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    // String concatenation turns any missing key into the text null, so an absent
                    // token or id shows in the Toast instead of throwing.
                    Toast.makeText(MainActivity.this, "" + map.get("openID") +
                            ",topAccessToken=" + map.get("accessToken") + ",authCode=" +
                            map.get("authCode") + ",bindToken =" + map.get("bindToken") +
                            map.get("userId") + "" + map.get(""), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.h5_icbu) {
            OauthService authService = AliMemberSDK.getService(OauthService.class);

            // Same as the h5login call but without the extra parameter map.
            authService.oauth(this, "", new OauthCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    Toast.makeText(MainActivity.this, "\u6388\u6743\u6210\u529f" +
                            ",topAccessToken=" + map.get("accessToken") + ",authCode=" +
                            map.get("authCode") + map.get("userId") + "" +
                            map.get("") + "" + map.get("") + ",bindToken" + map.get("bindToken"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.alipayAuth) {
            // The auth option is set on the SDK before each flow that relies on it. Branches that
            // do not set it, such as h5login or trustLogin, run with whatever option the SDK holds
            // from the last branch that set one.
            AliMemberSDK.setAuthOption(AuthOption.NORMAL);
            AliMemberSDK.getService(OauthService.class).oauth(this, "alipay", new OauthCallback() {
                @Override
                public void onSuccess(final String s, final Map map) {
                    // The result is handed to runOnUiThread, so the Toast is shown on the main
                    // thread even when the SDK delivers the callback on a worker thread. The
                    // parameters are final so the anonymous Runnable can capture them.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "" +
                                    map.get("openID") +
                                    ",topAccessToken=" + map.get("accessToken") + ",authCode=" +
                                    map.get("authCode") + ",bindToken =" + map.get("bindToken") +
                                    "\uff0cuserid=" + map.get("userId") + "" +
                                    map.get(""), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onFail(String s, final int i, final String s1) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        } else if (id == R.id.taologin) {
            AliMemberSDK.setAuthOption(AuthOption.NORMAL);
            UccService uccService = AliMemberSDK.getService(UccService.class);
            // Starts the bind flow with a null extra-parameter map. The success callback only
            // reads one entry into a local and shows nothing.
            uccService.bindWithIBB(this, "",
                    "", null, new UccCallback() {
                        @Override
                        public void onSuccess(String s, Map map) {
                            String data = (String) map.get("");
                        }

                        @Override
                        public void onFail(String s, int i, String s1) {
                        }
                    });
        } else if (id == R.id.bind) {
            // Binding needs the token from apply_usertoken, so the branch stops here until that
            // request has stored one.
            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            AliMemberSDK.setAuthOption(AuthOption.NORMAL);
            UccService uccService2 = AliMemberSDK.getService(UccService.class);

            Map<String, String> scene = new HashMap<>();
            EditText bind_scene = (EditText) findViewById(R.id.et_scene);
            // The "scene" entry gets a default first and is overwritten only when the et_scene
            // field exists and is not empty, so the map always contains a scene key.
            scene.put("scene", "");
            if (null != bind_scene && !TextUtils.isEmpty(bind_scene.getText().toString())) {
                scene.put("scene", bind_scene.getText().toString());
            }
            // "needSession" is "0" here but "1" in the bind_h5 branch; that flag is the main
            // difference between the two bind requests apart from the auth option.
            scene.put("needSession", "0");
            uccService2.bind(userToken, "", scene, new UccCallback() {
                @Override
                public void onSuccess(String s, final Map map) {
                    // Results are posted through the SDK's MemberExecutorService UI task queue, so
                    // the Toast runs on the main thread.
                    AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "" + map.get("userId") + ""
                                    + map.get(""), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onFail(String s, final int i, final String s1) {
                    AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
            // The Handler is created in onClick, which runs on the main thread, so the delayed
            // Runnable would run on the main looper one second later.
            Handler dismissHandler = new Handler();
            dismissHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 1000);
        } else if (id == R.id.bind_h5) {
            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }

            // Switches the SDK to H5ONLY before calling bind, and that option stays set for later
            // branches that do not choose their own.
            AliMemberSDK.setAuthOption(AuthOption.H5ONLY); // H5绑定

            UccService uccService1 = AliMemberSDK.getService(UccService.class);

            Map<String, String> extraParam = new HashMap<>();
            extraParam.put("needSession", "1");

            EditText bind_scene2 = (EditText) findViewById(R.id.et_scene);
            // Unlike the bind branch, "scene" is added only when the field has text, so an empty
            // field sends no scene key at all.
            if (null != bind_scene2 && !TextUtils.isEmpty(bind_scene2.getText().toString())) {
                extraParam.put("scene", bind_scene2.getText().toString());
            }

            uccService1.bind(this, userToken, "", extraParam, new UccCallback() {
                @Override
                public void onSuccess(String s, final Map map) {
                    AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    });


                }

                @Override
                public void onFail(String s, final int i, final String s1) {
                    // This failure Toast is shown directly on whatever thread delivers the
                    // callback, while the success path posts through MemberExecutorService.
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();

                }
            });
        } else if (id == R.id.applyTokenlogin) {
            // Requests cross-app data from a fixed source site. Both outcomes are handed to
            // UiThreads.post so the Toast runs off the callback thread.
            LaxinManager.getInstance().applyDataFrom(this, "kaola",
                    "", "", new UccCallback() {
                        @Override
                        public void onSuccess(final String s, final Map map) {
                            UiThreads.post(new Runnable() {
                                @Override
                                public void run() {
                                    // fastjson serialises the whole result map, so every key the
                                    // SDK returns appears in the Toast.
                                    Toast.makeText(MainActivity.this, "" + JSON.toJSONString(map), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onFail(String s, final int i, final String s1) {
                            UiThreads.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();

                                }
                            });

                        }
                    });
        } else if (id == R.id.alipay_inside) {
            // All three flags are sent as "1": a session is wanted, the flow is the inside variant
            // and native handling is forced. The alipay_inside_bind branch sends the same map to
            // bind instead of trustLogin.
            Map<String, String> insideAlipayParams = new HashMap<>();
            insideAlipayParams.put("needSession", "1");
            insideAlipayParams.put("inside_alipay", "1");
            insideAlipayParams.put("forceNative", "1");
            UccService service = AliMemberSDK.getService(UccService.class);

            // The provider answers the SDK's token request with the current userToken, which may
            // still be null if apply_usertoken has not succeeded. Every branch installs an
            // equivalent provider, so whichever one was set last behaves the same.
            service.setUccDataProvider(new UccDataProvider() {

                @Override
                public void getUserToken(String site, final MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });
            // Starts trust login for the "alipay" site using the map above; the token comes from
            // the provider, not from an argument.
            service.trustLogin(this, "alipay", insideAlipayParams, new UccCallback() {
                @Override
                public void onSuccess(String s, final Map map) {
                    Toast.makeText(MainActivity.this, "" + map.get("openID") + "" +
                            ",topAccessToken=" + map.get("accessToken") + ",authCode=" +
                            map.get("authCode") + ",bindToken =" + map.get("bindToken") + "，userid=" + map.get("userId") + "" +
                            map.get(""), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (id == R.id.alipay_inside_bind) {
            Map<String, String> insideAlipayParams2 = new HashMap<>();
            insideAlipayParams2.put("needSession", "1");
            insideAlipayParams2.put("inside_alipay", "1");
            insideAlipayParams2.put("forceNative", "1");
            UccService service2 = AliMemberSDK.getService(UccService.class);

            service2.setUccDataProvider(new UccDataProvider() {

                @Override
                public void getUserToken(String site, final MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });
            // Same parameters and provider as the alipay_inside branch, but calls bind with the
            // site key in place of a token.
            service2.bind(this, "alipay", insideAlipayParams2, new UccCallback() {
                @Override
                public void onSuccess(String s, final Map map) {
                    Toast.makeText(MainActivity.this, "" + map.get("openID") + "" +
                            ",topAccessToken=" + map.get("accessToken") + ",authCode=" +
                            map.get("authCode") + ",bindToken =" + map.get("bindToken") + "，userid=" + map.get("userId") + "" +
                            map.get(""), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (id == R.id.openUrl) {

            // The UccJsBridge plugin is registered with WindVane before the page opens, so the
            // page can call into the SDK through the JS bridge. This relies on initWindVane having
            // run during init.
            WVPluginManager.registerPlugin("", UccJsBridge.class);

            UccService uccService3 = AliMemberSDK.getService(UccService.class);
            uccService3.setUccDataProvider(new UccDataProvider() {
                @Override
                public void getUserToken(String site, MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });
            // Cookies are switched on before the web activity starts, so the page can read and set
            // login cookies.
            CookieManager.getInstance().setAcceptCookie(true);

            Intent intent0 = new Intent(getApplicationContext(), WebViewTransparentActivity.class);
            intent0.putExtra("url", "https://market.wapa.taobao.com/app/vip/awp_test/laxin/index.html");
            // Starting an Activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
            intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent0);
        } else if (id == R.id.trustLogin) {
            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            UccService uccService4 = AliMemberSDK.getService(UccService.class);
            uccService4.setUccDataProvider(new UccDataProvider() {
                @Override
                public void getUserToken(String site, MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });
            Map<String, String> bindParam2 = new HashMap<>();
            // "needToast" and "h5Only" are both "1", asking for the web trust-login flow with the
            // SDK's own toasts.
            bindParam2.put("needToast", "1");
            bindParam2.put("h5Only", "1");

            uccService4.trustLogin("", bindParam2, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.tbauth) {
            // Starts the UCC OAuth login with a null parameter map; both callbacks ignore the
            // result.
            AliMemberSDK.getService(UccService.class).
                    uccOAuthLogin(this,
                            "",
                            null, new UccCallback() {
                                @Override
                                public void onSuccess(String s, Map map) {
                                }

                                @Override
                                public void onFail(String s, int i, String s1) {
                                }
                            });
        } else if (id == R.id.trustLogin2) {
            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            UccService uccService5 = AliMemberSDK.getService(UccService.class);
            uccService5.setUccDataProvider(new UccDataProvider() {
                @Override
                public void getUserToken(String site, MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });

            // This is the trustLogin overload that takes the Activity, and it passes no extra
            // parameters. The trustLogin branch uses the overload without an Activity and sends
            // the "h5Only" flags.
            uccService5.trustLogin(this, "", null, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });

        } else if (id == R.id.logout) {
            TbAuthService tbAuthService = AliMemberSDK.getService(TbAuthService.class);
            // Both outcomes show a Toast through the application context, so they do not depend on
            // this Activity still being in the foreground.
            tbAuthService.logout(new LogoutCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int code, String message) {
                    Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.laxin) {
            UccService uccService6 = AliMemberSDK.getService(UccService.class);
            // Installs the same token provider as the other branches before starting the
            // bindAlipay flow, which fetches its token through it.
            uccService6.setUccDataProvider(new UccDataProvider() {
                @Override
                public void getUserToken(String site, MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });

            uccService6.bindAlipay("", "6", null, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String s, int i, String msg) {
                    Toast.makeText(MainActivity.this, "" + i + " " + msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.apply_usertoken) {
            EditText et_isv_userid = (EditText) findViewById(R.id.et_isv_userId);
            EditText et_isv_mobile = (EditText) findViewById(R.id.et_isv_mobile);
            // Both fields are read on the main thread at click time; findViewById returns null if
            // the layout lacks either id, and getText would then throw.
            String isv_userid = et_isv_userid.getText().toString();
            String isv_mobile = et_isv_mobile.getText().toString();

            if (TextUtils.isEmpty("")) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            // The listener runs once requestUserToken's Mtop call finishes. Only its onSuccess
            // path can change userToken.
            requestUserToken("", isv_mobile, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    final JSONObject dataObject;
                    // The raw response body is read as bytes. A null body ends the callback
                    // without a Toast or any change to userToken.
                    byte[] api_result = mtopResponse.getBytedata();

                    if (api_result != null) {
                        try {
                            // new String(byte[]) decodes with the platform default charset, which
                            // is UTF-8 on Android.
                            String api_result_str = new String(api_result);
                            JSONObject json_result = new JSONObject(api_result_str);
                            // Expects a body shaped like {"data":{"data":"t1"}}. The outer "data"
                            // object is taken here and the inner "data" string is read on the UI
                            // thread, so that example sets userToken to "t1". If the inner key is
                            // missing, optString returns "", and the later isEmpty checks treat
                            // that as having no token.
                            dataObject = json_result.optJSONObject("data");
                            // The field is written inside a UI task, so it changes on the same
                            // thread as the onClick branches that read it.
                            AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != dataObject) {
                                        String usertoken = dataObject.optString("data");
                                        userToken = usertoken;
                                        Toast.makeText(MainActivity.this, "\u83b7\u53d6usertoken\u6210\u529f,usertoken = " + usertoken, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        } catch (Throwable th) {

                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Error and system-error responses both only post a Toast and leave userToken
                    // unchanged.
                    AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    AliMemberSDK.getService(MemberExecutorService.class).postUITask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });

        } else if (id == R.id.oneKeyLogin) {
            // Asks HavanaManager for the masked phone number; the failure Toast appends the
            // message from the callback.
            HavanaManager.getInstance().getMaskPhone(3000, new RequestCallback() {

                @Override
                public void onSuccess(Map<String, String> stringStringMap) {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(int errorCode, String message) {
                    Toast.makeText(MainActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.saveCookie) {
            // Logs the whole session data object as text through LogUtil2.
            LogUtil2.error("MemberActivity", "" + SessionManager.INSTANCE.getSessionData());
        } else if (id == R.id.readCookie) {
            // The cookie is written with an empty value and an Expires in the past, so the cookie
            // manager treats it as already expired. The dialog then shows what getCookie returns
            // for the same URL argument afterwards.
            CookieManager.getInstance().setCookie("", "cookie2=;Domain=.taobao.com;Path=\\/;Expires=Thu, 04-Oct-2009 12:26:41 GMT;HttpOnly");
            new AlertDialog.Builder(this).setMessage(CookieManager.getInstance().getCookie("")).show();
        } else if (id == R.id.trustLoginCookieOnly) {
            // The field is reset before the check, so the branch returns at the check and the
            // provider and request below are not reached.
            userToken = "";
            if (TextUtils.isEmpty(userToken)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                return;
            }
            UccService uccService7 = AliMemberSDK.getService(UccService.class);
            uccService7.setUccDataProvider(new UccDataProvider() {
                @Override
                public void getUserToken(String site, MemberCallback<String> callback) {
                    callback.onSuccess(userToken);
                }
            });
            Map<String, String> bindParam3 = new HashMap<>();
            // "needLocalCookieOnly" set to "1" asks trust login to rely on locally held cookies.
            bindParam3.put("needLocalCookieOnly", "1");

            uccService7.trustLogin("", bindParam3, new UccCallback() {
                @Override
                public void onSuccess(String s, Map map) {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail(String s, int i, String s1) {
                    Toast.makeText(MainActivity.this, "" + i + " " + s1, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (id == R.id.isLoginUrlBtn) {
            String tgetUrl = ((EditText) findViewById(R.id.urlET)).getText().toString();
            TbAuthService authService = AliMemberSDK.getService(TbAuthService.class);
            OauthService oauthService = AliMemberSDK.getService(OauthService.class);

            // The Toast shows the boolean from OauthService.isLoginUrl for the fixed login address
            // passed here.
            Toast.makeText(getApplicationContext(), "isLoginUrl:" +
                    oauthService.isLoginUrl("", "https://login.taobao.com/login?isoldfriend"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks the usertoken API for a token for the given user id and mobile. The parameters are
     * first collected in an RpcRequest, then copied into an MtopRequest and sent with
     * RemoteBusiness, and the result goes to the listener passed in. Any throw while building or
     * sending is caught at the end, and in that case the listener is never called.
     */
    public void requestUserToken(String userId, String mobile, IRemoteBaseListener listener) {
        try {
            RpcRequest request = new RpcRequest();
            request.target = "mtop.alibaba.ucc.apply.usertoken";
            request.version = "1.0";

            // The user id and mobile are wrapped in one JSON object, which is sent as a single
            // string parameter and not as a nested object.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Parameter names and values are added in pairs; the copy loop below relies on
            // paramNames and paramValues staying the same length and order.
            request.addParam("userTokenDo", jsonObject.toString());
            request.addParam("riskControlInfo", "{}");

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.target);
            mtopRequest.setVersion(request.version);
            // The ecode and session flags come from RpcRequest's constants, not from per-call
            // choices.
            mtopRequest.setNeedEcode(request.NEED_ECODE);
            mtopRequest.setNeedSession(request.NEED_SESSION);
            JSONObject dataInJSONObject = new JSONObject();
            // Flattens the parallel lists into one JSON object, keyed by name, with each value as
            // a string. For example, the data sent is
            // {"userTokenDo":"{\"userId\":\"\",\"mobile\":\"m\"}","riskControlInfo":"{}"}. Entries
            // with a null name are skipped, and a null value throws at toString, which lands in
            // the outer catch.
            for (int i = 0; i < request.paramNames.size(); ++i) {
                if (request.paramNames.get(i) != null)
                    dataInJSONObject.put(request.paramNames.get(i), request.paramValues.get(i).toString());
            }
            mtopRequest.setData(dataInJSONObject.toString());
            // The listener is attached before startRequest so that no response can arrive before
            // it is registered.
            RemoteBusiness instance = RemoteBusiness.build(mtopRequest, "");
            instance.addListener(listener);
            instance.startRequest();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
