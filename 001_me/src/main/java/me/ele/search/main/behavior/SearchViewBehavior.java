/*
 * Collapses a header view by translating it upward as vertical nested scrolls arrive, and slides
 * it back when the scroll reverses. Each pre-scroll delta is split in order among the current
 * result page's box helper, the header translation, and a final box scroll, with every share added
 * to consumed so the scrolling target only gets what is left. animateVisibility and animateOffset
 * animate the same translation with separate animators, and resetTranslation snaps header and
 * scrolling view back to 0. Under isShowEmpty the header is also clipped so the part slid above
 * its parent is hidden. The collapsible height is measured once and cached.
 */
package me.ele.search.main.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.page.result.XSearchLayout;
import me.ele.search.page.result.tabs.XSearchTabContainerLayout;
import me.ele.search.utils.SearchPageUtils;

public class SearchViewBehavior extends CoordinatorLayout.Behavior {
    /**
     * Marks cachedHeight as not yet measured; once set, this class never clears it.
     */
    private static final int NO_HEIGHT = -1;
    /**
     * Used as a divisor, not as a time: duration equals distance in dp times 1000 divided by 300,
     * so 150 dp takes 500 ms.
     */
    private static final int DURATION = 300;

    private int cachedHeight = NO_HEIGHT;
    /**
     * Reused for every clip update, so updateClipBounds allocates nothing per animation frame.
     */
    private final Rect clipRect = new Rect();

    /**
     * Created on the first animateVisibility call and cancelled by each pre-scroll, so the finger
     * takes over a running slide.
     */
    private ValueAnimator translateAnimator;

    // The last scroll delta: 0 means no direction yet,
    // less than 0 means scroll down, greater than 0 means scroll up
    private int lastScrollY = 0;

    public SearchViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Returning false here means none of the later nested scroll callbacks reach this
        // behavior.
        if (SearchGlobal.getInstance(child.getContext()).isEnabledFalse()) return false;
        return (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (translateAnimator != null && translateAnimator.isRunning()){
            translateAnimator.cancel();
        }
        // When dy's sign flips from the last delta, the whole delta is swallowed and the direction
        // reset: last 12 then -5 gives -60, so -5 is consumed and nothing moves; the next -4
        // starts the new direction.
        if (lastScrollY * dy < 0) {
            consumed[1] += dy;
            lastScrollY = 0;
            return;
        } else {
            lastScrollY = dy;

        }
        SrpScrollHelper helper = null;
        // The cast requires the child's context to be an XSearchActivity.
        SearchResultPage srpBox = SearchPageUtils.getResultPage((XSearchActivity) child.getContext());
        if (srpBox != null && srpBox.getCurrentXSearchLayout() != null) {
            helper = srpBox.getCurrentXSearchLayout().getMBoxHelper();
            // With box scrolling disabled the header is left as is; lastScrollY has already been
            // updated above.
            if(!helper.isBoxScrollEnabled()){
                return;
            }else if (srpBox.getView() instanceof XSearchTabContainerLayout) {
                if (dy > 0) {
                    // Scrolling up, the box takes its share first, with an extra up-scroll tried
                    // only when it took nothing and both feature flags are on.
                    int consumedY = helper.consumeUpScroll(dy);
                    if (consumedY == 0 && SearchGlobal.getInstance(child.getContext()).isOptimizeFlagOne() && AbTestManager.getInstance(child.getContext()).getMidFlag(PageFeatureSwitch.ComprehensiveStyleV2)) {
                        dy -= consumedY;
                        consumedY = helper.consumeExtraUpScroll(dy);
                    }
                    dy -= consumedY;
                } else {
                    int boxDy = helper.consumeDownScroll(dy);
                    // Values beyond dy are clamped to dy, so the box never takes more than
                    // offered: with dy -30 a result of -45 becomes -30, leaving 0.
                    boxDy = boxDy < dy ? dy : boxDy; // just in case
                    dy -= boxDy;
                    int boxScrollY = helper.scrollBoxBy(dy, false);
                    boxScrollY = boxScrollY < dy ? dy : boxScrollY; // just in case when dy <0
                    dy -= boxScrollY;
                    // Only the scrollBoxBy share is added to consumed at this point.
                    consumed[1] += boxScrollY;
                }
            }
        }
        final float translationY = child.getTranslationY();
        int dyConsumed = dy;
        if (dy > 0) {
            float newTranslationY = translationY - dy;
            // Scrolling up stops at full collapse: collapsible 200, translation -150, dy 80 gives
            // -230, so it is set to -200 and dyConsumed is 50, leaving 30.
            if (newTranslationY < -getCollapsibleHeight(child)) {
                child.setTranslationY(-getCollapsibleHeight(child));
                dyConsumed = (int) (getCollapsibleHeight(child) + translationY);
            } else {
                child.setTranslationY(newTranslationY);
            }
        } else {
            float newTranslationY = translationY - dy;
            // Scrolling down stops at 0: translation -20 and dy -50 give 30, so it is set to 0 and
            // dyConsumed is -20, leaving -30; dy of 0 also lands here and changes nothing.
            if (newTranslationY > 0) {
                child.setTranslationY(0);
                dyConsumed = (int) translationY;
            } else {
                child.setTranslationY(newTranslationY);
            }
        }

        // consume left dy
        dy -= dyConsumed;
        consumed[1] += dyConsumed;

        int boxScrollY = 0;
        if (helper != null) {
            // The leftover delta scrolls the box, clamped so it never exceeds the leftover in its
            // own direction, before the helper is told a nested scroll is active and not idle.
            boxScrollY = helper.scrollBoxBy(dy, false);
            boxScrollY = (dy > 0 && boxScrollY > dy) || (dy < 0 && boxScrollY < dy) ? dy : boxScrollY; // just in case
            helper.setNestedScrolling(true);
            helper.dispatchScroll(dy, type);
            helper.setIdle(false);
        }
        // With no helper boxScrollY stays 0, so the leftover goes back to the target unconsumed.
        consumed[1] += boxScrollY;

        updateClipBounds(child);

    }

