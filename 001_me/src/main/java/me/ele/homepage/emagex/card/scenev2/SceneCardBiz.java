/*
 * Keeps one shared object that links the home page scene card with the splash screen ad. The
 * splash side hands in ad data through onSplashData or onResult, which store it along with its
 * zoomIn and holdTime values. insertSceneCard then clones the card's advertisement template with
 * that data, puts the clone first in the child list and marks the data as inserted.
 * getControlResult reports where the shown card sits on screen, and onPrepare, once the splash
 * ends, schedules a toggle that sends a local broadcast. Pop show and dismiss events, home pause
 * and resume, and a main thread runnable decide when that broadcast goes out; reset then clears
 * the timing and toggle flags.
 */
package me.ele.homepage.emagex.card.scenev2;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.android.emagex.card.flexiblegallery.FlexibleGalleryCardView;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.AppLogger;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.card.scene.SceneCardUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.MutualTaskHelper;
import me.ele.pops2.PopManager;
import me.ele.pops2.container.PopContainer;
import me.ele.pops2.event.PopEventListener;
import me.ele.service.account.AccountBridge;
import me.ele.warlock.walle.biz.trigger.GlobalTrigger;

/**
 * 场景卡与闪屏联动：
 * 1、接收闪屏返回的场景卡数据，并插入广告子卡
 * 2、支持 pop 和 splash 的互斥
 * 3、支持 home、pop、闪屏之后的卡片切换
 */
public class SceneCardBiz implements SplashContractManager.SplashResultCallback, PopEventListener {

    /**
     * When AndroidInstantRuntime reports support for a method's id, every method here hands its
     * call and arguments to this object and skips its own body; otherwise the body below runs as
     * written.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "SceneCardBizV3";
    /**
     * Fetched once when the singleton is built; getControlResult uses it to add a second 52dp to
     * the covered bottom area when the user is not logged in, and adds nothing extra if it is
     * null.
     */
    private final AccountBridge accountService = HomePageUtils.getCachedInstance(AccountBridge.class);
    /**
     * Key in the card's child card map that names the advertisement template cloned by
     * insertSceneCard.
     */
    private static final String AD_CARD_KEY = "home_sceneCardV2_sub_advertisement_v1";
    /**
     * Written into cardData after a successful insert; onSplashData rejects incoming data that
     * carries it, and insertSceneCard rejects it and drops cardData, so one data object is not
     * inserted twice.
     */
    private static final String INSERT_MARK_KEY = "__HOMEPAGE_INSERT_MARK__";
    /**
     * Id of the view inside the rendered ad template whose screen bounds become subjectRect.
     */
    private static final String MAIN_IMAGE_VIEW_ID = "big_right_main_image0";

    /**
     * pop 展示时置为 true，pop 关闭后再切换卡片
     */
    private boolean needPopToggleCard;
    /**
     * Set one second after the splash ends with uri 3; onHomeResume consumes it and schedules the
     * toggle with the full holdTime.
     */
    private boolean needHomeResumeToggleCard;
    /**
     * Set at the start of toggleCard and cleared again by reset at its end; the pop callbacks only
     * log it.
     */
    private boolean hasToggleCard;

    /**
     * Supplies the context for the toggle broadcast and is passed to the template check; set by
     * bindCardView and cleared by release.
     */
    private PageContext2 engine;

    /**
     * onPrepare and getControlResult require this view to be non-null and shown before they do
     * anything.
     */
    private FlexibleGalleryCardView galleryCardView;

    /**
     * 闪屏返回的场景卡数据
     */
    private JSONObject cardData;

    /**
     * 卡片props
     */
    private JSONObject cardProps;

    /**
     * 记录是否需要 zoomIn,默认不支持 zoomIn
     */
    private boolean zoomIn;

    /**
     * 记录悬停时间，默认悬停 3 秒
     */
    private long holdTime;

    /**
     * 场景卡组件
     */
    private CardModel sceneCard;
    /**
     * The clone that insertSceneCard puts into the card; computeSubjectRect reads its render
     * result to find the main image.
     */
    private CardModel adCard;

