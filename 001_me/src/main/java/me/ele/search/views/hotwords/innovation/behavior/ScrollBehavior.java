/*
 * Moves a CoordinatorLayout child by translationY in response to nested vertical scrolls, starting
 * from a spot displayHeight below its laid-out position. Scrolling up lifts it by half the finger
 * distance until it reaches -displayHeight. Pulling down past the content's top lowers it toward
 * foldOffset, with a damped overshoot when elastic mode is on. Touch, intercept, scroll-stop and
 * focus-lost callbacks each post settleRunnable 45 ms out, first removing any pending copy, so
 * only the last post in a burst runs. That runnable animates the child with an OverScroller to 0
 * or to foldOffset, depending on which side of a threshold it rests.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import me.ele.R;
import me.ele.base.http.MainHandler;
import me.ele.base.utils.DisplayUtils;
import me.ele.search.views.hotwords.SearchHotWordsView;

/**
 * 搜索推荐布局交互的behavior
 */
public class ScrollBehavior extends HotWordBaseBehavior<View> {
    /**
     * Pixel span of the elastic overshoot below the fold limit in onNestedScroll; the drag ratio
     * falls from 1 to 0 across it.
     */
    private static final int FLING_THRESHOLD_PX = DisplayUtils.dp2px(50.0F);
    private final int autoScrollTime;
    /**
     * Fraction of foldOffset that decides the settle target when no expanded range is set.
     */
    public static final float DRAG_FACTOR = 0.3f;
    private View child;
    private OverScroller scroller;
    /**
     * Latest event from onTouchEvent; settleRunnable reads its action, and onStopNestedScroll sets
     * it to CANCEL so a finished nested scroll counts as released.
     */
    private MotionEvent lastEvent;
    /**
     * Latest intercepted event; a MOVE here keeps settleRunnable from snapping while a drag is
     * still being intercepted.
     */
    private MotionEvent lastInterceptEvent;

    private int foldHeight;
    /**
     * Resting translation of the folded position, equal to foldHeight minus displayHeight unless
     * setExpandedRange replaces it.
     */
    private int foldOffset;

