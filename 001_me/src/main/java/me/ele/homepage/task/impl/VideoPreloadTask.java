/*
 * Pre-downloads one scene-card video on a fresh home-page load. execute checks the feature switch
 * and the cache flag, then reads items from home_sceneCard_container_v2, or from
 * home_scene_atmosphere_v3 when the first yields none. It collects candidate URLs from the two
 * known card bizCodes and keeps the first. If the player proxy reports its local cache available,
 * that URL is preloaded at once. Otherwise a Timer runs the preload after a configured delay.
 * preloadVideo looks up the page through a weak reference, so a page already gone by then is
 * skipped.
 */
package me.ele.homepage.task.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taobaoavsdk.cache.PlayerEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.base.utils.CheckUtils;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.task.HomeTask;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.view.component.video.VideoPreDownloadManager;

public class VideoPreloadTask implements HomeTask {
    private static transient IpChange $ipChange;

    private static final String TAG = "VideoPreloadTask";

    private static final String TRUST_CARD_CODE = "home_scene_exp_trust";
    private static final String SEMI_MANAGED_CARD_CODE = "home_sceneCardV2_sub_semiManaged_v1";
    //视频类型
    private static final String VIDEO_TYPE = "video";
    //是否开始预加载
    private static boolean preloadStarted;
    /**
     * One pending delayed preload per task instance, because each execute that reaches the
     * no-cache path cancels the previous timer before scheduling a new one.
     */
    private Timer timer = null;
    /**
     * Weak so that a pending TimerTask does not keep the page alive; preloadVideo reads it when it
     * runs.
     */
    private WeakReference<PageContext2> pageRef;

    @Override
    public void execute(PageContext2 lmageXPage, PageEntity entity, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43614")) {
            ipChange.ipc$dispatch("43614", new Object[]{this, lmageXPage, entity, Boolean.valueOf(isCache)});
            return;
        }
        // Set before the early returns, so even a run that returns early changes the page a
        // still-pending timer will use.
        pageRef = new WeakReference<>(lmageXPage);

        //开始任务时间
        long entryTime=System.currentTimeMillis();

