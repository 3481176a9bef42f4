/*
 * Connects a splash-screen ad to a home-page scene card. The splash callback delivers the ad data,
 * insertAdCard puts a clone of the ad child template, filled with that data, at the front of the
 * host card's children, and toggleCard later sends a local broadcast that starts the card
 * scrolling. When that broadcast fires depends on how the splash ended, on popups reported through
 * the global pop listener, and on home pause and resume, which save and restore the remaining
 * delay. getControlData reports the card's on-screen geometry, or an error reason, back to the
 * splash side. All state lives in one singleton, and bindCardView must run first so insertion and
 * geometry have an engine, a view and props to use.
 */
package me.ele.homepage.emagex.card.scenev2;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardView;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.card.scene.SceneCardUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.pops2.PopManager;
import me.ele.pops2.container.PopMarker;
import me.ele.pops2.listener.PopLifecycleListener;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

public class SplashSceneCardBiz implements SplashContractManager.SplashCardCallback, PopLifecycleListener {
    private static final String TAG = "SceneCardBizV3";
    private static final String adChildCardKey = "home_sceneCardV2_sub_advertisement_v1";
    /**
     * Written as true into the splash data after a successful insert; onSplashCard and
     * insertAdCard skip data that already carries it.
     */
    private static final String insertMarkKey = "__HOMEPAGE_INSERT_MARK__";
    /**
     * Id looked up inside the rendered ad card to find the main image whose bounds become
     * subjectRect.
     */
    private static final String mainImageViewId = "big_right_main_image0";

    private final AccountFacade accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
    private PageContext2 engine;
    /**
     * Latest accepted splash ad data; while null or empty, insertAdCard, onControlError and
     * getControlData all stop early.
     */
    private JSONObject splashData;
    private JSONObject cardProps;
    private FlexibleGalleryCardView galleryView;
    private CardModel hostCard;
    /**
     * The clone made by the latest successful insertAdCard, read by getSubjectRect to find the
     * rendered ad view.
     */
    private CardModel insertedCard;

    private boolean zoomIn;
    private long holdTime;
    /**
     * Set by any popup showing; while true the toggle runnable skips toggling, and onPopDismiss
     * clears it and reschedules.
     */
    private boolean needPopToggleCard;
    /**
     * Set one second after the splash ends with code 3; the next onHomeResume consumes it and
     * schedules the toggle.
     */
    private boolean needHomeResumeToggleCard;
    /**
     * Set on entry to toggleCard and cleared again by the reset call at its end; the pop callbacks
     * only log it.
     */
    private boolean hasToggleCard;

    /**
     * Wall-clock time of the last delayed post, used by onHomePause to work out how much delay is
     * left.
     */
    private long toggleStartTime;
    /**
     * -1 means no paused delay is waiting; zero or more is the delay onHomeResume should post
     * instead.
     */
    private long remainingHoldTime = -1;
    /**
     * True only for delayed posts, so onHomePause never cancels a toggle that was posted to run
     * immediately.
     */
    private boolean toggleScheduled;

    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, on the first
     * call here.
     */
    public static SplashSceneCardBiz getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Registers with PopManager once, for the life of the singleton, so every popup show and
     * dismiss reaches this object.
     */
    private SplashSceneCardBiz() {
        PopManager.getInstance().addGlobalListener(this);
    }

    /**
     * Clears the per-ad flags after a toggle; splashData, remainingHoldTime and the scheduling
     * fields are left as they are. With holdTime at 0, any later scheduleToggleCard(holdTime)
     * posts immediately until onSplashCard sets it again.
     */
    private void reset() {
        try {
            zoomIn = false;
            holdTime = 0;
            needPopToggleCard = false;
            needHomeResumeToggleCard = false;
            hasToggleCard = false;
        } catch (Throwable e) {
            AppLogger.logErrorFormat("HomePage", TAG, "reset fail", new Object[]{e});
        }
    }

    /**
     * The splash callbacks below arrive only after this registration.
     */
    public void registerSplashListener() {
        SplashContractManager.getInstance().setCallback(this);
    }

