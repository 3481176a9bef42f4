/*
 * Drives a "fold" behaviour for the first card of a RecyclerView, plus per-card event
 * pass-through. Fold settings come from card 0's props and FoldConfig; applyFoldConfig copies them
 * into fields, converting heights from dp to pixels. Touch callbacks reset and track gesture
 * state, and onScrolled adds up the distance scrolled since the last ACTION_DOWN. On finger
 * release, scroll idle, or a fling that passes the threshold, tryCardFolding picks a target status
 * and smooth-scrolls the list so the card snaps to it. The new status is then reported to the
 * card's CardViewRender. The flag cardFolding blocks a second fold until the next ACTION_DOWN or
 * ACTION_MOVE clears it.
 */
package me.ele.android.lmagex.render.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.container.widget.NestedScrollRecyclerView;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.FoldConfig;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreads;

public class CardAbilityManager {
    /**
     * Tag passed to MagexLogger for every message from logDebug.
     */
    public static final String logTag = "CardAbilityManager";

    /**
     * Boolean prop key on a card; tryEventThrough returns its value for a press that lands on that
     * card.
     */
    public static final String eventThroughKey = "isEventThrough";

    /**
     * Prop keys on card 0 that parseFoldOptions reads into FoldConfig; heights are in dp and
     * become pixels in applyFoldConfig.
     */
    public static final String foldThresholdOffsetKey = "androidFoldThresholdOffset";
    public static final String foldHeightKey = "androidFoldHeight";
    public static final String foldAnimationDurationKey = "foldAnimationDuration";
    public static final String foldLevelOneHeightKey = "androidFoldLevelOneHeight";
    public static final String foldLevelTwoHeightKey = "androidFoldLevelTwoHeight";
    public static final String supportFoldStatusKey = "androidSupportFoldStatus";
    public static final String initFoldStatusKey = "androidInitFoldStatus";

    /**
     * The three fold states, compared by equals() against both foldStatus (current state) and
     * foldLevel (deepest state the card may reach).
     */
    private static final String unfoldStatus = "unfold";
    private static final String levelOneStatus = "levelOne";
    private static final String levelTwoStatus = "levelTwo";

    /**
     * layoutAdapter supplies card 0 through getCard(0) and the list's scrolled distance through
     * updateCardIndexes().
     */
    private final PageContext2 context;
    private final RecyclerViewLayoutAdapter layoutAdapter;

    /**
     * Current fold state, one of the three status strings, or null until a config sets it.
     */
    private String foldStatus = null;

    //折叠配置
    private String foldLevel = null;                    //液态卡片折叠层级

    /**
     * Compared directly against scrollOffset in pixels; unlike the heights, it is not passed
     * through dpToPx.
     */
    private int foldThresholdOffset;                    //液态卡片折叠阈值
    private int foldHeight;                             //折叠高度

    private int foldOneHeight;                          //一级折叠高度
    private int foldTwoHeight;                          //二级折叠高度

    private float foldAnimationDuration;                //液态卡片折叠动画时长
    /**
     * Signed sum of dy since the last ACTION_DOWN; positive means the content moved toward the end
     * of the list.
     */
    private int scrollOffset = 0;                       //记录下滚动的偏移值
    /**
     * Set when a fold scroll has been started or a status change reported; reset only on
     * ACTION_DOWN or ACTION_MOVE, so the idle state after our own smoothScrollBy does not fold
     * again.
     */
    private boolean cardFolding = false;
    /**
     * Set once applyFoldConfig runs with a non-zero threshold; after that onLayoutCompleted stops
     * re-applying and the init status is no longer copied.
     */
    private boolean foldConfigured = false;
    /**
     * True between ACTION_MOVE and ACTION_UP; onScrollStateChanged skips folding while it is set,
     * so an idle state with the finger still down does not snap the card.
     */
    private boolean touchMoved = false;
    /**
     * Set by onNestedFling and cleared by onScrolled once the fling has gone past the threshold.
     */
    private boolean flinging = false;
    /**
     * Held only for shouldEventThrough, which must therefore come after setRecyclerView.
     */
    private RecyclerView recyclerView;

