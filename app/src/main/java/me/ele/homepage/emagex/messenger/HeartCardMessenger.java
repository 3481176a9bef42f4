/*
 * Listens on the page's MessageCenter for one animation-start message and for page lifecycle,
 * scroll, refresh and error-view messages, and drives a single HeartView overlay from them.
 * registerListeners and unregisterListeners add and remove the same nine subscriptions, so
 * messages reach onMessage only between those two calls. A start message must pass a config
 * switch, a check for a card still playing, payload checks, a check on the parent card's items, a
 * child card check, page visibility and a host container lookup before a HeartView is built and
 * started. Every other message either forwards a scroll offset to the running view or finishes it.
 * The pageVisible field is set by the appear and disappear messages and read when a card starts.
 */
package me.ele.homepage.emagex.messenger;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.view.scene.heart.HeartView;

/** 类描述：「心意卡」场景动画的首页事件监听 */
public class HeartCardMessenger implements MessageListener {
    
    /**
     * Message type that requests the heart card animation; it must stay a compile-time constant
     * because onMessage uses it as a case label.
     */
    public final static String heartAnimationStart       = "sceneCard_myHeart_animationStart";
    
    private static final String  TAG   = "SceneHeart";
    private static final boolean DEBUG = DebugConfig.DEBUG;
    
    /**
     * The one overlay this listener owns; it is replaced only when it is null or reports
     * isFinished, so at most one card started here is running at a time.
     */
    private HeartView heartView;
    /**
     * Starts true so that a start message arriving before any on-page-appear is not rejected;
     * on-page-disappear sets it false.
     */
    private boolean   pageVisible = true;
    
    /**
     * Subscribes this object for every type that onMessage handles; each type added here has a
     * matching removal in unregisterListeners, so the two lists must be edited together.
     */
    public void registerListeners(MessageCenter messageCenter) {
        messageCenter.addSubscriber(this, heartAnimationStart, this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
        messageCenter.addSubscriber(this, "on-page-appear", this);
        messageCenter.addSubscriber(this, "on-page-disappear", this);
        messageCenter.addSubscriber(this, "on-page-scroll", this);
    }
    
    public void unregisterListeners(MessageCenter messageCenter) {
        messageCenter.removeSubscriber(this, heartAnimationStart, this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
        messageCenter.removeSubscriber(this, "on-page-appear", this);
        messageCenter.removeSubscriber(this, "on-page-disappear", this);
        messageCenter.removeSubscriber(this, "on-page-scroll", this);
    }
    
    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        // A null type would make the string switch throw a NullPointerException, so every message
        // is expected to carry a type.
        String messageType = message.getType();
        AppLogger.logInfoFormat("HomePage", TAG, "onMessage, type: %s", messageType);
        switch (messageType) {
            case "on-page-appear": {
                pageVisible = true;
                break;
            }
            case "on-page-disappear": {
                pageVisible = false;
                // Leaving the page ends any running card; finish is called inside the log
                // arguments, so it runs every time this branch is taken, not only when logging
                // prints.
                if (heartView != null && !heartView.isFinished()) {
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页消失移除心意卡：%s", heartView.finish());
                }
                break;
            }
            case "on-page-scroll": {
                Object obj = message.getPayload();
                if (obj instanceof Map) {
                    try {
                        // offsetY must be a boxed Integer; a missing key or any other type makes
                        // the cast throw and lands in the catch below, so a bad payload only logs
                        // a warning. The absolute value drops the scroll direction, e.g. -30 and
                        // 30 both give 30.
                        int deltaPx = Math.abs((int) ((Map<String, Object>) obj).get("offsetY"));
                        int deltaDp = ScreenUtil2.dpToPxRounded((float) deltaPx);
                        if (heartView != null && !heartView.isFinished()) {
                            heartView.scroll(deltaDp);
                        }
                    } catch (Throwable throwable) {
                        AppLogger.logWarnThrowable("HomePage", TAG, throwable, "EventType.PAGE_SCROLL");
                    }
                }
                break;
            }
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH":
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL":
            case "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED":
                // A refresh that starts, succeeds or fails ends a running card in the same way;
                // when nothing is running, the message is ignored.
                if (heartView != null && !heartView.isFinished()) {
                    heartView.finish();
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页事件移除心意卡：%s", heartView.finish());
                }
                break;
            // 监听到错误视图，销毁场景卡。
            // 监听到LBS错误视图，销毁场景卡。
            case "LMAGEX_EVENT_SHOW_ERROR_VIEW":
            case "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW":
                if (heartView != null && !heartView.isFinished()) {
                    heartView.finish();
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页事件移除心意卡：%s", heartView.finish());
                }
                break;
            case heartAnimationStart: {
                // The config switch is checked first, so when it is off no payload is read and no
                // view is created.
                if (!HomeConfigManager.getInstance()
                                      .isSceneHeartAnimateEnabled()) {
                    //被Orange开关降级了
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，被Orange开关降级");
                    return;
                }
                
                //上一个动画还未结束
                if (heartView != null && !heartView.isFinished()) {
                    // The new request is dropped, not queued, so a start message that arrives
                    // while an animation runs is lost.
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，上一个动画还未完成");
                    return;
                }
                
                Object messageObj = message.getPayload();
                // A payload that is not a Map is ignored without a log, unlike the later checks,
                // which each log a warning before returning.
                if (!(messageObj instanceof Map)) {
                    break;
                }
                
                Map<String, Object> map     = (Map<String, Object>) messageObj;
                // Only imgUrl, loopCount and timerCancle are copied into the view data; a missing
                // key is stored as a null value, and the card models are passed to the view
                // separately.
                JSONObject          data    = new JSONObject();
                Object              imgUrl  = map.get("imgUrl");
                Object              loopCnt = map.get("loopCount");
                Object              timerCancle = map.get("timerCancle");
                data.put("imgUrl", imgUrl);
                data.put("loopCount", loopCnt);
                data.put("timerCancle", timerCancle);
                
                //父布局
                CardModel parentCardModel = (CardModel) map.get("parentCard");
                if (parentCardModel == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "parentCardModel is null.");
                    return;
                }
                JSONObject fields = parentCardModel.getFields();
                if (CollectionUtils2.isMapEmpty(fields)) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，场景卡数据为空.");
                    return;
                }
                JSONArray items = fields.getJSONArray("items");
                // The parent card needs at least three items, e.g. a list of 2 stops here while a
                // list of 3 continues.
                if (CollectionUtils2.collectionSize(items) <= 2) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，场景卡数量不满足");
                    return;
                }
                
                //子布局
                CardModel childCardModel = (CardModel) map.get("childCard");
                if (childCardModel == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，childCardModel is null.");
                    return;
                }
                
                //页面显示不可见，播放时页面不可见了。
                if (!pageVisible) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，播放时页面不可见了");
                    return;
                }
                
                // 获取到视图
                HomePageFragment pageFragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                if (pageFragment == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，获取到HomePageFragment为null");
                    return;
                }
                
                // The overlay is attached to the page's container view; the cast below requires
                // that view to be a FrameLayout.
                View view = pageFragment.findViewById(R.id.layout_lmagex_container);
                if (view == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "心意卡，lMagexView父View不可用");
                    return;
                }
                
                // Create HeartView
                heartView = new HeartView((FrameLayout) view, data, pageContext, parentCardModel, childCardModel);
                
                // 启动动画
                heartView.start();
                break;
            }
        }
    }
}