    /**
     * Accepts the data only when the feature switch is on, the data is non-empty and not yet
     * inserted, and the stored data passes isInvalidAdData.
     */
    @Override
    public void onSplashCard(JSONObject cardData) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2()) {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayStart orange禁用");
            return;
        }

        if (CollectionUtils2.isMapEmpty(cardData)) {
            AppLogger.logInfo("HomePage", TAG, false, "闪屏页返回场景卡为空");

            return;
        }

        if (cardData.getBooleanValue(insertMarkKey)) {
            AppLogger.logInfo("HomePage", TAG, false, "该场景卡数据已经被插入过");
            return;
        }

        // isInvalidAdData reads the stored splashData, which at this point is the data from an
        // earlier call, not cardData.
        if (isInvalidAdData()) {
            AppLogger.logInfo("HomePage", TAG, false, "新组件接收到的不是新的广告数据，不执行插卡");
            return;
        }

        splashData = cardData;
        zoomIn = splashData.getBooleanValue("zoomIn");
        holdTime = splashData.getLongValue("holdTime");
        // A missing or non-positive holdTime falls back to 3000 ms, so a value of 0 still gives a
        // three-second delay before the toggle.
        if (holdTime <= 0) {
            holdTime = 3000;
        }

        // A zoom-in ad asks GlobalTrigger to skip its next trigger once, with the reason given in
        // the pair.
        if (zoomIn) {
            GlobalTrigger.get().setSkipOnce(new Pair<>(true, "has splash ad card"));
        }

        AppLogger.logInfo("HomePage", TAG, false, "接受到插卡数据，正常");
    }

    /**
     * Invalid means stored data exists but has an empty or missing newBanner1Url; a null
     * splashData counts as valid, so callers test for emptiness separately.
     */
    private boolean isInvalidAdData() {
        //新组件接收到的不是新的广告数据
        if (splashData != null && TextUtils.isEmpty(splashData.getString("newBanner1Url"))) {
            AppLogger.logInfo("HomePage", TAG, true, "新组件接收到的不是新的广告数据，过滤");

            return true;
        }

        return false;
    }

    /**
     * Called when the gallery card binds; the props taken here are later the base of the
     * successful getControlData result.
     */
    public void bindCardView(PageContext2 engine, FlexibleGalleryCardView view, CardModel card) {
        this.galleryView = view;
        this.engine = engine;
        this.hostCard = card;

        if (card != null && card.getProps() != null) {
            cardProps = new JSONObject(card.getProps());
        }
    }

    /**
     * Drops only the view-side references; splashData and the toggle flags stay, so a later bind
     * can still use them.
     */
    public void release() {
        galleryView = null;
        engine = null;
        hostCard = null;
        cardProps = null;
    }

    /**
     * Each guard returns without change: no child map, no template under adChildCardKey, no splash
     * data, a cached template, invalid data, or data already inserted.
     */
    public void insertAdCard(CardModel card) {
        if (card == null || card.getChildCardMap() == null) {
            AppLogger.logInfo("HomePage", TAG, false, "childCardMap is null");
            return;
        }

        CardModel adTemplate = card.getChildCardMap().get(adChildCardKey);
        if (adTemplate == null) {
            AppLogger.logInfo("HomePage", TAG, false, "广告模板缺失");

            return;
        }

        if (CollectionUtils2.isMapEmpty(splashData)) {
            AppLogger.logInfo("HomePage", TAG, false, "闪屏页返回场景卡为空， 过滤");
            return;
        }

        if (SceneCardUtils.hasCacheCard(adTemplate)) {
            AppLogger.logInfo("HomePage", TAG, false, "run() call，场景卡组件注册，但是是缓存");
            return;
        }

        if (isInvalidAdData()) {
            AppLogger.logInfo("HomePage", TAG, false, "新组件接收到的不是新的广告数据，不执行插卡");
            return;
        }

        // Data already inserted is cleared here, so later onControlError and getControlData calls
        // see no data and stop.
        if (splashData.getBooleanValue(insertMarkKey)) {
            AppLogger.logInfo("HomePage", TAG, false, "onUpdateCardModel 该场景卡数据已经被插入过");
            splashData = null;
            return;
        }

        try {
            // The render result and pre-created view are cleared so the clone renders fresh with
            // the splash fields instead of reusing the template's view.
            CardModel insertedCard = adTemplate.clone();
            insertedCard.setRenderResult(null);
            insertedCard.setPreCreatedView(null);
            insertedCard.setFields(splashData);
            insertedCard.setTemplateRenderFields(splashData);
            this.insertedCard = insertedCard;

            // Index 0 places the ad ahead of the host card's existing children.
            card.getChildCardList().add(0, insertedCard);
            HomePageMagexHelper.ensureTemplateDownloaded(engine, insertedCard);

            // The mark is set only after the list change succeeds; if anything above throws, the
            // data stays unmarked and a later call can try again.
            splashData.put(insertMarkKey, true);
            AppLogger.logInfo("HomePage", TAG, false, "插卡正常");
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("HomePage", TAG, false, e, "插卡失败");

        }
    }

    /**
     * Decides when the scroll toggle runs. Code 3 waits one second and then defers the toggle to
     * the next home resume. Any other code schedules it after holdTime.
     */
    @Override
    public void onControlError(int errorcode) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2()) {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayEnd orange禁用");
            return;
        }

        if (CollectionUtils2.isMapEmpty(splashData)) {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayEnd，未插卡，不执行切换");
            return;
        }

        if (isInvalidAdData()) {
            AppLogger.logInfo("HomePage", TAG, false, "新组件接收到的不是新的广告数据，不切换场景卡");
            return;
        }

        // A gallery that is missing or not shown gets no toggle at all for this splash.
        if (galleryView == null || !galleryView.isShown()) {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayEnd view未上屏，过滤");
            return;
        }

        if (errorcode == 3) {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayEnd, GO_AD");
            // Only sets a flag; the delay starts counting when onHomeResume later schedules it.
            MainHandler2.UiHandler.postDelayed(() -> markHomeResumeToggle(), 1000L);
        } else {
            AppLogger.logInfo("HomePage", TAG, false, "onSplashDisplayEnd, checkPopAndToggleCard, zoomIn=" + zoomIn);
            scheduleToggleCard(holdTime);
        }
    }

    private void markHomeResumeToggle() {
        needHomeResumeToggleCard = true;
    }

    /**
     * Any popup defers a pending toggle and tells HomeMutualTaskHelper a popup is showing.
     */
    @Override
    public void onPopShow(PopMarker marker) {
        AppLogger.logInfoFormat("HomePage", TAG, false, "onShow, hasToggleCard: %s", hasToggleCard);
        needPopToggleCard = true;

        HomeMutualTaskHelper.getInstance().setTriggerPopShowing(true);
    }

    @Override
    public void onPopDismiss(PopMarker marker) {
        AppLogger.logInfoFormat("HomePage", TAG, false, "onDismiss, hasToggleCard:%s, needPopToggleCard:%s", hasToggleCard, needPopToggleCard);

        // The dismiss reschedules with the full holdTime, not with what was left before the popup
        // appeared.
        if (needPopToggleCard) {
            needPopToggleCard = false;
            scheduleToggleCard(holdTime);
        }

        HomeMutualTaskHelper.getInstance().setTriggerPopShowing(false);

    }

    /**
     * A duration of zero or less posts at once without recording a start time. For example, a
     * remaining delay of -200 ms runs the toggle immediately.
     */
    private void scheduleToggleCard(long duration) {
        if (duration <= 0) {
            MainHandler2.UiHandler.post(toggleCardRunnable);
        } else {
            MainHandler2.UiHandler.postDelayed(toggleCardRunnable, duration);
            toggleStartTime = System.currentTimeMillis();
            toggleScheduled = true;
        }
    }

    /**
     * A pending post-ad flag takes priority over a saved remaining delay. For example, with
     * holdTime 3000 and a pause after 1200 ms, remainingHoldTime is 1800 and resume posts the
     * toggle 1800 ms later.
     */
    public void onHomeResume() {
        if (needHomeResumeToggleCard) {
            AppLogger.logInfo("HomePage", TAG, false, "homeOnResume, needHomeResumeToggleCard: true");
            needHomeResumeToggleCard = false;
            scheduleToggleCard(holdTime);
        } else {
            if (remainingHoldTime >= 0) {
                scheduleToggleCard(remainingHoldTime);
                // Reset to -1 so a second resume does not schedule the same leftover delay again.
                remainingHoldTime = -1;

                AppLogger.logInfoFormat("HomePage", TAG, false, "homeOnResume, dValue: %s", remainingHoldTime);
            } else {
                AppLogger.logInfo("HomePage", TAG, false, "homeOnResume, needHomeResumeToggleCard: false");
            }
        }
    }

    /**
     * Cancels only a pending delayed toggle and stores what is left of it for onHomeResume.
     */
    public void onHomePause() {
        if (toggleScheduled) {
            toggleScheduled = false;

            MainHandler2.UiHandler.removeCallbacks(toggleCardRunnable);
            remainingHoldTime = holdTime - (System.currentTimeMillis() - toggleStartTime);
        }
    }

    /**
     * Sends HomeSceneCardV2AdStartScrollNotification through LocalBroadcastManager when a view is
     * bound and splash data exists; reset runs afterwards whether the broadcast was sent, skipped
     * or threw.
     */
    private void toggleCard() {
        if (hasToggleCard) {
            return;
        }

        hasToggleCard = true;

        try {
            if (galleryView != null && CollectionUtils2.isMapNotEmpty(splashData)) {
                Intent intent = new Intent("HomeSceneCardV2AdStartScrollNotification");
                LocalBroadcastManager.getInstance(engine.getContext()).sendBroadcast(intent);
                AppLogger.logInfo("HomePage", TAG, false, "toggleCard, 正常");
            } else {
                AppLogger.logInfo("HomePage", TAG, false, "toggleCard, mView is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("HomePage", TAG, false, e, "toggleCard异常");
        }

        reset();
    }

    /**
     * Shared runnable, so removeCallbacks in onHomePause can cancel whatever delayed post is
     * pending.
     */
    private Runnable toggleCardRunnable = new Runnable() {
        @Override
        public void run() {
            toggleScheduled = false;

            AppLogger.logInfoFormat("HomePage", TAG, false, "checkPopAndToggleCard, needPopToggleCard:%s", needPopToggleCard);

            // While a popup is up, the toggle is skipped here and the later onPopDismiss reposts
            // it.
            if (!needPopToggleCard) {
                toggleCard();
            }
        }
    };

    /**
     * Returns the screen bounds of the main image in the inserted ad card, or null if the host,
     * the clone, its MistItem render result or the image view is missing. For example, screen
     * position (24, 600) with size 300x200 gives Rect(24, 600, 324, 800).
     */
    private Rect getSubjectRect() {
        if (hostCard == null || hostCard.getChildCardMap() == null) {
            AppLogger.logInfo("HomePage", TAG, false, "childCardMap is null");
            return null;
        }

        CardModel card = insertedCard;
        if (card == null) {
            AppLogger.logInfo("HomePage", TAG, false, "广告模板缺失");
            return null;
        }

        Object childCard = card.getRenderResult();
        if (!(childCard instanceof MistItem)) {
            AppLogger.logInfo("HomePage", TAG, false, "广告模板未渲染");
            return null;
        }

        //获取主体物位置
        View adView = ((MistItem) childCard).getViewById(mainImageViewId);
        if (adView == null) {
            AppLogger.logInfo("HomePage", TAG, false, "未查找到主体物View");
            return null;
        }

        int[] selfPosition = new int[2];
        adView.getLocationOnScreen(selfPosition);

        //取不到屏幕位置时改用全局可见区域
        if (selfPosition[1] == 0) {
            Rect rect = new Rect();
            adView.getGlobalVisibleRect(rect);
            selfPosition = new int[]{rect.left, rect.top};
        }

        //无效的位置
        if (selfPosition[1] <= 0) {
            AppLogger.logInfo("HomePage", TAG, false, "没有找到主体物位置");
            return null;
        }

        Rect subjectRect = new Rect();
        subjectRect.left = selfPosition[0];
        subjectRect.top = selfPosition[1];
        subjectRect.right = (selfPosition[0] + adView.getWidth());
        subjectRect.bottom = (selfPosition[1] + adView.getHeight());
        return subjectRect;
    }

    @Override
    public JSONObject getControlData() {
        JSONObject rst = new JSONObject();
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2()) {
            rst.put("error", true);
            rst.put("errorMsg", "orange禁用");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        if (CollectionUtils2.isMapEmpty(splashData)) {
            rst.put("error", true);
            rst.put("errorMsg", "卡片数据为空");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        if (isInvalidAdData()) {
            rst.put("error", true);
            rst.put("errorMsg", "新组件接收到的不是新的广告数据");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        if (galleryView == null) {
            rst.put("error", true);
            rst.put("errorMsg", "场景化view还未创建");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        if (!galleryView.isShown()) {
            rst.put("error", true);
            rst.put("errorMsg", "View未上屏");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        View mView = galleryView.getCurrentSelectedView();
        if (mView == null) {
            rst.put("error", true);
            rst.put("errorMsg", "未获取到场景卡View");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        int width = mView.getWidth();
        int height = mView.getHeight();
        // A view that is not yet measured has zero size, which would make the position and ratio
        // checks below meaningless.
        if (width == 0 || height == 0) {
            rst.put("error", true);
            rst.put("errorMsg", "测量，宽高小于等于0");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        int[] selfPosition = new int[2];
        mView.getLocationOnScreen(selfPosition);

        int[] windowPosition = new int[2];
        mView.getLocationInWindow(windowPosition);

        //取不到位置时改用全局可见区域
        if (selfPosition[1] == 0 || windowPosition[1] == 0) {
            Rect rect = new Rect();
            mView.getGlobalVisibleRect(rect);
            selfPosition = new int[]{rect.left, rect.top};
            windowPosition = new int[]{rect.left, rect.top};
        }

        //无效的位置
        if (selfPosition[1] <= 0 || windowPosition[1] <= 0) {
            rst.put("error", true);
            rst.put("errorMsg", "获取不到View位置");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s, screen: %s, window:%s", rst, selfPosition, windowPosition);

            return rst;
        }

        Rect selfRect = new Rect();
        selfRect.left = selfPosition[0];
        selfRect.top = selfPosition[1];
        selfRect.right = (selfPosition[0] + width);
        selfRect.bottom = (selfPosition[1] + height);

        Rect windowRect = new Rect();
        windowRect.left = windowPosition[0];
        windowRect.top = windowPosition[1];
        windowRect.right = (windowPosition[0] + width);
        windowRect.bottom = (windowPosition[1] + height);

        //当前场景卡显示不足一半的时候，跳出不跑弹窗
        int navi = ScreenUtil2.dpToPxRounded(52.0F);
        if (accountService != null && !accountService.isLogin()) {
            navi += ScreenUtil2.dpToPxRounded(52.0F);
        }
        // On a 2000 px screen with navi 156 and a card 300 px high, a bottom of 1950 gives
        // overScreen 106, a ratio of 0.35, which passes. A bottom of 2100 gives 256 and 0.85,
        // which fails.
        int overScreen = selfRect.bottom - ScreenUtil2.getScreenHeight() + navi;
        if (overScreen > 0 && overScreen * 1.0 / (height * 1.0) > 0.5) {
            rst.put("error", true);
            rst.put("errorMsg", "卡片展示区域小于50%");

            AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

            return rst;
        }

        // The success result starts from the bound props; subjectRect may be null, and fastjson's
        // getIntValue gives 0 when cardRadius is absent.
        rst = new JSONObject(cardProps);

        rst.put("trackInfo", null);
        rst.put("screenRect", selfRect);
        rst.put("windowRect", windowRect);
        rst.put("subjectRect", getSubjectRect());
        rst.put("style", "2");
        rst.put("containerRadius", cardProps.getIntValue("cardRadius"));

        AppLogger.logInfoFormat("HomePage", TAG, false, "%s", rst);

        return rst;
    }

    /**
     * Marks the spotlight animation as showing for HomeMutualTaskHelper; onControlEnd clears it.
     */
    @Override
    public void onControlStart() {
        AppLogger.logInfoSimple("HomePage", TAG, "onSpotlightAnimateStart");

        HomeMutualTaskHelper.getInstance().setSpotlightShowing(true);
    }

    @Override
    public void onControlEnd() {
        AppLogger.logInfoSimple("HomePage", TAG, "onSpotlightAnimateEnd");

        HomeMutualTaskHelper.getInstance().setSpotlightShowing(false);
    }

    /**
     * Routes the result through onSplashCard, so the same switch, emptiness, mark and validity
     * filters apply.
     */
    @Override
    public void onControlResult(JSONObject cardData) {
        AppLogger.logInfoSimple("HomePage", TAG, "onLaunchAdDisplay");

        onSplashCard(cardData);
    }

    private static final class SingletonHolder {
        private static final SplashSceneCardBiz INSTANCE = new SplashSceneCardBiz();
    }
}
