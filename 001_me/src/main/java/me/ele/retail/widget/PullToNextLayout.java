/*
 * Hosts one page's content between a header and a footer indicator and lets a nested-scrolling
 * child pull the whole stack down or up to ask for the previous or next page. Drags the child
 * cannot use are caught in onNestedPreScroll and turned into a vertical offset of rootView. Offset
 * 0 shows the full header, -headHeight is the resting position, and -(headHeight+footHeight) shows
 * the full footer. setTopAndBottomOffset turns each offset into a status and a percentage for the
 * progress listeners. onStopNestedScroll then either reports a pull to PullListener or animates
 * back to rest. The page-lifecycle calls forward to the StorePage given in attach, so attach must
 * run before any of them.
 */
package me.ele.retail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.retail.R;
import me.ele.retail.ui.store.StorePage;
import me.ele.retail.ui.store.widget.ViewOffsetHelper;

public class PullToNextLayout extends FrameLayout implements NestedScrollingParent {

    public static final String TAG = "d-PullToNextLayout";
    public static final boolean DEBUG = false;

    /**
     * Header and footer indicators inflated in init; their measured heights, stored in onMeasure,
     * set the limits of the offset range.
     */
    private IndicateLayout headView;
    private IndicateLayout footView;
    private int headHeight;
    private int footHeight;
    /**
     * One of the four pull states chosen in setTopAndBottomOffset. It is not set back to NORMAL
     * when the offset returns to rest, so it is only acted on while intercept is true.
     */
    private int status = NORMAL;
    private final static int PUll_NEXT = 1;
    private final static int PREPARE_NEXT = 2;
    private final static int PULL_PREVIOUS = 3;
    private final static int PREPARE_PREVIOUS = 4;
    private final static int NORMAL = 5;
    /**
     * Pull fraction of the header or footer height above which releasing counts as a page change
     * rather than a cancel.
     */
    private final static float THRESHOLD_VALUES = 0.6f;
    /**
     * Fans each progress update out to every registered listener, in the order they were added.
     */
    private ProgressListenerList arrayListener = new ProgressListenerList();

    private View rootView;
    private View nestScrollChild;
    private ViewOffsetHelper viewOffsetHelper;
    /**
     * Set when this layout has moved the offset during the current nested scroll; cleared in
     * onStartNestedScroll. It decides whether the release is handled and whether flings are
     * swallowed.
     */
    private boolean intercept;
    private FrameLayout contentPanel;
    /**
     * When true, onStartNestedScroll refuses nested scrolls, so the child's drags never reach the
     * pull logic.
     */
    private boolean blockEvent;
    private NestedScrollingChildHelper scrollingChildHelper;
    private PullListener pullListener;
    /**
     * Edge flags: lastItem turns the footer into an end-of-list notice, and firstItem stops the
     * header being pulled out.
     */
    private boolean lastItem;
    private boolean firstItem;
    private int position;
    private StorePage page;
    private View contentView;
    private int viewType;

    public PullToNextLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public PullToNextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToNextLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PullToNextLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The inflated layout must contain the headView, footView, rootView and contentPanel ids
        // looked up below; the casts expect IndicateLayout and FrameLayout types.
        inflate(getContext(), R.layout.re_pull_to_next_layout, this);
        headView = (IndicateLayout) findViewById(R.id.headView);
        footView = (IndicateLayout) findViewById(R.id.footView);
        headView.init(true);
        footView.init(false);

