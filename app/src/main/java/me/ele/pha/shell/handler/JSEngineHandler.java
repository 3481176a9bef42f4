/*
 * Hands the PHA engine a bundle with the JS engine and JSI native library paths. It returns the
 * caller's bundle unchanged when the engine path is empty or any step throws. The engine path
 * comes from the WindVane core, and the JSI path defaults to the app's own native library
 * directory.
 */
package me.ele.pha.shell.handler;

import android.os.Bundle;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.alsc.jsi.IAlscJSIEngineHandler;

import java.io.File;

public class JSEngineHandler implements IAlscJSIEngineHandler {
    private final static String LOG_TAG = "c";


    /**
     * 给PHA引擎提供jsiSoPath和jsEngineSoPath，出错时返回传入的bundle
     */
    @Override
    public Bundle getJSEngineLoadSoBundle(Bundle loadSoBundle) {
        Bundle result = loadSoBundle;
        try {
            String jsEngineSoPath = WVCore.getInstance().getV8SoPath();
            // 冗余处理，防止路径为空
            if (TextUtils.isEmpty(jsEngineSoPath)) {
                PHASDK.adapter().getLogHandler().loge(LOG_TAG, "jsEngineSoPath is null!");
                return loadSoBundle;
            }
            String jsiSoPath;
            // A value of "1" forces the kernel copy; any other value, including the "0" default,
            // keeps the local copy when that file exists.
            String config = OrangeConfig.getInstance().getConfig("ariver_common_config", "use_remote_jsi", "0");
            jsiSoPath = new StringBuilder(PHASDK.context().getApplicationInfo().nativeLibraryDir)
                    .append(File.separator)
                    .append("libjsi.so")
                    .toString();
            if ("1".equals(config) || !new File(jsiSoPath).exists()) {
                // 开关打开或本地没有libjsi.so时，使用内核so目录下的libjsi.so
                jsiSoPath = jsEngineSoPath.replace("libwebviewuc.so", "libjsi.so");
            }
            PHASDK.adapter().getLogHandler().logi(LOG_TAG, "jsiSoPath is:" + jsiSoPath + ",jsEngineSoPath=" + jsEngineSoPath);
            result = new Bundle();
            result.putString("jsiSoPath", jsiSoPath);
            result.putString("jsEngineSoPath", jsEngineSoPath);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }
}