    public CardAbilityManager(PageContext2 context, RecyclerViewLayoutAdapter layoutAdapter) {
        this.context = context;
        this.layoutAdapter = layoutAdapter;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Never consumes the event (always returns false); it only resets per-gesture state on
     * ACTION_DOWN, so every new gesture starts with offset 0 and no fold in progress.
     */
    @SuppressLint("NewApi")
    public boolean dispatchTouchEvent(NestedScrollRecyclerView recyclerView, MotionEvent ev) {
        logDebug("dispatchTouchEvent %s isCardFolding%s", ev, cardFolding + "");
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                cardFolding = false;
                scrollOffset = 0;
                flinging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                cardFolding = false;
                touchMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                touchMoved = false;
                break;
        }
        return false;
    }

    /**
     * Returns the flinging flag, which is turned on only when a usable fold config exists;
     * onScrolled then watches the fling and cuts it off at the threshold.
     */
    public boolean onNestedFling(NestedScrollRecyclerView recyclerView, int velocityY) {
        logDebug("onNestedFling ....");
        if (hasValidFoldConfig()) {
            logDebug("onNestedFling singleScrollY:%d velocityY:%d", scrollOffset, velocityY);
            flinging = true;
        }
        return flinging;
    }

    /**
     * Posted rather than run at once, so the first card is attached and measured when
     * onLayoutCompleted reads it.
     */
    public void scheduleLayoutCompleted(RecyclerView recyclerView) {
        recyclerView.post(() -> onLayoutCompleted(recyclerView));
    }

    //====================================================== 液态卡片功能处理 Start ===============================================

    private void onLayoutCompleted(RecyclerView recyclerView) {
        // Runs after each posted layout pass but does real work only the first time card 0 has
        // FoldOptions; later passes return at the foldConfigured check.
        CardModel firstCardModel = layoutAdapter.getCard(0);
        logDebug("执行了 onLayoutCompleted firstCarModel:%s", firstCardModel == null ? "null" : "不为空");
        if (firstCardModel == null) {
            return;
        }
        if (foldConfigured) {
            return;
        }
        if (firstCardModel.getFoldOptions() == null) {
            return;
        }
        applyFoldConfig(firstCardModel);

        // An init status other than "unfold" means the card should start folded; if the first fold
        // cannot start, the state falls back to unfold so later gestures begin from the open card.
        if (!unfoldStatus.equals(foldStatus)) {
            if (!tryFoldFirstCard(recyclerView)) {
                foldStatus = unfoldStatus;
            }
        }
    }