        // A disabled switch or cached data ends the run before the timer or preloadStarted is
        // touched.
        if (!HomeBizConfig.getInstance().isScenePreloadVideoEnabled()) {
            Log.i(TAG, "preLoadSceneVideo enable is false");
            return;
        }
        if (isCache) {
            Log.i(TAG, "preLoadSceneVideo data is cache");
            return;
        }
        JSONArray items = null;
        JSONObject data = entity.tsfmData;
        if (CheckUtils.isNotEmpty(data)) {
            JSONObject container = data.getJSONObject("home_sceneCard_container_v2");
            JSONObject fields = null;

            if (container != null) {
                fields = container.getJSONObject("fields");
            }
            if (fields != null) {
                items = fields.getJSONArray("items");
            }

            // Fallback is used only when the scene-card container, its fields or its items are
            // missing, or items is empty. The atmosphere container's items then replace that empty
            // result.
            if (items == null || items.isEmpty()) {
                JSONObject container1 = data.getJSONObject("home_scene_atmosphere_v3");
                if (container1 != null) {
                    fields = container1.getJSONObject("fields");
                    if (fields != null) {
                        items = fields.getJSONArray("items");
                    }
                }
            }
        }
        if (items == null || items.isEmpty()) {
            Log.i(TAG, "preLoadSceneVideo items is empty");
            return;
        }

        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item == null) {
                continue;
            }
            String bizCode = item.getString("bizCode");
            // Trust cards add a URL only when trustElementType is "video"; semi-managed cards
            // below add any non-empty trustElementUrl without checking a type.
            if (TRUST_CARD_CODE.equals(bizCode)) {
                JSONObject fields = item.getJSONObject("fields");
                if (fields == null) {
                    continue;
                }
                JSONObject trustElementInfo = fields.getJSONObject("trustElementInfo");
                if (trustElementInfo == null) {
                    continue;
                }
                String url = trustElementInfo.getString("trustElementUrl");
                String type = trustElementInfo.getString("trustElementType");
                if (!TextUtils.isEmpty(url) && VIDEO_TYPE.equals(type)) {
                    urlList.add(url);
                }
            } else if (SEMI_MANAGED_CARD_CODE.equals(bizCode)) {
                JSONObject fields = item.getJSONObject("fields");
                if (fields == null) {
                    continue;
                }
                JSONObject trustElementInfo = fields.getJSONObject("trustElementInfo");
                if (trustElementInfo == null) {
                    continue;
                }
                String url = trustElementInfo.getString("trustElementUrl");
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
        }
        if (urlList.isEmpty()) {
            Log.i(TAG, "preLoadSceneVideo videoUrl is empty");
            return;
        }
        // Only the first collected URL is preloaded. For example, with a trust video card followed
        // by a semi-managed card, only the trust video is fetched.
        String videoUrl = urlList.get(0);

        //任务处理完成时间
        long fetchTime=System.currentTimeMillis();

        //如果本地缓存可用，立即开始预加载
        boolean cacheUsed = PlayerEnvironment.getProxy(lmageXPage.getContext()).isCacheAvaiable();
        // Immediate path: the startup report is guarded by the static preloadStarted, which
        // nothing here resets, so it is sent at most once for the class. preloadVideo still runs
        // on every fresh load that reaches this branch.
        if (cacheUsed) {
            Log.i(TAG, "preLoadSceneVideo cache aviable, start preload");

            if(!preloadStarted){
                preloadStarted=true;

                Map<String,Object> header=new HashMap<>();
                //是否延迟加载
                header.put("delay",0);
                //处理数据的耗时
                header.put("handleDataTime",fetchTime-entryTime);
                // The handleDataTime header holds the parse time in milliseconds; for example,
                // entry at 1000 and fetch at 1012 give 12. A delay of 0 marks the immediate path.
                HomePageTracker.reportVideoStartup(true,LwalleUtils.consume(fetchTime),true, null, header);
            }

            preloadVideo(videoUrl);
        } else {

            // Set unconditionally here, so a later run that finds the cache available skips its
            // report. The delayed path reports every time its timer fires.
            preloadStarted=true;

            //没有缓存，延迟加载
            long delay = HomeBizConfig.getInstance().getScenePreloadVideoDelayTime();
            // Timer.cancel discards a still-scheduled preload from an earlier execute, so quick
            // successive loads leave only the newest URL pending.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // The task runs once, on this Timer's own background thread rather than the caller's
            // thread, after delay milliseconds.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<String,Object> header=new HashMap<>();
                    //是否延迟加载
                    header.put("delay",delay);
                    //处理数据的耗时
                    header.put("handleData",fetchTime-entryTime);
                    // The header carries the configured delay, which sets this report apart from
                    // the immediate one, whose delay is 0.
                    HomePageTracker.reportVideoStartup(true,LwalleUtils.consume(fetchTime),true,null,header);

                    preloadVideo(videoUrl);
                }
            }, delay);
        }
    }

    /**
     * Runs on the caller's thread or the timer thread. It reads pageRef at that moment, which may
     * by then point to a newer page or to a collected one. It returns quietly when the page, its
     * context or the URL is missing. Otherwise it passes the URL and the configured byte count to
     * VideoPreDownloadManager.
     */
    private void preloadVideo(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43633")) {
            ipChange.ipc$dispatch("43633", new Object[]{this, url});
            return;
        }
        PageContext2 lmageXPage = pageRef!= null ? pageRef.get() : null;
        if (lmageXPage == null) {
            return;
        }
        Context context = lmageXPage.getContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        VideoPreDownloadManager.getInstance().preDownloadVideo(context, url, HomeBizConfig.getInstance().getScenePreloadVideoBytes());
    }
}