    /**
     * -1 means no paused toggle; any other value is the milliseconds left, written by onHomePause
     * and consumed by onHomeResume.
     */
    private long remainingDelay = -1;
    /**
     * Wall-clock time in ms at which the last delayed toggle was posted, used by onHomePause to
     * work out the time left.
     */
    private long scheduledAt;
    /**
     * True only while a delayed toggle is pending; immediate posts leave it false, so onHomePause
     * does not cancel them.
     */
    private boolean toggleScheduled;

    /**
     * Returns the holder's instance, which is built the first time this is called.
     */
    public static SceneCardBiz getInstance() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42312")) {
            return (SceneCardBiz) $ipChange.ipc$dispatch("42312", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Registers with PopManager so that onPopShow and onPopDismiss reach this object; only the
     * holder calls it, so registration happens once.
     */
    private SceneCardBiz() {
        PopManager.getInstance().addPopEventListener(this);
    }

    /**
     * Class loading creates INSTANCE on first access, so the singleton is built lazily and only
     * once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final SceneCardBiz INSTANCE = new SceneCardBiz();
    }

    /**
     * Clears the zoom, hold time and toggle flags after a toggle; cardData, the bound views,
     * adCard and remainingDelay stay as they are.
     */
    private void reset() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42453")) {
            $ipChange.ipc$dispatch("42453", new Object[]{this});
            return;
        }
        try {
            zoomIn = false;
            holdTime = 0;
            needPopToggleCard = false;
            needHomeResumeToggleCard = false;
            hasToggleCard = false;
        } catch (Throwable t) {
            AppLogger.logErrorFormat("HomePage", LOG_TAG, "reset fail", t);
        }
    }


    /**
     * 注册闪屏监听
     */
    public void registerSplashListener() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42444")) {
            $ipChange.ipc$dispatch("42444", new Object[]{this});
            return;
        }
        // Installs this object as the splash contract's result callback, which is how the splash
        // side reaches the overridden methods below.
        SplashContractManager.getInstance().setResultCallback(this);
    }

    /**
     * 插卡之前执行，保存闪屏返回的场景卡数据
     */
    @Override
    public void onSplashData(JSONObject object) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42415")) {
            $ipChange.ipc$dispatch("42415", new Object[]{this, object});
            return;
        }

        // With the remote switch off, incoming data is ignored and any earlier cardData stays.
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2Enabled()) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayStart orange禁用");
            return;
        }

        // Null or empty data is dropped without touching the stored state.
        if (CollectionUtils2.isEmpty(object)) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "闪屏页返回场景卡为空");
            return;
        }

        // 重复执行
        if (object.getBooleanValue(INSERT_MARK_KEY)) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "该场景卡数据已经被插入过");
            return;
        }

        //强制过滤旧的卡广告
        if (isInvalidAdData()) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "新组件接收到的不是新的广告数据，不执行插卡");
            return;
        }

        // Storing replaces any data kept from an earlier call.
        cardData = object;
        //noinspection ConstantConditions
        zoomIn = cardData.getBooleanValue("zoomIn");
        long holdTime = cardData.getLongValue("holdTime"); // 单位 ms
        // A missing, zero or negative holdTime falls back to 3000 ms; for example, 5000 stays 5000
        // and 0 becomes 3000.
        this.holdTime = holdTime <= 0 ? 3000 : holdTime;

        // Only data with zoomIn set calls GlobalTrigger; other data leaves it untouched.
        if (zoomIn) {
            GlobalTrigger.get().setSkipOnce(new Pair<>(true, "has splash ad card"));
        }

        AppLogger.logInfo("HomePage", LOG_TAG, false, "接受到插卡数据，正常");
    }

    /**
     * Returns true only when cardData is non-null and its newBanner1Url is empty or missing; null
     * cardData counts as valid, so callers check for empty data on their own.
     */
    private boolean isInvalidAdData() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42368")) {
            return ((Boolean) $ipChange.ipc$dispatch("42368", new Object[]{this})).booleanValue();
        }
        if (cardData != null && TextUtils.isEmpty(cardData.getString("newBanner1Url"))) {
            AppLogger.logInfo("HomePage", LOG_TAG, true,
                "新组件接收到的不是新的广告数据，过滤");
            return true;
        }
        return false;
    }

    public void bindCardView(PageContext2 engine, FlexibleGalleryCardView view, CardModel child) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42469")) {
            $ipChange.ipc$dispatch("42469", new Object[]{this, engine, view, child});
            return;
        }
        // When child or its props are null, cardProps keeps whatever it held before, while the
        // view, engine and sceneCard are always replaced.
        this.galleryCardView = view;
        this.engine = engine;
        this.sceneCard = child;
        if (child != null && child.getProps() != null) {
            this.cardProps = new JSONObject(child.getProps());
        }
    }

    public void release() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42305")) {
            $ipChange.ipc$dispatch("42305", new Object[]{this});
            return;
        }
        // Drops the view, engine and card references; cardData, adCard and the timing flags are
        // kept.
        galleryCardView = null;
        engine = null;
        sceneCard = null;
        cardProps = null;
    }

    /**
     * 把闪屏返回的数据克隆成广告子卡，插入到场景卡的第一个位置
     */
    public void insertSceneCard(CardModel card) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42435")) {
            $ipChange.ipc$dispatch("42435", new Object[]{this, card});
            return;
        }

        if (card != null && card.getChildCardMap() != null) {
            // Without the advertisement template in the map there is nothing to clone, so nothing
            // is inserted.
            CardModel subCard = card.getChildCardMap().get(AD_CARD_KEY);
            if (subCard == null) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "广告模板缺失");
                return;
            }

            if (CollectionUtils2.isEmpty(cardData)) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "闪屏页返回场景卡为空， 过滤");
                return;
            }
            // Template fields from cache are skipped, so only freshly delivered template fields
            // get the ad.
            if (SceneCardUtils.hasCachedFields(subCard)) {
                AppLogger
                    .logInfo("HomePage", LOG_TAG, false, "run() call，场景卡组件注册，但是是缓存");
                return;
            }

            //强制过滤旧的卡广告
            if (isInvalidAdData()) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "新组件接收到的不是新的广告数据，不执行插卡");
                return;
            }

            // Already-inserted data is also dropped, so later calls to onPrepare and
            // getControlResult find cardData empty and stop early.
            if (cardData.getBooleanValue(INSERT_MARK_KEY)) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "onUpdateCardModel 该场景卡数据已经被插入过");
                cardData = null;
                return;
            }
            try {
                // The template is cloned so the original child stays untouched; clearing the
                // render result and the pre-created view keeps the clone from carrying the
                // template's rendered output, so it is rendered from cardData.
                CardModel datCard = subCard.clone();
                datCard.setRenderResult(null);
                datCard.setPreCreatedView(null);
                datCard.setFields(cardData);
                datCard.setTemplateRenderFields(cardData);
                this.adCard = datCard;
                // Index 0 puts the ad first among the scene card's children.
                card.getChildCardList().add(0, datCard);
                SceneCardUtils.checkTemplate(engine, datCard);
                // The mark is written last, so if an earlier step throws, the data stays unmarked.
                cardData.put(INSERT_MARK_KEY, true);
                AppLogger.logInfo("HomePage", LOG_TAG, false, "插卡正常");
            } catch (Throwable t) {
                t.printStackTrace();
                AppLogger.logErrorThrowable("HomePage", LOG_TAG, false, t, "插卡失败");
            }
        } else {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "childCardMap is null");
        }
    }

    /**
     * 闪屏展示结束后执行
     */
    @Override
    public void onPrepare(int uri) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42402")) {
            $ipChange.ipc$dispatch("42402", new Object[]{this, Integer.valueOf(uri)});
            return;
        }
        // Each gate below returns without scheduling anything: switch off, no data, no banner url,
        // or a card view that is missing or not shown.
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2Enabled()) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayEnd orange禁用");
            return;
        }
        // 需要广告数据
        if (CollectionUtils2.isEmpty(cardData)) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayEnd，未插卡，不执行切换");
            return;
        }

        if (isInvalidAdData()) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "新组件接收到的不是新的广告数据，不切换场景卡");
            return;
        }

        if (galleryCardView == null || !galleryCardView.isShown()) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayEnd view未上屏，过滤");
            return;
        }

        // 3: GO_AD
        if (uri == 3) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayEnd, GO_AD");
            // 进入广告页，等回到首页时再切换
            MainHandler2.HANDLER.postDelayed(this::markNeedHomeResumeToggle, 1000L);

        } else {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "onSplashDisplayEnd, checkPopAndToggleCard, zoomIn=" + zoomIn);
            // Every other uri schedules the toggle holdTime ms from now.
            scheduleToggle(holdTime);
        }
    }

    private void markNeedHomeResumeToggle() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42376")) {
            $ipChange.ipc$dispatch("42376", new Object[]{this});
        } else {
            this.needHomeResumeToggleCard = true;
        }
    }

    @Override
    public void onPopShow(PopContainer popContainer) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42396")) {
            $ipChange.ipc$dispatch("42396", new Object[]{this, popContainer});
            return;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, false, "onShow, hasToggleCard: %s", hasToggleCard);
        // While this flag is set, toggleRunnable skips the toggle, and onPopDismiss schedules a
        // new one after the pop closes.
        needPopToggleCard = true;
        MutualTaskHelper.getInstance().setTriggerPopShowing(true);
    }

    @Override
    public void onPopDismiss(PopContainer popContainer) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42382")) {
            $ipChange.ipc$dispatch("42382", new Object[]{this, popContainer});
            return;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, false, "onDismiss, hasToggleCard:%s, needPopToggleCard:%s", hasToggleCard, needPopToggleCard);
        // The flag is cleared before rescheduling, so the runnable that follows does toggle; a
        // dismiss without a matching show schedules nothing.
        if (needPopToggleCard) {
            needPopToggleCard = false;
            scheduleToggle(holdTime);
        }
        MutualTaskHelper.getInstance().setTriggerPopShowing(false);
    }

    /**
     * 计划在 dValue 毫秒后切换卡片，dValue 不大于 0 时立即切换
     */
    private void scheduleToggle(long dValue) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42291")) {
            $ipChange.ipc$dispatch("42291", new Object[]{this, Long.valueOf(dValue)});
        } else if (dValue > 0) {
            MainHandler2.HANDLER.postDelayed(toggleRunnable, dValue);
            scheduledAt = System.currentTimeMillis();
            toggleScheduled = true;
        } else {
            MainHandler2.HANDLER.post(toggleRunnable);
        }
    }

    public void onHomeResume() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42351")) {
            $ipChange.ipc$dispatch("42351", new Object[]{this});
        } else if (needHomeResumeToggleCard) {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "homeOnResume, needHomeResumeToggleCard: true");
            needHomeResumeToggleCard = false;
            scheduleToggle(holdTime);
        } else if (remainingDelay >= 0) {
            // A remainder of zero or less runs the toggle at once through scheduleToggle's
            // immediate path.
            scheduleToggle(remainingDelay);
            remainingDelay = -1;
            AppLogger.logInfo("HomePage", LOG_TAG, false, "homeOnResume, dValue: %s", remainingDelay);
        } else {
            AppLogger.logInfo("HomePage", LOG_TAG, false, "homeOnResume, needHomeResumeToggleCard: false");
        }
    }

    public void onHomePause() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42363")) {
            $ipChange.ipc$dispatch("42363", new Object[]{this});
        } else if (toggleScheduled) {
            toggleScheduled = false;
            MainHandler2.HANDLER.removeCallbacks(toggleRunnable);
            remainingDelay = holdTime - (System.currentTimeMillis() - scheduledAt);
        }
    }

    /**
     * Runs on the main handler posted by scheduleToggle; it first clears toggleScheduled so a
     * later pause does not try to cancel a run that has already happened.
     */
    private Runnable toggleRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42269")) {
                change.ipc$dispatch("42269", new Object[]{this});
                return;
            }
            toggleScheduled = false;
            AppLogger.logInfo("HomePage", LOG_TAG, false, "checkPopAndToggleCard, needPopToggleCard:%s", needPopToggleCard);
            // pop 展示中时，等 pop 关闭后再切换
            if (!needPopToggleCard) {
                toggleCard();
            }
        }
    };

    private void toggleCard() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42457")) {
            $ipChange.ipc$dispatch("42457", new Object[]{this});
            return;
        }
        // hasToggleCard is set before the broadcast and cleared by reset at the end.
        if (hasToggleCard) {
            return;
        }

        hasToggleCard = true;

        try {
            // The broadcast is sent only when the view is bound and ad data is present; otherwise
            // only a log line is written.
            if (galleryCardView != null && CollectionUtils2.isNotEmpty(cardData)) {
                // Sent through LocalBroadcastManager, so only receivers inside this app process
                // that registered for this action get it.
                Intent intent = new Intent("HomeSceneCardV2AdStartScrollNotification");
                LocalBroadcastManager.getInstance(engine.getContext()).sendBroadcast(intent);
                AppLogger.logInfo("HomePage", LOG_TAG, false, "toggleCard, 正常");
            } else {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "toggleCard, mView is null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logErrorThrowable("HomePage", LOG_TAG, false, e, "toggleCard异常");
        }
        // reset runs whether the broadcast was sent, skipped or threw.
        reset();
    }

    /**
     * Returns the screen bounds of the main image view inside the rendered ad clone, or null when
     * the card, the clone, its render result or the view is missing, or no position is found.
     */
    private Rect computeSubjectRect() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42343")) {
            return (Rect) $ipChange.ipc$dispatch("42343", new Object[]{this});
        }
        if (this.sceneCard != null && this.sceneCard.getChildCardMap() != null) {
            if (adCard == null) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "广告模板缺失");
                return null;
            }
            Object result = adCard.getRenderResult();
            if (!(result instanceof MistItem)) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "广告模板未渲染");
                return null;
            }
            MistItem mist = (MistItem) result;
            View subJectView = mist.getViewById(MAIN_IMAGE_VIEW_ID);
            if (subJectView == null) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "未查找到主体物View");
                return null;
            }
            int[] subLoc = new int[2];
            subJectView.getLocationOnScreen(subLoc);
            // A y of 0 from getLocationOnScreen is taken as unknown, and the top-left of the
            // global visible rect is used instead.
            if (subLoc[1] == 0) {
                Rect tempRect = new Rect();
                subJectView.getGlobalVisibleRect(tempRect);
                subLoc[0] = tempRect.left;
                subLoc[1] = tempRect.top;
            }
            // A top still at 0 or above the screen counts as no position.
            if (subLoc[1] <= 0) {
                AppLogger.logInfo("HomePage", LOG_TAG, false, "没有找到主体物位置");
                return null;
            }
            // For example, a 300x200 view at (40, 600) gives Rect(40, 600, 340, 800).
            Rect subRect = new Rect();
            subRect.left = subLoc[0];
            subRect.top = subLoc[1];
            subRect.right = subLoc[0] + subJectView.getWidth();
            subRect.bottom = subLoc[1] + subJectView.getHeight();
            return subRect;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, false, "childCardMap is null");
        return null;
    }

    /**
     * 闪屏调用此接口获得插卡区域
     */
    @Override
    public JSONObject getControlResult() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42320")) {
            return (JSONObject) $ipChange.ipc$dispatch("42320", new Object[]{this});
        }
        // Every failure returns a fresh object with error set to true and a message; only full
        // success returns the card data with no error key.
        JSONObject result = new JSONObject();
        if (!HomeConfigManager.getInstance().isSceneCardSplashJoinV2Enabled()) {
            result.put("error", (Object) true);
            result.put("errorMsg", "orange禁用");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        if (CollectionUtils2.isEmpty(cardData)) {
            result.put("error", (Object) true);
            result.put("errorMsg", "卡片数据为空");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        if (isInvalidAdData()) {
            result.put("error", (Object) true);
            result.put("errorMsg", "新组件接收到的不是新的广告数据");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }


        if (galleryCardView == null) {
            result.put("error", (Object) true);
            result.put("errorMsg", "场景化view还未创建");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }
        if (!galleryCardView.isShown()) {
            result.put("error", (Object) true);
            result.put("errorMsg", "View未上屏");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        View view = galleryCardView.getCurrentSelectedView();
        if (view == null) {
            result.put("error", (Object) true);
            result.put("errorMsg", "未获取到场景卡View");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // Zero width or height means the view has not been measured yet.
        if (viewWidth == 0 || viewHeight == 0) {
            result.put("error", (Object) true);
            result.put("errorMsg", "测量，宽高小于等于0");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        int[] screenLoc = new int[2];
        view.getLocationOnScreen(screenLoc);

        int[] windowLoc = new int[2];
        view.getLocationInWindow(windowLoc);

        // If either lookup gives y 0, both screen and window positions are replaced by the global
        // visible rect's top-left.
        if (screenLoc[1] == 0 || windowLoc[1] == 0) {
            Rect globalVisibleRect = new Rect();
            view.getGlobalVisibleRect(globalVisibleRect);
            screenLoc[0] = globalVisibleRect.left;
            screenLoc[1] = globalVisibleRect.top;
            windowLoc[0] = globalVisibleRect.left;
            windowLoc[1] = globalVisibleRect.top;
        }

        if (screenLoc[1] <= 0 || windowLoc[1] <= 0) {
            result.put("error", (Object) true);
            result.put("errorMsg", "获取不到View位置");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s, screen: %s, window:%s",
                    result, screenLoc, windowLoc);
            return result;
        }

        Rect screenRect = new Rect();
        screenRect.left = screenLoc[0];
        screenRect.top = screenLoc[1];
        screenRect.right = screenLoc[0] + viewWidth;
        screenRect.bottom = screenLoc[1] + viewHeight;


        Rect windowRect = new Rect();
        windowRect.left = windowLoc[0];
        windowRect.top = windowLoc[1];
        windowRect.right = windowLoc[0] + viewWidth;
        windowRect.bottom = windowLoc[1] + viewHeight;


        // 底部被遮挡的高度，超过卡片高度一半时不插卡
        int  diff = ScreenUtil2.dpToPxRounded(52f);
        AccountBridge service = this.accountService;
        if (service != null && !service.isLogin()) {
            diff += ScreenUtil2.dpToPxRounded(52f);
        }
        int diffBottom = screenRect.bottom - ScreenUtil2.getScreenHeight() + diff;
        // For example, if 52dp comes to 156px and the user is logged out, diff is 312; with screen
        // height 2400, card bottom 2500 and height 400, diffBottom is 412, which is more than half
        // of 400, so the card is rejected.
        if (diffBottom > 0 && (diffBottom * 1.0 / (viewHeight * 1.0d) > 0.5f)) {
            result.put("error", (Object) true);
            result.put("errorMsg", "卡片展示区域小于50%");
            AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
            return result;
        }

        // The success result starts from the card's props and adds the screen, window and subject
        // rects; subjectRect is null when the main image cannot be located.
        result = new JSONObject(cardProps);
        result.put("trackInfo", null);
        result.put("screenRect", screenRect);
        result.put("windowRect", windowRect);
        result.put("subjectRect", computeSubjectRect());

        result.put("style", "2");
        // containerRadius is read from cardRadius and is 0 when that prop is missing.
        result.put("containerRadius", cardProps.getIntValue("cardRadius"));
        AppLogger.logInfo("HomePage", LOG_TAG, false, "%s", result);
        return result;
    }

    @Override
    public void onStart() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42433")) {
            $ipChange.ipc$dispatch("42433", new Object[]{this});
            return;
        }
        AppLogger.logInfoMessage("HomePage", LOG_TAG, "onSpotlightAnimateStart");
        // onStart sets and onFinish clears the same MutualTaskHelper flag, so the two calls are
        // meant to come as a pair.
        MutualTaskHelper.getInstance().setOtherPopShowing(true);
    }

    @Override
    public void onFinish() {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42423")) {
            $ipChange.ipc$dispatch("42423", new Object[]{this});
            return;
        }
        AppLogger.logInfoMessage("HomePage", LOG_TAG, "onSpotlightAnimateEnd");
        MutualTaskHelper.getInstance().setOtherPopShowing(false);
    }

    @Override
    public void onResult(JSONObject result) {
        IpChange $ipChange = SceneCardBiz.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42391")) {
            $ipChange.ipc$dispatch("42391", new Object[]{this, result});
            return;
        }
        AppLogger.logInfoMessage("HomePage", LOG_TAG, "onLaunchAdDisplay");
        // Forwards to onSplashData, so the same switch, empty, duplicate and banner checks apply.
        onSplashData(result);
    }
}
