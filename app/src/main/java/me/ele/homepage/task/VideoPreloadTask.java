/*
 * Picks one scene card video URL from fresh page data and asks the video pre-download manager to
 * fetch part of it, either at once or after a configured delay. handle checks the config switch
 * and rejects cached data, then reads items from home_sceneCard_container_v2, falling back to
 * home_scene_atmosphere_v3. It collects URLs from two kinds of card and preloads only the first.
 * Whether the player cache proxy is available chooses the immediate path or the timed path. The
 * page context is held weakly, so a delayed preload skips a page that has been released.
 */
package me.ele.homepage.task;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taobaoavsdk.cache.PlayerEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.state.handler.EventHandler;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.video.VideoPreDownloadManager;

public class VideoPreloadTask implements EventHandler {
    private static final String TAG = "VideoPreloadTask";
    private static final String SEMI_MANAGED_BIZ_CODE = "home_sceneCardV2_sub_semiManaged_v1";
    private static final String EXP_TRUST_BIZ_CODE = "home_scene_exp_trust";
    private static final String VIDEO_TYPE = "video";
    /**
     * Static, so it is shared by every instance. Both paths set it, but only the immediate path
     * checks it, which limits that path's startup report to the first time it runs.
     */
    private static boolean hasPreloaded;
    /**
     * Holds at most one pending delayed preload for this instance.
     */
    private Timer delayTimer = null;
    private WeakReference<PageContext2> pageRef;

    @Override
    public void handle(PageContext2 pageContext, PageEntity pageEntity, boolean cache) {
        pageRef = new WeakReference<>(pageContext);
        // Marks handle entry so the reports can include how long the data handling took.
        final long startTime = System.currentTimeMillis();
        if (!HomeConfigManager.getInstance().isSceneVideoPreloadEnabled()) {
            Log.i(TAG, "preLoadSceneVideo enable is false");
            return;
        }
        if (cache) {
            Log.i(TAG, "preLoadSceneVideo data is cache");
            return;
        }
        JSONArray items = null;
        JSONObject tsfmData = pageEntity.tsfmData;
        if (CollectionUtils2.isMapNotEmpty(tsfmData)) {
            JSONObject zxcardData = tsfmData.getJSONObject("home_sceneCard_container_v2");
            if (zxcardData != null) {
                JSONObject zxcardFields = zxcardData.getJSONObject("fields");
                if (zxcardFields != null) {
                    items = zxcardFields.getJSONArray("items");
                }
            }
            // Falls back to the atmosphere card only when the scene card list is missing or empty.
            if (items == null || items.isEmpty()) {
                JSONObject atmosphereData = tsfmData.getJSONObject("home_scene_atmosphere_v3");
                if (atmosphereData != null) {
                    JSONObject fields = atmosphereData.getJSONObject("fields");
                    if (fields != null) {
                        items = fields.getJSONArray("items");
                    }
                }
            }
        }
        if (items != null && !items.isEmpty()) {
            List<String> list = new ArrayList<>();
            // Items are scanned in order. For example, if items[0] is a trust card whose type is
            // "image" and items[1] is a semi-managed card with a URL, the list ends up holding
            // only the URL from items[1].
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item != null) {
                    String bizcode = item.getString("bizCode");
                    String videoUrl = null;
                    // Trust cards contribute a URL only when their element type is "video";
                    // semi-managed cards accept any non-empty URL.
                    if (EXP_TRUST_BIZ_CODE.equals(bizcode)) {
                        JSONObject fields = item.getJSONObject("fields");
                        if (fields != null) {
                            JSONObject trustElementInfo = fields.getJSONObject("trustElementInfo");
                            if (trustElementInfo != null) {
                                videoUrl = trustElementInfo.getString("trustElementUrl");
                                String type = trustElementInfo.getString("trustElementType");
                                if (!TextUtils.isEmpty(videoUrl) && VIDEO_TYPE.equals(type)) {
                                    list.add(videoUrl);
                                }
                            }
                        }
                    } else if (SEMI_MANAGED_BIZ_CODE.equals(bizcode)) {
                        JSONObject fields = item.getJSONObject("fields");
                        if (fields != null) {
                            JSONObject trustElementInfo = fields.getJSONObject("trustElementInfo");
                            if (trustElementInfo != null) {
                                videoUrl = trustElementInfo.getString("trustElementUrl");
                                if (!TextUtils.isEmpty(videoUrl)) {
                                    list.add(videoUrl);
                                }
                            }
                        }
                    }
                }
            }
            if (list.isEmpty()) {
                Log.i(TAG, "preLoadSceneVideo videoUrl is empty");
                return;
            }
            // Only the first collected URL is preloaded.
            final String videoUrl = list.get(0);
            final long now = System.currentTimeMillis();
            if (PlayerEnvironment.getProxy(pageContext.getContext()).isCacheAvaiable()) {
                Log.i(TAG, "preLoadSceneVideo cache aviable, start preload");
                if (!hasPreloaded) {
                    hasPreloaded = true;
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("delay", 0);
                    // Elapsed milliseconds from handle entry until the cache check.
                    ext.put("handleDataTime", now - startTime);
                    HomePageTracker.reportVideoStartup(true, LegacyHelper.consume(now), true, null, ext);
                }
                preloadVideo(videoUrl);
            } else {
                // Cache proxy not ready yet: preload after the configured delay.
                hasPreloaded = true;
                final long delay = HomeConfigManager.getInstance().getSceneVideoPreloadDelayTime();
                // Cancelling the previous timer drops its scheduled task, so repeated handle calls
                // leave only the latest delayed preload pending.
                if (delayTimer != null) {
                    delayTimer.cancel();
                    delayTimer = null;
                }
                delayTimer = new Timer();
                // The task runs on the Timer's own thread after delay milliseconds, using the now
                // and startTime values captured when it was scheduled.
                delayTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Map<String, Object> ext = new HashMap<>();
                        // Unlike the immediate path, this report records the configured delay and
                        // is sent whether or not hasPreloaded was already set.
                        ext.put("delay", delay);
                        ext.put("handleData", now - startTime);
                        HomePageTracker.reportVideoStartup(true, LegacyHelper.consume(now), true, null, ext);
                        preloadVideo(videoUrl);
                    }
                }, delay);
            }
        } else {
            Log.i(TAG, "preLoadSceneVideo items is empty");
        }
    }

    /**
     * Does nothing if handle never stored a context, if the context has been collected, or if the
     * URL is empty. Otherwise it requests the configured number of bytes.
     */
    private void preloadVideo(String videoUrl) {
        PageContext2 pageContext = pageRef != null ? pageRef.get() : null;
        if (pageContext == null) {
            return;
        }
        Context context = pageContext.getContext();
        if (context != null && !TextUtils.isEmpty(videoUrl)) {
            VideoPreDownloadManager.getInstance().preLoad(context, videoUrl, HomeConfigManager.getInstance().getSceneVideoPreloadBytes());
        }
    }
}