    /**
     * Settle threshold in pixels used instead of foldOffset * DRAG_FACTOR while hasExpandedRange
     * is true.
     */
    private int expandedOffset;
    private boolean hasExpandedRange = false;

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomBehavior);
        // Defaults are 120 dp for the fold height and 500 ms for the settle animation when the
        // layout attributes are absent.
        foldHeight = (int) ta.getDimension(R.styleable.CustomBehavior_foldViewHeight, dpToPx(120f));
        autoScrollTime = ta.getInt(R.styleable.CustomBehavior_foldAutoScrollTime, 500);
        ta.recycle();
        // Derives the initial foldOffset from foldHeight and the displayHeight already set by the
        // base constructor.
        resetFoldOffset();
    }

    /**
     * Registered with an enclosing SearchHotWordsView; losing focus goes through the same 45 ms
     * debounce as the touch callbacks.
     */
    private Runnable focusLostRunnable = new Runnable() {
        @Override
        public void run() {
            MainHandler.MAIN_HANDLER.removeCallbacks(settleRunnable);
            MainHandler.MAIN_HANDLER.postDelayed(settleRunnable, 45);
        }
    };

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // 松手后根据当前位置回弹到默认位置或收起位置
            if (lastEvent.getAction() == MotionEvent.ACTION_UP || lastEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Skipped while the intercept stream is mid-MOVE, and also when the child is at or
                // above its default spot (translationY <= 0), since only downward offsets snap.
                if (lastInterceptEvent == null || lastInterceptEvent.getAction() != MotionEvent.ACTION_MOVE) {
                    if (child == null) {
                        return;
                    }
                    float translationY = child.getTranslationY();
                    if (translationY <= 0) {
                        return;
                    }
                    cancelFling();
                    float thresholdOffset = foldOffset * DRAG_FACTOR;
                    // Example: foldOffset 300 gives threshold 90, so a child resting at 80 returns
                    // to 0 and one at 120 goes on to 300.
                    if (translationY <= (hasExpandedRange ? expandedOffset : thresholdOffset)) {
                        startFling((int) translationY, 0);
                    } else {
                        startFling((int) translationY, foldOffset);
                    }
                }
            }
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per animation frame, copying the scroller's y into translationY and
            // reposting until computeScrollOffset reports the scroll is done.
            if (scroller != null && scroller.computeScrollOffset() && child != null) {
                child.setTranslationY(scroller.getCurrY());
                ViewCompat.postOnAnimation(child, this);
            }
        }
    };

    /**
     * 布局子view后按displayHeight向下偏移
     */
    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent,
                                 @NonNull View child,
                                 int layoutDirection) {
        // Lets the parent place the child normally, then shifts it down by displayHeight;
        // translationY is applied relative to that shifted spot.
        parent.onLayoutChild(child, layoutDirection);
        ViewCompat.offsetTopAndBottom(child, displayHeight);
        this.child = child;
        return true;
    }

    /**
     * @param parent 父view
     * @param child  孩子view
     * @param axes   滑动方向
     * @param type   滑动类型 TYPE_TOUCH ，TYPE_NON_TOUCH
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent,
                                       @NonNull View child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type) {
        // Only vertical nested scrolls are taken, and only while displayConfig is enabled;
        // horizontal ones are refused.
        if ((axes & View.SCROLL_AXIS_VERTICAL) != 0) {
            return displayConfig.isEnabled();
        }
        return false;
    }

    /**
     * 在滑动之前先通知Behavior,滑动值会消耗在Behavior中,
     * 由下往上滑动时,dy>0,
     *
     * @param dx                x方向移动了多少
     * @param dy                y方向移动了多少
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull View child,
                                  @NonNull View target,
                                  int dx,
                                  int dy,
                                  @NonNull int[] consumed,
                                  int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Any user scroll stops a running settle animation so it cannot overwrite the
        // finger-driven translation.
        cancelFling();

        MainHandler.MAIN_HANDLER.removeCallbacks(settleRunnable);
        MainHandler.MAIN_HANDLER.postDelayed(settleRunnable, 45);

        if (dy > 0 && displayConfig.isEnabled()) {
            // The child moves half as far as the finger, yet all of dy is reported as consumed, so
            // the scrolling view does not move while the child rises.
            float newTransY = child.getTranslationY() - dy / 2f;
            // At the top limit only the distance left to reach -displayHeight is consumed.
            // Example: translation -100 with displayHeight 200 and dy 300 consumes 100 and pins
            // the child at -200.
            if (newTransY >= -displayHeight) {
                consumed[1] = dy;
                child.setTranslationY(newTransY);
            } else {
                // 调整到顶
                consumed[1] = displayHeight + (int) child.getTranslationY();
                child.setTranslationY(-displayHeight);
            }
        }
    }

    /**
     * 该方法在滑动之后才调用
     *
     * @param dyConsumed        dyConsumed 表示被consumed过的y轴距离
     * @param dyUnconsumed      dyUnconsumed 表示剩余的（y轴）距离
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull View child,
                               @NonNull View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed,
                               int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Negative dyUnconsumed means the scrolling view is already at its top and the user keeps
        // pulling down, so the child follows at half speed.
        if (dyUnconsumed < 0 && displayConfig.isEnabled()) {
            float newTransY = child.getTranslationY() - dyUnconsumed / 2f;
            float minTransY = displayConfig.isElasticEnabled() ? foldOffset : 0; // 移动范围调整为 ，兼容收起状态，fold下限上收
            if (newTransY <= minTransY) {
                child.setTranslationY(newTransY);
            } else {
                if (displayConfig.isElasticEnabled()) { // 实现了上滑的时候，下拉阻力的效果
                    // Resistance grows with the overshoot. Example: with a 150 px threshold and
                    // the child 30 px past the limit, ratio is 0.8, so a pull of -40 moves it 8 px
                    // down.
                    final float ratio = 1 - (child.getTranslationY() - minTransY) / FLING_THRESHOLD_PX;
                    final float consumedY = (dyUnconsumed / 4f) * ratio;
                    child.setTranslationY(child.getTranslationY() - consumedY);
                } else { // 如果基础配置没开，就是回到原来的逻辑
                    child.setTranslationY(minTransY);
                }
            }
        }

        // Applied after the translation update so a fling is judged against the new position.
        stopFlingAtBoundary(dyUnconsumed, child, target, type);
    }

    /**
     * 结束滑动时调用
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull View child,
                                   @NonNull View target,
                                   int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Marks the gesture as ended so the pending settleRunnable will act even if no UP reaches
        // this behavior.
        lastEvent.setAction(MotionEvent.ACTION_CANCEL);
        MainHandler.MAIN_HANDLER.removeCallbacks(settleRunnable);
        MainHandler.MAIN_HANDLER.postDelayed(settleRunnable, 45);
    }

    /**
     * 顺序：onInterceptTouchEvent -> onTouchEvent -> onStartNestedScroll -> onNestedScrollAccepted ->
     * onNestedPreScroll -> onNestedScroll -> onStopNestedScroll -> onTouchEvent
     */
    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent,
                                @NonNull View child,
                                @NonNull MotionEvent event) {
        // Stored before any settle is posted so settleRunnable sees this event's action.
        lastEvent = event;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 抬起或取消时触发回弹
            if (displayConfig.isElasticEnabled()) {
                MainHandler.MAIN_HANDLER.removeCallbacks(settleRunnable);
                MainHandler.MAIN_HANDLER.postDelayed(settleRunnable, 45);
            }
        }
        return super.onTouchEvent(parent, child, event);
    }

    /**
     * 记录拦截到的事件，并在父view失焦时触发回弹
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent,
                                         @NonNull View child,
                                         @NonNull MotionEvent ev) {
        lastInterceptEvent = ev;
        // Hooks focus loss of an enclosing SearchHotWordsView to the settle logic; other parents
        // get no watcher.
        if (parent.getParent() != null && parent.getParent() instanceof SearchHotWordsView) {
            ((SearchHotWordsView) parent.getParent()).addFocusLostWatcher(focusLostRunnable);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 滑动到边界时结束滑动
     */
    private void stopFlingAtBoundary(int dyUnconsumed, View child, View target, int type) {
        // Only flings (non-touch scrolls) are cut off; a finger drag keeps its nested scroll at
        // the limits.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            float translateY = child.getTranslationY();
            // Stops a downward fling at or past the fold position, or an upward fling at the top
            // limit.
            if ((dyUnconsumed < 0 && translateY >= foldOffset)
                    || (dyUnconsumed > 0 && translateY <= -displayHeight)) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * @param yOld 当前y
     * @param yNew 目标y
     */
    private void startFling(int yOld, int yNew) {
        if (scroller == null) {
            // Created lazily from the child's context, so a layout must have set child first.
            scroller = new OverScroller(child.getContext());
        }
        // A settle request arriving while an animation runs is ignored rather than restarting it.
        if (scroller.isFinished()) {
            child.removeCallbacks(flingRunnable);
            // The scroller animates only y, over autoScrollTime ms; flingRunnable applies each
            // step to the child.
            scroller.startScroll(0, yOld, 0, yNew - yOld, autoScrollTime);
            ViewCompat.postOnAnimation(child, flingRunnable);
        }
    }

    private void cancelFling() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            child.removeCallbacks(flingRunnable);
        }
    }

    public void resetFoldOffset() {
        // Example: foldHeight 360 px and displayHeight 120 px give foldOffset 240. The value is
        // also pushed to displayConfig, and the expanded threshold is dropped.
        foldOffset = foldHeight - displayHeight;
        displayConfig.setFoldOffset(foldOffset);
        hasExpandedRange = false;
    }

    public int getFoldOffset(){
        return foldOffset;
    }


    public void setExpandedRange(int minY, int offset){
        hasExpandedRange = true;
        // Both arguments are dp; minY becomes the pixel threshold settleRunnable uses instead of
        // foldOffset * DRAG_FACTOR.
        expandedOffset = (int) dpToPx(minY);
        // offset is measured from the child's laid-out top, so subtracting displayHeight converts
        // it to a translation.
        foldOffset = (int) dpToPx(offset) - displayHeight;
        displayConfig.setFoldOffset(foldOffset);
    }

    public void resetTranslation() {
        // Aborts any settle animation first so flingRunnable cannot move the child again after the
        // reset.
        cancelFling();
        child.setTranslationY(0f);
    }
}
