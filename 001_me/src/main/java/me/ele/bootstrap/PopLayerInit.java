/*
 * Decides at startup, from the Hawk flag "pop_layer_config", whether to set up PopLayer. When it
 * is set up, PopLayer's log output is forwarded to LogFacade. In either case, a one-time Orange
 * listener copies "pop_layer_init" from the android_layermanager namespace into that flag. The
 * flag is read before the listener is registered, so a value copied during this run only affects
 * later setupPopLayer calls. HomePopConfig is enabled or disabled to match the flag.
 */
package me.ele.bootstrap;

import android.util.Log;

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
import me.ele.elepoplayer.TBPopLayer;
import me.ele.log.LogFacade;
import me.ele.pops2.common.HomePopConfig;

public class PopLayerInit {

    public static final String logTag = "TbPopLayer";
    public static final String logModule = "TbPopLayer";

    /**
     * A mutable, non-final static, so the Hawk key can be reassigned before setupPopLayer runs.
     */
    public static String popLayerConfigKey = "pop_layer_config";
    public static void setupPopLayer() {

        // Only an exact "1" enables setup. A missing key defaults to "1", so PopLayer is on unless
        // a different value has been stored.
        boolean isNeedSetupPopLayer = "1".equals(Hawk.get(popLayerConfigKey, "1"));

        // HomePopConfig follows the flag even when PopLayer itself is not set up.
        HomePopConfig.getInstance().setEnabled(isNeedSetupPopLayer);

        LogFacade.logLong(logModule, logTag, Log.INFO, "Poplayer," + (isNeedSetupPopLayer ? "setup" : "not set up"));

        if (isNeedSetupPopLayer) {
            new TBPopLayer().setup(BaseApplication.get());

            PopLayerLog.DEBUG = false;
            PopLayerLog.mIsLogAdapterOutput = true;
            PopLayerLog.mIsTrackLogAdapterOutput = true;
            PopLayer reference = PopLayer.getReference();
            // getReference may return null, and in that case no log adapter is registered.
            if (reference != null) {
                reference.registerLogAdapter(new ITrackLogAdapter() {
                    @Override
                    public void Logi(boolean b, String category, String uuid, String msg, Object... args) {
                        try {
                            // Formatting happens only when arguments are present, so a msg
                            // containing "%" with no args is logged as it is. A format error is
                            // caught below and logged instead of thrown.
                            String mergedMsg = args.length != 0 ? String.format(msg, args) : msg;
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("category", category);
                            map.put("uuid", uuid);
                            map.put("mergedMsg", mergedMsg);
                            LogFacade.logMapAsText(logModule, logTag, Log.INFO, map);
                        } catch (Throwable e) {
                            LogFacade.logError(logModule, logTag, "Logi1 error", e);
                        }
                    }

                    @Override
                    public void Loge(boolean b, String category, String uuid, String msg) {
                        try {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("category", category);
                            map.put("uuid", uuid);
                            // Only category and uuid go into the error-level map.
                            LogFacade.logMapAsText(logModule, logTag, Log.ERROR, map);
                        } catch (Throwable e) {
                            LogFacade.logError(logModule, logTag, "Loge2 error", e);
                        }
                    }


                    @Override
                    public void Logi(String msg, Object... args) {
                        try {
                            String mergedMsg = args.length != 0 ? String.format(msg, args) : msg;
                            LogFacade.logLong(logModule, logTag, Log.INFO, mergedMsg);
                        } catch (Throwable e) {
                            LogFacade.logError(logModule, logTag, "Logi3 error", e);
                        }
                    }

                    @Override
                    public void Loge(String msg) {
                        // No throwable is available here, so null is passed.
                        LogFacade.logError(logModule, logTag, msg, null);
                    }

                });
            }
        }

        OrangeConfig.getInstance().registerListener(new String[]{"android_layermanager"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                String key = "pop_layer_init";
                // The value is read from the namespace's current configs rather than from the map
                // passed to the callback.
                String configValue = OrangeConfig.getInstance().getConfigs(namespace).get(key);

                // A null or empty value leaves the stored flag as it is.
                if (StringUtils2.isNotEmpty(configValue)) {
                    Hawk.put(popLayerConfigKey, configValue);
                }

                LogFacade.logLong("Pops2", logTag, Log.INFO, popLayerConfigKey + "=" + configValue);
                // The listener removes itself after its first update, so only one value is copied
                // per process.
                OrangeConfig.getInstance().unregisterListener(new String[]{"android_layermanager"}, this);
            }
        }, true);
    }
}
