/*
 * Connects the app to the Alipay login-transfer and account-OAuth SDK. During init7 it registers
 * up to three callback providers with that SDK's singleton managers. The transfer-login provider
 * asks a gateway endpoint for an auth code and collects device identifiers into a Bundle. The
 * OAuth provider runs a UCC bind or trust login and returns the ids and token it parses. The
 * download provider saves a file under the external cache dir and opens the package installer when
 * it finishes. Every provider reads the static application field that init7 sets, so init7 must
 * run before the SDK calls any of them.
 */
package me.ele.base.alipaytransfer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.alipay.android.phone.inside.api.accountopenauth.AccountOAuthServiceManager;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthService;
import com.alipay.android.phone.inside.api.transferlogin.IDeviceInfoCallback;
import com.alipay.android.phone.inside.api.transferlogin.IMcAccountCallback;
import com.alipay.android.phone.inside.api.transferlogin.ITransferLoginService;
import com.alipay.android.phone.inside.api.transferlogin.TransferLoginServiceManager;
import com.alipay.mobile.transfer.download.DownLoadProvider;
import com.alipay.mobile.transfer.download.TransferDownLoadManager;
import com.alipay.mypass.api.MYDispatcherManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ExperimentFlags;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.foundation.Device;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

import p.r.o.x.y.PrivacyDevice;
import p.r.o.x.y.PrivacyLocation;

public class AlipayTransferManager {

    /**
     * Each method first asks AndroidInstantRuntime whether this field holds a handler for the
     * method's string key. If it does, the call is forwarded with the arguments boxed in an Object
     * array, and the method body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "AlipayTransfer";
    private static final String MANAGER_TAG = "AlipayTransferManager";

    /**
     * The three tags below are passed to reporter.report just before the matching download action,
     * so each action can be told apart in the reported log.
     */
    static final String cancelDownLoadTag = "AlipayTransferManager.cancelDownLoad";

    static final String pauseDownLoadTag = "AlipayTransferManager.pauseDownLoad";

    static final String resumeDownLoadTag = "AlipayTransferManager.resumeDownLoad";

    /**
     * Reported by downloadAndReport before every new download request, including the restart
     * issued from resumeDownLoad.
     */
    private static final String startDownLoadApkTag = "AlipayTransferManager.startDownLoadApk";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AlipayTransferManager instance;
    /**
     * Set only by init7 and null before that. The providers, the device-info helpers and the
     * toasts all dereference it.
     */
    private static Application application;

    // Logs each download action before it is executed
    private static final Reporter reporter = FirstCallerLogger.create(AlipayTransferManager::getApplication,
            AlipayTransferManager::logMessage);