    /**
     * * parse the foldOptions in props
     * * the following keys in props will be used as foldOptions
     * * androidSupportFoldStatus
     * * androidFoldThresholdOffset
     * * androidFoldHeight
     * * androidFoldLevelOneHeight
     * * androidFoldLevelTwoHeight
     * * foldAnimationDuration
     * * androidInitFoldStatus
     * <p>
     * * the values in props only fill the foldOptions that are not set yet
     * * nothing is applied when androidFoldThresholdOffset is 0
     *
     * @param props      propertys in json
     * @param cardModel  card item modle
     */
    private void parseFoldOptions(JSONObject props, CardModel cardModel) {
        // Values from props only fill FoldConfig fields that are still unset: negative numbers, a
        // non-positive threshold, or empty strings.
        if (props == null) {
            return;
        }
        // A FoldConfig created here reaches the card only through setFoldOptions at the end, so an
        // early return on a zero threshold leaves the card's options unchanged.
        FoldConfig foldOptions = cardModel.getFoldOptions();
        if (foldOptions == null) {
            foldOptions = new FoldConfig();
        }
        String supportFoldStatus = props.getString(supportFoldStatusKey);
        int foldThresholdOffset = props.getIntValue(foldThresholdOffsetKey);

        // getIntValue yields 0 for a missing key, so props without a threshold leave the config
        // untouched.
        if (foldThresholdOffset == 0) {
            return;
        }
        int foldHeight = props.getIntValue(foldHeightKey);
        int foldLevelOneHeight = props.getIntValue(foldLevelOneHeightKey);
        int foldLevelTwoHeight = props.getIntValue(foldLevelTwoHeightKey);
        float foldAnimationDuration = props.getFloatValue(foldAnimationDurationKey);
        String initFoldStatus = props.getString(initFoldStatusKey);

        // Without a supported-level key, the card becomes a one-level fold that starts open, using
        // androidFoldHeight as the level-one height.
        if (supportFoldStatus == null) {
            supportFoldStatus = levelOneStatus;
            initFoldStatus = unfoldStatus;
            foldLevelOneHeight = foldHeight;
        }
        if (foldOptions.getFoldHeight() < 0) {
            foldOptions.setFoldHeight(foldHeight);
        }
        if (foldOptions.getFoldThresholdOffset() <= 0) {
            foldOptions.setFoldThresholdOffset(foldThresholdOffset);
        }
        if (foldOptions.getFoldOneHeight() < 0) {
            foldOptions.setFoldOneHeight(foldLevelOneHeight);
        }
        if (foldOptions.getFoldTwoHeight() < 0) {
            foldOptions.setFoldTwoHeight(foldLevelTwoHeight);
        }
        if (TextUtils.isEmpty(foldOptions.getFoldLevel())) {
            foldOptions.setFoldLevel(supportFoldStatus);
        }
        if (foldOptions.getFoldAnimationDuration() < 0) {
            foldOptions.setFoldAnimationDuration((int) foldAnimationDuration);
        }
        if (TextUtils.isEmpty(foldOptions.getInitFoldStatus())) {
            foldOptions.setInitFoldStatus(initFoldStatus);
        }
        cardModel.setFoldOptions(foldOptions);
    }

    /**
     * Copies FoldConfig into the working fields; a -1 height or duration leaves the earlier field
     * value in place.
     */
    private void applyFoldConfig(CardModel cardModel) {
        parseFoldOptions(cardModel.getProps(), cardModel);

        FoldConfig foldOptions = cardModel.getFoldOptions();
        if (foldOptions != null) {
            String tempSupportFoldStatus = foldOptions.getFoldLevel();
            if (!TextUtils.isEmpty(tempSupportFoldStatus)) {
                this.foldLevel = tempSupportFoldStatus;
            }

            int tempFoldThresholdOffset = foldOptions.getFoldThresholdOffset();
            if (tempFoldThresholdOffset > 0) {
                foldThresholdOffset = tempFoldThresholdOffset;
            }
            // With no threshold from either source, it returns before foldConfigured is set, so a
            // later call can still configure.
            if (foldThresholdOffset == 0) {
                return;
            }

            int tempFoldHeight = foldOptions.getFoldHeight();
            if (tempFoldHeight != -1) {
                this.foldHeight = MainThreads.dpToPx(tempFoldHeight);
            }

            int tempFoldLevelOneHeight = foldOptions.getFoldOneHeight();
            if (tempFoldLevelOneHeight != -1) {
                this.foldOneHeight = MainThreads.dpToPx(tempFoldLevelOneHeight);
            }

            int tempFoldLevelTwoHeight = foldOptions.getFoldTwoHeight();
            if (tempFoldLevelTwoHeight != -1) {
                this.foldTwoHeight = MainThreads.dpToPx(tempFoldLevelTwoHeight);
            }

            int tempFoldAnimationDuration = foldOptions.getFoldAnimationDuration();
            if (tempFoldAnimationDuration != -1) {
                this.foldAnimationDuration = tempFoldAnimationDuration;
            }

            String tempInitFoldStatus = foldOptions.getInitFoldStatus();
            // The init status is honoured only before the first successful configuration; later
            // calls must not overwrite a status reached by folding.
            if (!TextUtils.isEmpty(tempInitFoldStatus) && !foldConfigured) {
                this.foldStatus = tempInitFoldStatus;
            }

            // Fallback when no level was given: act as a single-level fold whose level-one height
            // equals foldHeight, starting open.
            if (foldThresholdOffset > 0 && foldLevel == null && !cardFolding) {
                foldOneHeight = foldHeight;
                foldStatus = unfoldStatus;
                foldLevel = levelOneStatus;
            }

            foldConfigured = true;
        }
    }

