/*
 * Snaps the first card of a RecyclerView between an unfolded state and one or two folded levels
 * once the user's scroll passes a threshold. The host widget feeds it touch events, nested flings,
 * scroll callbacks and layout completion, and these share the per-gesture flags and scrollDeltaY.
 * Fold parameters come from the first card's FoldOptions, with unset values filled from its props,
 * and heights are converted to pixels. After layout, initFoldStatus scrolls to the configured
 * starting status. When a gesture ends by ACTION_UP, scroll idle or a fling passing the threshold,
 * tryCardFolding picks a target status, smooth-scrolls by getOffsetY's result and tells the card's
 * BindCard.
 */
package me.ele.android.lmagex.render.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Locale;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FoldOptions;
import me.ele.android.lmagex.render.BindCard;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public class CardFoldManager {

    /**
     * Read at the start of every method except the constructor; when AndroidInstantRuntime.support
     * accepts it for that method's key, the call goes to ipc$dispatch with the same arguments and
     * the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Tag passed to MistLogger by log().
     */
    public static final String LOG_TAG = "CardAbilityManager";
    /**
     * Boolean prop on a card; tryEventThrough returns it when an ACTION_DOWN lands on that card.
     */
    public static final String KEY_EVENT_THROUGH = "isEventThrough";
    /**
     * The remaining keys are read from the first card's props by mergeFoldProps, and only fill
     * FoldOptions values that are still unset.
     */
    public static final String KEY_FOLD_THRESHOLD_OFFSET = "androidFoldThresholdOffset";
    public static final String KEY_FOLD_HEIGHT = "androidFoldHeight";
    public static final String KEY_FOLD_ANIMATION_DURATION = "foldAnimationDuration";
    public static final String KEY_FOLD_LEVEL_ONE_HEIGHT = "androidFoldLevelOneHeight";
    public static final String KEY_FOLD_LEVEL_TWO_HEIGHT = "androidFoldLevelTwoHeight";
    public static final String KEY_SUPPORT_FOLD_STATUS = "androidSupportFoldStatus";
    public static final String KEY_INIT_FOLD_STATUS = "androidInitFoldStatus";
    /**
     * These three strings serve both as foldLevel (the deepest level the card supports) and as
     * currentFoldStatus (where the card rests now).
     */
    private static final String UNFOLD = "unfold";
    private static final String LEVEL_ONE = "levelOne";
    private static final String LEVEL_TWO = "levelTwo";
    /**
     * Used only by shouldEventThrough(MotionEvent); it stays null until setRecyclerView is called.
     */
    private RecyclerView recyclerView;

    /**
     * Least absolute scrollDeltaY before any status change. Unlike the heights below, it is stored
     * without ViewLayoutUtils.toPx.
     */
    private int foldThresholdOffset;
    /**
     * Heights in pixels after applyFoldOptions: the amount of card left visible at each folded
     * level, and the single-level height.
     */
    private int foldHeight;
    private int foldOneHeight;
    private int foldTwoHeight;
    private float foldAnimationDuration;

    /**
     * Null until applyFoldOptions, isFoldSupported or handleLayoutCompleted sets it.
     */
    private String currentFoldStatus = null;
    /**
     * While this is null, hasFoldAbility and isFoldSupported both return false, so folding and
     * logging are off.
     */
    private String foldLevel = null;
    private boolean isCardFolding = false;  // 正在fold 动画中
    private boolean optionsApplied = false; // 可折叠卡片一次性 apply setOptions
    private boolean isTouchMoving = false; // 上拉或者下拉事件中触发
    private boolean isFlingPending = false; // 上划抬手事件触发
    /**
     * Sum of every dy seen by onScrolled since the last ACTION_DOWN. A positive value means the
     * content moved toward the end of the list, which is the folding direction.
     */
    private int scrollDeltaY = 0;
    private final PageContext2 layoutContext;
    /**
     * Source of the card model at adapter position 0 and of the list's total vertical scroll.
     */
    private final RecyclerViewLayoutAdapter layoutAdapter;

    public CardFoldManager(PageContext2 layoutContext, RecyclerViewLayoutAdapter layoutAdapter) {
        this.layoutContext = layoutContext;
        this.layoutAdapter = layoutAdapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64753")) {
            change.ipc$dispatch("64753", new Object[]{this, recyclerView});
            return;
        }
        this.recyclerView = recyclerView;
    }

    /**
     * Only records gesture state and always returns false, so it never consumes the event.
     * ACTION_DOWN clears all per-gesture state. ACTION_MOVE clears isCardFolding so a new drag can
     * start another fold.
     */
    @SuppressLint("NewApi")
    public boolean dispatchTouchEvent(NestedScrollRecyclerView view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64512")) {
            return (Boolean) change.ipc$dispatch("64512", new Object[]{this, view, event});
        }
        log("dispatchTouchEvent %s isCardFolding%s", event, "" + isCardFolding);
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            isTouchMoving = false;
            isCardFolding = false;
            scrollDeltaY = 0;
            isFlingPending = false;
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            isTouchMoving = false;
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            isCardFolding = false;
            isTouchMoving = true;
        }
        return false;
    }

    /**
     * Marks a fling as pending only when folding is configured; onScrolled later stops it once the
     * threshold is crossed. It returns the flag, so it can still be true from an earlier fling in
     * the same gesture.
     */
    public boolean onNestedFling(NestedScrollRecyclerView view, int velocityY) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64679")) {
            return (Boolean) change.ipc$dispatch("64679", new Object[]{this, view, velocityY});
        }
        log("onNestedFling ....");
        if (hasFoldAbility()) {
            log("onNestedFling singleScrollY:%d velocityY:%d", scrollDeltaY, velocityY);
            isFlingPending = true;
        }
        return isFlingPending;
    }

    /**
     * Posted so the work runs after the current layout pass, when child views have their final
     * heights.
     */
    public void onLayoutCompleted(RecyclerView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64672")) {
            change.ipc$dispatch("64672", new Object[]{this, view});
            return;
        }
        view.post(() -> handleLayoutCompleted(view));
    }

    /**
     * Runs the one-time setup only while options are unapplied and card 0 already has FoldOptions.
     * If the resulting status is not UNFOLD and the initial fold cannot start (unsupported card or
     * no card view attached), it falls back to UNFOLD. A status that is already UNFOLD triggers no
     * initial scroll.
     */
    private void handleLayoutCompleted(RecyclerView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64639")) {
            change.ipc$dispatch("64639", new Object[]{this, view});
            return;
        }
        CardModel firstCardModel = layoutAdapter.getCardModel(0);
        log("\u6267\u884c\u4e86 onLayoutCompleted firstCarModel:%s", firstCardModel == null ? "null" : "\u4e0d\u4e3a\u7a7a");
        if (firstCardModel == null) {
            return;
        }
        if (optionsApplied) {
            return;
        }
        if (firstCardModel.getFoldOptions() == null) {
            return;
        }
        applyFoldOptions(firstCardModel);
        if (!UNFOLD.equals(currentFoldStatus) && !initFoldStatus(view)) {
            currentFoldStatus = UNFOLD;
        }
    }

    // 用卡片 props 中的配置补全未设置的折叠参数
    private void mergeFoldProps(JSONObject props, CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64502")) {
            change.ipc$dispatch("64502", new Object[]{this, props, cardModel});
            return;
        }
        // Returns without merging when the card has no props. If the threshold prop is missing or
        // 0 (getIntValue gives 0 for an absent key), the remaining props are ignored too.
        if (props == null) {
            return;
        }
        FoldOptions foldOptions = cardModel.getFoldOptions();
        if (foldOptions == null) {
            foldOptions = new FoldOptions();
        }
        String supportFoldStatus = props.getString(KEY_SUPPORT_FOLD_STATUS);
        int thresholdOffset = props.getIntValue(KEY_FOLD_THRESHOLD_OFFSET);
        if (thresholdOffset == 0) {
            return;
        }
        int height = props.getIntValue(KEY_FOLD_HEIGHT);
        int levelOneHeight = props.getIntValue(KEY_FOLD_LEVEL_ONE_HEIGHT);
        int levelTwoHeight = props.getIntValue(KEY_FOLD_LEVEL_TWO_HEIGHT);
        float animationDuration = props.getFloatValue(KEY_FOLD_ANIMATION_DURATION);
        String initFoldStatus = props.getString(KEY_INIT_FOLD_STATUS);
        // Props without a supported-status key mean a single-level card: level one, starting
        // unfolded, with its folded height taken from androidFoldHeight.
        if (supportFoldStatus == null) {
            supportFoldStatus = LEVEL_ONE;
            initFoldStatus = UNFOLD;
            levelOneHeight = height;
        }
        // Negative heights and durations, and a threshold of 0 or less, mark a FoldOptions value
        // as unset; only those are filled. Example: a FoldOptions fold height of -1 with
        // androidFoldHeight 80 in props becomes 80.
        if (foldOptions.getFoldHeight() < 0) {
            foldOptions.setFoldHeight(height);
        }
        if (foldOptions.getFoldThresholdOffset() <= 0) {
            foldOptions.setFoldThresholdOffset(thresholdOffset);
        }
        if (foldOptions.getFoldOneHeight() < 0) {
            foldOptions.setFoldOneHeight(levelOneHeight);
        }
        if (foldOptions.getFoldTwoHeight() < 0) {
            foldOptions.setFoldTwoHeight(levelTwoHeight);
        }
        if (TextUtils.isEmpty(foldOptions.getFoldLevel())) {
            foldOptions.setFoldLevel(supportFoldStatus);
        }
        if (foldOptions.getFoldAnimationDuration() < 0) {
            // The cast truncates, so a duration of 250.7 becomes 250.
            foldOptions.setFoldAnimationDuration((int) animationDuration);
        }
        if (TextUtils.isEmpty(foldOptions.getInitFoldStatus())) {
            foldOptions.setInitFoldStatus(initFoldStatus);
        }
        // Written back so that a FoldOptions created above becomes attached to the card.
        cardModel.setFoldOptions(foldOptions);
    }

    /**
     * Merges props first, then copies FoldOptions into the fields. An empty level or a
     * non-positive threshold keeps the previous field value. If the threshold is still 0, it
     * returns before touching the heights and leaves optionsApplied false.
     */
    private void applyFoldOptions(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64786")) {
            change.ipc$dispatch("64786", new Object[]{this, cardModel});
            return;
        }
        mergeFoldProps(cardModel.getProps(), cardModel);
        FoldOptions foldOptions = cardModel.getFoldOptions();
        if (foldOptions != null) {
            String level = foldOptions.getFoldLevel();
            if (!TextUtils.isEmpty(level)) {
                foldLevel = level;
            }
            int thresholdOffset = foldOptions.getFoldThresholdOffset();
            if (thresholdOffset > 0) {
                foldThresholdOffset = thresholdOffset;
            }
            if (foldThresholdOffset == 0) {
                return;
            }
            int height = foldOptions.getFoldHeight();
            // -1 marks an unset height; any other value goes through ViewLayoutUtils.toPx.
            if (height != -1) {
                foldHeight = ViewLayoutUtils.toPx(height);
            }
            int oneHeight = foldOptions.getFoldOneHeight();
            if (oneHeight != -1) {
                foldOneHeight = ViewLayoutUtils.toPx(oneHeight);
            }
            int twoHeight = foldOptions.getFoldTwoHeight();
            if (twoHeight != -1) {
                foldTwoHeight = ViewLayoutUtils.toPx(twoHeight);
            }
            int animationDuration = foldOptions.getFoldAnimationDuration();
            if (animationDuration != -1) {
                foldAnimationDuration = animationDuration;
            }
            String initFoldStatus = foldOptions.getInitFoldStatus();
            // The initial status is taken only before the first full apply, so the repeated calls
            // from isFoldSupported do not reset a status reached by scrolling.
            if (!TextUtils.isEmpty(initFoldStatus) && !optionsApplied) {
                currentFoldStatus = initFoldStatus;
            }
            // With a threshold but no level configured, it falls back to a single level that
            // leaves foldHeight visible and starts unfolded.
            if (foldThresholdOffset > 0 && foldLevel == null && !isCardFolding) {
                foldOneHeight = foldHeight;
                currentFoldStatus = UNFOLD;
                foldLevel = LEVEL_ONE;
            }
            optionsApplied = true;
        }
    }

    /**
     * On ACTION_UP it tries to fold unless a fold is already running. If a fold is running
     * afterwards, the event is rewritten to ACTION_CANCEL and true is returned, so the release is
     * not handled as a normal up.
     */
    @SuppressLint("NewApi")
    public boolean onTouchEvent(NestedScrollRecyclerView view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64720")) {
            return (Boolean) change.ipc$dispatch("64720", new Object[]{this, view, event});
        }
        log("onTouchEvent %s isCardFolding:%s", event, "" + isCardFolding);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (!isCardFolding) {
                tryCardFolding(view, "ACTION_UP");
            }
            if (isCardFolding) {
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
            return isCardFolding;
        }
        return false;
    }

    /**
     * Decides only on ACTION_DOWN. It hit-tests the child under the touch point and returns that
     * card's isEventThrough prop when the key is present, and false otherwise. getActionMasked
     * needs API level 8.
     */
    @RequiresApi(api = 8)
    private boolean tryEventThrough(RecyclerView view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64776")) {
            return (Boolean) change.ipc$dispatch("64776", new Object[]{this, view, event});
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View childView = view.findChildViewUnder(event.getX(), event.getY());
            if (childView instanceof LMagexCardView) {
                CardModel cardModel = ((LMagexCardView) childView).getCardModel();
                if (cardModel != null && cardModel.getProps() != null
                        && cardModel.getProps().containsKey(KEY_EVENT_THROUGH)) {
                    boolean eventThrough = cardModel.getProps().getBooleanValue(KEY_EVENT_THROUGH);
                    log("tryEventThrough, eventThrough for card: %s", cardModel.getId());
                    return eventThrough;
                }
            }
        }
        return false;
    }

    /**
     * Null cards or cards without props are rejected. Before the first full apply it forces
     * UNFOLD, then re-merges the card's options on every call. The check matches hasFoldAbility: a
     * level must be set, level one needs a nonzero height or threshold, and level two needs a
     * nonzero height or threshold. Example: levelOne with foldOneHeight 0 and threshold 0 returns
     * false.
     */
    private boolean isFoldSupported(CardModel cardModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64612")) {
            return (Boolean) change.ipc$dispatch("64612", new Object[]{this, cardModel});
        }
        if (cardModel == null) {
            return false;
        }
        if (cardModel.getProps() == null) {
            return false;
        }
        if (!optionsApplied) {
            currentFoldStatus = UNFOLD;
        }
        applyFoldOptions(cardModel);
        return (foldOneHeight != 0 || foldThresholdOffset != 0 || !LEVEL_ONE.equals(foldLevel))
                && (foldOneHeight != 0 || foldTwoHeight != 0 || foldThresholdOffset != 0 || !LEVEL_TWO.equals(foldLevel))
                && foldLevel != null;
    }

    /**
     * Child 0 is the topmost attached view, which is not necessarily adapter position 0.
     * tryCardFolding compares card models to tell the two apart.
     */
    private View getFirstCardView(RecyclerView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64529")) {
            return (View) change.ipc$dispatch("64529", new Object[]{this, view});
        }
        if (view.getChildCount() == 0) {
            return null;
        }
        View childAt = view.getChildAt(0);
        if (!(childAt instanceof LMagexCardView)) {
            return null;
        }
        return childAt;
    }

    /**
     * Keeps the current status until |scrollDeltaY| reaches the threshold. With one level, the
     * scroll direction alone decides the result.
     */
    private String getTargetFoldStatus(int totalScrolledY, int childHeight, String reason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64562")) {
            return (String) change.ipc$dispatch("64562", new Object[]{this, totalScrolledY, childHeight, reason});
        }
        if (Math.abs(scrollDeltaY) < foldThresholdOffset) {
            return currentFoldStatus;
        }
        if (LEVEL_ONE.equals(foldLevel)) {
            return scrollDeltaY <= 0 ? UNFOLD : LEVEL_ONE;
        }
        if (LEVEL_TWO.equals(foldLevel)) {
            if ("ACTION_INIT".equals(reason)) {
                if (LEVEL_ONE.equals(currentFoldStatus)) {
                    return LEVEL_ONE;
                }
                if (LEVEL_TWO.equals(currentFoldStatus)) {
                    return LEVEL_TWO;
                }
            }
            // From UNFOLD the target depends on how much of the card is still visible (childHeight
            // - totalScrolledY). Example: childHeight 600, foldOneHeight 200, threshold 50; a
            // scroll of 420 leaves 180, which is not below 150, giving LEVEL_ONE; a scroll of 460
            // leaves 140, giving LEVEL_TWO.
            if (UNFOLD.equals(currentFoldStatus)) {
                return childHeight - totalScrolledY < foldOneHeight - foldThresholdOffset ? LEVEL_TWO : LEVEL_ONE;
            }
            if (LEVEL_ONE.equals(currentFoldStatus)) {
                return scrollDeltaY > 0 ? LEVEL_TWO : UNFOLD;
            }
            // From LEVEL_TWO, with the same numbers, a visible 300 is above 250 and gives UNFOLD,
            // and any smaller value gives LEVEL_ONE.
            if (LEVEL_TWO.equals(currentFoldStatus)) {
                return childHeight - totalScrolledY > foldOneHeight + foldThresholdOffset ? UNFOLD : LEVEL_ONE;
            }
        }
        return currentFoldStatus;
    }

    /**
     * Returns the dy for smoothScrollBy, where positive folds further and negative scrolls back.
     * On a change to a folded level, the result is childHeight - foldedHeight - totalScrolledY,
     * which leaves exactly foldedHeight visible. Example: 600 - 200 - 350 = 50. A change to UNFOLD
     * returns -totalScrolledY, back to the card's top. Unmatched pairs return -scrollDeltaY, which
     * undoes this gesture's scroll.
     */
    private int getOffsetY(String targetFoldStatus, int totalScrolledY, int childHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64538")) {
            return (Integer) change.ipc$dispatch("64538", new Object[]{this, targetFoldStatus, totalScrolledY, childHeight});
        }
        int foldedHeight;
        if (targetFoldStatus != null && !targetFoldStatus.equals(currentFoldStatus)) {
            if (UNFOLD.equals(currentFoldStatus)) {
                if (targetFoldStatus.equals(LEVEL_ONE)) {
                    foldedHeight = foldOneHeight;
                } else {
                    if (!targetFoldStatus.equals(LEVEL_TWO)) {
                        return -scrollDeltaY;
                    }
                    foldedHeight = foldTwoHeight;
                }
            } else if (LEVEL_ONE.equals(currentFoldStatus)) {
                if (!targetFoldStatus.equals(LEVEL_TWO)) {
                    if (targetFoldStatus.equals(UNFOLD)) {
                        return -totalScrolledY;
                    }
                    return -scrollDeltaY;
                }
                foldedHeight = foldTwoHeight;
            } else {
                if (!LEVEL_TWO.equals(currentFoldStatus)) {
                    return -scrollDeltaY;
                }
                if (!targetFoldStatus.equals(LEVEL_ONE)) {
                    if (targetFoldStatus.equals(UNFOLD)) {
                        return -totalScrolledY;
                    }
                    return -scrollDeltaY;
                }
                foldedHeight = foldOneHeight;
            }
            childHeight -= foldedHeight;
        } else {
            // The status is unchanged and the target is unfold. If the list was already scrolled
            // before this gesture, it goes back to 0; otherwise only this gesture's scroll is
            // undone.
            if (UNFOLD.equals(targetFoldStatus)) {
                if (totalScrolledY != Math.abs(scrollDeltaY)) {
                    log("getOffsetY FOLD_NONE");
                    return -totalScrolledY;
                }
                return -scrollDeltaY;
            }
            if (LEVEL_ONE.equals(targetFoldStatus)) {
                foldedHeight = foldOneHeight;
                int deltaY = scrollDeltaY;
                // The position before this gesture was exactly the level-one resting point, so
                // this gesture's scroll is simply undone.
                if (childHeight - foldedHeight == -deltaY + totalScrolledY) {
                    return -scrollDeltaY;
                }
                if (deltaY < 0) {
                    log("getOffsetY FOLD_LEVEL_ONE singleScrollY<0");
                    return -Math.abs(childHeight - totalScrolledY - foldOneHeight);
                }
                // It moves by the gap to the resting point. Example: childHeight 600,
                // foldOneHeight 200, totalScrolledY 380 and a positive delta give 20, landing on
                // 400.
                if (deltaY > 0) {
                    log("getOffsetY FOLD_LEVEL_ONE singleScrollY>0");
                    return Math.abs(childHeight - foldOneHeight - totalScrolledY);
                }
                // deltaY is always 0 here. The result is 0 when the list already rests at the
                // level-one point; otherwise it drops to the final line with foldOneHeight
                // subtracted.
                if (deltaY != 0 || totalScrolledY == childHeight - foldedHeight) {
                    return -scrollDeltaY;
                }
                childHeight -= foldedHeight;
            } else {
                // An unchanged LEVEL_TWO target reaches the final line without subtracting any
                // height, so the whole card scrolls out. A null target falls through to
                // -scrollDeltaY.
                if (!LEVEL_TWO.equals(targetFoldStatus)) {
                    return -scrollDeltaY;
                }
                log("getOffsetY FOLD_LEVEL_TWO");
            }
        }
        return childHeight - totalScrolledY;
    }

    /**
     * Posts performInitFold only when no fold is running, and sets isCardFolding first so that a
     * second layout cannot queue another one. It still returns true in that case, which keeps
     * handleLayoutCompleted from resetting the status.
     */
    private boolean initFoldStatus(RecyclerView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64582")) {
            return (Boolean) change.ipc$dispatch("64582", new Object[]{this, view});
        }
        CardModel firstCardModel = layoutAdapter.getCardModel(0);
        if (!isFoldSupported(firstCardModel)) {
            return false;
        }
        View firstView = getFirstCardView(view);
        if (firstView == null) {
            return false;
        }
        BindCard bindCard = (BindCard) firstCardModel.getBindCard();
        if (!isCardFolding) {
            isCardFolding = true;
            view.post(() -> performInitFold(firstCardModel, firstView, view, bindCard));
        }
        return true;
    }

    /**
     * Measures the first card, unless FoldOptions gives a positive first-child height that differs
     * from the measured one; that value is converted with toPx and used instead. LEVEL_ONE scrolls
     * so that foldOneHeight stays visible, and every other status scrolls the whole card away. The
     * BindCard here gets folded=true only for LEVEL_TWO. isCardFolding stays set until the next
     * ACTION_DOWN or ACTION_MOVE.
     */
    private void performInitFold(CardModel cardModel, View firstView, RecyclerView view, BindCard bindCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64626")) {
            change.ipc$dispatch("64626", new Object[]{this, cardModel, firstView, view, bindCard});
            return;
        }
        FoldOptions foldOptions = cardModel.getFoldOptions();
        int childHeight = firstView.getHeight();
        if (foldOptions != null) {
            int firstChildViewHeight = foldOptions.getFirstChildViewHeight();
            if (firstChildViewHeight > 0 && childHeight != firstChildViewHeight) {
                log("\u521d\u59cb\u5316firstViewHeight\u9700\u8981\u6539\u53d8 childHeight\uff1a%d firstChildViewHeight:%d",
                        childHeight, firstChildViewHeight);
                childHeight = ViewLayoutUtils.toPx(firstChildViewHeight);
            }
        }
        int offsetToScroll;
        if (LEVEL_ONE.equals(currentFoldStatus)) {
            offsetToScroll = childHeight - foldOneHeight;
        } else {
            offsetToScroll = childHeight;
        }
        view.smoothScrollBy(0, offsetToScroll);
        if (bindCard != null && bindCard.getCardView() != null) {
            log("\u521d\u59cb\u5316\u6298\u53e0\u72b6\u6001:%s offsetToScroll:%d childHeight:%d", currentFoldStatus,
                    offsetToScroll, childHeight);
            bindCard.performFoldChanged(bindCard.getCardView(), LEVEL_TWO.equals(currentFoldStatus));
            bindCard.performFoldStatus(bindCard.getCardView(), currentFoldStatus);
        }
    }

    /**
     * Does nothing while a fold is running, when the level is UNFOLD, or when card 0 is
     * unsupported or no card view is attached.
     */
    private void tryCardFolding(RecyclerView view, String reason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64756")) {
            change.ipc$dispatch("64756", new Object[]{this, view, reason});
            return;
        }
        log("tryCardFolding for reason=%s curFoldStatus=%s", reason, currentFoldStatus);
        if (isCardFolding) {
            return;
        }
        if (UNFOLD.equals(foldLevel)) {
            return;
        }
        CardModel firstCardModel = layoutAdapter.getCardModel(0);
        if (!isFoldSupported(firstCardModel)) {
            return;
        }
        View firstView = getFirstCardView(view);
        if (firstView == null) {
            return;
        }
        CardModel cardModel = ((LMagexCardView) firstView).getCardModel();
        BindCard bindCard = (BindCard) firstCardModel.getBindCard();
        int height = firstView.getHeight();
        // This is the case where card 0 is the topmost attached view. It acts only while the list
        // is above the deepest level's resting point. Example: height 600 with level two and
        // foldTwoHeight 100 acts only below 500.
        if (cardModel == firstCardModel) {
            int totalScrolledY = layoutAdapter.getTotalScrolledY();
            int foldedHeight = LEVEL_TWO.equals(foldLevel) ? foldTwoHeight : foldOneHeight;
            if (totalScrolledY < firstView.getHeight() - foldedHeight) {
                String targetFoldStatus = getTargetFoldStatus(totalScrolledY, height, reason);
                int offsetToScroll = getOffsetY(targetFoldStatus, totalScrolledY, height);
                log("offsetToScroll:%d tatalScrollerY:%d curFoldStatus:%s targetFoldStatus:%s ", offsetToScroll,
                        totalScrolledY, currentFoldStatus, targetFoldStatus);
                // A nonzero offset stops any scroll or fling still running, then posts the
                // animated scroll. A zero offset only records the target status and notifies.
                if (offsetToScroll != 0) {
                    isCardFolding = true;
                    view.stopScroll();
                    view.post(() -> scrollToFoldStatus(view, offsetToScroll, targetFoldStatus, totalScrolledY, bindCard));
                } else if (bindCard != null && bindCard.getCardView() != null) {
                    if (!targetFoldStatus.equals(currentFoldStatus)) {
                        isCardFolding = true;
                        currentFoldStatus = targetFoldStatus;
                    }
                    notifyFoldStatus(bindCard, currentFoldStatus);
                }
            }
            log("tryFoldCard, totalScrolledY = %d singleScrollY = %d  foldThresholdOffset = %d foldHeight = %d isCardFolding = %b  foldoneHeight=%d foldTwoHeight=%d curSupportFoldStatus=%s curFoldStatus=%s",
                    totalScrolledY, scrollDeltaY, foldThresholdOffset, foldHeight,
                    isCardFolding, foldOneHeight, foldTwoHeight, foldLevel, currentFoldStatus);
        } else {
            // This is the case where card 0 has left the top. The deepest level is recorded only
            // when this gesture's positive delta exactly equals the top view's height or
            // foldOneHeight.
            int deltaY = scrollDeltaY;
            if (deltaY > 0 && (height == deltaY || foldOneHeight == deltaY)) {
                boolean levelTwo = LEVEL_TWO.equals(foldLevel);
                if (levelTwo ? !LEVEL_TWO.equals(currentFoldStatus) : !LEVEL_ONE.equals(currentFoldStatus)) {
                    isCardFolding = true;
                    currentFoldStatus = levelTwo ? LEVEL_TWO : LEVEL_ONE;
                }
                notifyFoldStatus(bindCard, currentFoldStatus);
            }
        }
    }

    /**
     * Runs from a post. The notification is sent right after smoothScrollBy starts and does not
     * wait for the animation to end. The log shows the old status because notifyFoldStatus updates
     * it afterwards.
     */
    private void scrollToFoldStatus(RecyclerView view, int offsetToScroll, String targetFoldStatus, int totalScrolledY,
                                    BindCard bindCard) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64651")) {
            change.ipc$dispatch("64651", new Object[]{this, view, offsetToScroll, targetFoldStatus, totalScrolledY, bindCard});
            return;
        }
        view.smoothScrollBy(0, offsetToScroll);
        log("\u5361\u7247\u4ece%s\u5230%s --- offsetToScroller:%d tatalScrollerY:%d", currentFoldStatus, targetFoldStatus,
                offsetToScroll, totalScrolledY);
        notifyFoldStatus(bindCard, targetFoldStatus);
    }

    /**
     * Folds only when scrolling settles to idle with no fold running and no finger moving, which
     * covers drags that end without a fling.
     */
    public void onScrollStateChanged(RecyclerView view, int newState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64690")) {
            change.ipc$dispatch("64690", new Object[]{this, view, newState});
            return;
        }
        log("onScrollStateChanged newState:%d  isCardFolding:%s", newState, "" + isCardFolding);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !isCardFolding && !isTouchMoving) {
            log("onScrollStateChanged tryCardFolding....");
            isCardFolding = false;
            tryCardFolding(view, "IDLE");
        }
    }

    /**
     * During a pending fling it stops the list as soon as the accumulated scroll reaches the
     * threshold, then folds from there. Example: with a threshold of 50, frames of 20, 20 and 15
     * stop the fling at 55.
     */
    public void onScrolled(RecyclerView view, int dx, int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64702")) {
            change.ipc$dispatch("64702", new Object[]{this, view, dx, dy});
            return;
        }
        scrollDeltaY += dy;
        if (isFlingPending && Math.abs(scrollDeltaY) >= foldThresholdOffset && !isCardFolding) {
            isFlingPending = false;
            log("onScrolled fling stop scroll singleScrollY:%d", scrollDeltaY);
            view.stopScroll();
            tryCardFolding(view, "onScrolled");
        }
    }

    /**
     * Stays silent unless folding is configured. Each message is prefixed with this instance's
     * toString so that several managers can be told apart, and Locale.US keeps number formatting
     * fixed.
     */
    private void log(String format, Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64664")) {
            change.ipc$dispatch("64664", new Object[]{this, format, args});
            return;
        }
        if (!hasFoldAbility()) {
            return;
        }
        String message = String.format(Locale.US, format, args);
        MistLogger.log(LOG_TAG, "[" + this + "]" + message);
    }

    /**
     * Same test as isFoldSupported, but it only reads the current fields and applies nothing.
     */
    private boolean hasFoldAbility() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64605")) {
            return (Boolean) change.ipc$dispatch("64605", new Object[]{this});
        }
        return (foldOneHeight != 0 || foldThresholdOffset != 0 || !LEVEL_ONE.equals(foldLevel))
                && (foldOneHeight != 0 || foldTwoHeight != 0 || foldThresholdOffset != 0 || !LEVEL_TWO.equals(foldLevel))
                && foldLevel != null;
    }

    /**
     * The status is recorded only when the card has a bound view; otherwise currentFoldStatus
     * keeps its old value and nothing is notified.
     */
    private void notifyFoldStatus(BindCard bindCard, String foldStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64749")) {
            change.ipc$dispatch("64749", new Object[]{this, bindCard, foldStatus});
            return;
        }
        if (bindCard != null && bindCard.getCardView() != null) {
            currentFoldStatus = foldStatus;
            // 折叠到支持的最深层级时视为已折叠
            String foldedStatus = LEVEL_TWO.equals(foldLevel) ? LEVEL_TWO : LEVEL_ONE;
            boolean folded = foldedStatus.equals(currentFoldStatus);
            bindCard.performFoldChanged(bindCard.getCardView(), folded);
            bindCard.performFoldStatus(bindCard.getCardView(), currentFoldStatus);
        }
    }

    /**
     * Casts the nested-scroll view to RecyclerView and runs the same hit test.
     */
    public boolean shouldEventThrough(NestedScrollRecyclerView view, MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64734")) {
            return (Boolean) change.ipc$dispatch("64734", new Object[]{this, view, event});
        }
        return tryEventThrough((RecyclerView) view, event);
    }

    /**
     * Uses the view given to setRecyclerView. On ACTION_DOWN before that call, the null field
     * makes findChildViewUnder throw.
     */
    public boolean shouldEventThrough(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64741")) {
            return (Boolean) change.ipc$dispatch("64741", new Object[]{this, event});
        }
        return tryEventThrough(recyclerView, event);
    }

    /**
     * True once applyFoldOptions has finished with a nonzero threshold. After that,
     * handleLayoutCompleted no longer runs its setup and the initial status is no longer taken
     * from FoldOptions.
     */
    public boolean isOptionsApplied() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64594")) {
            return (Boolean) change.ipc$dispatch("64594", new Object[]{this});
        }
        return optionsApplied;
    }
}
