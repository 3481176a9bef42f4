/*
 * Decides whether the QuickJS engine may run for an app and where its JSI library lives. A static
 * initializer registers a WVEventService listener that can switch on release-build debugging, and
 * it loads the quickjs native library, clearing libQJSReady on failure. qjsUsable checks an
 * ordered chain of switches that ends with the library file's existence. addBlockApp excludes apps
 * after errors, and showDebugInfo shows toasts only in debug modes.
 */
package com.alibaba.lriver.engine;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.qjs.QJSUsableProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;

import me.ele.base.BaseApplication;

public class QJSEngineProxy implements QJSUsableProxy {

    /**
     * Filled by addBlockApp and read by qjsUsable, possibly from different threads. Nothing in
     * this class removes entries.
     */
    private static ConcurrentSkipListSet<String> blockSet = new ConcurrentSkipListSet<>();

    /**
     * && binds tighter than ||, so the release switch alone is enough, while a debug build also
     * needs the force_use_qjs preference.
     */
    public static boolean isQJSDebug() {
        return sDebugOnRelease ||
                RVKernelUtils.isDebug() &&
                        SPUtils.readBoolean("force_use_qjs", false);
    }

    /**
     * Blocked apps still get QuickJS while isQJSDebug holds, because qjsUsable checks debug mode
     * before the block list.
     */
    public static void addBlockApp(String appId, String errorType, String msg){
        blockSet.add(appId);
        Context context = RVProxy.get(RVEnvironmentService.class) == null ?
                null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null){
            showDebugInfo(context, "容器错误，code:" + errorType + ";msg:" + msg);
        }
    }
    
    private volatile static boolean sDebugOnRelease = false;

    /**
     * Null means the config has not been read yet. The first call caches the value, so later
     * changes to use_remote_jsi are not seen.
     */
    private volatile static Boolean useRemoteJSI = null;
    /**
     * Starts true and becomes false only if the native load fails, after which qjsUsable always
     * returns false.
     */
    private volatile static boolean libQJSReady = true;
    public static boolean useRemoteJSIFile() {
        if (useRemoteJSI != null) {
            return useRemoteJSI;
        }
        useRemoteJSI = "1".equals(RVProxy.get(RVConfigService.class).getConfig("use_remote_jsi", "0"));
        if (useRemoteJSI) {
            Context context = RVProxy.get(RVEnvironmentService.class) == null ?
                    null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (context != null) {
                showDebugInfo(context, "JSI 强制降级使用V8");
            }
        }

        return useRemoteJSI;
    }
    static {
        WVEventListener listener = new WVEventListener() {
            @Override
            public WVEventResult onEvent(int id, WVEventContext pageContext, Object... tag) {
                // Only event id 3005 with a String payload is inspected. The JSON's event field
                // must match the quickjs marker, and param.open sets the release debug flag. A
                // parse error or missing param is caught and logged, and the event is reported as
                // unhandled.
                if (id == 3005 && tag[0] instanceof String) {
                    String data = (String) tag[0];
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        if ("__android_miniapp_jsengine_quickjs__".equals(jsonObject.getString("event"))) {
                            JSONObject param = jsonObject.getJSONObject("param");
                            sDebugOnRelease = param.getBoolean("open");
                            return new WVEventResult(true);
                        }
                    } catch (Throwable t){
                        RVLogger.w(Log.getStackTraceString(t));
                    }
                }
                return new WVEventResult(false);
            }
        };
        WVEventService.getInstance().addEventListener(listener);
        ReLinker.loadLibrary(BaseApplication.get(), "quickjs", new ReLinker.LoadListener() {
            @Override
            public void success() {

            }

            @Override
            public void failure(Throwable t) {
                libQJSReady = false;
                RVLogger.w(Log.getStackTraceString(t));
            }
        });
    }

    /**
     * Order matters here. Remote JSI or a failed library load vetoes everything. The debug
     * override returns true before the block list, empty-id, config and file checks, so a debug
     * build with force_use_qjs gets true even for an empty appId.
     */
    @Override
    public boolean qjsUsable(String appId) {
        if (useRemoteJSIFile()){
            return false;
        }
        if (!libQJSReady){
            return false;
        }
        if (isQJSDebug()) {
            return true;
        }
        if (blockSet.contains(appId)) {
            return false;
        }
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        // disable_qjs_uc_usable defaults to "1", so QuickJS is off whenever getUCSDKSupport
        // reports true, unless config sets another value.
        if (WVUCWebView.getUCSDKSupport() && "1".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("disable_qjs_uc_usable", "1"))) {
            return false;
        }

        if ("0".equals(RVProxy.get(RVConfigService.class).getConfig("enable_qjs", "1"))){
            return false;
        }

        // On API level 25 or lower, enable_qjs_android7 defaults to "0", so such devices are
        // excluded unless config overrides it.
        if (Build.VERSION.SDK_INT <= 25 && "0".equals(RVProxy.get(RVConfigService.class).getConfig("enable_qjs_android7", "0"))){
            return false;
        }

        if (!LRiverUtil.inArray("ariver_common_config", "qjs_apps", appId)) {
            return false;
        }

        String libPath = qjsLibPath(RVProxy.get(RVEnvironmentService.class) == null ?
                null : RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        // Even after every switch passes, QuickJS is used only if libjsi.so exists in the native
        // library directory.
        return FileUtils.exists(libPath);
    }


    @Override
    public String qjsLibPath(Context context) {
        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class) == null ?
                    null : RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        if (context == null) {
            return null;
        }

        return new StringBuilder(context.getApplicationInfo().nativeLibraryDir).append(File.separator).append("libjsi.so").toString();
    }

    @Override
    public boolean toAppxNgInQJS(String appId) {
        // The value is a JSON array of app ids. The "all" test is a substring check on the raw
        // text, done before parsing, and malformed JSON gives false.
        String qjsAppxNgApps = RVProxy.get(RVConfigService.class).getConfig("qjsAppxNgApps", null);
        if (TextUtils.isEmpty(qjsAppxNgApps)) {
            return false;
        }
        if (qjsAppxNgApps.contains("all")) {
            return true;
        }

        try {
            List<Object> qjsLibPathList = JSON.parseArray(qjsAppxNgApps);
            return qjsLibPathList.contains(appId);
        } catch (Throwable t) {
            return false;
        }
    }



    public static void showDebugInfo(Context context, String info) {
        if (!RVKernelUtils.isDebug()) {
            if (!isQJSDebug()) {
                return;
            }
        }
        // Toasts are posted to the UI executor because callers may run on background threads.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