        // 监听滑动的进度，修改箭头和文字的显示
        arrayListener.addListener(new ProgressListener() {
            @Override
            public void onPullProgress(boolean pullNext, float percent) {
                if (pullNext) {
                    if (lastItem) {
                        footView.setText("已经到底了");
                        footView.setIndicateVisibility(INVISIBLE);
                    } else {
                        footView.setIndicateVisibility(VISIBLE);
                        // 箭头提前转动
                        float indicatePercent = percentMapIndicatePercent(percent);
                        footView.setTxtPercent(indicatePercent);
                        footView.setIndicatePercent(indicatePercent);
                        if (percent > THRESHOLD_VALUES) {
                            footView.setText("释放逛下一个");
                        } else {
                            footView.setText("上滑逛下一个");
                        }
                    }

                } else {
                    // 箭头提前转动
                    float indicatePercent = percentMapIndicatePercent(percent);
                    headView.setTxtPercent(indicatePercent);
                    headView.setIndicatePercent(indicatePercent);
                    if (percent > THRESHOLD_VALUES) {
                        headView.setText("释放逛上一个");
                    } else {
                        headView.setText("下滑逛上一个");
                    }
                }
            }
        });
        rootView = findViewById(R.id.rootView);
        // The helper moves rootView as a whole, so header, content and footer shift together.
        viewOffsetHelper = new ViewOffsetHelper(rootView);

        contentPanel = (FrameLayout) findViewById(R.id.contentPanel);

