/*
 * Decides at startup whether PopLayer runs, using a switch value stored in Hawk that defaults to
 * "1". The decision is passed to PopLayerSwitch. Only when the value is exactly "1" does it set up
 * ElePopLayer and register an adapter that sends PopLayer's log calls to LogFacade. In every case
 * it also registers an Orange listener on "android_layermanager" that copies "pop_layer_init" into
 * Hawk, so a new value takes effect on a later setup2 call, not the current one.
 */
package me.ele.startup;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.log.LogFacade;
import me.ele.pops2.layerswitch.PopLayerSwitch;

/**
 * 根据开关，决定是否初始化 poplayer
 */
public class PopLayerSetup {

    /**
     * Hawk key shared by the read at the start of setup2 and the write in the Orange listener.
     */
    public static String popLayerConfigKey = "pop_layer_config";
    public static final String logTag = "TbPopLayer";
    public static final String logCategory = "TbPopLayer";

    public static void setup2() {
        final String initialValue = "1"; // 默认开启

        // A missing key yields "1", so PopLayer is enabled on first launch before any remote
        // config has been stored.
        String configValue = Hawk.get(popLayerConfigKey, initialValue);
        // Only the exact string "1" enables PopLayer; values such as "0", "true" or " 1" disable
        // it.
        boolean enable     = "1".equals(configValue);
        PopLayerSwitch.getInstance().setEnabled(enable);

        LogFacade.logMessage(logCategory, logTag, Log.INFO,
            "Poplayer," + (enable ? "setup" : "not set up"));

        if (enable) {
            ElePopLayer popLayer = new ElePopLayer();
            popLayer.setup(BaseApplication.get());

            // 关闭内部log输出
            PopLayerLog.DEBUG = false;
            PopLayerLog.mIsLogAdapterOutput = true;
            PopLayerLog.mIsTrackLogAdapterOutput = true;

            // 启动后设置trackAdapter
            PopLayer sInstance = PopLayer.getReference();
            // The adapter is attached only if PopLayer.getReference() returns an instance after
            // setup; otherwise PopLayer log calls are not forwarded.
            if (sInstance != null) {
                sInstance.registerLogAdapter(new ITrackLogAdapter() {

                    @Override
                    public void Logi(boolean bToServer, @NonNull String category, String uuid, @NonNull String format, Object... args) {
                        // Catching Throwable stops a malformed format string or a logging failure
                        // from propagating back into PopLayer.
                        try {
                            // Formatting is skipped when there are no arguments, so a message with
                            // a literal "%" passes through unchanged instead of being parsed as a
                            // pattern.
                            String mergedMsg = args.length != 0 ? String.format(format, args) : format;

                            Map<String, Object> messageTokens = new HashMap<>();
                            messageTokens.put("category", category);
                            messageTokens.put("uuid", uuid);
                            messageTokens.put("mergedMsg", mergedMsg);

                            LogFacade.logMap(logTag, logCategory, Log.INFO, messageTokens);
                        } catch (Throwable e) {
                            LogFacade.logError(logTag, logCategory, "Logi1 error", e);
                        }
                    }

                    @Override
                    public void Loge(boolean bToServer, @NonNull String category, @NonNull String uuid, @NonNull String errMsg) {
                        try {
                            Map<String, Object> messageTokens = new HashMap<>();
                            messageTokens.put("category", category);
                            messageTokens.put("uuid", uuid);

                            LogFacade.logMap(logTag, logCategory, Log.ERROR, messageTokens);
                        } catch (Throwable e) {
                            LogFacade.logError(logTag, logCategory, "Loge2 error", e);
                        }
                    }

                    @Override
                    public void Logi(@NonNull String format, Object... args) {
                        try {
                            // Follows the same rule as the other Logi: format only when arguments
                            // are present, and catch any failure.
                            LogFacade.logMessage(logTag, logCategory, Log.INFO, args.length != 0 ? String.format(format, args) : format);
                        } catch (Throwable e) {
                            LogFacade.logError(logTag, logCategory, "Logi3 error", e);
                        }
                    }

                    @Override
                    public void Loge(String errMsg) {
                        LogFacade.logError(logTag, logCategory, errMsg, null);
                    }
                });
            }
        }

        // 根据新的orange配置重新设置值
        OrangeConfig.getInstance().registerListener(new String[]{"android_layermanager"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                // Reads the namespace's full config through getConfigs rather than using
                // configMap. An empty or missing "pop_layer_init" leaves the stored value
                // unchanged.
                Map<String, String> namespaceConfigs = OrangeConfig.getInstance().getConfigs(namespace);
                String value                         = namespaceConfigs.get("pop_layer_init");
                // 根据orange配置初始化 poplayer
                if (StringUtils2.isNotEmpty(value)) {
                    // The decision for this run was already made above, so the stored value is
                    // used on the next setup2 call.
                    Hawk.put(popLayerConfigKey, value);
                }

                // Logs the value even when it was empty. After that the listener unregisters
                // itself, so only the first update after each setup2 call is applied.
                LogFacade.logMessage("Pops2", logTag, Log.INFO,
                    popLayerConfigKey + "=" + value);

                // 解注册监听器
                OrangeConfig.getInstance().unregisterListener(new String[]{"android_layermanager"}, this);
            }
        }, true);
    }
}
