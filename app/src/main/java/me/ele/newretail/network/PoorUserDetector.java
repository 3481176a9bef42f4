/*
 * Samples network quality for one domain while a page is active and attaches the samples to a Weex
 * instance's monitoring data. start sets the AwcnConfig speed thresholds and registers this object
 * as a domain listener. Each callback appends one NetworkData, up to 20 in total. attachToInstance
 * writes the list as a JSON string into the instance's EXTRA map, and stop unregisters. start,
 * attachToInstance and stop each do nothing unless the EConfig switch read in isEnabled is on.
 */
package me.ele.newretail.network;

import androidx.annotation.NonNull;

import anet.channel.AwcnConfig;

import anetwork.channel.monitor.NetworkQualityMonitor;

import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.weex_framework.MUSInstance;
import me.ele.base.utils.NetworkUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.util.NetworkUtil2;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public class PoorUserDetector implements NetworkQualityMonitor.IDomainNetworkQualityListener {

    public static final String TAG = "PoorUserDetector";

    public static final String DOMAIN = "waimai-guide.ele.me";

    /**
     * Filled by onNetworkQualityChanged and read by toJson. The list is never cleared, so samples
     * from earlier start calls on the same object remain.
     */
    private ArrayList<NetworkData> networkData = new ArrayList<>();

    /**
     * Set before any other work, so attachment happens at most once per detector, even if building
     * the map throws.
     */
    private boolean hasAttachedMonitor = false;

    private String pageName;

    public void start(String pageName) {
        if (isEnabled()) {
            this.pageName = pageName;
            setSpeedThresholds();
            NetworkQualityMonitor.getInstance().registerDomainNetworkQualityListener(DOMAIN, this);
        }

    }

    private void setSpeedThresholds() {
        AwcnConfig.setRobustSpeedThreshold(550);
        AwcnConfig.setPoorSpeedThreshold(50);
    }

    public void attachToInstance(MUSInstance musInstance) {
        if (musInstance == null || !isEnabled() || hasAttachedMonitor) {
            return;
        }
        try {
            hasAttachedMonitor = true;
            // Existing monitor data is reused when it is a HashMap; otherwise a fresh map replaces
            // the previous tag value.
            Object object = musInstance.getTag("weexCommonMonitorData");
            if (!(object instanceof HashMap)) {
                object = new HashMap<String, Object>();
            }
            // Entries of an existing EXTRA HashMap are copied into a new map, which then replaces
            // EXTRA.
            Map<String, String> map = new HashMap<>();
            if (((HashMap) object).containsKey("EXTRA")) {
                Object objMap = ((HashMap) object).get("EXTRA");
                if (objMap instanceof HashMap) {
                    map.putAll((Map) objMap);
                }
            }
            // toJson runs now, so the tag holds a snapshot; samples that arrive after attaching
            // are not included.
            map.put("networkMonitor", toJson());
            ((HashMap) object).put("EXTRA", map);
            musInstance.setTag("weexCommonMonitorData", object);
        } catch (Exception ignored) {
        }
    }

    private boolean isEnabled() {
        String config = EConfig.instance().getConfig("weex_retail_config", "enable_poor_user_detect", "true");
        // Only "true", in any letter case, enables detection.
        return "true".equalsIgnoreCase(config);
    }

    public String toJson() {
        if (!networkData.isEmpty()) {
            return JSONArray.toJSONString(networkData);
        } else {
            // Returns the literal "empty" rather than "[]" when there are no samples.
            return "empty";
        }
    }

    public void stop() {
        if (isEnabled()) {
            NetworkQualityMonitor.getInstance().unregisterDomainNetworkQualityListener(DOMAIN, this);
        }
    }

    @Override
    public void onNetworkQualityChanged(String domain, int level, double speed, long rrt) {
        // At most 20 samples are kept, and later callbacks are dropped. When no network is
        // available, the level is stored as -1 instead of the monitor's value.
        if (networkData.size() < 20) {
            level = NetworkUtils2.isNetworkAvailable(BaseApplication.get()) ? level : -1;
            NetworkData data = new NetworkData(level, speed, rrt, NetworkUtil2.getActiveNetworkType());
            LogUtil2.verbose(TAG, "onNetworkQualityChanged mMonitorPageName: " + pageName + " data: " + data);
            networkData.add(data);
        }
    }

    /**
     * Inner, non-static class holding one sample. Its getters expose level, speed, srrt and
     * netType as the properties fastjson serialises in toJson.
     */
    public class NetworkData implements Serializable {
        int level;
        double speed;
        long srrt;
        String netType;

        public NetworkData(int level, double speed, long srrt, String netType) {
            this.level = level;
            this.speed = speed;
            this.srrt = srrt;
            this.netType = netType;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public long getSrrt() {
            return srrt;
        }

        public void setSrrt(long srrt) {
            this.srrt = srrt;
        }

        public String getNetType() {
            return netType;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        @NonNull
        @Override
        public String toString() {
            return "NetworkData{" +
                    "level=" + level +
                    ", speed=" + speed +
                    ", srrt=" + srrt +
                    ", netType='" + netType + '\'' +
                    '}';
        }
    }
}
