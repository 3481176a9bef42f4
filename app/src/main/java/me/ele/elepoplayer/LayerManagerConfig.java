/*
 * Adapts the Orange config namespace "android_layermanager" to PopLayer's layer manager. It also
 * holds two lists derived from that config: activity class names where pops are not allowed, and
 * blacklisted WindVane APIs. One lazily created instance is shared by ElePopLayer's constructor
 * and isValidActivity. Each config update refreshes the layer manager and the track config, then
 * rebuilds the lists and logs and tracks the update's configVersion.
 */
package me.ele.elepoplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.elepoplayer.track.TrackConfigManager;

public class LayerManagerConfig implements ILayerMgrAdapter {

    public static final String ORANGE_NAMESPACE = "android_layermanager";
    public static final String INVALID_ACTIVITY_KEY = "invalid_activity";
    public static final String WINDVANE_API_BLACKLIST_KEY = "windvaneApiBlackList";

    /**
     * The holder class is loaded on first call to getInstance, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class SingletonHolder {
        private static LayerManagerConfig instance = new LayerManagerConfig();
    }

    public static LayerManagerConfig getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Both lists start empty and are replaced, not mutated, on updates. The getters therefore
     * return whichever list is current at the time of the call.
     */
    private List<String> invalidActivities = new ArrayList<>();
    private List<String> blackListedApis = new ArrayList<>();

    @Override
    public String getConfigByKey(String key) {
        // A missing key yields "", which the update handler treats as "keep the current list".
        return OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, key,"");
    }

    public List<String> getInvalidActivities() {
        return invalidActivities;
    }

    public List<String> getBlackListedApis() {
        return blackListedApis;
    }

    @Override
    public void addConfigObserver(final LayerManager layerManager) {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                try {
                    String configVersion = "";
                    // configVersion is used only for logging and tracking, and it defaults to "".
                    if (configs != null && configs.containsKey("configVersion")) {
                        configVersion = configs.get("configVersion");
                        if (TextUtils.isEmpty(configVersion)) {
                            configVersion = "";
                        }
                    }

                    layerManager.updateConfig();
                    TrackConfigManager.instance().updateConfig();

                    String configValue = getConfigByKey(INVALID_ACTIVITY_KEY);
                    if (!TextUtils.isEmpty(configValue)) {
                        // A comma-separated value such as "a.A,b.B" becomes ["a.A","b.B"]. Entries
                        // are not trimmed, so "a.A, b.B" yields " b.B", which will not equal a
                        // class name. Arrays.asList gives a fixed-size list.
                        invalidActivities = Arrays.asList(configValue.split(","));
                    }

                    configValue = getConfigByKey(WINDVANE_API_BLACKLIST_KEY);
                    if (!TextUtils.isEmpty(configValue)) {
                        // This value must be a JSON array of strings, such as ["x","y"]. A parse
                        // error is caught below and leaves the previous list in place.
                        blackListedApis = JSON.parseObject(configValue, new TypeReference<ArrayList<String>>() {
                        }.getType());
                    }

                    PopLayerLog.LogiTrack("configUpdate", "", "configGroup=" + ORANGE_NAMESPACE + ",configVersion=" + configVersion);
                    Map<String, String> arg = new HashMap<>();
                    arg.put("orangeUpdateVersion", configVersion);
                    arg.put("orangeNamespace", ORANGE_NAMESPACE);
                    UserTrackManager.instance().trackAction("configUpdate", "", null, arg);
                } catch (Throwable e) {
                    PopLayerLog.dealException("onConfigUpdate error", e);
                }
            }
        }, false);
    }

    @Override
    public void initializeConfigContainer(LayerManager layerManager) {

    }
}
