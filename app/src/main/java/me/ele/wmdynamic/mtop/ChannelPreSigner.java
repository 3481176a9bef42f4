/*
 * Pre-signs channel deep links taken from homepage responses and replays them later.
 * preSignChannelData gathers the channel actionUrls from the static and dynamic entry arrays. It
 * passes each one to a preSign(String) method found by reflection, then stores the list in Hawk
 * under schemeKey. checkAndPreSign only works when a remote config flag is on. It replays the
 * stored list once after Mtop is initialized if no homepage data has come yet, and then every 150
 * s once data exists. The singleton shares the static flags started and hasChannelData with
 * lastPreSignTime.
 */
package me.ele.wmdynamic.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import p.r.o.x.y.PrivacyApi;

public class ChannelPreSigner {
    public static final String logTag = "WMChannelPreSign";
    public static final String schemeKey = "ChannelPreSignScheme";
    /**
     * Set only by the init branch of checkAndPreSign, which runs only while hasChannelData is
     * still false; the timed refresh needs both flags, so it runs only if that init branch ran
     * before homepage data arrived.
     */
    public static boolean started = false;
    /**
     * Set by preSignChannelData on every homepage response, even one with no usable entries.
     */
    public static boolean hasChannelData = false;
    /**
     * Loaded lazily; once non-null it is never re-read, so config changes need a new process.
     */
    private Map<String, String> configs;
    private long lastPreSignTime = 0L;

    private ChannelPreSigner() {
    }

    /**
     * Both checks run in order on each call, but one call cannot take both branches, because the
     * first needs hasChannelData false and the second needs it true.
     */
    public void checkAndPreSign() {
        if (!isOptimizationEnabled()) {
            return;
        }

        if (MtopManager.getMtopInstance().isInited() && !started && !hasChannelData) {
            started = true;

            preSignSchemes();

            trackPreSignTrigger("init");
        }

        if (started && hasChannelData) {
            long now = System.currentTimeMillis();
            // The window is measured from the last replay or the last homepage response. With
            // lastPreSignTime = 0, a call at 149,999 ms does nothing, and a call at 150,000 ms
            // replays.
            if (now - lastPreSignTime >= 150 * 1000) {
                lastPreSignTime = now;
                preSignSchemes();
                trackPreSignTrigger("expiration");
            }
        }
    }

    private void preSignSchemes() {
        // Reads the list written by preSignChannelData; a null or empty list means nothing is
        // replayed.
        List<String> schemes = Hawk.get(schemeKey);
        if (CollectionUtils2.isCollectionNotEmpty(schemes)) {
            try {
                // The lookup is by class name at run time. A missing class or method, or an
                // exception on any URL, lands in the catch and stops the rest of the loop.
                Method preSignMethod = Class.forName("me.ele.foodchannel.utils.PrefetchUtil").getMethod("preSign", String.class);
                for (String url : schemes) {
                    PrivacyApi.invoke(preSignMethod, (Object)null, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isOptimizationEnabled() {
        if (configs == null) {
            // A null result is not cached, so the next call queries again.
            configs = EConfig.instance().getConfigs("wmchannel_performance_new");
        }
        // A missing key, or any value other than "1", leaves the optimization off.
        if (configs != null && configs.containsKey("preSignOptimized")) {
            return "1".equals(configs.get("preSignOptimized"));
        }

        return false;
    }

    public void preSignChannelData(JSONObject responseJson) {
        LogUtil2.info(logTag, "preSignChannelData: ");

        // Both are set before parsing, so even a response that fails to parse restarts the 150 s
        // refresh window.
        hasChannelData = true;
        lastPreSignTime = System.currentTimeMillis();

        try {
            JSONObject data = responseJson.getJSONObject("data");
            if (data == null) {
                return;
            }

            JSONObject data2 = data.getJSONObject("data");
            if (data2 == null) {
                return;
            }

            JSONObject aos = data2.getJSONObject("main_kingkong_serverless_v2");
            if (aos == null) {
                return;
            }

            JSONObject fields = aos.getJSONObject("fields");
            if (fields == null) {
                return;
            }

            // Static entries go first and dynamic ones after, and the stored scheme list keeps
            // that order.
            JSONArray staticKingKong = fields.getJSONArray("staticKingKong");
            JSONArray dynamicKingKong = fields.getJSONArray("dynamicKingKong");
            JSONArray kingKongArray = new JSONArray();
            if (CollectionUtils2.isCollectionNotEmpty(staticKingKong)) {
                kingKongArray.addAll(staticKingKong);
            }
            if (CollectionUtils2.isCollectionNotEmpty(dynamicKingKong)) {
                kingKongArray.addAll(dynamicKingKong);
            }

            // Returning here skips Hawk.put, so the list from an earlier response stays stored.
            if (CollectionUtils2.isCollectionEmpty(kingKongArray)) {
                return;
            }

            List<String> schemes = new ArrayList<>();
            boolean hasPreSign = false;

            // If the lookup fails, control jumps to the outer catch, and no list is stored.
            Method preSignMethod = Class.forName("me.ele.foodchannel.utils.PrefetchUtil").getMethod("preSign", String.class);
            for (int i = 0; i < kingKongArray.size(); i++) {
                JSONObject kingKong = kingKongArray.getJSONObject(i);
                if (kingKong != null) {
                    String actionUrl = kingKong.getString("actionUrl");
                    if (!TextUtils.isEmpty(actionUrl) && actionUrl.startsWith("eleme://wm_channel?")) {
                        try {
                            PrivacyApi.invoke(preSignMethod, (Object)null, actionUrl);
                            // A URL is kept only if its preSign call did not throw, so replays
                            // skip URLs that failed here.
                            schemes.add(actionUrl);
                            hasPreSign = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (hasPreSign) {
                trackPreSignTrigger("homepage");
            }

            // Overwrites the previous list, even with an empty one when no actionUrl had the
            // channel prefix.
            Hawk.put(schemeKey, schemes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackPreSignTrigger(String tag) {
        HashMap<String, String> metrics = new HashMap<>();
        metrics.put("tag", tag);
        // Records a fixed value of 1, tagged with the trigger: "init", "expiration" or "homepage".
        APFAnswers.getInstance().trackTimingWithBuilder("WMChannelTriggerPreSign", 1L, null, metrics, "WMChannel", LogLevel2.Info);
    }

    public static ChannelPreSigner getInstance() {
        return ChannelPreSigner.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ChannelPreSigner instance = new ChannelPreSigner();
    }
}
