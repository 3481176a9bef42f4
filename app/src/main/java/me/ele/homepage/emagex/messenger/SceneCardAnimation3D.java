/*
 * Decides whether to play a 3D video that pops out of a home scene card, and removes it again when
 * the page changes. It does this by listening to page messages and to second-floor pull callbacks.
 * An animation-start message carries video params, a parent card and a child card. onMessage runs
 * a fixed chain of checks: the video is cached, the previous animation is done, the parent has
 * enough items, the page is visible, the video size and ratio fit, the card bounds fit, a
 * mutual-exclusion task is won, and the daily fatigue count allows it. The first failing check
 * reports through VideoView.invokeError; when every check passes, a VideoView is built in the
 * container and started. The videoView field holds the one current animation, and pageVisible and
 * resumed gate new starts. Other messages and floor swipes finish the current animation, smoothly
 * finish it, or forward scroll offsets to it.
 */
package me.ele.homepage.emagex.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.vangoghplayer.VangoghGlUtils;
import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.Logger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.PrefetchCard;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.view.scene.video.VideoInfo2;
import me.ele.homepage.view.scene.video.VideoView;

public class SceneCardAnimation3D implements MessageListener, FloorRefreshManager.FloorRefreshListener {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "Animation3D";
    private static final boolean DEBUG = DebugConfig.DEBUG;
    public static final String EVENT_SHOP_HIDDEN_ANIMATION = "shop_hidden3DAnimation";
    public static final String EVENT_ANIMATION_START = "3d-animation-start";
    /**
     * The current animation, or null before the first successful start; each successful start
     * replaces it, and every teardown path first checks isFinished so finishing twice is avoided.
     */
    private VideoView videoView;
    /**
     * Set by on-page-appear and on-page-disappear; a start message is rejected while this is
     * false.
     */
    private boolean pageVisible = true;
    /**
     * Cleared by onFloorEnter and set again by onFloorClose, so no animation starts while the
     * second floor is open.
     */
    private boolean resumed = true;
    /**
     * Updated only when the parent card has a non-empty name, so an unnamed parent keeps the
     * previous value; when true, the item-count check and the parent-position check are skipped.
     */
    private boolean isV3Container;

    /**
     * Stores, under a "yyyy-MM-dd" date key, how many fatigue-counted animations were allowed that
     * day; see checkFatigue.
     */
    private final SharedPreferences preferences = BaseApplication.get().getSharedPreferences("HomeAnimation3D",
        Context.MODE_PRIVATE);

    /**
     * Subscribes this listener to ten message types handled in onMessage; unregisterEvents removes
     * exactly the same set and should be called with the same center.
     */
    public void registerEvents(MessageCenter center) {
        // When the runtime reports a handler for this method id, the call and its arguments go to
        // that handler and the body below is skipped; every method here opens with the same guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43890")) {
            ipChange.ipc$dispatch("43890", new Object[] { this, center });
            return;
        }

