/*
 * Drives a single WelfareView overlay from page messages and from a local broadcast that announces
 * a home style change. registerListeners subscribes to ten message types and registers this
 * receiver with LocalBroadcastManager for ActionChannel_HomePage_ChangeStyle; unregisterListeners
 * undoes both, so calls should come in matching pairs. A start message passes its whole payload to
 * the view, but only after checks for a card still playing, the parent card's items, the child
 * card, page visibility and the host container. Visibility, scroll, refresh, error-view and end
 * messages, and any home style other than campusHome, only scroll or finish the running view.
 */
package me.ele.homepage.emagex.messenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Objects;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.j.MessageCenter;
import me.ele.android.lmagex.j.MessageListener;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.view.scene.welfare.WelfareView;

/** 类描述：福利卡场景动画的首页事件监听 */
public class SceneWelfare extends BroadcastReceiver implements MessageListener {

    /**
     * Message2 types for starting and ending the card. They must stay compile-time constants
     * because the switch in onMessage uses them as case labels.
     */
    public final static String studentWelfareAnimationStart = "sceneCard_studentWelfare_animationStart";
    public final static String studentWelfareAnimationEnd   = "sceneCard_studentWelfare_animationEnd";
    
    private static final String  TAG   = "SceneWelfare";
    private static final boolean DEBUG = DebugConfig.DEBUG;
    
