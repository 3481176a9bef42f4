/*
 * Inserts an ad card supplied by the splash screen at the front of a scene card's view pager, then
 * swipes the pager to the next page. registerCard stores the host, pager and model of a qualifying
 * scene card and makes this singleton the splash callback. onSplashCard saves the splash payload
 * and posts run(), which clones the ad template, fills it with that payload and puts it at index
 * 0. The swipe is started through scheduleToggle from run, onControlError, a popup dismissal or a
 * home resume, and is held back while a popup shows or the home page is paused. toggleCard
 * performs the swipe and reset() clears the flags, and getControlData tells the splash side where
 * the card sits on screen or why it cannot be used.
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
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.pops2.PopManager;
import me.ele.pops2.container.PopMarker;
import me.ele.pops2.listener.PopLifecycleListener;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

/**
 * Used only through getInstance(), so every field below is shared by all callers of that one
 * object.
 */
public class SceneCardBiz implements Runnable,
        SplashContractManager.SplashCardCallback, BaseApplication.ApplicationLifecycleCallbacks, PopLifecycleListener {
    private static final String TAG = "SceneCardBiz";
    private static final String SUB_AD_CARD_KEY = "home_sceneCard_sub_ad";
    private static final String INSERT_MARK_KEY = "__HOMEPAGE_INSERT_MARK__";
    /**
     * Set by a successful registerCard and cleared by reset() or by going to background;
     * onSplashCard inserts only while it is true, and registerCard refuses a second card while it
     * is true.
     */
    private final AtomicBoolean registered;

    private CustomMistViewPagerCard sceneCardHost;
    private CustomMistViewPager viewPager;
    private CardModel cardModel;
    private JSONObject cardData;
    private JSONObject props;

    /**
     * Copied from the payload's _splashExists_; when true, run() does not schedule the swipe and
     * leaves that to onControlError.
     */
    private boolean splashExists;
    private boolean zoomIn;
    /**
     * Milliseconds to wait before the swipe, taken from the payload's holdTime and set to 3000
     * when it is missing or not positive.
     */
    private long holdTime;
    private AccountFacade accountService;
    /**
     * needPopToggleCard is raised by any popup showing and makes toggleCardTask do nothing until
     * the popup is dismissed; needHomeResumeToggleCard hands the swipe to the next onHomeResume.
     */
    private boolean needPopToggleCard, needHomeResumeToggleCard;
    /**
     * isSceneCard is set by registerCard and is not cleared by reset(); hasToggleCard stops
     * toggleCard from swiping twice in one pass.
     */
    private boolean isSceneCard, hasToggleCard;

    /**
     * -1 means no paused swipe is waiting; onHomePause stores the rest of the delay and
     * onHomeResume uses it up.
     */
    private long remainingDelay = -1; // 切换剩余时间
    private long toggleStartTime; // 切换开始时间
    private boolean toggleScheduled; // 是否已调度切换

    public static SceneCardBiz getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder class idiom: the JVM creates INSTANCE when this class is first loaded, on the first
     * getInstance call, and class initialization runs once even under concurrent calls.
     */
    private static final class SingletonHolder {
        private static final SceneCardBiz INSTANCE = new SceneCardBiz();
    }

    private SceneCardBiz() {
        this.registered = new AtomicBoolean();
        // Looked up once here and used only by getControlData to reserve extra bottom space for
        // users who are not logged in.
        this.accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
    }

    /**
     * Until this runs, popups and app backgrounding have no effect on the swipe or the
     * registration flag.
     */
    public void register() {
        PopManager.getInstance().addGlobalListener(this);
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(this);
    }

    /**
     * Clears the registration and the per-insertion flags so a later registerCard can succeed;
     * views, model, props, cardData, isSceneCard and remainingDelay are left as they are.
     */
    private void reset() {
        try {
            registered.set(false);
            splashExists = false;
            zoomIn = false;
            holdTime = 0;
            needPopToggleCard = false;
            needHomeResumeToggleCard = false;
            hasToggleCard = false;
        } catch (Throwable e) {
            AppLogger.logErrorFormat("HomePage", TAG, "reset fail", e);
        }
    }

    public void registerCard(CustomMistViewPagerCard cardHost, CustomMistViewPager viewPager, CardModel cardModel) {
        // Every early return below leaves the fields untouched, so a rejected card does not
        // replace an earlier registration.
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoin()) {
            AppLogger.logInfo("HomePage", TAG, true, "updateView orange禁用");
            return;
        }
        // 1、判空
        if (viewPager == null || cardModel == null || CollectionUtils2.isCollectionEmpty(cardModel.getChildCardList())) {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册，但是空卡片");
            return;
        }
        // 2、排除缓存卡片
        if (isCacheCard(cardModel)) {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册，但是是缓存");
            return;
        }
        JSONObject props = cardModel.getProps();
        if (CollectionUtils2.isMapEmpty(props)) {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册，卡片属性为空");
            return;
        }
        // 3、排除非场景化卡片的注册，只关心场景化卡片
        if (!props.getBooleanValue("isSceneCard")) {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册，组件非场景化卡片");
            return;
        }
        // Only the first qualifying card is stored; later ones are refused until reset() or
        // backgrounding clears the flag.
        if (registered.compareAndSet(false, true)) {
            try {
                // 4、保存view和相关model
                this.sceneCardHost = cardHost;
                this.viewPager = viewPager;
                this.cardModel = cardModel;
                this.props = new JSONObject(props);
                this.isSceneCard = true;
                AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册中");
                // 5、注册闪屏接口
                SplashContractManager.getInstance().setCallback(this);
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.logErrorThrowable("HomePage", TAG, true, e, "场景卡组件注册异常");
            }
        } else {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡组件注册，未消费或者未注销，重复注册");
        }
    }

    /**
     * 拿到闪屏插入的卡片数据
     */
    @Override
    public void onSplashCard(JSONObject cardData) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoin()) {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayStart orange禁用");
            return;
        }
        // 1、过滤场景化卡
        if (!isSceneCard) {
            AppLogger.logInfo("HomePage", TAG, true, "非场景卡不允许插入");
            return;
        }
        if (CollectionUtils2.isMapEmpty(cardData)) {
            AppLogger.logInfo("HomePage", TAG, true, "闪屏页返回场景卡为空");
            return;
        }
        // 2、前置检测，是否允许插入
        if (this.viewPager == null || this.cardModel == null) {
            AppLogger.logInfo("HomePage", TAG, true, "场景卡View或者CardModel为空");
            return;
        }
        // The mark is written into the payload object itself, so the same JSONObject delivered a
        // second time is ignored.
        if (cardData.getBooleanValue(INSERT_MARK_KEY)) {
            AppLogger.logInfo("HomePage", TAG, true, "该场景卡数据已经被插入过");
            return;
        }
        // 3、正式插入
        if (registered.compareAndSet(true, true)) {
            this.hasToggleCard = false;
            this.cardData = cardData;
            this.cardData.put(INSERT_MARK_KEY, true);
            this.splashExists = this.cardData.getBooleanValue("_splashExists_");
            this.zoomIn = this.cardData.getBooleanValue("zoomIn");
            this.holdTime = this.cardData.getLongValue("holdTime");
            if (this.holdTime <= 0) {
                this.holdTime = 3000;
            }
            if (zoomIn) {
                // Only a zoom-in splash tells GlobalTrigger to skip once.
                GlobalTrigger.get().setSkipOnce(new Pair<>(true, "has splash ad card"));
            }
            // run() is posted to the UI handler because it edits the pager's model and views.
            MainHandler2.UiHandler.post(this);
            AppLogger.logInfo("HomePage", TAG, true, "接受到插卡数据，正常");
        } else {
            AppLogger.logInfo("HomePage", TAG, true, "接受到插卡数据，重复插卡");
        }
    }

    /**
     * Returns true only when a payload exists but has no banner1Url; before any payload arrives
     * nothing is filtered, so getControlData can pass this check.
     */
    private boolean shouldFilterAd() {
        if (this.cardData != null && TextUtils.isEmpty(this.cardData.getString("banner1Url"))) {
            AppLogger.logInfo("HomePage", TAG, true, "老组件接收到新的广告数据，过滤");
            return true;
        }
        return false;
    }

    // 克隆广告模板并填充插卡数据，插入到首位
    @Override
    public void run() {
        if (this.cardModel == null || this.cardModel.getChildCardMap() == null) {
            AppLogger.logInfo("HomePage", TAG, false, "run() cardModel is null");
            return;
        }
        // The child stored under SUB_AD_CARD_KEY is the template; it is cloned rather than edited,
        // so it stays blank.
        CardModel adCard = (CardModel) this.cardModel.getChildCardMap().get(SUB_AD_CARD_KEY);
        if (adCard == null) {
            AppLogger.logInfo("HomePage", TAG, true, "广告模板缺失");
            return;
        }
        if (shouldFilterAd()) {
            AppLogger.logInfo("HomePage", TAG, true, "老组件接收到新的广告数据，不执行插卡");
            return;
        }
        try {
            CardModel adCardClone = adCard.clone();
            adCardClone.bindCard(LMagexInitializer.createCardRender(this.sceneCardHost.getLMagexContext(), adCardClone.getType()));
            adCardClone.setFields(this.cardData);
            adCardClone.setTemplateRenderFields(this.cardData);
            List<CardModel> allChildModels = this.cardModel.getChildCardList();
            // With three or more children both the first and last are dropped before the ad goes
            // in front, so 3 children end as 2 and 4 end as 3; with fewer, the ad is only added,
            // so 2 end as 3.
            if (CollectionUtils2.collectionSize(allChildModels) >= 3) {
                allChildModels.remove(allChildModels.size() - 1);
                allChildModels.remove(0);
            }
            allChildModels.add(0, adCardClone);
            // The edited child list only shows once the host rebuilds from the model and then the
            // pager views.
            sceneCardHost.performUpdateCardModel(this.cardModel);
            sceneCardHost.performUpdateView(viewPager);
            // Jumps to the inserted ad at index 0 without animation.
            this.viewPager.setCurrentItem(0, false);
            if (!this.splashExists) {
                int reason = this.cardData.getIntValue("_reason_");
                AppLogger.logInfoFormat("HomePage", TAG,
                        true, "reason:%s,splashExists:%s", reason, this.splashExists);
                // GO_AD：延迟后等待首页onResume再切换
                if (reason == 3) {
                    // The flag is raised only after 1000 ms, so a home resume within that second
                    // does not start the swipe.
                    MainHandler2.UiHandler.postDelayed(this::markHomeResumeToggle, 1000);
                } else {
                    scheduleToggle(this.holdTime);
                }
            } else {
                // The splash is still on screen; onControlError will schedule the swipe when it
                // ends.
                AppLogger.logInfo("HomePage", TAG, true, "闪屏页存在，等待执行动画");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("HomePage", TAG, true, e, "插卡失败");
        }
    }

    private void markHomeResumeToggle() {
        needHomeResumeToggleCard = true;
    }

    /**
     * 闪屏展示结束，根据结束原因决定切换时机
     */
    @Override
    public void onControlError(int reason) {
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoin()) {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayEnd orange禁用");
            return;
        }
        // An empty payload means nothing was inserted, so there is nothing to swipe away from.
        if (CollectionUtils2.isMapEmpty(this.cardData)) {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayEnd，未插卡，不执行切换");
            return;
        }
        // The payload was refused by run() for the same reason, so no ad page is there to leave.
        if (shouldFilterAd()) {
            AppLogger.logInfo("HomePage", TAG, true, "老组件接收到新的广告数据，不切换场景卡");
            return;
        }
        // Reason 3 is handled as in run(); the zoomIn and default branches both wait holdTime and
        // differ only in the log.
        if (reason == 3) {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayEnd, GO_AD");
            MainHandler2.UiHandler.postDelayed(this::markHomeResumeToggleAfterAd, 1000);
        } else if (this.zoomIn) {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayEnd, zoomIn, delayToggleCard");
            scheduleToggle(this.holdTime);
        } else {
            AppLogger.logInfo("HomePage", TAG, true, "onSplashDisplayEnd, checkPopAndToggleCard");
            scheduleToggle(this.holdTime);
        }
    }

    private void markHomeResumeToggleAfterAd() {
        needHomeResumeToggleCard = true;
    }

    @Override
    public void onPopShow(final PopMarker popMarker) {
        AppLogger.logInfoFormat("HomePage", TAG, true,
                "onShow, hasToggleCard: %s", hasToggleCard);
        needPopToggleCard = true;
    }

    @Override
    public void onPopDismiss(final PopMarker popMarker) {
        AppLogger.logInfoFormat("HomePage", TAG, true,
                "onDismiss, hasToggleCard:%s, needPopToggleCard:%s", hasToggleCard, needPopToggleCard);
        // After any popup that was shown, dismissal starts a full holdTime wait, whether or not a
        // swipe was pending.
        if (needPopToggleCard) {
            needPopToggleCard = false;
            scheduleToggle(holdTime);
        }
    }

    public void onHomeResume() {
        // A flagged resume takes precedence and waits the full holdTime; otherwise a delay saved
        // by onHomePause is resumed.
        if (needHomeResumeToggleCard) {
            AppLogger.logInfo("HomePage", TAG, true, "homeOnResume, needHomeResumeToggleCard: true");
            needHomeResumeToggleCard = false;
            scheduleToggle(holdTime);
        } else if (remainingDelay >= 0) {
            scheduleToggle(remainingDelay);
            remainingDelay = -1;
            AppLogger.logInfoFormat("HomePage", TAG, true, "homeOnResume, dValue: %s", remainingDelay);
        } else {
            AppLogger.logInfo("HomePage", TAG, true, "homeOnResume, needHomeResumeToggleCard: false");
        }
    }

    public void onHomePause() {
        // Example: holdTime 3000 and a pause 1200 ms after scheduling gives remainingDelay 1800,
        // which the next onHomeResume schedules.
        if (toggleScheduled) {
            toggleScheduled = false;
            MainHandler2.UiHandler.removeCallbacks(toggleCardTask);
            // homePause, 记录下剩余的延迟时间
            remainingDelay = holdTime - (System.currentTimeMillis() - toggleStartTime);
        }
    }

    private void scheduleToggle(long delayMillis) {
        // The immediate branch does not set toggleScheduled, so onHomePause cannot cancel a swipe
        // posted this way.
        if (delayMillis <= 0) {
            MainHandler2.UiHandler.post(toggleCardTask);
        } else {
            MainHandler2.UiHandler.postDelayed(toggleCardTask, delayMillis);
            toggleStartTime = System.currentTimeMillis();
            toggleScheduled = true;
        }
    }

    /**
     * One shared Runnable instance lets removeCallbacks in onHomePause drop every pending post of
     * it.
     */
    private Runnable toggleCardTask = new Runnable() {
        @Override
        public void run() {
            toggleScheduled = false;
            AppLogger.logInfoFormat("HomePage", TAG,
                    true, "checkPopAndToggleCard, needPopToggleCard:%s", needPopToggleCard);
            if (!needPopToggleCard) {
                toggleCard();
            }
        }
    };

    /**
     * Index 1 is the page right after the inserted ad.
     */
    private void toggleCard() {
        if (hasToggleCard) {
            return;
        }
        hasToggleCard = true;
        try {
            if (this.viewPager != null && CollectionUtils2.isMapNotEmpty(this.cardData)) {
                this.viewPager.setCurrentItem(1, true);
                AppLogger.logInfo("HomePage", TAG, true, "toggleCard, 正常");
            } else {
                AppLogger.logInfo("HomePage", TAG, true, "toggleCard, mView is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("HomePage", TAG, true, e, "toggleCard异常");
        }
        // reset() also clears hasToggleCard and registered, so the next registerCard and
        // onSplashCard can start a new round.
        reset();
    }

    /**
     * Nothing is done with the splash side's result.
     */
    @Override
    public void onControlResult(JSONObject result) {
    }

    @Override
    public JSONObject getControlData() {
        JSONObject result = new JSONObject();
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoin()) {
            result.put("error", true);
            result.put("errorMsg", "orange禁用");
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
            return result;
        }
        if (shouldFilterAd()) {
            result.put("error", true);
            result.put("errorMsg", "老组件接收到新的广告数据");
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
            return result;
        }
        if (!this.isSceneCard) {
            result.put("error", true);
            result.put("errorMsg", "不是场景卡");
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
            return result;
        }
        if (this.viewPager == null) {
            result.put("error", true);
            result.put("errorMsg", "场景化view还未创建");
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
            return result;
        }
        if (!this.viewPager.isShown()) {
            result.put("error", true);
            result.put("errorMsg", "View未上屏");
            AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
            return result;
        }
        // containerHeight is read as dp and converted to px; when it gives nothing positive, the
        // pager's measured size is used instead.
        int height = this.props.getIntValue("containerHeight");
        int width = this.viewPager.getWidth();
        int vVal = ScreenUtil2.dpToPxRounded(height);
        if (vVal <= 0) {
            width = this.viewPager.getMeasuredWidth();
            vVal = this.viewPager.getMeasuredHeight();
            if (vVal <= 0) {
                // Measures at most the screen width with unbounded height; a failure is ignored
                // and leaves a size of 0, which ends in the final error below.
                int mWSpec = View.MeasureSpec.makeMeasureSpec(ScreenUtil2.getScreenWidth(), View.MeasureSpec.AT_MOST);
                int vHSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                try {
                    this.viewPager.measure(mWSpec, vHSpec);
                } catch (Throwable e) {
                }
                width = this.viewPager.getMeasuredWidth();
                vVal = this.viewPager.getMeasuredHeight();
            }
        }
        int hVal = vVal;
        if (width != 0 && hVal > 0) {
            int[] screen = new int[2];
            this.viewPager.getLocationOnScreen(screen);
            int[] window = new int[2];
            this.viewPager.getLocationInWindow(window);
            // When either call reports a top of 0, the global visible rect is used for both the
            // screen and the window position.
            if (screen[1] == 0 || window[1] == 0) {
                Rect rect = new Rect();
                this.viewPager.getGlobalVisibleRect(rect);
                screen = new int[]{rect.left, rect.top};
                window = new int[]{rect.left, rect.top};
            }
            if (screen[1] <= 0 || window[1] <= 0) {
                result.put("error", true);
                result.put("errorMsg", "获取不到View位置");
                AppLogger.logInfoFormat("HomePage", TAG, true,
                        "%s, screen: %s, window:%s", result, screen, window);
                return result;
            }
            Rect screenRect = new Rect();
            screenRect.left = screen[0];
            screenRect.top = screen[1];
            screenRect.right = screen[0] + width;
            screenRect.bottom = screen[1] + hVal;
            Rect windowRect = new Rect();
            windowRect.left = window[0];
            windowRect.top = window[1];
            windowRect.right = window[0] + width;
            windowRect.bottom = window[1] + hVal;
            // 52 dp at the bottom is taken as covered, and a further 52 dp when the user is not
            // logged in.
            int hExt = ScreenUtil2.dpToPxRounded(52);
            int bottomExt = hExt;
            if (this.accountService != null && !this.accountService.isLogin()) {
                bottomExt += ScreenUtil2.dpToPxRounded(52);
            }
            // Example at density 3: bottomExt 156 px, card height 400, bottom at 2150 on a 2000 px
            // screen gives delta 306, and 306/400 is above 0.5, so the card is refused.
            int delta = (screenRect.bottom - ScreenUtil2.getScreenHeight()) + bottomExt;
            if (delta > 0 && (delta * 1.0) / (hVal * 1.0) > 0.5) {
                result.put("error", true);
                result.put("errorMsg", "卡片展示区域小于50%");
                AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
                return result;
            }
            // The result is built from the stored props with trackInfo set to null and newStyle
            // "0", and it carries both rects.
            JSONObject result2 = new JSONObject(this.props);
            result2.put("trackInfo", null);
            result2.put("screenRect", screenRect);
            result2.put("windowRect", windowRect);
            result2.put("newStyle", "0");
            AppLogger.logInfoJson("HomePage", TAG, true, "%s", result2);
            return result2;
        }
        // Reached when the width is 0 or no positive height was found by any of the three ways.
        result.put("error", true);
        result.put("errorMsg", "宽高小于等于0");
        AppLogger.logInfoFormat("HomePage", TAG, true, "%s", result);
        return result;
    }

    /**
     * Looks at the card's own fields and its direct children only, not at deeper levels.
     */
    private static boolean isCacheCard(CardModel cardModel) {
        if (cardModel == null) {
            return false;
        }
        JSONObject fields = cardModel.getFields();
        if (CollectionUtils2.isMapNotEmpty(fields) && fields.getBooleanValue("_isCache_")) {
            return true;
        }
        List<CardModel> childModels = cardModel.getChildCardList();
        if (CollectionUtils2.isCollectionNotEmpty(childModels)) {
            for (CardModel cardModel2 : childModels) {
                if (cardModel2 != null && CollectionUtils2.isMapNotEmpty(cardModel2.getFields())
                        && cardModel2.getFields().getBooleanValue("_isCache_"))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onControlStart() {
    }

    @Override
    public void onControlEnd() {
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long timeInBackground) {
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle extras) {
    }

    @Override
    public void onApplicationExit() {
    }

    @Override
    public void onApplicationBroughtToBackground(Activity topActivity) {
        // Backgrounding drops the registration flag, so a new registerCard is accepted and
        // onSplashCard refuses payloads until one succeeds.
        registered.set(false);
    }

    /**
     * Drops only the views, model and props; flags and cardData stay, and run() and getControlData
     * stop early on the null cardModel or viewPager.
     */
    public void clear() {
        sceneCardHost = null;
        viewPager = null;
        cardModel = null;
        props = null;
    }

}