        // Acting as a nested-scrolling child too lets this layout pass scrolls and flings it does
        // not use on to its own parent.
        scrollingChildHelper = new NestedScrollingChildHelper(this);
        scrollingChildHelper.setNestedScrollingEnabled(true);
    }

    /**
     * Maps pull progress to indicator progress: values up to 0.1 give 0, then it rises twice as
     * fast and caps at 1. For example 0.35 gives (0.35-0.1)*2 = 0.5, and 0.6 already gives 1.
     */
    private float percentMapIndicatePercent(float progress) {
        float calPercent = progress - 0.1f;
        if (calPercent < 0){
            return 0f;
        }
        return Math.min(calPercent * 2, 1);
    }

    public int getViewType() {
        return viewType;
    }

    public void setBlockEvent(boolean disEvent) {
        this.blockEvent = disEvent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        headHeight = headView.getMeasuredHeight();
        footHeight = footView.getMeasuredHeight();

        // Content is sized to the viewport before rootView is measured again, so the content fills
        // the screen and header and footer lie beyond it.
        contentPanel.getLayoutParams().width = parentWidth;
        contentPanel.getLayoutParams().height = parentHeight;

        // rootView is taller than this view by both indicator heights, which leaves room to offset
        // it either way.
        rootView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight + footHeight + headHeight, MeasureSpec.EXACTLY));

    }

    public void setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewOffsetHelper.onViewLayout();

        // Each layout pass puts rootView back at rest, with the header hidden above the top edge.
        viewOffsetHelper.setTopAndBottomOffset(-headHeight);
    }

    public void attach(int position, StorePage page) {
        this.page = page;
        this.position = position;
        int layoutId = page.getLayoutId();
        // The content view is inflated again only when the page's layout id differs from the last
        // one, so pages sharing a layout reuse the same view. viewType starts at 0, so the first
        // attach always inflates.
        if (viewType != layoutId) {
            contentPanel.removeAllViewsInLayout();
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, contentPanel, false);
            contentPanel.addView(contentView);
        }
        this.viewType =layoutId;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Begins a nested scroll on this view's own parent so it can be given drags in
        // onNestedPreScroll before this layout consumes them.
        scrollingChildHelper.startNestedScroll(nestedScrollAxes);
        intercept = false;
        return !blockEvent;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Remembered so canScrollVertically can report the child's scroll state to outer views.
        this.nestScrollChild = target;
    }

    @Override
    public void onStopNestedScroll(View child) {
        // Releases that this layout did not drive are ignored, so ordinary content scrolls never
        // trigger a page change.
        if (intercept) {
            switch (status) {
                case PUll_NEXT:
                    // On the last page the footer only shows the end notice, so a full pull just
                    // springs back.
                    if (lastItem) {
                        scrollToPosition(-headHeight);
                    } else {
                        // On a successful pull the offset is left where it is; moving back to rest
                        // is left to the listener or to reset.
                        if (pullListener != null) {
                            pullListener.pullToNext();
                        }
                    }
                    break;
                case PREPARE_NEXT:
                    scrollToPosition(-headHeight);
                    break;
                case PULL_PREVIOUS:
                    // On the first page nothing is reported for a header pull.
                    if (pullListener != null && !firstItem) {
                        pullListener.pullToPrevious();
                    }
                    break;
                case PREPARE_PREVIOUS:
                    scrollToPosition(-headHeight);
                    break;
            }
        }
        scrollingChildHelper.stopNestedScroll();
    }

    private void scrollToPosition(int pos) {
        // Animates from the current offset to the target over 300 ms, going through
        // setTopAndBottomOffset on each frame so status and indicators follow.
        ValueAnimator animator = ValueAnimator.ofInt(viewOffsetHelper.getTopAndBottomOffset(), pos);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTopAndBottomOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.start();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // dy < 0 means the finger moves down: it either hides a revealed footer or, at the content
        // top, pulls out the header.
        if (dy < 0) {
            // When the child can still scroll up (or this is the first page), only a revealed
            // footer is pushed back; otherwise the scroll goes to the parent first.
            if (firstItem || target.canScrollVertically(-1)) {
                if (-headHeight > viewOffsetHelper.getTopAndBottomOffset()) {
                    consumed[1] += fullConsumed(dy);
                } else {
                    scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null);
                }
            } else {
                // Child is at its top and a previous page exists: the drag pulls the header out
                // with damping.
                consumed[1] += optionConsumed(dy);
            }
        } else if (dy > 0) {
            // dy > 0 (finger moving up) goes to the outer parent first; only the part it leaves is
            // used here.
            scrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, null);
            if (dy - consumed[1] > 0) {
                int nextDy = dy - consumed[1];
                // If the header is showing, the upward drag first hides it again, stopping at
                // rest.
                if (-headHeight < viewOffsetHelper.getTopAndBottomOffset()) {
                    consumed[1] += fullConsumed(nextDy);
                } else if (!target.canScrollVertically(1)) {
                    consumed[1] += optionConsumed(nextDy);
                }
            }

        }
    }

    // 直接处理的滑动
    private int fullConsumed(int dy) {
        // Pushes a revealed indicator back toward rest and clamps at -headHeight. The whole dy is
        // reported as consumed even when the clamp moves less, so the child does not scroll in the
        // same frame.
        intercept = true;
        setTopAndBottomOffset(viewOffsetHelper.getTopAndBottomOffset() - computerOptionConsumed(dy));
        return dy;
    }

    // 父类不处理的滑动
    private int optionConsumed(int dy) {
        // Damps the drag to 75% and clamps it to the offset range. For example dy -40 becomes -30,
        // and only what is actually moved is reported as consumed.
        int calDy = computerConsumeDy((int) (dy * 0.75f));
        intercept = true;
        setTopAndBottomOffset(viewOffsetHelper.getTopAndBottomOffset() - calDy);
        return calDy;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the last accepted nested child's ability to scroll, falling back to the view's
        // own answer before any nested scroll.
        return nestScrollChild != null ? nestScrollChild.canScrollVertically(direction) : super.canScrollVertically(direction);
    }

    // 处理滑动事件
    private int computerConsumeDy(int dy) {

        // Clamps a move to the range 0 .. -(headHeight+footHeight). With head=foot=100, offset
        // -190 and dy 20, top would be -210, so dy becomes -190+200 = 10 and the offset stops at
        // -200.
        int top = viewOffsetHelper.getTopAndBottomOffset() - dy;
        // Overshooting past 0 is cut so the offset lands exactly on 0. For example offset -20 and
        // dy -30 give dy -20.
        if (top > 0) {
            dy = viewOffsetHelper.getTopAndBottomOffset();
        } else if (-headHeight - top > footHeight) {
            dy = viewOffsetHelper.getTopAndBottomOffset() + headHeight + footHeight;
        }
        return dy;
    }

    private int computerOptionConsumed(int dy) {
        int top = viewOffsetHelper.getTopAndBottomOffset() - dy;
        // Clamps a move that returns toward rest so it cannot cross -headHeight. With head 100,
        // offset -60 and dy 50 give dy 40, so it stops at -100.
        if (dy > 0) {
            if (top < -headHeight) {
                dy = viewOffsetHelper.getTopAndBottomOffset() + headHeight;
            }
        } else {
            // The opposite side: offset -150 and dy -70 would reach -80, so dy becomes -50 and the
            // offset stops at -100.
            if (top > -headHeight) {
                dy = viewOffsetHelper.getTopAndBottomOffset() + headHeight;
            }
        }
        return dy;
    }

    public int getPosition() {
        return position;
    }

    // 更新子View的位置
    private void setTopAndBottomOffset(int offset) {
        viewOffsetHelper.setTopAndBottomOffset(offset);

        // Exactly at -headHeight neither branch runs, so no progress event is sent and status is
        // unchanged.
        if (offset > -headHeight) {
            // Header pull fraction: 0 at rest, 1 at offset 0. With head 100 and offset -30,
            // percent is 0.7, above 0.6, so releasing would go to the previous page.
            float percent = (offset - -headHeight) * 1.0f / headHeight;
            if (percent > THRESHOLD_VALUES) {
                status = PULL_PREVIOUS; // 释放上一个
            } else {
                status = PREPARE_PREVIOUS; // 准备下拉
            }
            arrayListener.onPullProgress(false, percent);

        } else if (offset < -headHeight) {
            // Footer pull fraction measured past rest: with head 100, foot 120 and offset -172,
            // percent is 72/120 = 0.6, not above the threshold, so the state stays PREPARE_NEXT.
            float percent = (-headHeight - offset) * 1.0f / footHeight;
            if (percent > THRESHOLD_VALUES) {
                status = PUll_NEXT;
            } else {
                status = PREPARE_NEXT;
            }
            arrayListener.onPullProgress(true, percent);
        }
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return scrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // After this layout has moved the offset, the fling is claimed so the child does not fling
        // on release.
        return intercept || scrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        // Returns 0 instead of the accepted axes.
        return 0;
    }

    public void reset() {
        // Going back to rest this way sends no progress event, because the offset equals
        // -headHeight. The translation is cleared and both edge flags are reset for the next use.
        setTopAndBottomOffset(-headHeight);
        ViewCompat.setTranslationY(this, 0);
        lastItem = false;
        firstItem = false;
        invalidate();
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * These lifecycle calls use page and contentView from attach, and pass contentView to the
     * page.
     */
    public void onResumeView(int position) {
        page.onResumeView(contentView, position);
    }

    public void onPreResumeView(int position) {
        page.onPreResumeView(contentView, position);
    }

    public void onUnBindData() {
        page.onUnBindData(contentView);
    }

    public void onPauseView() {
        page.onPauseView(contentView);
    }

    public void notifyChange() {
        page.notifyChange();
    }

    public void onBindData() {
        page.onBindData(contentView);
    }

    interface PullListener {
        void pullToPrevious();

        void pullToNext();
    }

    interface ProgressListener {
        void onPullProgress(boolean pullNext, float percent);
    }

    /**
     * Composite listener: the layout notifies this one object, which forwards each event to the
     * listeners in its list.
     */
    private class ProgressListenerList implements ProgressListener {
        private List<ProgressListener> listeners = new ArrayList<>();

        void addListener(ProgressListener listener) {
            listeners.add(listener);
        }

        void removeListener(ProgressListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onPullProgress(boolean pullNext, float percent) {
            // Runs on the thread that changes the offset; listeners added while it runs are not
            // expected by the for-each loop.
            for (ProgressListener progressListener : listeners) {
                progressListener.onPullProgress(pullNext, percent);
            }
        }
    }

    @Override
    public String toString() {
        return "PullToNextLayout{" +
                "position=" + position +
                "attach=" + (getParent() != null) +
                '}';
    }
}