    /**
     * Supplier handed to FirstCallerLogger for the reporter. It returns null until init7 has
     * stored the application.
     */
    private static Application getApplication() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70167")) {
            return (Application) $ipChange.ipc$dispatch("70167", new Object[0]);
        }
        return application;
    }

    /**
     * Message sink handed to FirstCallerLogger. It writes under TAG, with MANAGER_TAG as the
     * second tag.
     */
    private static void logMessage(String message) {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70170")) {
            $ipChange.ipc$dispatch("70170", new Object[]{message});
            return;
        }
        LogUtil2.log(TAG, MANAGER_TAG, 4, message);
    }

    /**
     * Lazy singleton. The second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static AlipayTransferManager getInstance() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70119")) {
            return (AlipayTransferManager) $ipChange.ipc$dispatch("70119", new Object[0]);
        }
        if (instance == null) {
            synchronized (AlipayTransferManager.class) {
                if (instance == null) {
                    instance = new AlipayTransferManager();
                }
            }
        }

        return instance;
    }

    /**
     * The order of steps matters. The application is stored first because the dispatcher init and
     * every provider registered afterwards read the static field.
     */
    public void init7(Application application) {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70151")) {
            $ipChange.ipc$dispatch("70151", new Object[]{this, application});
            return;
        }
        // Qualified with the class name because the parameter shadows the static field.
        AlipayTransferManager.application = application;
        initDispatcher();
        setupTransferLoginService();
        setupDownLoadProvider();

        // The OAuth provider is registered only when the Alipay login flag is on. The other
        // providers and the OAuth config init run either way.
        if (ExperimentFlags.LoginFlags.isAlipayLogin()) {
            setupAuthService();
        }

        AlipayOauthConfig.initOauthConfig();
    }

    private void setupAuthService() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70101")) {
            $ipChange.ipc$dispatch("70101", new Object[]{this});
            return;
        }

        // getMCAuthLoginInfo chooses between a UCC bind and a trust login. openH5Page is the path
        // for a device without Alipay installed.
        final IAccountOAuthService oAuthService = new IAccountOAuthService() {
            private static transient IpChange $ipChange;

            @Override
            public void getMCAuthLoginInfo(String needReAuth, String needRefreshToken, String extraParam,
                    String extraValue, final IAccountOAuthCallback callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70952")) {
                    change.ipc$dispatch("70952",
                            new Object[]{this, needReAuth, needRefreshToken, extraParam, extraValue, callback});
                    return;
                }
                UccService uccService = AliMemberSDK.getService(UccService.class);
                // Whatever activity the tracker currently holds is passed to UCC as it is,
                // including null when none is tracked.
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                // These four flags go with both bind and trustLogin. Only the trustLogin branch
                // adds needRefreshToken.
                Map<String, String> props = new HashMap<>();
                props.put("needSession", "1");
                props.put("inside_alipay", "1");
                props.put("forceNative", "1");
                props.put("scene", "miniapp");

                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "getMCAuthLoginInfo" + "needReAuth=" + needReAuth + "needRefreshToken=" + needRefreshToken);

                UccCallback callback1 = new UccCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(String s, Map map) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69840")) {
                            change.ipc$dispatch("69840", new Object[]{this, s, map});
                            return;
                        }
                        // Success needs a non-null callback and a loginData entry. loginData is a
                        // JSON string whose extMap field is itself a JSON string, so it is parsed
                        // twice. For example, extMap
                        // {"uccId":"a","accessToken":"t","bindUccId":"b"} leads to
                        // onAuthResult("a", "b", "t", empty Bundle).
                        if (callback != null && map.get("loginData") != null) {
                            LogUtil2.log(TAG, MANAGER_TAG, 4, "getMCAuthLoginInfo_onSuccess");
                            JSONObject obj = JSONObject.parseObject((String) map.get("loginData"));
                            JSONObject extMap = JSONObject.parseObject(obj.getString("extMap"));
                            String openId = extMap.getString("uccId");

                            String accessToken = extMap.getString("accessToken");

                            String bindOpenId = extMap.getString("bindUccId");
                            // Argument order is openId, bindOpenId, accessToken, so the token goes
                            // third and not second.
                            callback.onAuthResult(openId, bindOpenId, accessToken, new Bundle());
                        } else {
                            LogUtil2.log(TAG, MANAGER_TAG, 4, "getMCAuthLoginInfo_onSuccess" + "解析数据报错");
                            // Unparseable or missing login data goes through the same failure path
                            // as a real UCC failure, with code -1.
                            onFail("", -1, "解析数据报错");
                        }
                    }

                    @Override
                    public void onFail(String s, final int i, final String errorMsg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69830")) {
                            change.ipc$dispatch("69830", new Object[]{this, s, i, errorMsg});
                            return;
                        }
                        // The toast work is posted to the UI handler so that it runs on the main
                        // thread, whichever thread reports the failure.
                        MainHandler2.uiHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "70186")) {
                                    change.ipc$dispatch("70186", new Object[]{this});
                                    return;
                                }
                                NaiveToast.makeText(application, "支付宝授权失败", 1500).cancel();
                            }
                        });
                        // An all-null result is how failure is reported to the SDK. It is sent
                        // right away and does not wait for the posted runnable.
                        callback.onAuthResult(null, null, null, null);
                        LogUtil2.log(TAG, MANAGER_TAG, 4, "getMCAuthLoginInfo_onFail" + "s=" + s + ",,,i=" + i + ",,,s1=" + errorMsg);
                    }
                };

                // The constant is compared first, so a null needReAuth falls through to the
                // trustLogin branch. Only the exact string YES triggers a bind.
                if ("YES".equals(needReAuth)) {
                    uccService.bind(activity, "alipay", props, callback1);
                    LogUtil2.log(TAG, MANAGER_TAG, 4, "bind");
                } else {
                    props.put("needRefreshToken", needRefreshToken);
                    uccService.trustLogin(activity, "alipay", props, callback1);
                    LogUtil2.log(TAG, MANAGER_TAG, 4, "trustLogin");
                }
            }

            @Override
            public void openH5Page(Bundle bundle) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70966")) {
                    change.ipc$dispatch("70966", new Object[]{this, bundle});
                    return;
                }
                // Alipay is not installed: prompt the user and open the download page
                MainHandler2.uiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69778")) {
                            change.ipc$dispatch("69778", new Object[]{this});
                            return;
                        }
                        NaiveToast.makeText(application, "请先安装支付宝", 1500).cancel();
                        SchemeDispatcher.dispatchUrl(application,
                                "app://web?url=https://ds.alipay.com?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp");
                    }
                });
                // Thrown after posting, so the SDK caller of openH5Page receives an exception
                // while the posted runnable still runs later on the main thread.
                throw new RuntimeException("未安装支付宝");
            }
        };
        // Registered with the SDK singleton, which calls back into the anonymous class above.
        AccountOAuthServiceManager.getInstance().setOAuthService(oAuthService);

    }

    private void initDispatcher() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70155")) {
            $ipChange.ipc$dispatch("70155", new Object[]{this});
            return;
        }
        // The dispatcher is initialised with the stored application and a null second argument.
        MYDispatcherManager.getInstance().getDispatcher().init(application, null);
    }

    public void setupTransferLoginService() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70176")) {
            $ipChange.ipc$dispatch("70176", new Object[]{this});
            return;
        }
        // The transfer-login provider has two parts. getMCAccountInfo answers with a gateway auth
        // code and IP, and getDeviceInfo answers with a Bundle of device properties.
        TransferLoginServiceManager.getInstance().setTransferLoginService(new ITransferLoginService() {
            private static transient IpChange $ipChange;

            @Override
            public void getMCAccountInfo(String serviceId, final IMcAccountCallback callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70770")) {
                    change.ipc$dispatch("70770", new Object[]{this, serviceId, callback});
                    return;
                }
                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "userid==" + BaseApplication.getInstance(AccountFacade.class).getUserId());
                // The current user id from AccountFacade goes into the query string. The same path
                // is also given to the request builder below as both the request name and the api.
                HttpUrl2 url = new HttpUrl2.Builder()
                        .scheme("https")
                        .host("gateway.example")
                        .path("base.openservice/oauth/getAuthCode")
                        .addQueryParameter("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId())
                        .build();

                final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(
                        "/base.openservice/oauth/getAuthCode")
                        .setUrl2(url)
                        .setMethod2(HttpMethod2.POST)
                        .setApi2("/base.openservice/oauth/getAuthCode")
                        .build4();

                // Asynchronous POST whose body is mapped to AuthCodeResponse. Only onSuccess is
                // overridden here, so the SDK callback is invoked from that path alone.
                NetService.getInstance().requestAsyncByClass(request, AuthCodeResponse.class, new EmptyCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(Call2 call, int statusCode, Object result) {
                        // Casts the untyped result and delegates to the typed method, which has
                        // its own dispatch key.
                        onAuthCodeSuccess(call, statusCode, (AuthCodeResponse) result);
                    }

                    public void onAuthCodeSuccess(Call2 call, int statusCode, AuthCodeResponse authCodeResponse) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "69809")) {
                            change.ipc$dispatch("69809", new Object[]{this, call, statusCode,
                                    authCodeResponse});
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The gateway's authCode is handed to the SDK under the key phoneToken,
                        // and its ip under the key ip.
                        bundle.putString("phoneToken", authCodeResponse.authCode);
                        bundle.putString("ip", authCodeResponse.ip);
                        LogUtil2.log(TAG, MANAGER_TAG, 4, "ip==" + authCodeResponse.ip);
                        callback.onMcAccountInfoResult(bundle);
                    }

                });

            }

            @Override
            public void getDeviceInfo(IDeviceInfoCallback callback) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70763")) {
                    change.ipc$dispatch("70763", new Object[]{this, callback});
                    return;
                }
                // The bundle keys follow the SDK's naming: wifiNodeName holds the SSID,
                // wirelessMac the MAC address, machineType the device model and osType the
                // platform string.
                Bundle bundle = new Bundle();

                String utdid = AppUtils2.getUtdid(application);
                bundle.putString("utdid", utdid);

                // The identifier helpers return an empty string when permission is missing or an
                // exception occurs. getScreenResolution returns null on an exception, so those
                // keys may hold empty or null values.
                String imei = getImei();
                bundle.putString("imei", imei);

                String imsi = DeviceUtils.getImsi(application);
                bundle.putString("imsi", imsi);

                String wifiSsid = getWifiSsid();
                bundle.putString("wifiNodeName", wifiSsid);

                String macAddress = getMacAddress();
                bundle.putString("wirelessMac", macAddress);

                String osVersion = Device.getOSVersion();
                bundle.putString("osVersion", osVersion);

                String platform = Device.getPlatform();
                bundle.putString("osType", platform);

                String deviceModel = DeviceInfo2.getDeviceModel();
                bundle.putString("machineType", deviceModel);

                String screenResolution = getScreenResolution();
                bundle.putString("screenResolution", screenResolution);

                // cpuInfo is sent as a JSON string. For example, an 8-core device yields
                // {"type":<cpu name>,"size":8}.
                JSONObject cpuJson = new JSONObject();
                cpuJson.put("type", DeviceUtils.getCpuName());
                cpuJson.put("size", Runtime.getRuntime().availableProcessors());
                bundle.putString("cpuInfo", cpuJson.toJSONString());

                JSONObject memoryJson = new JSONObject();
                // "MB" is appended to whatever number getTotalMemory returns. For example, 3712
                // becomes "3712MB".
                memoryJson.put("totalSize", String.valueOf(DeviceInfo2.getTotalMemory(application) + "MB"));
                bundle.putString("memoryInfo", memoryJson.toJSONString());
                LogUtil2.log(TAG, MANAGER_TAG, 4, "deviceInfo==" + bundle.toString());
                callback.onDeviceInfoResult(bundle);
            }
        });

    }

    public void setupDownLoadProvider() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70174")) {
            $ipChange.ipc$dispatch("70174", new Object[]{this});
            return;
        }

        // One provider instance holds the state of a single download: listener, id and path. A
        // second startDownLoad overwrites all three, so cancel, pause and resume act on the latest
        // one.
        TransferDownLoadManager.getInstance().setDownLoadProvider(new DownLoadProvider() {
            private static transient IpChange $ipChange;
            DownLoadProvider.DownLoadListener downloadListener;
            int downloadId;
            String filePath;

            @Override
            public void startDownLoad(String url, String storePath, DownLoadListener listener) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70598")) {
                    change.ipc$dispatch("70598", new Object[]{this, url, storePath, listener});
                    return;
                }
                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "AlipayTransferManager.setDownLoadProvider.startDownLoad" + url);
                // Kept so that resumeDownLoad can start its new request with the same listener.
                downloadListener = listener;
                // The storePath argument is not used. The file goes to <external cache
                // dir>/alipay_<current millis>, so each start gets a fresh name.
                filePath = application.getExternalCacheDir()
                        .getAbsolutePath() + File.separator + "alipay_" + System.currentTimeMillis();
                downloadFile(url, filePath, listener);

            }

            @Override
            public void cancelDownLoad(String downLoadId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70574")) {
                    change.ipc$dispatch("70574", new Object[]{this, downLoadId});
                    return;
                }
                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "AlipayTransferManager.setDownLoadProvider.cancelDownLoad" + downLoadId);
                // Routed through runSafely so the cancel tag is reported first. The downLoadId
                // argument is only logged; the stored downloadId is the one acted on.
                runSafely(cancelDownLoadTag, this::cancelDownload, reporter);

            }

            private void cancelDownload() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70583")) {
                    change.ipc$dispatch("70583", new Object[]{this});
                    return;
                }
                Downloader.getInstance().cancel(downloadId);
            }

            @Override
            public void pauseDownLoad(String downLoadId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70593")) {
                    change.ipc$dispatch("70593", new Object[]{this, downLoadId});
                    return;
                }

                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "AlipayTransferManager.setDownLoadProvider.pauseDownLoad" + downLoadId);
                // The downLoadId argument is only logged here too. runSafely reports the pause tag
                // and then acts on the stored downloadId.
                runSafely(pauseDownLoadTag, this::pauseDownload, reporter);

            }

            private void pauseDownload() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70586")) {
                    change.ipc$dispatch("70586", new Object[]{this});
                    return;
                }
                Downloader.getInstance().cancel(downloadId);
            }

            @Override
            public void resumeDownLoad(String downLoadId) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70595")) {
                    change.ipc$dispatch("70595", new Object[]{this, downLoadId});
                    return;
                }

                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "AlipayTransferManager.setDownLoadProvider.resumeDownLoad" + downLoadId);
                // Reports the resume tag and resumes the stored id. The next line then starts a
                // new request whose URL is the downLoadId string, writing to the stored filePath
                // with the stored listener, and its id replaces downloadId.
                runSafely(resumeDownLoadTag, this::resumeDownload, reporter);
                downloadFile(downLoadId, filePath, downloadListener);
            }

            private void resumeDownload() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70588")) {
                    change.ipc$dispatch("70588", new Object[]{this});
                    return;
                }
                Downloader.getInstance().resume(downloadId);
            }

            private void downloadFile(String downloadUrl, String storePath, final DownLoadListener listener) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70602")) {
                    change.ipc$dispatch("70602", new Object[]{this, downloadUrl, storePath, listener});
                    return;
                }
                DownloadRequest request = new DownloadRequest(downloadUrl);
                // Validity checking is turned off and the target path is set explicitly.
                // callbackCondition is set to 0.
                request.downloadParam.fileValidityCheck = false;
                request.downloadParam.fileStorePath = storePath;
                request.downloadParam.callbackCondition = 0;
                // The lambda adapts the static download method to the Downloader2 parameter.
                // downloadAndReport reports startDownLoadApkTag before starting, and the returned
                // id is stored for cancel, pause and resume.
                downloadId = downloadAndReport(request, new DownloadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onNetworkLimit(int id, Param p, DownloadListener.NetworkLimitCallback callback) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70285")) {
                            change.ipc$dispatch("70285", new Object[]{this, id, p, callback});
                        }

                    }

                    @Override
                    public void onDownloadError(String url, int code, String msg) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70256")) {
                            change
                                    .ipc$dispatch("70256", new Object[]{this, url, code, msg});
                            return;
                        }

                        LogUtil2.log(TAG, MANAGER_TAG, 4,
                                "AlipayTransferManager.startDownLoadApk.onDownloadError" + msg);
                        // Passes the downloader's message to the SDK listener as the failure
                        // reason. The code is logged nowhere and is dropped.
                        listener.onFailed(msg);
                    }

                    @Override
                    public void onDownloadFinish(String url, String filePath) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70264")) {
                            change.ipc$dispatch("70264", new Object[]{this, url, filePath});
                            return;
                        }

                        LogUtil2.log(TAG, MANAGER_TAG, 4,
                                "AlipayTransferManager.startDownLoadApk.onDownloadFinish" + filePath);
                        // The SDK listener is told about completion before install opens the
                        // installer for the path the downloader reports.
                        listener.onComplete();
                        install(filePath);
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70268")) {
                            change.ipc$dispatch("70268", new Object[]{this, progress});
                            return;
                        }

                        // The downloader's progress value is forwarded unchanged to the SDK
                        // listener.
                        listener.updateProgress(progress);
                    }

                    @Override
                    public void onDownloadStateChange(String s, boolean b) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70274")) {
                            change.ipc$dispatch("70274", new Object[]{this, s, b});
                        }
                    }

                    @Override
                    public void onFinish(boolean b) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "70276")) {
                            change.ipc$dispatch("70276", new Object[]{this, b});
                        }
                    }

                }, (pendingRequest, pendingListener) -> download(pendingRequest, pendingListener), reporter);
            }

            // Returns the id that Downloader assigns. The provider keeps this id in downloadId for
            // the later cancel and resume calls.
            private static int download(DownloadRequest request, DownloadListener listener) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70590")) {
                    return (Integer) change.ipc$dispatch("70590", new Object[]{request, listener});
                }
                return Downloader.getInstance().download(request, listener);
            }

            // Opens the system installer for the downloaded file, from the activity the tracker
            // currently holds. NEW_TASK is set, and the task is kept out of recents.
            private void install(String apkPath) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70579")) {
                    change.ipc$dispatch("70579", new Object[]{this, apkPath});
                    return;
                }
                LogUtil2.log(TAG, MANAGER_TAG, 4,
                        "AlipayTransferManager.setDownLoadProvider.installAlipayApk" + apkPath);
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final Uri uri = FileProvider
                            .getUriForFile(application, "me.ele.fileprovider", new File(apkPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                            "application/vnd.android.package-archive");
                }
                activity.startActivity(intent);

            }
        });

    }

    /**
     * Package-private and static, with the downloader and reporter passed in, so either can be
     * supplied independently. A reporter failure is swallowed and can never stop the download.
     * Exceptions from the download itself still propagate.
     */
    static int downloadAndReport(
            final DownloadRequest request,
            final DownloadListener listener,
            final Downloader2 downloader,
            final Reporter reporter) {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70159")) {
            return (Integer) $ipChange.ipc$dispatch("70159", new Object[]{request, listener, downloader, reporter});
        }
        try {
            reporter.report(startDownLoadApkTag);
        } catch (Throwable ignored) {
        }
        return downloader.download(request, listener);
    }

    /**
     * Same pattern for void actions. The tag is reported first and any Throwable from the reporter
     * is ignored. The action then runs, and its exceptions reach the caller.
     */
    static void runSafely(final String mName, final VoidAction voidAction, final Reporter reporter) {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70163")) {
            $ipChange.ipc$dispatch("70163", new Object[]{mName, voidAction, reporter});
            return;
        }

        try {
            reporter.report(mName);
        } catch (Throwable ignored) {
        }
        voidAction.invoke();
    }

    /**
     * Returns an empty string when READ_PHONE_STATE is not granted or when any exception occurs.
     * The TelephonyManager is fetched before the permission check, and the id is read through
     * PrivacyDevice.
     */
    private String getImei() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70106")) {
            return (String) $ipChange.ipc$dispatch("70106", new Object[]{this});
        }
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) application
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(application,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            imei = PrivacyDevice.getDeviceId(telephonyManager);
        } catch (Exception ignored) {
        }
        return imei;
    }

    /**
     * Reads the SSID through PrivacyLocation. Any exception, including a null WifiInfo, leaves the
     * empty-string default.
     */
    private String getWifiSsid() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70149")) {
            return (String) $ipChange.ipc$dispatch("70149", new Object[]{this});
        }
        String wifiNodeName = "";
        try {
            WifiManager wifimanager = (WifiManager) application
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = PrivacyLocation.getConnectionInfo(wifimanager);
            wifiNodeName = info.getSSID();
        } catch (Exception ignored) {

        }
        return wifiNodeName;
    }

    /**
     * Reads the MAC through PrivacyDevice from the same connection info. Any exception leaves the
     * empty-string default.
     */
    private String getMacAddress() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70135")) {
            return (String) $ipChange.ipc$dispatch("70135", new Object[]{this});
        }
        String macAddress = "";
        try {
            WifiManager wifimanager = (WifiManager) application
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = PrivacyLocation.getConnectionInfo(wifimanager);
            macAddress = PrivacyDevice.getMacAddress(info);
        } catch (Exception ignored) {

        }
        return macAddress;
    }

    /**
     * Formats the display size as width*height in pixels, for example "1080*2340". Returns null if
     * reading the display metrics throws.
     */
    private String getScreenResolution() {
        IpChange $ipChange = AlipayTransferManager.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70124")) {
            return (String) $ipChange.ipc$dispatch("70124", new Object[]{this});
        }
        try {
            DisplayMetrics dm = application.getResources().getDisplayMetrics();
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception ignored) {
        }
        return null;
    }
}
