/*
 * Builds the bundle of native library paths that the PHA JSI engine loads: the V8 engine path from
 * WVCore, and a libjsi.so path chosen between the app's own native library folder and the engine's
 * folder. When no engine path exists or anything throws, the caller's bundle comes back unchanged.
 */
package me.ele.pha.shell.handler;

import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.alsc.jsi.IAlscJSIEngineHandler;

import java.io.File;

/**
 * 获取JSI引擎
 */
public class JsiEngineHandler implements IAlscJSIEngineHandler {

    private static final String TAG = "c";

    /**
     * 获取JSI及JS引擎so库文件路径
     */
    @Override
    public Bundle getJSEngineLoadSoBundle(Bundle bundle) {
        try {
            String jsEngineSoPath = WVCore.getInstance().getV8SoPath();
            if (TextUtils.isEmpty(jsEngineSoPath)) {
                PHASDK.adapter().getLogHandler().loge(TAG, "jsEngineSoPath is null!");
                // Without the engine path neither library can be located.
                return bundle;
            }
            //默认本地，orange后台配置“1”优先使用远端引擎
            String useRemoteJSI = OrangeConfig.getInstance().getConfig("ariver_common_config", "use_remote_jsi", "0");
            //本地JSI动态库安装路径
            String localJSIPath = PHASDK.context().getApplicationInfo().nativeLibraryDir + File.separator + "libjsi.so";
            String jsiSoPath;
            // The remote copy is used when the Orange switch is "1" or the app ships no libjsi.so;
            // its path swaps the engine file name, e.g. /x/libwebviewuc.so becomes /x/libjsi.so,
            // and stays equal to the engine path if that name is absent.
            if ("1".equals(useRemoteJSI) || !new File(localJSIPath).exists()) {
                //获取远端jsi so路径（取jsEngineSoPath 推算）
                jsiSoPath = jsEngineSoPath.replace("libwebviewuc.so", "libjsi.so");
            } else {
                jsiSoPath = localJSIPath;
            }
            PHASDK.adapter().getLogHandler().logi(TAG, "jsiSoPath is:" + jsiSoPath + ",jsEngineSoPath=" + jsEngineSoPath);
            // A new bundle is returned, so keys in the caller's bundle are not carried over.
            Bundle jsiBundle = new Bundle();
            jsiBundle.putString("jsiSoPath", jsiSoPath);
            jsiBundle.putString("jsEngineSoPath", jsEngineSoPath);
            return jsiBundle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bundle;

    }
}
