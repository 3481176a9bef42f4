/*
 * Puts an ad card that the splash screen supplies at the front of a scene card's view pager, then
 * slides the pager to the next page after a hold time. bindSceneCard stores the presenter, pager
 * and model and registers this singleton as the splash result callback. onSplashData keeps the
 * payload and posts run(), which clones the ad child template, fills it, puts it first in the
 * child list and shows page 0. The later slide is delayed by holdTime, held back while a pop is
 * shown, moved to onHomeResume in some splash outcomes, or paused and resumed with the time left.
 * The inserting flag is set by a bind and cleared by a toggle or by going to background;
 * getControlResult reports the card's on-screen rectangles, or an error reason, back to the splash
 * side.
 */
package me.ele.homepage.emagex.card.scene;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.model.CardModel;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.BaseApplication;
import me.ele.base.AppLogger;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.pops2.PopManager;
import me.ele.pops2.container.PopContainer;
import me.ele.pops2.event.PopEventListener;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

/**
 * 场景化卡片
 */
public class SceneCardManager implements Runnable,
        SplashContractManager.SplashResultCallback, BaseApplication.ApplicationLifecycleCallbacks, PopEventListener {
    /**
     * INSERT_MARK_KEY is written into each accepted splash payload, so the same JSONObject is
     * refused if it is delivered again.
     */
    private static final String INSERT_MARK_KEY = "__HOMEPAGE_INSERT_MARK__",
            LOG_TAG = "SceneCardBiz";


    /**
     * Key of the ad template in the scene card's child card map; run() clones this entry and never
     * inserts it directly.
     */
    private final static String SUB_AD_CARD_KEY = "home_sceneCard_sub_ad";
    private final AccountBridge accountService = HomePageUtils.getCachedInstance(AccountBridge.class);
    /**
     * Splash payload from onSplashData. resetState and release leave it set, so later checks for
     * an empty map still see the last payload.
     */
    private JSONObject cardData;
    /**
     * Props of the bound card; getControlResult reads containerHeight from it and builds its
     * result on it.
     */
    private JSONObject cardProps;
    private CustomViewPagerCard sceneCardPresenter;
    private CustomMistViewPager viewPager;
    private CardModel cardModel;
    /**
     * Set only in bindSceneCard; onSplashData and getControlResult refuse to work until it is
     * true.
     */
    private boolean isSceneCard;

    //////////////// splash data ////////////////////////
    private boolean splashExists,
            zoomIn, needPopToggleCard,
            needHomeResumeToggleCard, hasToggleCard;
    /**
     * holdTime is the toggle delay in ms (3000 when the payload gives none). toggleScheduledAt is
     * when the last delayed post was made. A remainingToggleDelay of -1 means no paused toggle is
     * waiting.
     */
    private long holdTime,
            toggleScheduledAt, //切换卡片计时开始的时间
            remainingToggleDelay = -1L; //pause以后的剩余时间

    /**
     * True only while a delayed post is pending; an immediate post (delay <= 0) does not set it,
     * so pauseToggleCard cannot cancel that one.
     */
    private boolean toggleScheduled;
    /**
     * Set false→true by bindSceneCard; onSplashData only tests that it is true. resetState and
     * onApplicationBroughtToBackground clear it.
     */
    private final AtomicBoolean inserting = new AtomicBoolean();
    /**
     * One shared instance, so removeCallbacks in pauseToggleCard can cancel it. If a pop is
     * showing when it fires it does nothing, and onPopDismiss schedules it again.
     */
    private Runnable toggleRunnable = new Runnable() {
        @Override
        public void run() {
            toggleScheduled = false;
            AppLogger.info("HomePage", LOG_TAG, true, "checkPopAndToggleCard, needPopToggleCard:%s", needPopToggleCard);
            if (!needPopToggleCard) {
                toggleCard();
            }
        }
    };

    public static SceneCardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Without this call, onPopShow, onPopDismiss and the background reset never fire.
     */
    public void register() {
        PopManager.getInstance().addPopEventListener(this);
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(this);
    }

    /**
     * Holder idiom: the instance is created lazily when getInstance first touches this class, and
     * the JVM makes that initialisation thread-safe.
     */
    private static final class SingletonHolder {
        private static final SceneCardManager INSTANCE = new SceneCardManager();
    }

    private SceneCardManager() {
    }

    /**
     * Clears the per-insertion flags so the next bindSceneCard can win the compareAndSet.
     * cardData, the bound views, toggleScheduled and remainingToggleDelay are not touched.
     */
    private void resetState() {
        try {
            inserting.set(false);
            splashExists = false;
            zoomIn = false;
            holdTime = 0;
            needPopToggleCard = false;
            needHomeResumeToggleCard = false;
            hasToggleCard = false;
        } catch (Throwable e) {
            AppLogger.error("HomePage", LOG_TAG, "reset fail", e);
        }
    }

    /**
     * 绑定场景化卡片
     */
    public void bindSceneCard(CustomViewPagerCard sceneCardPresenter, CustomMistViewPager viewPager, CardModel cardModel) {
        // The same config switch guards each splash entry point; when it is off the card is never
        // bound.
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "updateView orange禁用");
            return;
        }
        if (viewPager != null && cardModel != null && !CollectionUtils2.isEmpty(cardModel.getChildCardList())) {
            // 如果是缓存的不处理
            if (hasCacheFlag(cardModel)) {
                AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册，但是是缓存");
                return;
            }
            final JSONObject props = cardModel.getProps();
            if (CollectionUtils2.isMapEmpty(props)) {
                AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册，卡片属性为空");
                return;
            }
            if (props.getBooleanValue("isSceneCard")) {
                // Only the first bind after a reset stores anything; a later bind while inserting
                // is true is logged as a duplicate. If the block throws, inserting stays true.
                if (inserting.compareAndSet(false, true)) {
                    try {
                        this.sceneCardPresenter = sceneCardPresenter;
                        this.viewPager = viewPager;
                        this.cardModel = cardModel;
                        this.cardProps = new JSONObject(props);
                        this.isSceneCard = true;
                        AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册中");
                        // From here the splash side can call onSplashData, onSplashDisplayEnd and
                        // getControlResult on this object.
                        SplashContractManager.getInstance().setResultCallback(this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AppLogger.exception("HomePage", LOG_TAG, true, e, "场景卡组件注册异常");
                    }
                } else {
                    AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册，未消费或者未注销，重复注册");
                }
            } else {
                AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册，组件非场景化卡片");
            }
        } else {
            AppLogger.info("HomePage", LOG_TAG, true, "场景卡组件注册，但是空卡片");
        }
    }

    /**
     * 接收闪屏页传递的插卡数据
     */
    @Override
    public void onSplashData(JSONObject cardData) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayStart orange禁用");
            return;
        }
        if (!isSceneCard) {
            AppLogger.info("HomePage", LOG_TAG, true, "非场景卡不允许插入");
            return;
        }
        if (CollectionUtils2.isMapEmpty(cardData)) {
            AppLogger.info("HomePage", LOG_TAG, true, "闪屏页返回场景卡为空");
            return;
        }
        if (viewPager == null || cardModel == null) {
            AppLogger.info("HomePage", LOG_TAG, true, "场景卡View或者CardModel为空");
            return;
        }
        if (cardData.getBooleanValue(INSERT_MARK_KEY)) {
            AppLogger.info("HomePage", LOG_TAG, true, "该场景卡数据已经被插入过");
            return;
        }
        // Works as a plain check that a bind is pending, because the value stays true. A different
        // payload object delivered while still inserting also passes.
        if (inserting.compareAndSet(true, true)) {
            hasToggleCard = false;
            this.cardData = cardData;
            // Writes the marker into the caller's own object, not into a copy.
            this.cardData.put(INSERT_MARK_KEY, true);
            splashExists = this.cardData.getBooleanValue("_splashExists_");
            zoomIn = this.cardData.getBooleanValue("zoomIn");
            holdTime = this.cardData.getLongValue("holdTime");
            // A holdTime that is missing, zero or negative becomes 3000 ms; for example an absent
            // key gives getLongValue 0, so 3000.
            if(holdTime <=0 ){
                holdTime = 3000;
            }
            if (zoomIn) {
                // When the splash zooms in, GlobalTrigger is told to skip once, with a reason
                // string.
                GlobalTrigger.get().setSkipOnce(new Pair<>(true, "has splash ad card"));
            }
            // Posts run() to the handler instead of inserting inside this callback.
            MainHandler2.HANDLER.post(this);
            AppLogger.info("HomePage", LOG_TAG, true, "接受到插卡数据，正常");
        } else {
            AppLogger.info("HomePage", LOG_TAG, true, "接受到插卡数据，重复插卡");
        }
    }

    /**
     * 是否过滤掉广告卡片
     */
    private boolean shouldFilterAdCard() {
        // A payload without banner1Url is treated as data this component does not render. It then
        // blocks insertion, toggling and the control result. With no payload the method returns
        // false.
        if (cardData != null && TextUtils.isEmpty(cardData.getString("banner1Url"))) {
            AppLogger.info("HomePage", LOG_TAG, true, "老组件接收到新的广告数据，过滤");
            return true;
        }

        return false;
    }


    /**
     * 插入广告卡片
     */
    @Override
    public void run() {
        if (cardModel == null || cardModel.getChildCardMap() == null) {
            AppLogger.info("HomePage", LOG_TAG, false, "run() cardModel is null");
            return;
        }
        CardModel adChildCardModel = cardModel.getChildCardMap().get(SUB_AD_CARD_KEY);
        if (adChildCardModel == null) {
            AppLogger.info("HomePage", LOG_TAG, true, "广告模板缺失");
            return;
        }

        if (shouldFilterAdCard()) {
            AppLogger.info("HomePage", LOG_TAG, true, "老组件接收到新的广告数据，不执行插卡");
            return;
        }
        try {
            // Cloning keeps the template in the child map, so it is still there for a later
            // insertion.
            CardModel subCardModel = adChildCardModel.clone();

            // The clone gets a fresh card instance made from the presenter's context for its type
            // before its fields are set.
            subCardModel.bindCard(LMagexInitializer.createCard(sceneCardPresenter.getLMagexContext()
                    , subCardModel.getType()));
            // 填充Fields及渲染数据
            subCardModel.setFields(cardData);
            subCardModel.setTemplateRenderFields(cardData);

            List<CardModel> existList = cardModel.getChildCardList();
            // With three or more children, the last and the first are removed before the ad is
            // added in front: [A,B,C] becomes [B], then [ad,B]; [A,B,C,D] becomes [ad,B,C]; [A,B]
            // simply becomes [ad,A,B].
            if (CollectionUtils2.size(existList) >= 3) {
                existList.remove(existList.size() - 1);
                existList.remove(0);
            }
            existList.add(0, subCardModel);

            // 更新mist viewpager
            sceneCardPresenter.performUpdateCardModel(cardModel);
            sceneCardPresenter.performUpdateView(viewPager);
            viewPager.setCurrentItem(0, false);

            // If the splash is still on screen, onSplashDisplayEnd schedules the toggle instead.
            if (!splashExists) {
                int reason = cardData.getIntValue("_reason_");
                AppLogger.info("HomePage", LOG_TAG, true, "reason:%s,splashExists:%s", reason, splashExists);
                // When _reason_ is 3, the resume flag is set after 1 s and the toggle waits for
                // onHomeResume.
                if (reason == 3) {
                    MainHandler2.HANDLER.postDelayed(this::markHomeResumeNeededDelayed, 1000);
                } else {
                    scheduleToggleCard(holdTime);
                }
            } else {
                AppLogger.info("HomePage", LOG_TAG, true, "闪屏页存在，等待执行动画");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.exception("HomePage", LOG_TAG, true, e, "插卡失败");
        }
    }

    /**
     * Posted with a 1 s delay, so an onHomeResume that comes sooner does not see the flag yet.
     */
    private void markHomeResumeNeededDelayed() {
        needHomeResumeToggleCard = true;
    }

    /**
     * 闪屏页消失回调
     */
    @Override
    public void onSplashDisplayEnd(int resultAction) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinEnabled()) {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayEnd orange禁用");
            return;
        }
        if (CollectionUtils2.isMapEmpty(cardData)) {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayEnd，未插卡，不执行切换");
            return;
        }

        if (shouldFilterAdCard()) {
            AppLogger.info("HomePage", LOG_TAG, true, "老组件接收到新的广告数据，不切换场景卡");
            return;
        }

        // 3: GO_AD
        if (resultAction == 3) {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayEnd, GO_AD");
            MainHandler2.HANDLER.postDelayed(this::markHomeResumeNeeded, 1000);
        } else if (zoomIn) {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayEnd, zoomIn, delayToggleCard");
            scheduleToggleCard(holdTime);
        } else {
            AppLogger.info("HomePage", LOG_TAG, true, "onSplashDisplayEnd, checkPopAndToggleCard");
            scheduleToggleCard(holdTime);
        }
    }

    /**
     * Same flag as markHomeResumeNeededDelayed; each path posts its own delayed setter.
     */
    private void markHomeResumeNeeded() {
        needHomeResumeToggleCard = true;
    }

    @Override
    public void onPopShow(PopContainer popContainer) {
        AppLogger.info("HomePage", LOG_TAG, true, "onShow, hasToggleCard: %s", hasToggleCard);
        needPopToggleCard = true;
    }

    @Override
    public void onPopDismiss(PopContainer popContainer) {
        AppLogger.info("HomePage", LOG_TAG, true, "onDismiss, hasToggleCard:%s, needPopToggleCard:%s",
                hasToggleCard, needPopToggleCard);
        // After a pop shown since the last dismiss, the full holdTime is scheduled again, not the
        // time that was left.
        if (needPopToggleCard) {
            needPopToggleCard = false;
            scheduleToggleCard(holdTime);
        }
    }

    /**
     * 首页onResume时候回调
     */
    public void onHomeResume() {
        // Order of checks: a deferred-resume flag first, then a paused remainder, else nothing.
        // The remainder is reset to -1 before the log line, so the log prints -1.
        if (needHomeResumeToggleCard) {
            AppLogger.info("HomePage", LOG_TAG, true, "homeOnResume, needHomeResumeToggleCard: true");
            needHomeResumeToggleCard = false;
            scheduleToggleCard(holdTime);
        } else if (remainingToggleDelay >= 0) {
            scheduleToggleCard(remainingToggleDelay);
            remainingToggleDelay = -1L;
            AppLogger.info("HomePage", LOG_TAG, true, "homeOnResume, dValue: %s", remainingToggleDelay);
        } else {
            AppLogger.info("HomePage", LOG_TAG, true, "homeOnResume, needHomeResumeToggleCard: false");
        }
    }

    /**
     * 暂停切换计时，记录剩余时间
     */
    public void pauseToggleCard() {
        // The time left is counted from holdTime: with holdTime 3000 and a pause 1200 ms after
        // scheduling, remainingToggleDelay is 1800 and onHomeResume posts with 1800.
        if (toggleScheduled) {
            toggleScheduled = false;
            MainHandler2.HANDLER.removeCallbacks(toggleRunnable);
            remainingToggleDelay = holdTime - (System.currentTimeMillis() - toggleScheduledAt);
        }
    }

    /**
     * Every call adds another post; earlier pending posts of toggleRunnable are not removed here.
     */
    private void scheduleToggleCard(long delay) {
        if (delay <= 0) {
            MainHandler2.HANDLER.post(toggleRunnable);
        } else {
            MainHandler2.HANDLER.postDelayed(toggleRunnable, delay);
            toggleScheduledAt = System.currentTimeMillis();
            toggleScheduled = true;
        }
    }

    /**
     * 切换卡片
     */
    private void toggleCard() {
        // Once this check passes, resetState at the end clears inserting and the flags. cardData
        // stays, so the empty-map check below passes for the last payload.
        if (hasToggleCard) {
            return;
        }
        hasToggleCard = true;
        try {
            if (viewPager != null && CollectionUtils2.isMapNotEmpty(cardData)) {
                // Slides with animation to page 1, the card just after the inserted ad.
                viewPager.setCurrentItem(1, true);
                AppLogger.info("HomePage", LOG_TAG, true, "toggleCard, 正常");
            } else {
                AppLogger.info("HomePage", LOG_TAG, true, "toggleCard, mView is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.exception("HomePage", LOG_TAG, true, e, "toggleCard异常");
        }
        resetState();
    }

    /**
     * 获取场景卡上屏信息
     */
    @Override
    public JSONObject getControlResult() {
        // The checks run in order, and the first one that fails returns {error:true, errorMsg}.
        // Only a card that passes all of them yields rectangles.
        JSONObject jsonObject = new JSONObject();

        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinEnabled()) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "orange禁用");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }

        if (shouldFilterAdCard()) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "老组件接收到新的广告数据");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }
        if (!isSceneCard) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "不是场景卡");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }
        if (viewPager == null) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "场景化view还未创建");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }
        if (!viewPager.isShown()) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "View未上屏");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }

        // containerHeight is in dp and becomes px below; 0 or less starts the fallback.
        int containerHeight = cardProps.getIntValue("containerHeight");

        int width = viewPager.getWidth(), height = ScreenUtil2.dpToPxRounded(containerHeight);
        // Fallback chain for the size: props height with getWidth, then the last measured size,
        // then an explicit measure at screen width AT_MOST with unbounded height. Exceptions from
        // measure are ignored.
        if (height <= 0) {
            width = viewPager.getMeasuredWidth();
            height = viewPager.getMeasuredHeight();
            if (height <= 0) {
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                try {
                    viewPager.measure(widthMeasureSpec, heightMeasureSpec);
                } catch (Throwable ignored) {
                }
                width = viewPager.getMeasuredWidth();
                height = viewPager.getMeasuredHeight();
            }
        }
        // Width is refused only when it is exactly 0; height is refused at 0 or below.
        if (width == 0 || height <= 0) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "宽高小于等于0");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }
        int[] location = new int[2];
        viewPager.getLocationOnScreen(location);

        int[] location2 = new int[2];
        viewPager.getLocationInWindow(location2);

        // If either top is 0, both locations are replaced by the top-left of the global visible
        // rect, so screenRect and windowRect share the same origin.
        if (location[1] == 0 || location2[1] == 0) {
            Rect screenRect = new Rect();
            viewPager.getGlobalVisibleRect(screenRect);
            location = new int[]{screenRect.left, screenRect.top};
            location2 = new int[]{screenRect.left, screenRect.top};
        }
        if (location[1] <= 0 || location2[1] <= 0) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "获取不到View位置");
            AppLogger.info("HomePage", LOG_TAG, true, "%s, screen: %s, window:%s", jsonObject, location, location2);
            return jsonObject;
        }
        Rect screenRect = new Rect();
        screenRect.left = location[0];
        screenRect.top = location[1];
        screenRect.right = location[0] + width;
        screenRect.bottom = location[1] + height;

        Rect windowRect = new Rect();
        windowRect.left = location2[0];
        windowRect.top = location2[1];
        windowRect.right = location2[0] + width;
        windowRect.bottom = location2[1] + height;

        // Reserve 52 dp at the bottom, 104 dp when the account service reports logged out. At 3x
        // density: height 300 px, screen height 2000, bottom 2000, reserve 156 gives 156/300 =
        // 0.52 > 0.5, so an error.
        int minVisibleHeight = ScreenUtil2.dpToPxRounded(52);
        if (accountService != null && !accountService.isLogin()) {
            minVisibleHeight = minVisibleHeight + ScreenUtil2.dpToPxRounded(52);
        }
        int bottomHiddenHeight = screenRect.bottom - ScreenUtil2.getScreenHeight() + minVisibleHeight;
        if (bottomHiddenHeight > 0 && bottomHiddenHeight * 1.0 / (height * 1.0) > 0.5) {
            jsonObject.put("error", true);
            jsonObject.put("errorMsg", "卡片展示区域小于50%");
            AppLogger.info("HomePage", LOG_TAG, true, "%s", jsonObject);
            return jsonObject;
        }

        // The result is built on the card props with trackInfo nulled, both rects and newStyle
        // "0".
        JSONObject resultJson = new JSONObject(cardProps);
        resultJson.put("trackInfo", null);
        resultJson.put("screenRect", screenRect);
        resultJson.put("windowRect", windowRect);
        // 是否为新版样式
        resultJson.put("newStyle", "0");
        AppLogger.info("HomePage", LOG_TAG, true, "%s", resultJson);
        return resultJson;
    }

    /**
     * A null model counts as not cached. Null children and children with empty fields are skipped.
     */
    private static boolean hasCacheFlag(CardModel cardModel) {
        if (cardModel == null) {
            return false;
        }

        JSONObject cardFieldsJo = cardModel.getFields();
        if (CollectionUtils2.isMapNotEmpty(cardFieldsJo) && cardFieldsJo.getBooleanValue("_isCache_")) {
            return true;
        }

        List<CardModel> subAdCardModelList = cardModel.getChildCardList();
        if (CollectionUtils2.isNotEmpty(subAdCardModelList)) {
            for (CardModel adCardModel : subAdCardModelList) {
                if (adCardModel != null && CollectionUtils2.isMapNotEmpty(adCardModel.getFields())
                        && adCardModel.getFields().getBooleanValue("_isCache_")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Clears only inserting, so after coming back a new bindSceneCard can win; the payload, the
     * views and the toggle flags are kept.
     */
    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        inserting.set(false);
    }


    /**
     * Drops the view and model references. onSplashData then stops at its null-view check and
     * run() stops at its null-model check; cardData and isSceneCard stay set.
     */
    public void release() {
        this.sceneCardPresenter = null;
        this.viewPager = null;
        this.cardModel = null;
        this.cardProps = null;
    }

    /**
     * The interface callbacks from here to the end have empty bodies; this class uses none of
     * them.
     */
    @Override
    public void onResult(JSONObject jsonObject) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long duration) {

    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {

    }

    @Override
    public void onApplicationExit() {

    }
}