    /**
     * Acts only under isShowEmpty when both headerView and scrollingView exist; it also clears the
     * helper's nested-scrolling flag set during pre-scroll.
     */
    public void resetTranslation(XSearchActivity searchActivity) {
        if (searchActivity != null && SearchGlobal.getInstance(searchActivity).isShowEmpty() && searchActivity.headerView != null && searchActivity.scrollingView != null) {
            searchActivity.headerView.setTranslationY(0);
            searchActivity.scrollingView.setTranslationY(0);
            updateClipBounds(searchActivity.headerView);
            SearchResultPage srpBox = SearchPageUtils.getResultPage(searchActivity);
            if (srpBox != null) {
                XSearchLayout layout = srpBox.getCurrentXSearchLayout();
                if (layout != null) {
                    layout.getMBoxHelper().setNestedScrolling(false);
                }
            }
        }
    }

    /**
     * Nothing happens when the scroll stops; the header stays wherever the last pre-scroll left
     * it.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
    }

    /**
     * visible true animates to -getCollapsibleHeight, false to 0, except under isShowEmpty where
     * false snaps everything back through resetTranslation. The update listener is bound to the
     * view passed on the first call.
     */
    public void animateVisibility(final View view, final boolean visible) {
        if (SearchGlobal.getInstance(view.getContext()).isShowEmpty() && !visible) {
            resetTranslation((XSearchActivity) view.getContext());
        } else {
            final int translation = visible ? -getCollapsibleHeight(view) : 0;
            if (translateAnimator == null) {
                translateAnimator = ValueAnimator.ofInt();
                translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        view.setTranslationY(value);
                        updateClipBounds(view);
                    }
                });
            }
            translateAnimator.setIntValues((int) view.getTranslationY(), translation);
            // A view already at the target gives distance 0 and so a zero-length animation.
            int distance = ScreenUtil2.pxToDp(Math.abs(view.getTranslationY() - translation));
            translateAnimator.setDuration(distance * 1000 / DURATION);
            translateAnimator.start();
        }
    }

    private void updateClipBounds(View view) {
        if (!SearchGlobal.getInstance(view.getContext()).isShowEmpty()) {
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        clipRect.left = view.getLeft();
        clipRect.right = view.getRight();
        // Clipping from minus the translation hides what slid upward: translation -80 clips the
        // top 80 px, down to height plus topMargin.
        clipRect.top = (int) -view.getTranslationY();
        clipRect.bottom = view.getHeight() + lp.topMargin;
        view.setClipBounds(clipRect);
    }

    /**
     * Kept apart from translateAnimator, so a pre-scroll never cancels it.
     */
    private ValueAnimator clipAnimator;

    /**
     * Same targets and timing as animateVisibility, but driven by clipAnimator.
     */
    public void animateOffset(final View view, final boolean visible) {
        if (SearchGlobal.getInstance(view.getContext()).isShowEmpty() && !visible) {
            resetTranslation((XSearchActivity) view.getContext());
        } else {
            final int translation = visible ? -getCollapsibleHeight(view) : 0;
            if (clipAnimator == null) {
                clipAnimator = ValueAnimator.ofInt();
                clipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        view.setTranslationY(value);
                        updateClipBounds(view);
                    }
                });
            }
            int distance = ScreenUtil2.pxToDp(Math.abs(view.getTranslationY() - translation));
            clipAnimator.setIntValues((int) view.getTranslationY(), translation);
            clipAnimator.setDuration(distance * 1000 / DURATION);
            clipAnimator.start();
        }
    }

    public int getCollapsibleHeight(View view) {
        if (cachedHeight != NO_HEIGHT) {
            return cachedHeight;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        // Example: height 300, top margin 20, bottom margin 0 and reserved height 120 give 200;
        // the first call fixes this value for the life of the behavior.
        cachedHeight = view.getHeight() + lp.topMargin + lp.bottomMargin - SearchPageUtils.getReservedHeight(view.getContext());
        return cachedHeight;
    }
}
