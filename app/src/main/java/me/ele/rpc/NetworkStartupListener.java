/*
 * Installs the app's own logger, signing, app-info, device-info and monitor adapters into the
 * network SDK factories, adds two RPC interceptors, subscribes to remote transport settings and,
 * in debug builds, picks the gateway URL. setDefaultBeans is reached both from RpcStarter.init and
 * from the SDK's onNetworkStartup callback, and hasInit turns whichever call comes after a success
 * into a no-op. Signing flows from the security adapter through doSignature to the security guard
 * component, with getAuthCode supplying the manifest auth code. Failed signings are reported, and
 * an empty signature is returned. App id and key come from cached manifest metadata with constant
 * defaults.
 */
package me.ele.rpc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoManager;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.TraficConsumeModel;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.APNetworkStartupListener;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.service.common.impl.RpcInterceptorManager;
import com.ta.utdid2.device.UTDevice;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static me.ele.rpc.RpcConstants.DEFAULT_APP_ID;
import static me.ele.rpc.RpcConstants.DEFAULT_APP_KEY;
import static me.ele.rpc.RpcConstants.LOG_TAG;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkStartupListener implements APNetworkStartupListener {

    private static final String TAG = "mynet_NetworkStartup";
    /**
     * Set only at the end of a successful setDefaultBeans run, so an exception part way through
     * leaves it false and a later call starts again from the first step.
     */
    private static volatile boolean hasInit = false;
    /**
     * Application context captured by setDefaultBeans; GlobalRpcManager reads it through getCtx
     * and falls back to the transport context while it is null.
     */
    private static Context ctx;

    /**
     * Gateway endpoints chosen by the debug-only domain switch in setDefaultBeans: ONLINE for
     * production, PRE for pre, DEV for daily.
     */
    private static String ONLINE = "https://mobilegw.alipay.com/mgw.htm";
    private static String PRE = "https://mobilegwpre.alipay.com/mgw.htm";
    private static String DEV = "http://mobilegw.stable.alipay.net/mgw.htm";

    public static Context getCtx() {
        return ctx;
    }

    /**
     * Entry point the network SDK calls at startup; it only delegates, so it does nothing when
     * RpcStarter has already run setDefaultBeans successfully.
     */
    @Override
    @Keep
    public void onNetworkStartup(Context context) {
        setDefaultBeans(context);
    }

    /**
     * The class lock together with the hasInit check keeps concurrent callers from installing the
     * adapters at the same time. Every Throwable is caught and logged, so callers never see a
     * failure and cannot assume the beans are set.
     */
    static synchronized void setDefaultBeans(Context context) {
        if (hasInit) {
            return;
        }
        try {
            // The application context is kept rather than the caller's context, so the stored
            // reference outlives any component context passed in.
            ctx = context.getApplicationContext();

            TLog.logi(LOG_TAG, TAG, "=====network init start=====");

            LoggerManagerFactory.getInstance().setDefaultBean(new RpcLoggerAdapter());
            TLog.logi(LOG_TAG, TAG, "LoggerManagerFactory setDefaultBean finish");

            // The security and app-info adapters keep the caller's context as given, not the
            // application context stored above.
            SecurityManagerFactory.getInstance().setDefaultBean(createCustSecurityManager(context));
            TLog.logi(LOG_TAG, TAG, "SecurityManagerFactory setDefaultBean finish");

            AppInfoManagerFactory.getInstance().setDefaultBean(new CustNetworkAppInfoManager(context));
            TLog.logi(LOG_TAG, TAG, "AppInfoManagerFactory setDefaultBean finish");

            DeviceInfoManagerFactory.getInstance().setDefaultBean(new CustDeviceInfoManager());
            TLog.logi(LOG_TAG, TAG, "DeviceInfoManagerFactory setDefaultBean finish");

            MonitorInfoManagerFactory.getInstance().setDefaultBean(createCustMonitorInfoManager());
            TLog.logi(LOG_TAG, TAG, "MonitorInfoManagerFactory setDefaultBean finish");

            RpcInterceptorManager.getInstance().addRpcInterceptor(new RpcServerTimeInterceptor());
            RpcInterceptorManager.getInstance().addRpcInterceptor(new RpcMonitorInterceptor());
            TLog.logi(LOG_TAG, TAG, "RpcInterceptorManager addRpcInterceptor finish");

            // Subscribes to the rpc_common_config group; each update reapplies every key of that
            // group to the transport settings.
            OrangeConfig.getInstance().registerListener(new String[]{"rpc_common_config"},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String groupName, Map<String, String> configs) {
                        // The callback ignores its groupName and configs arguments and rereads the
                        // whole group, so all keys are applied again even when only one changed.
                        Map<String, String> mCacheconfigs = Collections
                            .unmodifiableMap(
                                    OrangeConfig.getInstance().getConfigs("rpc_common_config"));
                        for (String key : mCacheconfigs.keySet()) {
                            String val = mCacheconfigs.get(key);
                            // marsMultiLink can only switch the multi-link strategy off: any value
                            // other than exactly T disables it, while T leaves the current setting
                            // as it is.
                            if ("marsMultiLink".equals(key)) {
                                if (!TextUtils.equals(val, "T")) {
                                    TransportStrategy.setUseMarsMultiLink(false);
                                    TLog.logi(LOG_TAG, TAG, "---setUseMarsMultiLink false---");
                                }
                            }
                            // Every key, marsMultiLink included, is also tried as a
                            // TransportConfigureItem name. A key with no matching enum constant
                            // makes valueOf throw, which is logged and skipped so the remaining
                            // keys still apply.
                            try {
                                TransportConfigureItem configureItem = TransportConfigureItem.valueOf(key);
                                TransportConfigureManager.getInstance()
                                    .setValue(configureItem, mCacheconfigs.get(key));
                            } catch (Throwable throwable) {
                                TLog.logi(LOG_TAG, TAG, "setValue error:" + Log.getStackTraceString(throwable));
                            }
                        }
                    }
                }, true);

            //差异化域名配置
            if (ReadSettingServerUrl.isDebug(context)) {
                // In debug builds the assistant preference MTOP selects the gateway. Example:
                // missing, empty or production gives ONLINE, pre in any case gives PRE, daily
                // gives DEV, and any other value such as test sets nothing, leaving the SDK's own
                // URL.
                String domain = context.getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE).getString("MTOP", null);
                if (TextUtils.isEmpty(domain) || "production".equalsIgnoreCase(domain)) {
                    ReadSettingServerUrl.getInstance().setCustGwURL(ONLINE);
                } else if ("pre".equalsIgnoreCase(domain)) {
                    ReadSettingServerUrl.getInstance().setCustGwURL(PRE);
                } else if ("daily".equalsIgnoreCase(domain)) {
                    ReadSettingServerUrl.getInstance().setCustGwURL(DEV);
                }
            }

            TLog.logi(LOG_TAG, TAG, "=====network init end=====");

            // Reached only if every step above completed without throwing.
            hasInit = true;

        } catch (Throwable e) {
            // The failure is only logged, and hasInit stays false.
            TLog.loge(LOG_TAG, TAG, "onNetworkStartup:" + e.toString());
        }
    }

    /**
     * Wraps doSignature so signing never throws to the SDK. A SecException is logged with its
     * error code, any other Throwable with its message, and both cases yield an empty SignResult.
     */
    private static SecurityManagerAdapter createCustSecurityManager(final Context context) {
        return new SecurityManagerAdapter() {

            @Override
            public SignResult signature(SignRequest signReq) {
                try {
                    return doSignature(signReq, context);
                } catch (SecException e) {
                    TLog.loge(LOG_TAG, TAG,
                              "[signature] Exception: " + e.getErrorCode(), e);
                } catch (Throwable e) {
                    TLog.loge(LOG_TAG, TAG,
                              "[signature] Exception: " + e.toString(), e);
                }
                return SignResult.newEmptySignData();
            }
        };
    }

    /**
     * Signs signReq.content with the security guard component and returns a successful SignResult.
     * A missing manager or component yields empty sign data without an exception. A SecException
     * from signing is reported and rethrown for signature to handle.
     */
    private static SignResult doSignature(SignRequest signReq, Context context) throws Throwable {
        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(context);
        if (sgMng == null) {
            TLog.logi(LOG_TAG, TAG,
                      "[doSignature] request data sign fail, sgMng is null");
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent ssComp = sgMng.getSecureSignatureComp();
        if (ssComp == null) {
            TLog.logi(LOG_TAG, TAG,
                      "[doSignature] request data sign fail, ssComp is null");
            return SignResult.newEmptySignData();
        }
        // Only the HMAC-SHA1 and Atlas branches set result.signType; if no sign type matches,
        // requestType keeps the SecurityGuardParamContext default.
        SignResult result = new SignResult();
        HashMap<String, String> paramMap = new HashMap<>();
        // The request content goes in under INPUT; the Atlas branch adds an ATLAS entry to the
        // same map.
        paramMap.put("INPUT", signReq.content);
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.paramMap = paramMap;
        paramContext.appKey = signReq.appkey;
        // request types: 4 = MD5, 3 = HMAC-SHA1, 5 = Atlas
        if (signReq.isSignTypeMD5()) {
            paramContext.requestType = 4;
        } else if (signReq.isSignTypeHmacSha1()) {
            paramContext.requestType = 3;
            result.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
        } else if (signReq.isSignTypeAtlas()) {
            paramMap.put("ATLAS", "a");
            paramContext.requestType = 5;
            result.signType = SignRequest.SIGN_TYPE_ATLAS;
        }
        // The auth code is read from the manifest on every signature, with no caching.
        String authCode = getAuthCode(context);
        try {
            result.sign = ssComp.signRequest(paramContext, authCode);
        } catch (SecException e) {
            reportSignError(paramContext, authCode, e);
            throw e;
        }
        // Success is marked only after signRequest returned without throwing.
        result.setSuccess(true);
        return result;
    }

    /**
     * Logs the failed request and tracks an error-level ELE_RPC_SIGN event. The error code,
     * request type and app key go in as tags, and the stack trace plus every paramMap entry go in
     * as extra values.
     */
    private static void reportSignError(SecurityGuardParamContext paramContext, String authCode, SecException e) {
        // The auth code is shown as *** whenever it is non-empty; an empty or null value is
        // printed as it is.
        TLog.loge(LOG_TAG, TAG,
                  "[doSignature] signRequest error, requestType: " + paramContext.requestType +
                  ",  appKey: " + paramContext.appKey + ",  authCode: " + (TextUtils.isEmpty(authCode) ? authCode : "***"));
        SlsEvent.Builder builder = new SlsEvent.Builder("ELE_RPC_SIGN", "ELE_RPC_SIGN")
            .putTag("errorCode", String.valueOf(e.getErrorCode()))
            .putTag("requestType", String.valueOf(paramContext.requestType))
            .putTag("appKey", paramContext.appKey);

        builder.putExtraValue("errorMsg", Log.getStackTraceString(e));
        for (Map.Entry<String, String> entry : paramContext.paramMap.entrySet()) {
            builder.putExtraValue(entry.getKey(), entry.getValue());
        }

        builder.setLevel(LogLevel2.Error);
        // Sent under the ele_rpc category with the version string 1.0.
        SlsTracker.getInstance().track("ele_rpc", "1.0", builder.build());

    }

    /**
     * Returns the manifest meta-data value net_authCode as a string. If it is missing or empty, or
     * the lookup throws (for example when metaData is null), the problem is logged and the fixed
     * fallback YOUR_AUTH_CODE is returned, so the result is never null.
     */
    public static String getAuthCode(Context context) {
        try {
            String pkg = context.getPackageName();
            ApplicationInfo ai = context.getPackageManager().
                getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Object value = ai.metaData.get("net_authCode");
            String authCode = value != null ? value.toString() : null;
            if (!TextUtils.isEmpty(authCode)) {
                return authCode;
            }
            TLog.logw(LOG_TAG, TAG,
                      "getAuthCode. authCode is empty, the pkg=" + pkg);
        } catch (Throwable throwable) {
            TLog.loge(LOG_TAG, TAG,
                          "getAuthCode ex=" + throwable.toString());
        }
        return "YOUR_AUTH_CODE";
    }

    /**
     * Monitoring adapter that only logs each non-null record at debug level; it accepts every
     * traffic-consume check and ignores every other monitoring call.
     */
    private static MonitorInfoManager createCustMonitorInfoManager() {
        return new MonitorInfoManager() {

            @Override
            public void record(MonitorLoggerModel loggerModel) {
                if (loggerModel == null) {
                    return;
                }

                TLog.logd(LOG_TAG, TAG, "RPC Record:" + loggerModel);
            }

            @Override
            public void setUploadSizeOfFootprint(int arg0) {

            }

            @Override
            public void recordException(Throwable arg0) {

            }

            // Returns true for every name, so this check rejects no traffic.
            @Override
            public boolean isTraficConsumeAccept(String arg0) {
                return true;
            }

            @Override
            public void endLinkRecordPhase(String arg0, String arg1, Map<String, String> arg2) {

            }

            @Override
            public void startLinkRecordPhase(String arg0, String arg1, Map<String, String> arg2) {

            }

            @Override
            public void kickOnNetworkBindService(String arg0, boolean arg1, String arg2) {

            }

            @Override
            public void kickOnNetworkDiagnose(boolean arg0, String arg1) {

            }

            @Override
            public void noteTraficConsume(TraficConsumeModel arg0) {

            }

            @Override
            public void flushMonitorLog() {

            }

            @Override
            public void footprint(String arg0, String arg1, String arg2, String arg3, String arg4, Map<String, String> arg5) {

            }

            @Override
            public void recordUnavailable(String arg0, String arg1, String arg2, Map<String, String> arg3) {

            }

            @Override
            public void doUploadMonitorLog() {

            }
        };
    }

    /**
     * Device id for the network SDK: the UTDID for the transport environment's context, or an
     * empty string if that lookup throws.
     */
    public static class CustDeviceInfoManager extends DeviceInfoManagerAdapter{

        @Override
        public String getDeviceId() {
            try {
                return UTDevice.getUtdid(TransportEnvUtil.getContext());
            } catch(Throwable e) {
                LogCatUtil.debug("CustDeviceInfoManager", "getDeviceId ex= " + e.toString());
                return "";
            }
        }
    }

    /**
     * Supplies the mPaaS app id and key from the manifest meta-data ele_rpc_appid and
     * ele_rpc_appkey, falling back to DEFAULT_APP_ID and DEFAULT_APP_KEY.
     */
    public static class CustNetworkAppInfoManager extends AppInfoManagerAdapter {

        private Context context;

        /**
         * Once set, these are never empty, because an empty lookup is replaced by the default, so
         * later calls return without touching the package manager.
         */
        private volatile String cachedAppId;

        private volatile String cachedAppKey;

        public CustNetworkAppInfoManager(Context context) {
            this.context = context;
        }

        @Override
        public String getAppIdForMPaaS() {
            if (!TextUtils.isEmpty(cachedAppId)) {
                return cachedAppId;
            }
            try {
                String pkg = context.getPackageName();
                ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                // A missing metaData bundle makes this throw NullPointerException, which the catch
                // logs before the default is applied.
                Object value = ai.metaData.get("ele_rpc_appid");
                cachedAppId = value != null ? value.toString() : null;
            } catch (Exception e) {
                TLog.loge(LOG_TAG, TAG,
                          "ele_rpc_appid ex=" + e.toString());
            }

            if (TextUtils.isEmpty(cachedAppId)) {
                cachedAppId = DEFAULT_APP_ID;
            }

            return cachedAppId;
        }

        @Override
        public String getAppKeyForMPaaS() {
            if (!TextUtils.isEmpty(cachedAppKey)) {
                return cachedAppKey;
            }
            try {
                String pkg = context.getPackageName();
                ApplicationInfo ai = context.getPackageManager().
                    getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                Object value = ai.metaData.get("ele_rpc_appkey");
                cachedAppKey = value != null ? value.toString() : null;
            } catch (Exception e) {
                TLog.loge(LOG_TAG, TAG,
                          "ele_rpc_appkey ex=" + e.toString());
            }

            // Same fallback rule as getAppIdForMPaaS: a missing or empty value becomes
            // DEFAULT_APP_KEY.
            if (TextUtils.isEmpty(cachedAppKey)) {
                cachedAppKey = DEFAULT_APP_KEY;
            }

            return cachedAppKey;

        }

    }
}