    /**
     * * 处理是否需要折叠的主要逻辑类
     */
    @SuppressLint("NewApi")
    public boolean onTouchEvent(NestedScrollRecyclerView recyclerView, MotionEvent ev) {
        // Only ACTION_UP is handled: a release that starts a fold returns true, and the event is
        // rewritten to ACTION_CANCEL so the next handler sees a cancelled gesture instead of a
        // release.
        logDebug("onTouchEvent %s isCardFolding:%s", ev, cardFolding + "");
        if (ev.getActionMasked() ==  MotionEvent.ACTION_UP) {
            if (!cardFolding) {
                tryCardFolding(recyclerView, "ACTION_UP");
            }
            if (cardFolding) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            return cardFolding;
        }
        return false;
    }

    /**
     * getActionMasked needs API level 8, which the annotation declares.
     */
    @RequiresApi(api = 8)
    private boolean tryEventThrough(RecyclerView recyclerView, MotionEvent ev) {
        // Only a press is checked; the result depends on the card under the finger, and a card
        // without the key returns false.
        if(ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View view = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
            if (view instanceof LMagexCardView) {
                CardModel cardModel = ((LMagexCardView) view).getCardModel();
                if (cardModel != null && cardModel.getProps() != null && cardModel.getProps().containsKey(eventThroughKey)) {
                    boolean eventThrough =  cardModel.getProps().getBooleanValue(eventThroughKey);
                    logDebug("tryEventThrough, eventThrough for card: %s", cardModel.getId());
                    return eventThrough;
                }
            }
        }
        return false;
    }