        center.addSubscriber(this, EVENT_ANIMATION_START, this);
        center.addSubscriber(this, EVENT_SHOP_HIDDEN_ANIMATION, this);
        center.addSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        center.addSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        center.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        center.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        center.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);

        center.addSubscriber(this, "on-page-appear", this);
        center.addSubscriber(this, "on-page-disappear", this);
        center.addSubscriber(this, "on-page-scroll", this);
    }

    public void unregisterEvents(MessageCenter center) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43895")) {
            ipChange.ipc$dispatch("43895", new Object[] { this, center });
            return;
        }

        center.removeSubscriber(this, EVENT_ANIMATION_START, this);
        center.removeSubscriber(this, EVENT_SHOP_HIDDEN_ANIMATION, this);
        center.removeSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        center.removeSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        center.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        center.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        center.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);

        center.removeSubscriber(this, "on-page-appear", this);
        center.removeSubscriber(this, "on-page-disappear", this);
        center.removeSubscriber(this, "on-page-scroll", this);
    }

    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43880")) {
            ipChange.ipc$dispatch("43880", new Object[] { this, pageContext, message });
            return;
        }

        // Only the start message does real work; the other cases only tear down the current
        // animation, flip pageVisible, or forward scroll offsets.
        switch (message.getType()) {
            case EVENT_ANIMATION_START:
                // 收到启动动画消息
                Object msgBody = message.getPayload();
                // A payload that is not a Map is dropped silently, with no error callback.
                if (!(msgBody instanceof Map)) {
                    return;
                }

                Map<String, Object> body = (Map) msgBody;
                Map params = (Map) body.get("params");
                CardModel parentCard = (CardModel) body.get("parentCard");
                CardModel childCard = (CardModel) body.get("childCard");
                // Missing cards or params only log; invokeError is not called here because there
                // is no video info yet to pass to it.
                if (parentCard == null || childCard == null || CollectionUtils2.isMapEmpty(params)) {
                    Logger.error("HomePage", TAG, false, DEBUG, "裸眼3D，扩展参数为null");
                    return;
                }

                // 拿到动画视频
                VideoInfo2 video = JSON.toJavaObject(new JSONObject(params), VideoInfo2.class);
                String videoUrl = video.getUrl();

                // An uncached video is prefetched for a later attempt, and this attempt fails
                // right away instead of waiting for the download.
                if (!VGVideoManager.checkVideo(videoUrl)) {
                    // 视频未下载，则提前预拉取资源
                    Map<String, String> trackParams = buildTrackParams(childCard);

                    List<String> resourceUrls = new ArrayList<>();
                    resourceUrls.add(videoUrl);
                    PrefetchCard.prefetchResources(HomePageMagexHelper.getCardView3(parentCard), resourceUrls,
                        trackParams);

                    String msg = String.format("裸眼3D, 视频未下载: %s", videoUrl);
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);

                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // If the previous animation is still playing, the new one is rejected; if it
                // finished playing but was never torn down, it is finished now and the new start
                // goes on.
                if (videoView != null && !videoView.isFinished()) {
                    if (!videoView.isPlayCompleted()) {
                        String msg = "裸眼3D，上次动画未完成";
                        Logger.error("HomePage", TAG, false, DEBUG, msg);
                        HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                        VideoView.invokeError(childCard, video, -1, -1,
                            VideoView.generateUtParams(videoView, "2"));
                        return;
                    }
                    videoView.finish();
                    Logger.info("HomePage", TAG, "上一个动画还没有finish，但是已播放完成，移除3D卡");
                }

                // 拿到场景卡数据，判断场景卡是否显示完整
                JSONObject parentFields = parentCard.getFields();
                if (!TextUtils.isEmpty(parentCard.getName())) {
                    this.isV3Container = parentCard.getName().equals("home_sceneCard_container_v3");
                }
                if (CollectionUtils2.isMapEmpty(parentFields)) {
                    String msg = "裸眼3D，场景卡数据为空";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }
                // Non-v3 parents need more than two items, so two items are rejected and three
                // pass.
                if (CollectionUtils2.collectionSize(parentFields.getJSONArray("items")) <= 2 && !isV3Container) {
                    String msg = "裸眼3D，场景卡数量不满足";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 页面不可见或处于二楼时不播放
                if (!pageVisible || !resumed) {
                    String msg = "裸眼3D，播放时页面不可见了";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 拿到视频宽高
                Map<String, Object> commonParams = video.getCommonParams();
                // hasMinWidth is true only when creativeType equals "ZOOMIN". It is negated for
                // the size lookup and passed as isCommonVideo to checkVideoRatio and checkFatigue,
                // so ZOOMIN videos skip the ratio check and use no fatigue.
                boolean hasMinWidth = CollectionUtils2.isMapNotEmpty(commonParams)
                    && Objects.equals(commonParams.get("creativeType"), "ZOOMIN");
                Size size = VangoghGlUtils.getVideoSizeOrHalf(video.getUrl(), !hasMinWidth);
                // The zero checks also protect the width/height divisions in checkVideoRatio.
                if (size == null || size.getWidth() == 0 || size.getHeight() == 0) {
                    String msg = String.format("裸眼3D，视频宽高获取失败：%s", size);
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 判断宽高比是否符合要求
                if (!checkVideoRatio(size, video, hasMinWidth)) {
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 拿到父容器、side卡的坐标，判断是否符合布局规则
                RectF parentFrame = HomePageMagexHelper.getCardBounds(parentCard);
                RectF childFrame = HomePageMagexHelper.getCardBounds(childCard);

                // Bounds may be null when a card view is not laid out; checkCardPosition treats
                // that as a failure.
                if (!checkCardPosition(parentFrame, childFrame, video)) {
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 抢占互斥资源
                if (!HomeMutualTaskHelper.getInstance().startTask("3d_scene_card_animation", true)) {
                    String msg = "裸眼3D，互斥禁用动效";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 疲劳度校验
                if (!checkFatigue(video, hasMinWidth)) {
                    HomeMutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                    VideoView.invokeError(childCard, video, -1, -1,
                        VideoView.generateUtParams(videoView, "2"));
                    return;
                }

                // 获取首页Fragment及其lMagex容器
                HomePageFragment hpf = HomePageMagexHelper.getHomePageFragment(pageContext);
                // Unlike the earlier checks, these two failures release the task and log but do
                // not call invokeError.
                if (hpf == null) {
                    HomeMutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                    String msg = "裸眼3D，获取到HomePageFragment为null";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    return;
                }

                FrameLayout lMagexContainerView = (FrameLayout) hpf.findViewById(R.id.layout_lmagex_container);
                if (lMagexContainerView == null) {
                    HomeMutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                    String msg = "裸眼3D，lMagexView父View不可用";
                    Logger.error("HomePage", TAG, false, DEBUG, msg);
                    return;
                }

                // 激活动画
                videoView = new VideoView(lMagexContainerView, parentCard, childCard, parentFrame,
                    childFrame, video, size);
                videoView.start();

                HomePageTracker.reportVideoPlay(true, videoUrl, "Success");
                break;
            // Shop-area scrolling removes the animation at once, without the smooth transition.
            case EVENT_SHOP_HIDDEN_ANIMATION:
                if (videoView != null && !videoView.isFinished()) {
                    videoView.finish();
                    Logger.info("HomePage", TAG, "金刚滚动移除3D卡");
                }
                break;
            // Error views and any refresh outcome end the animation with smoothFinish rather than
            // an abrupt finish.
            case "LMAGEX_EVENT_SHOW_ERROR_VIEW":
            case "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW":
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH":
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL":
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED":
                if (videoView != null && !videoView.isFinished()) {
                    videoView.smoothFinish();
                    Logger.info("HomePage", TAG, "首页事件移除3D卡");
                }
                break;
            case "on-page-appear":
                pageVisible = true;
                break;
            case "on-page-disappear":
                // Besides tearing down, the flag blocks new starts until on-page-appear arrives.
                pageVisible = false;
                if (videoView != null && !videoView.isFinished()) {
                    videoView.finish();
                    Logger.info("HomePage", TAG, "首页消失移除3D卡");
                }
                break;
            case "on-page-scroll":
                // When follow-finger is off, any page scroll ends the animation and the offset is
                // ignored.
                if (!HomeConfigManager.getInstance().isAnimation3dFollowFinger()) {
                    if (videoView != null && !videoView.isFinished()) {
                        videoView.smoothFinish();
                        Logger.info("HomePage", TAG, "首页滚动移除3D卡");
                    }
                    return;
                }

                Object scrollBody = message.getPayload();
                if (!(scrollBody instanceof Map)) {
                    return;
                }

                try {
                    Map<String, Object> result = (Map<String, Object>) scrollBody;
                    // offsetY must be an Integer; any other type throws and is caught below. The
                    // absolute value is turned from dp to px, so -20 and 20 give the same scroll.
                    int offset = ScreenUtil2.dpToPxRounded((float) Math.abs((int) result.get("offsetY")));

                    if (videoView != null && !videoView.isFinished()) {
                        videoView.scroll(offset);
                    }
                } catch (Throwable e) {
                    Logger.warn("HomePage", TAG, e, "EventType.PAGE_SCROLL");
                }
                break;
        }
    }

    /**
     * isCommonVideo here is the caller's hasMinWidth, so a true value skips the check.
     */
    private boolean checkVideoRatio(Size size, VideoInfo2 videoInfo, boolean isCommonVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43909")) {
            return (boolean) ipChange.ipc$dispatch("43909", new Object[] { this, size, videoInfo, isCommonVideo });
        }

        int videoWidth = size.getWidth();
        int videoHeight = size.getHeight();

        float videoRatio = videoWidth * 1.0F / videoHeight;
        float hwRatio = videoHeight * 1.0F / videoWidth;

        // Only the log call is guarded, so a formatting failure cannot stop the check.
        try {
            String msg = "视频宽: %s, 视频高: %s, 宽高比：%s, 高宽比: %s";
            Logger.info("HomePage", TAG, msg, videoWidth, videoHeight, videoRatio,
                hwRatio);
        } catch (Throwable e) {
            String msg = String.format("计算视频宽高比异常，默认宽高比: %s, 高宽比: %s", videoRatio, hwRatio);
            Logger.error("HomePage", TAG, e, msg);
        }

        // 如果是普通视频，则不进行视频宽高比校验
        if (isCommonVideo) {
            Logger.info("HomePage", TAG, false, "普通视频不进行校验");
            return true;
        }

        // 根据MIST传入的宽高比限制宽高比区间
        String ratio = videoInfo.getExpectVideoRatio();
        if (!TextUtils.isEmpty(ratio)) {
            String[] ratios = ratio.split(",");
            if (ratios.length > 1 && !TextUtils.isEmpty(ratios[0]) && !TextUtils.isEmpty(ratios[1])) {
                String[] min = ratios[0].split(":");
                String[] max = ratios[1].split(":");

                if (min.length > 1 && !TextUtils.isEmpty(min[0]) && !TextUtils.isEmpty(min[1])
                    && max.length > 1 && !TextUtils.isEmpty(max[0]) && !TextUtils.isEmpty(max[1])) {
                    try {
                        float min2Ratio = Integer.parseInt(min[0]) * 1.0f / Integer.parseInt(min[1]);
                        float max2Ratio = Integer.parseInt(max[0]) * 1.0f / Integer.parseInt(max[1]);
                        boolean valid = (videoRatio >= min2Ratio && videoRatio <= max2Ratio)
                            || (videoRatio >= max2Ratio && videoRatio <= min2Ratio);
                        if (!valid) {
                            String msg = String
                                .format("裸眼3D，视频宽高比不符合期望：%s:%s=%s, 期望：%s, %s-%s", videoWidth,
                                    videoHeight, videoRatio, ratio, min2Ratio, max2Ratio);
                            Logger.error("HomePage", TAG, false, DEBUG, msg);
                            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        // 传入的宽高比错误，不进行校验
                        Logger.error("HomePage", TAG, e, "MIST传入的视频宽高比错误");
                    }
                }
            }
        }
        return true;
    }

    private boolean checkCardPosition(RectF parent, RectF side, VideoInfo2 videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43927")) {
            return (boolean) ipChange.ipc$dispatch("43927", new Object[] { this, parent, side, videoInfo });
        }

        // Null bounds mean a card view could not be measured.
        if (parent == null || side == null) {
            String msg = "裸眼3D，视图为空获取不到坐标";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
            return false;
        }

        int screenHeight = ScreenUtil2.getScreenHeight();
        // A fifty-dp band at the bottom of the screen is left out of the usable height.
        int orderHeight = HomePageUtils.fiftyDp;

        // 判断父View是否在屏幕中划走了或者划出屏幕了
        if ((parent.top <= 0 || parent.left > 0 || parent.bottom > screenHeight - orderHeight) && !isV3Container) {
            String msg = "裸眼3D，视图已划出屏幕";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
            return false;
        }

        // 卡片左侧被划出屏幕，则不满足触发策略
        if (side.left < 0) {
            String msg = "裸眼3D，首坑卡片被划走";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
            return false;
        }

        // 判断childFrame是否可用
        if (side.width() <= 0 || side.height() <= 0) {
            String msg = "裸眼3D，获取到child的宽高<=0";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            return false;
        }

        // 场景卡超出了屏幕高度
        int screenHeight1 = ScreenUtil2.getScreenHeight(BaseApplication.get()) - orderHeight;
        if (screenHeight1 > side.height() && side.bottom > screenHeight1) {
            String msg = "裸眼3D，卡片超出屏幕";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
            return false;
        }

        return true;
    }

    private boolean checkFatigue(VideoInfo2 videoInfo, boolean isCommonVideo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43899")) {
            return (boolean) ipChange.ipc$dispatch("43899", new Object[] { this, videoInfo, isCommonVideo });
        }

        // 如果是普通视频，则不消耗疲劳度
        if (isCommonVideo) {
            Logger.warn("HomePage", TAG, "普通视频不消耗疲劳度");
            return true;
        }

        // A negative config value turns fatigue off. Zero rejects every counted video, because a
        // count of 0 is already greater than or equal to 0.
        int betaAd = HomeConfigManager.getInstance().getAnimation3dFatigue();
        if (betaAd < 0) {
            Logger.warn("HomePage", TAG, "疲劳度控制能力被关闭");
            return true;
        }

        // The key follows the device's local date, so the count starts again at zero each new day;
        // keys from earlier days are left in the file.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(new Date(System.currentTimeMillis()));
        int track = preferences.getInt(date, 0);
        if (track >= betaAd) {
            String msg = "裸眼3D，今日疲劳度已消耗";
            Logger.error("HomePage", TAG, false, DEBUG, msg);
            HomePageTracker.reportVideoPlay(false, videoInfo.getUrl(), msg);
            return false;
        }

        // apply writes in the background, and the play is counted before playback starts, whatever
        // happens afterwards.
        preferences.edit().putInt(date, track + 1).apply();
        return true;
    }

    /**
     * 构建动画打点
     */
    private Map<String, String> buildTrackParams(CardModel childCard) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43849")) {
            return (Map<String, String>) ipChange.ipc$dispatch("43849", new Object[] { this, childCard });
        }

        Map<String, String> args = new HashMap<>();
        args.put("_from_", "sceneCard");

        JSONObject data = childCard.getFields();
        if (CollectionUtils2.isMapNotEmpty(data)) {
            String mainTitle = data.getString("mainTitle");
            // mainTitle is stored even when absent, so the map may hold a null value.
            args.put("realtitle", mainTitle);

            try {
                JSONObject trustInfo = data.getJSONObject("trustElementInfo");
                if (CollectionUtils2.isMapNotEmpty(trustInfo)) {
                    String creativeType = trustInfo.getString("creativeType");
                    args.put("type", creativeType);
                }
            } catch (Throwable ignore) {
            }

            JSONObject map = data.getJSONObject("trackerMap");
            if (CollectionUtils2.isMapNotEmpty(map)) {
                try {
                    // _alsc_ad_info can be an object; if reading it as one throws, the catch reads
                    // it as an array and takes contentid from the first element.
                    JSONObject alscAdInfo = map.getJSONObject("_alsc_ad_info");
                    if (CollectionUtils2.isMapNotEmpty(alscAdInfo)) {
                        String contentId = alscAdInfo.getString("contentid");
                        args.put("contentid", contentId);
                    }
                } catch (Throwable ignore) {
                    try {
                        JSONArray alscAdInfo = map.getJSONArray("_alsc_ad_info");
                        if (CollectionUtils2.isCollectionNotEmpty(alscAdInfo)) {
                            JSONObject firstAdInfo = alscAdInfo.getJSONObject(0);
                            if (CollectionUtils2.isMapNotEmpty(firstAdInfo)) {
                                String contentId = firstAdInfo.getString("contentid");
                                args.put("contentid", contentId);
                            }
                        }
                    } catch (Throwable ignore2) {
                    }
                }
            }
        }

        return args;
    }

    @Override
    public void onFloorSwiping(int offset, float x, float y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43870")) {
            ipChange.ipc$dispatch("43870", new Object[] { this, offset, x, y });
            return;
        }

        // With follow-finger off, any floor swipe ends the animation smoothly.
        if (!HomeConfigManager.getInstance().isAnimation3dFollowFinger()) {
            if (videoView != null && !videoView.isFinished()) {
                videoView.smoothFinish();
                Logger.info("HomePage", TAG, "进入二楼过程移除3D卡1");
            }
            return;
        }

        if (videoView != null && !videoView.isFinished()) {
            ViewGroup layout = videoView.getLayout();
            float childHeight = videoView.getChildFrame().height();
            // This is the part of the video view that sticks out above or below the child card on
            // each side. With a view 600 tall and a child 400 tall, it is 100, so the visible card
            // bottom is the view bottom minus 100 plus the swipe offset; once that reaches the
            // layout bottom minus fifty dp, the animation ends.
            float halfChildHeight = (videoView.getHeight() - childHeight) / 2f;
            if (videoView.getBottom() - (int) halfChildHeight + offset >= layout.getBottom() - HomePageUtils.fiftyDp) {
                videoView.smoothFinish();
                Logger.info("HomePage", TAG, "进入二楼过程移除3D卡2");
            }
        }
    }

    @Override
    public void onFloorEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43862")) {
            ipChange.ipc$dispatch("43862", new Object[] { this });
            return;
        }

        // Clearing resumed blocks new starts in onMessage until onFloorClose.
        resumed = false;

        if (videoView != null && !videoView.isFinished()) {
            videoView.finish();
            Logger.info("HomePage", TAG, "进入二楼移除3D卡");
        }
    }

    @Override
    public void onFloorClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43860")) {
            ipChange.ipc$dispatch("43860", new Object[] { this });
            return;
        }

        resumed = true;
    }

    /**
     * Nothing happens past the guard; no animation state is changed when a floor pull starts.
     */
    @Override
    public void onFloorStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43867")) {
            ipChange.ipc$dispatch("43867", new Object[] { this });
        }
    }

    /**
     * Nothing happens past the guard when the floor page is entered either; teardown on entry
     * happens in onFloorEnter.
     */
    @Override
    public void onFloorPageEnter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43864")) {
            ipChange.ipc$dispatch("43864", new Object[] { this });
        }
    }
}
