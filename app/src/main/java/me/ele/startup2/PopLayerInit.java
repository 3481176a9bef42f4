/*
 * Sets up the pop-layer component according to a switch stored in Hawk and routes its log output
 * into LogUtil2. The switch defaults to "1", so setup runs unless a different value is stored;
 * H5PopLayerConfig is enabled or disabled to match. When set up, a track-log adapter turns each
 * pop-layer log call into a LogUtil2 entry at level 4 for info or 6 for errors. Whatever the
 * switch, a one-shot Orange listener on android_layermanager copies the remote pop_layer_init
 * value into Hawk, so a change takes effect on the next setupPopLayer call.
 */
package me.ele.startup2;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.log.LogUtil2;
import me.ele.pops2.util.H5PopLayerConfig;

public class PopLayerInit {
    private static transient IpChange $ipChange;

    /**
     * The Hawk read in setupPopLayer and the write in the Orange listener both use this field's
     * current value as the key.
     */
    public static String popLayerConfigKey = "pop_layer_config";

    public static void setupPopLayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100207")) {
            ipChange.ipc$dispatch("100207", new Object[0]);
            return;
        }
        // For example, nothing stored gives "1" and setup proceeds. A stored "0" or "true" gives
        // false, because only the exact string "1" counts.
        boolean equals = "1".equals((String) Hawk.get(popLayerConfigKey, "1"));
        H5PopLayerConfig.getInstance().setEnabled(equals);
        LogUtil2.log("TbPopLayer", POP_LAYER_CATEGORY, 4, "Poplayer," + (equals ? "setup" : "not set up"));
        if (equals) {
            new ElePopLayer().setup(BaseApplication.get());
            // These flags are written after ElePopLayer.setup returns, so they are not yet set
            // while setup runs.
            PopLayerLog.DEBUG = false;
            PopLayerLog.mIsLogAdapterOutput = true;
            PopLayerLog.mIsTrackLogAdapterOutput = true;
            PopLayer reference = PopLayer.getReference();
            // When getReference returns null, no log adapter is registered, but the flags above
            // are still set.
            if (reference != null) {
                reference.registerLogAdapter(new ITrackLogAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void Logi(boolean z, String str, String str2, String str3, Object... objArr) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100203")) {
                            ipChange.ipc$dispatch("100203", new Object[]{this, Boolean.valueOf(z), str, str2, str3, objArr});
                            return;
                        }
                        try {
                            String str4 = str3;
                            // Arguments are formatted only when present, so a message containing a
                            // literal % with no arguments is logged as is. With arguments, a bad
                            // format throws and is caught below.
                            if (objArr.length != 0) {
                                str4 = String.format(str3, objArr);
                            }
                            // For example, category "home", uuid "a1" and message "show %d" with
                            // argument 3 become the map {category=home, uuid=a1, mergedMsg=show
                            // 3}, logged at level 4.
                            HashMap hashMap = new HashMap();
                            hashMap.put("category", str);
                            hashMap.put("uuid", str2);
                            hashMap.put("mergedMsg", str4);
                            LogUtil2.logMap(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, 4, hashMap);
                        } catch (Throwable th) {
                            LogUtil2.logError2(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, "Logi1 error", th);
                        }
                    }

                    @Override
                    public void Loge(boolean z, String str, String str2, String str3) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "100201")) {
                            try {
                                // The message argument str3 is not put into this map; only
                                // category and uuid are logged, at level 6.
                                HashMap hashMap = new HashMap();
                                hashMap.put("category", str);
                                hashMap.put("uuid", str2);
                                LogUtil2.logMap(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, 6, hashMap);
                            } catch (Throwable th) {
                                LogUtil2.logError2(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, "Loge2 error", th);
                            }
                        } else {
                            ipChange.ipc$dispatch("100201", new Object[]{this, Boolean.valueOf(z), str, str2, str3});
                        }
                    }

                    @Override
                    public void Logi(String str, Object... objArr) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "100204")) {
                            ipChange.ipc$dispatch("100204", new Object[]{this, str, objArr});
                            return;
                        }
                        try {
                            String str2 = str;
                            if (objArr.length != 0) {
                                str2 = String.format(str, objArr);
                            }
                            LogUtil2.log(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, 4, str2);
                        } catch (Throwable th) {
                            LogUtil2.logError2(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, "Logi3 error", th);
                        }
                    }

                    @Override
                    public void Loge(String str) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "100202")) {
                            // The message itself becomes the error text and no throwable is
                            // attached.
                            LogUtil2.logError2(PopLayerInit.POP_LAYER_LOG_TAG, PopLayerInit.POP_LAYER_CATEGORY, str, null);
                        } else {
                            ipChange.ipc$dispatch("100202", new Object[]{this, str});
                        }
                    }
                });
            }
        }
        // One-shot listener: stores the remote init switch, then unregisters itself
        OrangeConfig.getInstance().registerListener(new String[]{"android_layermanager"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String str, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "99905")) {
                    ipChange.ipc$dispatch("99905", new Object[]{this, str, map});
                    return;
                }
                // An empty or missing value leaves the stored switch unchanged. Any non-empty
                // value, not only "1" or "0", is stored as given.
                String str2 = OrangeConfig.getInstance().getConfigs(str).get("pop_layer_init");
                if (StringUtils.isNotEmpty(str2)) {
                    Hawk.put(PopLayerInit.popLayerConfigKey, str2);
                }
                LogUtil2.log("Pops2", PopLayerInit.POP_LAYER_CATEGORY, 4, PopLayerInit.popLayerConfigKey + "=" + str2);
                // Because this listener unregisters itself, only the first update is handled.
                // Later changes are not stored until setupPopLayer registers a new listener.
                OrangeConfig.getInstance().unregisterListener(new String[]{"android_layermanager"}, this);
            }
        }, true);
    }

    public static final String POP_LAYER_LOG_TAG = "TbPopLayer";
    public static final String POP_LAYER_CATEGORY = "TbPopLayer";

}