    /**
     * Resets the status to unfold if no config has been applied yet, applies card 0's config, then
     * applies the same usability checks as hasValidFoldConfig.
     */
    private boolean prepareFoldConfig(CardModel firstCardModel) {
        if (firstCardModel == null) {
            return false;
        }
        if (firstCardModel.getProps() == null) {
            return false;
        }
        if (!foldConfigured) {
            this.foldStatus = unfoldStatus;
        }
        applyFoldConfig(firstCardModel);

        if (foldOneHeight == 0 && foldThresholdOffset == 0 && levelOneStatus.equals(foldLevel)) {
            return false;
        }

        if (foldOneHeight == 0 && foldTwoHeight == 0 && foldThresholdOffset == 0 && levelTwoStatus.equals(foldLevel)) {
            return false;
        }

        if (this.foldLevel == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the attached child at index 0, which is the first card on screen and not always
     * adapter position 0; tryCardFolding compares models to tell the two apart.
     */
    private View getFirstCardView(RecyclerView recyclerView) {
        if (recyclerView.getChildCount() == 0) { // 偶发情况下child count为0
            return null;
        }
        View firstView = recyclerView.getChildAt(0);
        if (!(firstView instanceof LMagexCardView)) {
            return null;
        }

        return firstView;
    }

    /**
     * Below the threshold the current status is kept. For a one-level card, direction alone
     * decides: positive offset folds, otherwise it opens. For two levels the remaining visible
     * height (childHeight - totalScrollerY) is used, e.g. child 600, level-one 200, threshold 50:
     * from unfold, scrolled 460 leaves 140 < 150, so level two; scrolled 420 leaves 180, so level
     * one.
     */
    private String computeTargetFoldStatus(int totalScrollerY, int childHeight, String from) {
        boolean needScroll = Math.abs(scrollOffset) >= foldThresholdOffset;
        if (!needScroll) {
            return foldStatus;
        }

        String targetFoldStatus = foldStatus;
        if (levelOneStatus.equals(foldLevel)) {
            if (scrollOffset > 0) {
                targetFoldStatus = levelOneStatus;
            } else {
                targetFoldStatus = unfoldStatus;
            }
        } else if (levelTwoStatus.equals(foldLevel)) {
            // For an ACTION_INIT caller, a card that is already folded keeps its current level
            // instead of being recomputed.
            if ("ACTION_INIT".equals(from)) {
                if (levelOneStatus.equals(foldStatus)) {
                    return levelOneStatus;
                } else if (levelTwoStatus.equals(foldStatus)) {
                    return levelTwoStatus;
                }
            }
            if (unfoldStatus.equals(foldStatus)) {
                //需要判断上滑或者下滑
                if (childHeight - totalScrollerY < foldOneHeight - foldThresholdOffset) {
                    targetFoldStatus = levelTwoStatus;
                } else {
                    targetFoldStatus = levelOneStatus;
                }
            } else if (levelOneStatus.equals(foldStatus)) {
                if (scrollOffset > 0) {
                    targetFoldStatus = levelTwoStatus;
                } else {
                    targetFoldStatus = unfoldStatus;
                }
            } else if (levelTwoStatus.equals(foldStatus)) {
                // From level two, the card opens fully only if more than foldOneHeight + threshold
                // is visible, e.g. 300 > 250 with the numbers above; otherwise it stops at level
                // one.
                if (childHeight - totalScrollerY > foldOneHeight + foldThresholdOffset) {
                    targetFoldStatus = unfoldStatus;
                } else {
                    targetFoldStatus = levelOneStatus;
                }
            }
        }
        return targetFoldStatus;
    }

    /**
     * Returns the pixel distance to smoothScrollBy. A status change to a level aims the remaining
     * visible height at that level's height, e.g. child 600, scrolled 300, level-one 200 gives
     * +100. A change to unfold from a folded state goes back to the top (-totalScrollerY); other
     * cases undo this gesture (-scrollOffset).
     */
    private int getOffsetY(String targetFoldStatus, int totalScrollerY, int childHeight) {
        int offsetToScroll = 0;
        if (targetFoldStatus != null && !targetFoldStatus.equals(foldStatus)) {
            if (unfoldStatus.equals(foldStatus)) {
                if (targetFoldStatus.equals(levelOneStatus)) {
                    offsetToScroll = childHeight - totalScrollerY - foldOneHeight;
                } else if (targetFoldStatus.equals(levelTwoStatus)) {
                    offsetToScroll = childHeight - totalScrollerY - foldTwoHeight;
                } else {
                    offsetToScroll = -scrollOffset;
                }
            } else if (levelOneStatus.equals(foldStatus)) {
                if (targetFoldStatus.equals(levelTwoStatus)) {
                    offsetToScroll = childHeight - totalScrollerY - foldTwoHeight;
                } else if (targetFoldStatus.equals(unfoldStatus)) {
                    offsetToScroll = -totalScrollerY;
                } else {
                    offsetToScroll = -scrollOffset;
                }
            } else if (levelTwoStatus.equals(foldStatus)) {
                if (targetFoldStatus.equals(levelOneStatus)) {
                    offsetToScroll = childHeight - totalScrollerY - foldOneHeight;
                } else if (targetFoldStatus.equals(unfoldStatus)) {
                    offsetToScroll = -totalScrollerY;
                } else {
                    offsetToScroll = -scrollOffset;
                }
            } else {
                offsetToScroll = -scrollOffset;
            }
        } else {
            // When the status stays the same, the list is snapped back to that status's position
            // so a short drag does not leave the card half-folded.
            if (unfoldStatus.equals(targetFoldStatus)) {
                if (totalScrollerY != Math.abs(scrollOffset)) {
                    offsetToScroll = -totalScrollerY;
                    logDebug("getOffsetY FOLD_NONE");
                } else {
                    offsetToScroll = -scrollOffset;
                }
            } else if (levelOneStatus.equals(targetFoldStatus)) {
                // True when the position before this gesture (totalScrollerY - scrollOffset) was
                // already the level-one spot, so only the gesture's own scroll is undone.
                if ((childHeight - foldOneHeight == -scrollOffset + totalScrollerY)) {
                    offsetToScroll = -scrollOffset;
                } else if (scrollOffset < 0) {
                    offsetToScroll = -Math.abs(childHeight - totalScrollerY - foldOneHeight);
                    logDebug("getOffsetY FOLD_LEVEL_ONE singleScrollY<0");
                } else if (scrollOffset > 0) {
                    offsetToScroll = Math.abs(childHeight - foldOneHeight - totalScrollerY);
                    logDebug("getOffsetY FOLD_LEVEL_ONE singleScrollY>0");
                } else if (scrollOffset == 0 && totalScrollerY != childHeight - foldOneHeight) {
                    offsetToScroll = childHeight - foldOneHeight - totalScrollerY;
                } else {
                    offsetToScroll = -scrollOffset;
                }
            } else if (levelTwoStatus.equals(targetFoldStatus)) {
                logDebug("getOffsetY FOLD_LEVEL_TWO");
                // Keeping level two scrolls by the card's whole remaining height, not the
                // childHeight - totalScrollerY - foldTwoHeight used when entering level two.
                offsetToScroll = childHeight - totalScrollerY;
            } else {
                offsetToScroll = -scrollOffset;
            }
        }
        return offsetToScroll;
    }

    /**
     * Starts the initial fold for a configured init status; cardFolding is set before posting so a
     * second layout pass cannot queue a second scroll.
     */
    private boolean tryFoldFirstCard(RecyclerView recyclerView) {
        CardModel firstCardModel = layoutAdapter.getCard(0);

        if (!prepareFoldConfig(firstCardModel)) {
            return false;
        }
        View firstView = getFirstCardView(recyclerView);
        if (firstView == null) {
            return false;
        }

        CardViewRender cardViewRender = (CardViewRender) firstCardModel.getBindCard();
        if (!cardFolding) {
            cardFolding = true;

            recyclerView.post(() -> initFirstCardFold(firstCardModel, firstView, recyclerView, cardViewRender));
        }
        return true;
    }

    /**
     * Scrolls the list from its current position to the starting fold. Level one scrolls
     * childHeight - foldOneHeight, e.g. 600 - 200 = 400 px; any other status scrolls the whole
     * child height. The render is then told the status.
     */
    private void initFirstCardFold(CardModel firstCardModel, View firstView, RecyclerView recyclerView, CardViewRender cardViewRender) {
        int offsetToScroll;
        int childHeight = firstView.getHeight();

        FoldConfig foldOptions = firstCardModel.getFoldOptions();
        if (foldOptions != null) {
            int firstChildViewHeight = foldOptions.getFirstChildViewHeight();
            //强制把 childHeight改变为 firstViewHeight
            if (firstChildViewHeight > 0 && childHeight != firstChildViewHeight) {
                logDebug("初始化firstViewHeight需要改变 childHeight：%d firstChildViewHeight:%d", childHeight, firstChildViewHeight);
                childHeight = MainThreads.dpToPx(firstChildViewHeight);
            }
        }

        if (levelOneStatus.equals(foldStatus)) {
            offsetToScroll = childHeight - foldOneHeight;
        } else {
            offsetToScroll = childHeight;
        }

        recyclerView.smoothScrollBy(0, offsetToScroll);
        if (cardViewRender != null && cardViewRender.getCardView() != null) {
            logDebug("初始化折叠状态:%s offsetToScroll:%d childHeight:%d", foldStatus, offsetToScroll, childHeight);
            cardViewRender.performFoldChanged(cardViewRender.getCardView(), levelTwoStatus.equals(foldStatus));
            cardViewRender.performFoldStatus(cardViewRender.getCardView(), foldStatus);
        }
    }

    /**
     * Main fold step, run on release, scroll idle and a cut-off fling. It returns early while a
     * fold is running, when the level is "unfold", or when no usable config exists.
     */
    private void tryCardFolding(RecyclerView recyclerView, String from) {
        logDebug("tryCardFolding for reason=%s curFoldStatus=%s", from, foldStatus);

        if (cardFolding) {
            return;
        }
        if (unfoldStatus.equals(foldLevel)) {
            return;
        }

        CardModel firstCardModel = layoutAdapter.getCard(0);
        if (!prepareFoldConfig(firstCardModel)) {
            return;
        }

        View firstView = getFirstCardView(recyclerView);
        if (firstView == null) {
            return;
        }

        CardModel firstViewModel = ((LMagexCardView) firstView).getCardModel();
        CardViewRender cardViewRender = (CardViewRender) firstCardModel.getBindCard();

        int childHeight = firstView.getHeight();
        // Reference equality: card 0 is still attached at the top, so its scrolled distance can be
        // measured.
        if (firstViewModel == firstCardModel) {
            int totalScrollerY = layoutAdapter.updateCardIndexes();

            //检查是否要处理当前的事件
            int theFoldHeight = levelTwoStatus.equals(foldLevel) ?
                    foldTwoHeight : foldOneHeight;
            // Acts only while the card shows more than its fold height; at or past the fold
            // position nothing is recomputed.
            if (totalScrollerY < firstView.getHeight() - theFoldHeight) {
                String targetFoldStatus = computeTargetFoldStatus(totalScrollerY, childHeight, from);

                int offsetToScroll = getOffsetY(targetFoldStatus, totalScrollerY, childHeight);

                logDebug("offsetToScroll:%d tatalScrollerY:%d curFoldStatus:%s targetFoldStatus:%s ",
                         offsetToScroll, totalScrollerY, foldStatus, targetFoldStatus);
                // A non-zero offset stops the current scroll and posts the fold scroll; a zero
                // offset means the list is already in place, so only the status is updated and
                // reported.
                if (offsetToScroll != 0) {
                    cardFolding = true;
                    recyclerView.stopScroll();
                    recyclerView.post(
                            () -> applyFoldScroll(recyclerView, offsetToScroll, targetFoldStatus, totalScrollerY, cardViewRender));
                } else if (cardViewRender != null && cardViewRender.getCardView() != null) {
                    if (!targetFoldStatus.equals(foldStatus)) {
                        cardFolding = true;
                        foldStatus = targetFoldStatus;
                    }
                    notifyFoldStatus(cardViewRender, foldStatus);
                }
            }

            logDebug("tryFoldCard, totalScrolledY = %d singleScrollY = %d"
                            + "  foldThresholdOffset = %d foldHeight = %d isCardFolding = %b"
                            + "  foldoneHeight=%d foldTwoHeight=%d curSupportFoldStatus=%s"
                            + " curFoldStatus=%s",
                     totalScrollerY, scrollOffset,
                     foldThresholdOffset, foldHeight, cardFolding,
                     foldOneHeight, foldTwoHeight, foldLevel,
                     foldStatus);
        } else {
            // 首个可见卡片不是第一张卡片
            if (scrollOffset > 0 && (childHeight == scrollOffset || foldOneHeight == scrollOffset)) {
                boolean isLevelTwo = levelTwoStatus.equals(foldLevel);
                if ((isLevelTwo ?  !levelTwoStatus.equals(foldStatus) : !levelOneStatus.equals(foldStatus))) {
                    cardFolding = true;
                    foldStatus = isLevelTwo ? levelTwoStatus : levelOneStatus;
                }
                notifyFoldStatus(cardViewRender, foldStatus);
            }
        }
    }

    /**
     * Runs on a later main-thread pass after stopScroll; the render learns the target status as
     * the smooth scroll begins, not when it ends.
     */
    private void applyFoldScroll(RecyclerView recyclerView, int offsetToScroll, String targetFoldStatus,
                                 int totalScrollerY, CardViewRender cardViewRender) {
        recyclerView.smoothScrollBy(0, offsetToScroll);
        logDebug("卡片从%s到%s --- offsetToScroller:%d tatalScrollerY:%d",
                 foldStatus, targetFoldStatus, offsetToScroll, totalScrollerY);
        notifyFoldStatus(cardViewRender, targetFoldStatus);
    }

    //====================================================== 液态卡片功能处理 End ===============================================

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        logDebug("onScrollStateChanged newState:%d  isCardFolding:%s", newState, cardFolding + "");
        // Folds only on idle with the finger up and no fold in progress; the assignment below
        // keeps cardFolding false before tryCardFolding runs.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !cardFolding && !touchMoved) {
            logDebug("onScrollStateChanged tryCardFolding....");
            cardFolding = false;
            tryCardFolding(recyclerView, "IDLE");
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example with threshold 50: fling steps of dy 30 and 30 give 60 ≥ 50 on the second call,
        // so the fling is stopped and a fold is tried.
        scrollOffset += dy;
        if (flinging && Math.abs(scrollOffset) >= foldThresholdOffset && !cardFolding) {
            flinging = false;
            logDebug("onScrolled fling stop scroll singleScrollY:%d",scrollOffset);
            recyclerView.stopScroll();
            tryCardFolding(recyclerView, "onScrolled");
        }
    }

    /**
     * Skips formatting and logging entirely unless a usable fold config exists, so pages without
     * folding produce no log lines.
     */
    private void logDebug(String content, Object... args) {
        if (!hasValidFoldConfig()) {
            return;
        }
        String formatString = String.format(Locale.US, content, args);
        MagexLogger.logWarn(logTag, "[" + this + "]" + formatString);
    }

    /**
     * Usable when a level is known and, for that level, at least one height or the threshold is
     * non-zero.
     */
    private boolean hasValidFoldConfig() {
        if (foldOneHeight == 0 && foldThresholdOffset == 0 && levelOneStatus.equals(foldLevel)) {
            return false;
        }
        if (foldOneHeight == 0 && foldTwoHeight == 0 && foldThresholdOffset == 0 && levelTwoStatus.equals(foldLevel)) {
            return false;
        }
        if (this.foldLevel == null) {
            return false;
        }
        return true;
    }

    /**
     * Updates foldStatus only when the render and its view exist; otherwise nothing changes. The
     * boolean passed to performFoldChanged is true only when the status equals the deepest
     * configured level.
     */
    private void notifyFoldStatus(CardViewRender cardViewRender, String foldStatus) {
        if (cardViewRender != null && cardViewRender.getCardView() != null) {
            this.foldStatus = foldStatus;
            boolean levelChanged = levelTwoStatus.equals(foldLevel) ?
                    levelTwoStatus.equals(this.foldStatus) : levelOneStatus.equals(foldStatus);
            cardViewRender.performFoldChanged(cardViewRender.getCardView(), levelChanged);
            cardViewRender.performFoldStatus(cardViewRender.getCardView(), this.foldStatus);
        }
    }

    /**
     * Returns tryEventThrough's result as the intercept decision, so the pass-through flag of the
     * card under the press decides.
     */
    public boolean onInterceptTouchEvent(NestedScrollRecyclerView recyclerView, MotionEvent ev) {
        return tryEventThrough(recyclerView, ev);
    }

    /**
     * Same check as onInterceptTouchEvent, but on the RecyclerView stored by setRecyclerView.
     */
    public boolean shouldEventThrough(MotionEvent ev) {
        return tryEventThrough(recyclerView, ev);
    }

    /**
     * True once a config with a non-zero threshold has been applied.
     */
    public boolean isFoldConfigured() {
        return foldConfigured;
    }
}
