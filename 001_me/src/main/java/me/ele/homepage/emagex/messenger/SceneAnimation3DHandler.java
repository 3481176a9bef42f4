/*
 * Decides whether to play a 3D video overlay over a scene card on the home page, and removes it
 * when the page changes. It listens to page bus messages and to floor swipe callbacks. A
 * "3d-animation-start" message runs a chain of gates: video cached, no earlier run still playing,
 * scene-card data, visibility, media size and ratio, on-screen position, a mutual-exclusion task
 * and a daily fatigue count. Most failures go to VideoView.invokeError and HomePageTracker. Only
 * when every gate passes is a VideoView built in the layout_lmagex_container frame and started.
 * Refresh, error, disappear, scroll and floor events finish the current videoView, and the
 * pageVisible and animationEnabled flags they set feed back into the start gate.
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
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.message.MessageCenter;
import me.ele.android.lmagex.message.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.vangoghplayer.GLHelper;
import me.ele.android.vangoghplayer.cache.VGVideoManager;
import me.ele.base.AppConfig3;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexUtils;
import me.ele.homepage.emagex.card.PrefetchResourceCard;
import me.ele.homepage.floor.FloorRefreshManager;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.MutualTaskHelper;
import me.ele.homepage.view.scene.video.VideoSceneParams;
import me.ele.homepage.view.scene.video.VideoView;

public class SceneAnimation3DHandler implements MessageListener, FloorRefreshManager.FloorListener {
    /**
     * Every method below first asks AndroidInstantRuntime whether its id is supported. If it is,
     * the arguments are handed to ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String ANIMATION_START_EVENT = "3d-animation-start";
    public static final String SHOP_HIDDEN_ANIMATION_EVENT = "shop_hidden3DAnimation";
    private static final String TAG = "Animation3D";
    private static final boolean DEBUG = AppConfig3.DEBUG;
    /**
     * Starts true, is cleared by "on-page-disappear" and set again by "on-page-appear". The start
     * gate refuses to play while it is false.
     */
    private boolean pageVisible = true;
    /**
     * Cleared by onFloorEnter and restored by onFloorClose, so no 3D video starts while the floor
     * page is open.
     */
    private boolean animationEnabled = true;
    /**
     * Holds one play counter per calendar day, keyed by a yyyy-MM-dd string; only
     * checkAndConsumeFatigue reads or writes it.
     */
    private final SharedPreferences preferences = BaseApplication.get().getSharedPreferences("HomeAnimation3D", Context.MODE_PRIVATE);
    /**
     * Set only when the parent card has a non-empty name, so an empty name keeps the value from
     * the previous start. When true, it lifts the item-count rule and the container-position rule.
     */
    private boolean isContainerV3;//是否容器3.0

    /**
     * Subscribes to the ten event names that onMessage switches on; the list must stay in step
     * with unregisterEvents so no subscription is left behind.
     */
    public void registerEvents(MessageCenter messageCenter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42030")) {
            ipChange.ipc$dispatch("42030", new Object[]{this, messageCenter});
        } else {
            messageCenter.subscribe(this, ANIMATION_START_EVENT, this);
            messageCenter.subscribe(this, SHOP_HIDDEN_ANIMATION_EVENT, this);
            messageCenter.subscribe(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
            messageCenter.subscribe(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
            messageCenter.subscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
            messageCenter.subscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
            messageCenter.subscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
            messageCenter.subscribe(this, "on-page-appear", this);
            messageCenter.subscribe(this, "on-page-disappear", this);
            messageCenter.subscribe(this, "on-page-scroll", this);
        }
    }

    /**
     * Mirrors registerEvents name for name; pass the same MessageCenter that was used to
     * subscribe.
     */
    public void unregisterEvents(MessageCenter messageCenter) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42035")) {
            ipChange.ipc$dispatch("42035", new Object[]{this, messageCenter});
        } else {
            messageCenter.unsubscribe(this, ANIMATION_START_EVENT, this);
            messageCenter.unsubscribe(this, SHOP_HIDDEN_ANIMATION_EVENT, this);
            messageCenter.unsubscribe(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
            messageCenter.unsubscribe(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
            messageCenter.unsubscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
            messageCenter.unsubscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
            messageCenter.unsubscribe(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
            messageCenter.unsubscribe(this, "on-page-appear", this);
            messageCenter.unsubscribe(this, "on-page-disappear", this);
            messageCenter.unsubscribe(this, "on-page-scroll", this);
        }
    }

    @Override
    public void onMessage(PageContext2 pageHost, Message2 message) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41988")) {
            ipChange.ipc$dispatch("41988", new Object[]{this, pageHost, message});
        } else {
            // The switch matches the exact event strings; names not listed fall through with no
            // effect.
            String eventName = message.getName();
            switch (eventName) {
                case "LMAGEX_EVENT_SHOW_ERROR_VIEW":
                case "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW":
                case "LMAGEX_EVENT_HOMEPAGE_REFRESH":
                case "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED":
                // Refresh and error events remove a running overlay with smoothFinish, while
                // disappear and shop-hidden events use finish.
                case "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL": {
                    if (videoView != null && !videoView.isFinished()) {
                        videoView.smoothFinish();
                        AppLogger.logInfo("HomePage", TAG, "首页事件移除3D卡");
                    }
                    break;
                }
                case "on-page-disappear": {
                    // The flag is cleared even when no video is running, so a start message that
                    // arrives later while the page is hidden is rejected.
                    pageVisible = false;
                    //首页消失
                    if (videoView != null && !videoView.isFinished()) {
                        videoView.finish();
                        AppLogger.logInfo("HomePage", TAG, "首页消失移除3D卡");
                    }
                    break;
                }
                case "on-page-appear": {
                    pageVisible = true;
                    break;
                }
                case "shop_hidden3DAnimation": {
                    if (videoView != null && !videoView.isFinished()) {
                        videoView.finish();
                        AppLogger.logInfo("HomePage", TAG, "金刚滚动移除3D卡");
                    }
                    break;
                }
                // With follow-finger off, any scroll removes the overlay. With it on, the overlay
                // is moved by the scroll distance instead.
                case "on-page-scroll": {
                    //首页滚动
                    if (!HomeConfigManager.getInstance().isAnimation3dFollowFingerEnabled()) {
                        if (videoView != null && !videoView.isFinished()) {
                            videoView.smoothFinish();
                            AppLogger.logInfo("HomePage", TAG, "首页滚动移除3D卡");
                        }
                    } else {
                        Object data = message.getData();
                        if (data instanceof Map) {
                            try {
                                Map map = (Map) data;
                                Object offsetYObject = map.get("offsetY");
                                // offsetY must be an Integer; its absolute value is taken as dp
                                // and turned into px, so -40 becomes 40 dp, which is 120 px at a
                                // density of 3. A missing or non-Integer value throws and is
                                // caught below, leaving the overlay where it was.
                                int offsetY = ScreenUtil.dpToPxDirect((float) Math.abs((Integer) offsetYObject));
                                if (videoView != null && !videoView.isFinished()) {
                                    videoView.scroll(offsetY);
                                }
                            } catch (Throwable throwable) {
                                AppLogger.logWarnThrowable("HomePage", TAG, throwable, "EventType.PAGE_SCROLL");
                            }
                        }
                    }
                    break;
                }
                case "3d-animation-start": {
                    // The payload must be a Map carrying "params" (the video settings),
                    // "parentCard" (the container) and "childCard" (the scene card the video
                    // belongs to).
                    Object data = message.getData();
                    if (data instanceof Map) {
                        Map map = (Map) data;
                        Map params = (Map) map.get("params");
                        CardModel parentCard = (CardModel) map.get("parentCard");
                        CardModel childCard = (CardModel) map.get("childCard");
                        // This early exit only logs; unlike the later gates, it calls neither
                        // invokeError nor the tracker.
                        if (parentCard == null || childCard == null || CollectionUtils.isEmpty(params)) {
                            AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，扩展参数为null");
                            return;
                        }
                        // fastjson maps the raw params map onto VideoSceneParams, which supplies
                        // the url, expected ratio and commonParams used by the gates below.
                        VideoSceneParams videoSceneParams = JSON.toJavaObject(new JSONObject(params), VideoSceneParams.class);
                        String videoUrl = videoSceneParams.getUrl();
                        // If the video is not in the local cache, a prefetch is queued through the
                        // parent card's view with tracking fields from the child card. This
                        // attempt still fails, but a later start may find the file.
                        if (!VGVideoManager.checkVideo(videoUrl)) {
                            Map<String, String> trackMap = buildTrackParams(childCard);
                            List<String> videoUrls = new ArrayList<>();
                            videoUrls.add(videoUrl);
                            PrefetchResourceCard.prefetch(HomePageMagexUtils.getCardView3(parentCard), videoUrls, trackMap);
                            String msg = String.format("裸眼3D, 视频未下载: %s", videoUrl);
                            AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, msg);
                            HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                            VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                        } else {
                            // An unfinished earlier overlay blocks the new one only while it is
                            // still playing. If playback has completed but the view was never
                            // finished, it is finished here and the new start continues.
                            if (videoView != null && !videoView.isFinished()) {
                                if (!videoView.isPlayCompleted()) {
                                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，上次动画未完成");
                                    HomePageTracker.reportVideoPlay(false, videoUrl, "裸眼3D，上次动画未完成");
                                    VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                    return;
                                }
                                videoView.finish();
                                AppLogger.logInfo("HomePage", TAG, "上一个动画还没有finish，但是已播放完成，移除3D卡");
                            }
                            JSONObject fields = parentCard.getFields();
                            String containerName = parentCard.getName();
                            if (!TextUtils.isEmpty(containerName)) {
                                // Only the exact name home_sceneCard_container_v3 turns the flag
                                // on; any other non-empty name turns it off.
                                isContainerV3 = containerName.equals("home_sceneCard_container_v3");
                            }
                            if (CollectionUtils.isEmpty(fields)) {
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，场景卡数据为空");
                                HomePageTracker.reportVideoPlay(false, videoUrl, "裸眼3D，场景卡数据为空");
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }
                            JSONArray items = fields.getJSONArray("items");
                            int size = CollectionUtils.sizeOf(items);
                            // Non-v3 containers need at least three items, so a list of two fails
                            // here. V3 containers accept any count.
                            if (size <= 2 && !isContainerV3) {
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，场景卡数量不满足");
                                HomePageTracker.reportVideoPlay(false, videoUrl, "裸眼3D，场景卡数量不满足");
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            if (!pageVisible || !animationEnabled) {
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，播放时页面不可见了");
                                HomePageTracker.reportVideoPlay(false, videoUrl, "裸眼3D，播放时页面不可见了");
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }
                            // isNormal is true only when commonParams holds creativeType exactly
                            // equal to "ZOOMIN". Missing or empty params give false, which keeps
                            // the ratio check and the fatigue count in force.
                            Map<String, Object> extendedParams = videoSceneParams.getCommonParams();
                            boolean isNormal;
                            if (CollectionUtils.isNotEmpty(extendedParams)) {
                                isNormal = Objects.equals(extendedParams.get("creativeType"), "ZOOMIN");
                            } else {
                                isNormal = false;
                            }

                            // The second argument is the inverse of isNormal. A null size or a
                            // zero side aborts, which also keeps the ratio division below from
                            // dividing by zero.
                            Size wxh = GLHelper.getMediaSize(videoSceneParams.getUrl(), !isNormal);
                            if (wxh == null || wxh.getWidth() == 0 || wxh.getHeight() == 0) {
                                String msg = String.format("裸眼3D，视频宽高获取失败：%s", wxh);
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, msg);
                                HomePageTracker.reportVideoPlay(false, videoUrl, msg);
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            // 校验视频尺寸
                            if (!checkVideoRatio(wxh, videoSceneParams, isNormal)) {
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            // Screen bounds of the container and of the scene card; both are
                            // needed for the position check and are passed on to VideoView.
                            RectF aContainerBounds = HomePageMagexUtils.getCardBounds(parentCard);
                            RectF cardBounds = HomePageMagexUtils.getCardBounds(childCard);
                            if (!checkCardPosition(aContainerBounds, cardBounds, videoSceneParams)) {
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            // The mutual-exclusion task is claimed before the fatigue check, so a
                            // refused claim costs no daily count. Every later exit must call
                            // finishTask to release it; the success path leaves it held.
                            if (!MutualTaskHelper.getInstance().startTaskIfAllowed("3d_scene_card_animation", true)) {
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，互斥禁用动效");
                                HomePageTracker.reportVideoPlay(false, videoUrl, "裸眼3D，互斥禁用动效");
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            // 疲劳度控制
                            if (!checkAndConsumeFatigue(videoSceneParams, isNormal)) {
                                MutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                                VideoView.invokeError(childCard, videoSceneParams, -1, -1, VideoView.generateUtParams(videoView, "2"));
                                return;
                            }

                            // The fragment and container exits below release the task and log, but
                            // do not call invokeError.
                            HomePageFragment fragment = HomePageMagexUtils.getFragment(pageHost);
                            if (fragment == null) {
                                MutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，获取到HomePageFragment为null");
                                return;
                            }

                            FrameLayout lMagexContainer = (FrameLayout) fragment.findViewInTab(R.id.layout_lmagex_container);
                            if (lMagexContainer == null) {
                                MutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");
                                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，lMagexView父View不可用");
                                return;
                            }

                            // The new VideoView replaces the field; any previous one has already
                            // been finished or found finished above.
                            videoView = new VideoView(lMagexContainer, parentCard, childCard, aContainerBounds, cardBounds, videoSceneParams, wxh);
                            videoView.start();
                            HomePageTracker.reportVideoPlay(true, videoUrl, "Success");
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 校验视频宽高比
     */
    private boolean checkVideoRatio(Size wxh, VideoSceneParams videoSceneParams, boolean isNormal) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42044")) {
            return (Boolean) ipChange.ipc$dispatch("42044", new Object[]{this, wxh, videoSceneParams, isNormal});
        } else {
            // Accepts the video unless it is a 3D video whose width-to-height ratio falls outside
            // the configured range. Input that is missing or cannot be parsed also passes.
            int width = wxh.getWidth();
            int height = wxh.getHeight();
            // height1 is height/width and width1 is width/height; only width1 is compared against
            // the range, and the other value is only logged.
            float height1 = height * 1.0f / width;
            float width1 = width * 1.0f / height;
            try {
                AppLogger.logInfo("HomePage", TAG, "视频宽: %s, 视频高: %s, 宽高比：%s, 高宽比: %s", width, height, width1, height1);
            } catch (Throwable throwable) {
                AppLogger.logErrorThrowable("HomePage", TAG, throwable, String.format("计算视频宽高比异常，默认宽高比: %s, 高宽比: %s", width1, height1));
            }
            if (isNormal) {
                AppLogger.logInfo("HomePage", TAG, false, "普通视频不进行校验");
            } else {
                // The expected ratio has the form "a:b,c:d". For example, "9:16,10:16" gives min
                // 0.5625 and max 0.625, and a 720x1280 video with width1 0.5625 passes.
                String videoRatio = videoSceneParams.getExpectVideoRatio();
                if (!TextUtils.isEmpty(videoRatio)) {
                    String[] split = videoRatio.split(",");
                    // Fewer than two comma parts, or an empty part, skips the check and returns
                    // true.
                    if (split.length > 1 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                        String[] split1 = split[0].split(":");
                        String[] split2 = split[1].split(":");

                        if (split1.length > 1 && !TextUtils.isEmpty(split1[0]) && !TextUtils.isEmpty(split1[1])
                                && split2.length > 1 && !TextUtils.isEmpty(split2[0]) && !TextUtils.isEmpty(split2[1])) {
                            try {
                                float min = Integer.parseInt(split1[0]) * 1.0f / Integer.parseInt(split1[1]);
                                float max = Integer.parseInt(split2[0]) * 1.0f / Integer.parseInt(split2[1]);
                                // Both bound orders are accepted, so "10:16,9:16" gives the same
                                // range as "9:16,10:16".
                                boolean desc = (width1 >= min && width1 <= max) || (width1 >= max && width1 <= min);
                                if (desc) {
                                    return true;
                                } else {
                                    String msg = String.format("裸眼3D，视频宽高比不符合期望：%s:%s=%s, 期望：%s, %s-%s", width, height, width1, videoRatio, min, max);
                                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, msg);
                                    HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), msg);
                                    return false;
                                }
                            } catch (NumberFormatException nfe) {
                                // A non-numeric ratio part is logged and the method falls through
                                // to return true.
                                AppLogger.logErrorThrowable("HomePage", TAG, nfe, "MIST传入的视频宽高比错误");
                            }
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * 判断首坑和场景卡片的坐标关系
     */
    private boolean checkCardPosition(RectF aContainerBounds, RectF cardBounds, VideoSceneParams videoSceneParams) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42057")) {
            return (Boolean) ipChange.ipc$dispatch("42057", new Object[]{this, aContainerBounds, cardBounds, videoSceneParams});
        } else {
            // Null bounds mean a view could not be measured, so the start is refused.
            if (aContainerBounds == null || cardBounds == null) {
                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，视图为空获取不到坐标");
                HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), "裸眼3D，视图为空获取不到坐标");
                return false;
            }

            // The lower limit is the screen height minus HEIGHT_50_DP. If the screen is 2400 and
            // HEIGHT_50_DP is 150, the limit is 2250.
            final int bottomNavHeight = ScreenUtil.screenHeight() - HomePageUtils.HEIGHT_50_DP;
            // A non-v3 container passes only if its top is below 0, its left edge is at or left of
            // 0, and its bottom is within the limit. A v3 container skips this test and goes
            // straight to the card checks.
            if ((aContainerBounds.top > 0 && aContainerBounds.left <= 0 && aContainerBounds.bottom <= bottomNavHeight) || isContainerV3) {
                // A negative left edge means the scene card has been swiped partly off to the
                // left.
                if (cardBounds.left < 0) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，首坑卡片被划走");
                    HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), "裸眼3D，首坑卡片被划走");
                    return false;
                } else if (cardBounds.width() <= 0 || cardBounds.height() <= 0) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，获取到child的宽高<=0");
                    return false;
                } else {
                    int screenHeight = ScreenUtil.screenHeightFrom(BaseApplication.get());
                    // The overflow test only applies when the card is shorter than the screen
                    // height minus HEIGHT_50_DP. With screen 2400, HEIGHT_50_DP 150 and a 600-tall
                    // card whose bottom is at 2300, 2400 > 750 and 2300 > 2250, so it is refused.
                    // A card taller than the screen height minus HEIGHT_50_DP is never refused
                    // here.
                    if ((screenHeight > cardBounds.height() + HomePageUtils.HEIGHT_50_DP) && cardBounds.bottom > screenHeight - HomePageUtils.HEIGHT_50_DP) {
                        AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，卡片超出屏幕");
                        HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), "裸眼3D，卡片超出屏幕");
                        return false;
                    }
                }
            } else {
                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，视图已划出屏幕");
                HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), "裸眼3D，视图已划出屏幕");
                return false;
            }

            return true;
        }
    }

    /**
     * @return true, 疲劳度够
     */
    private boolean checkAndConsumeFatigue(VideoSceneParams videoSceneParams, boolean isNormalVideo) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42037")) {
            return (Boolean) ipChange.ipc$dispatch("42037", new Object[]{this, videoSceneParams, isNormalVideo});
        } else {
            // ZOOMIN videos neither consume nor check the daily count.
            if (isNormalVideo) {
                AppLogger.logWarn("HomePage", TAG, "普通视频不消耗疲劳度");
                return true;
            }

            // A negative limit turns the count off. A limit of 0 refuses every 3D play, because a
            // stored 0 is already at or above it.
            int maxFatigue = HomeConfigManager.getInstance().getAnimation3dFatigue();
            if (maxFatigue < 0) {
                AppLogger.logWarn("HomePage", TAG, "疲劳度控制能力被关闭");
                return true;
            }

            // The key is the current day in the default locale, so the count starts from zero each
            // day; nothing here removes keys for earlier days.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            int fatigue = preferences.getInt(date, 0);
            // With a limit of 3, the first three calls see 0, 1 and 2, pass, and store 1, 2 and 3.
            // The fourth call sees 3 and fails.
            if (fatigue >= maxFatigue) {
                AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "裸眼3D，今日疲劳度已消耗");
                HomePageTracker.reportVideoPlay(false, videoSceneParams.getUrl(), "裸眼3D，今日疲劳度已消耗");
                return false;
            } else {
                // apply writes to disk in the background, but the in-memory value is updated at
                // once, so the next call on this preferences object already sees the higher count.
                preferences.edit().putInt(date, ++fatigue).apply();
            }
            return true;
        }
    }

    /**
     * @param mixCard 场景卡
     * @return 埋点参数
     */
    private Map<String, String> buildTrackParams(CardModel mixCard) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41957")) {
            return (Map<String, String>) ipChange.ipc$dispatch("41957", new Object[]{this, mixCard});
        } else {
            // "_from_" is always set; the other keys are added only when the matching fields are
            // present.
            Map<String, String> trackMap = new HashMap<>();
            trackMap.put("_from_", "sceneCard");
            JSONObject fields = mixCard.getFields();
            if (CollectionUtils.isNotEmpty(fields)) {
                // If the card has no mainTitle, realtitle may be stored as null, which HashMap
                // allows.
                trackMap.put("realtitle", fields.getString("mainTitle"));

                try {
                    // A trustElementInfo that is not an object makes the lookup throw; the error
                    // is swallowed and the type is left out.
                    JSONObject creativeTypeObject = fields.getJSONObject("trustElementInfo");
                    if (CollectionUtils.isNotEmpty(creativeTypeObject)) {
                        trackMap.put("type", creativeTypeObject.getString("creativeType"));
                    }
                } catch (Throwable ignored) {
                }

                JSONObject trackerMap = fields.getJSONObject("trackerMap");
                if (CollectionUtils.isNotEmpty(trackerMap)) {
                    try {
                        // _alsc_ad_info may be an object or an array. If reading it as an object
                        // throws, the fallback reads it as an array and takes contentid from its
                        // first element.
                        JSONObject alscAdInfo = trackerMap.getJSONObject("_alsc_ad_info");
                        if (CollectionUtils.isNotEmpty(alscAdInfo)) {
                            trackMap.put("contentid", alscAdInfo.getString("contentid"));
                        }
                    } catch (Throwable ignored) {
                        try {
                            JSONArray alscAdInfoArray = trackerMap.getJSONArray("_alsc_ad_info");
                            if (CollectionUtils.isNotEmpty(alscAdInfoArray)) {
                                JSONObject alscAdInfo = alscAdInfoArray.getJSONObject(0);
                                if (CollectionUtils.isNotEmpty(alscAdInfo)) {
                                    trackMap.put("contentid", alscAdInfo.getString("contentid"));
                                }
                            }
                        } catch (Throwable ignored2) {
                        }
                    }
                }
            }
            return trackMap;
        }
    }

    /**
     * The single overlay this handler owns. It is null until the first successful start, and every
     * handler checks isFinished before acting on it.
     */
    private VideoView videoView;

    @Override
    public void onFloorSwiping(int floor, float offsetX, float offsetY) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41980")) {
            ipChange.ipc$dispatch("41980", new Object[]{this, floor, offsetX, offsetY});
        } else {
            //3D卡实时跟手，则不应该提前消失
            if (!HomeConfigManager.getInstance().isAnimation3dFollowFingerEnabled()) {
                if (videoView != null && !videoView.isFinished()) {
                    videoView.smoothFinish();
                    AppLogger.logInfo("HomePage", TAG, "进入二楼过程移除3D卡1");
                }
                return;
            }

            if (videoView != null && !videoView.isFinished()) {
                ViewGroup contentView = videoView.getLayout();
                float floorHeight = videoView.getChildFrame().height();
                // Half of the extra height is subtracted from the overlay's bottom before the
                // floor offset is added. With height 1200 and a 400 child frame, topMargin is 400.
                // A bottom of 1500 with floor 300 gives 1400, which stays below 1600 - 150 = 1450.
                // A floor of 360 gives 1460, which removes the overlay.
                float topMargin = (videoView.getHeight() - floorHeight) / 2;
                int currentBottom = videoView.getBottom() - (int) topMargin + floor;
                if (currentBottom >= contentView.getBottom() - HomePageUtils.HEIGHT_50_DP) {
                    videoView.smoothFinish();
                    AppLogger.logInfo("HomePage", TAG, "进入二楼过程移除3D卡2");
                }
            }
        }
    }

    /**
     * Blocks new starts until onFloorClose and removes any running overlay without waiting.
     */
    @Override
    public void onFloorEnter() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41968")) {
            ipChange.ipc$dispatch("41968", new Object[]{this});
        } else {
            animationEnabled = false;
            if (videoView != null && !videoView.isFinished()) {
                videoView.finish();
                AppLogger.logInfo("HomePage", TAG, "进入二楼移除3D卡");
            }
        }
    }

    /**
     * Only re-enables starts; a video removed on floor entry is not restarted.
     */
    @Override
    public void onFloorClose() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41964")) {
            ipChange.ipc$dispatch("41964", new Object[]{this});
        } else {
            animationEnabled = true;
        }
    }

    /**
     * Nothing happens here beyond the dispatch check.
     */
    @Override
    public void onFloorStart() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41976")) {
            ipChange.ipc$dispatch("41976", new Object[]{this});
        }
    }

    /**
     * Nothing happens here beyond the dispatch check.
     */
    @Override
    public void onFloorPageEnter() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41971")) {
            ipChange.ipc$dispatch("41971", new Object[]{this});
        }
    }
}