    /**
     * The one overlay owned here, shared by onMessage and onReceive; a new one is built only when
     * the previous one is null or reports isFinished.
     */
    private WelfareView sceneCard;
    /**
     * Starts true so that a start message before any on-page-appear can still play;
     * on-page-disappear clears it.
     */
    private boolean     pageVisible = true;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logInfo("HomePage", TAG, "onReceive, ActionChannel_HomePage_ChangeStyle");
        if (intent.getExtras() != null) {
            // The params extra must be a Map or absent; any other type makes this cast throw,
            // which is not caught here.
            Map<Object, Object> params = (Map<Object, Object>) intent.getExtras().get("params");
            if (params != null) {
                // fastjson's JSON.toJSON turns the Map into a JSONObject so getString can read the
                // style; a missing homeStyle reads as null.
                JSONObject paramsJSON = (JSONObject) JSON.toJSON(params);
                String     homeStyle  = paramsJSON.getString("homeStyle");
                AppLogger.logInfoFormat("HomePage", TAG, "onReceive, ActionChannel_HomePage_ChangeStyle, %s", homeStyle);
                // Objects.equals accepts null, so a missing style counts as a non-campus style and
                // also ends a running card.
                if (!Objects.equals(homeStyle, "campusHome")) {
                    // 切换到了非校园首页样式，移除场景卡
                    if (sceneCard != null && !sceneCard.isFinished()) {
                        AppLogger.logInfoFormat("HomePage", TAG, "是否由切换首页移除福利卡：%s", sceneCard.finish());
                    }
                }
            }
        }
    }
    
    /**
     * Each message type added here has a matching removal in unregisterListeners; the receiver is
     * registered through the application context, so it is not tied to an Activity.
     */
    public void registerListeners(MessageCenter messageCenter) {
        messageCenter.addSubscriber(this, studentWelfareAnimationStart, this);
        messageCenter.addSubscriber(this, studentWelfareAnimationEnd, this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        messageCenter.addSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
        messageCenter.addSubscriber(this, "on-page-appear", this);
        messageCenter.addSubscriber(this, "on-page-disappear", this);
        messageCenter.addSubscriber(this, "on-page-scroll", this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ActionChannel_HomePage_ChangeStyle");
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver((this), intentFilter);
    }
    
    public void unregisterListeners(MessageCenter messageCenter) {
        messageCenter.removeSubscriber(this, studentWelfareAnimationStart, this);
        messageCenter.removeSubscriber(this, studentWelfareAnimationEnd, this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_SHOW_ERROR_VIEW", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_SUCCESSFUL", this);
        messageCenter.removeSubscriber(this, "LMAGEX_EVENT_HOMEPAGE_REFRESH_FAILED", this);
        messageCenter.removeSubscriber(this, "on-page-appear", this);
        messageCenter.removeSubscriber(this, "on-page-disappear", this);
        messageCenter.removeSubscriber(this, "on-page-scroll", this);
        // LocalBroadcastManager.unregisterReceiver removes this receiver from every filter it was
        // registered with.
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
    }
    
    @Override
    public void onMessage(PageContext2 pageContext, Message2 message) {
        String messageType = message.getType();
        AppLogger.logInfoFormat("HomePage", TAG, "onMessage, type: %s", messageType);
        switch (messageType) {
            case "on-page-appear": {
                pageVisible = true;
                break;
            }
            case "on-page-disappear": {
                pageVisible = false;
                // Leaving the page ends any running card; finish runs inside the log arguments, so
                // it runs whenever this branch is taken.
                if (sceneCard != null && !sceneCard.isFinished()) {
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页消失移除福利卡：%s", sceneCard.finish());
                }
                break;
            }
            case "on-page-scroll": {
                Object obj = message.getPayload();
                if (obj instanceof Map) {
                    try {
                        // offsetY must be a boxed Integer; a missing key or another type throws
                        // into the catch below and only logs a warning. The absolute value drops
                        // direction, e.g. -30 and 30 both give 30.
                        int deltaPx = Math.abs((int) ((Map<String, Object>) obj).get("offsetY"));
                        int deltaDp = ScreenUtil2.dpToPxRounded((float) deltaPx);
                        if (sceneCard != null && !sceneCard.isFinished()) {
                            sceneCard.scroll(deltaDp);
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
                // Any refresh outcome ends a running card; finish runs as a log argument, so only
                // its result is logged while the call always happens.
                if (sceneCard != null && !sceneCard.isFinished()) {
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页事件移除福利卡：%s", sceneCard.finish());
                }
                break;
            // 监听到错误视图，销毁场景卡。
            // 监听到LBS错误视图，销毁场景卡。
            case "LMAGEX_EVENT_SHOW_ERROR_VIEW":
            case "LMAGEX_EVENT_SHOW_LBS_ERROR_VIEW":
                if (sceneCard != null && !sceneCard.isFinished()) {
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由首页事件移除福利卡：%s", sceneCard.finish());
                }
                break;
            case studentWelfareAnimationStart: {
                // This check uses break where the later ones use return; both end handling,
                // because nothing follows the switch.
                if (sceneCard != null && !sceneCard.isFinished()) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，上一个动画还未完成");
                    break;
                }
                
                Object messageObj = message.getPayload();
                // A payload that is not a Map is ignored without a log, unlike the checks that
                // follow.
                if (!(messageObj instanceof Map)) {
                    break;
                }
                
                Map<String, Object> map = (Map<String, Object>) messageObj;
                // Unlike the heart card, the whole payload goes into data, so parentCard,
                // childCard and every other key reach the view.
                JSONObject          data = new JSONObject(map);
                
                //父布局
                CardModel parentCardModel = (CardModel) data.get("parentCard");
                if (parentCardModel == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "parentCardModel is null.");
                    return;
                }
                JSONObject fields = parentCardModel.getFields();
                if (CollectionUtils2.isMapEmpty(fields)) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，场景卡数据为空.");
                    return;
                }
                JSONArray items = fields.getJSONArray("items");
                // At least three items are required, e.g. a list of 2 stops here while 3 continue.
                if (CollectionUtils2.collectionSize(items) <= 2) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，场景卡数量不满足");
                    return;
                }
                
                //子布局
                CardModel childCardModel = (CardModel) data.get("childCard");
                if (childCardModel == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，childCardModel is null.");
                    return;
                }
                
                //页面显示不可见，播放时页面不可见了。
                if (!pageVisible) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，播放时页面不可见了");
                    return;
                }
                
                // 获取到视图
                HomePageFragment pageFragment = HomePageMagexHelper.getHomePageFragment(pageContext);
                if (pageFragment == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，获取到HomePageFragment为null");
                    return;
                }
                
                // The overlay is attached to the page's container view; the cast below requires it
                // to be a FrameLayout.
                View view = pageFragment.findViewById(R.id.layout_lmagex_container);
                if (view == null) {
                    AppLogger.logWarnToast("HomePage", TAG, false, DEBUG, "福利卡，lMagexView父View不可用");
                    return;
                }
                
                // The field is assigned before start, so while this view runs, a second start
                // message finds it unfinished and is rejected.
                sceneCard = new WelfareView((FrameLayout) view, data, pageContext, parentCardModel, childCardModel);
                
                // 启动动画
                sceneCard.start();
                break;
            }
            // An explicit end message finishes the running overlay; if none is running, or it has
            // already finished, the message does nothing.
            case studentWelfareAnimationEnd: {
                if (sceneCard != null && !sceneCard.isFinished()) {
                    AppLogger.logInfoFormat("HomePage", TAG, "是否由卡片消息移除福利卡：%s", sceneCard.finish());
                }
                break;
            }
        }
    }
}
