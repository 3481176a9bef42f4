/*
 * Wraps a horizontal RecyclerView in a FrameLayout so that pulling it left past its last item
 * drags it aside, uncovers a LeftMoreView and a vertical text label behind it, and on release
 * calls an OnLoadMoreListener if the pull went far enough. onInterceptTouchEvent takes over the
 * gesture once the list cannot scroll further right and the finger has moved left beyond the touch
 * slop. onTouchEvent then shifts the list by half the finger travel, capped at MAX_MOVE_X, and
 * passes that distance to the LeftMoreView, whose distance callback slides the label and sets
 * isLoadMoreState. On up or cancel the list animates back and the panel closes, and if a scroll
 * reaches the end mid-gesture, the scroll listener replays the last intercepted event as a down so
 * tracking restarts there.
 */
package me.ele.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.R;

public class HorizontalLoadMoreLayout extends FrameLayout {
    /**
     * When set, each method that reads this field hands its name and arguments to it and returns
     * its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Reference x for the pull distance; it follows the finger until a leftward pull past the
     * list's end begins, so the pull is measured from that point.
     */
    private float mLastX;
    private LeftMoreView mMoreView;
    /**
     * Cap on the list's leftward shift, 80 dp converted to pixels.
     */
    private final int MAX_MOVE_X = DensityUtils.dp2px(80.0f);
    private RecyclerView mRecyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by the LeftMoreView distance callback and read on release to decide whether onLoadMore
     * fires.
     */
    private boolean isLoadMoreState;
    private float mLastY;
    /**
     * Down position, kept for the horizontal-slope test and the intercept offset; a replayed down
     * leaves it unchanged.
     */
    private float mDownX;
    private float mDownY;
    /**
     * A move counts as horizontal when its x travel exceeds 1.5 times its y travel.
     */
    private final float H_SCROLL_THRESHOLD = 1.5f;
    /**
     * Each character sits on its own line, so the label reads vertically; this one is shown once
     * the pull passes the threshold in the distance callback.
     */
    private final String TEXT_RELEASE = "释\n放\n查\n看";
    private final String TEXT_DRAG = "查\n看\n更\n多";
    private TextView mMoreText;
    private boolean loadMoreEnabled = true;
    /**
     * The last event seen by onInterceptTouchEvent, reused by the scroll listener to replay a
     * down; cleared on up or cancel.
     */
    private MotionEvent mMotionEvent;
    /**
     * Marks that the next ACTION_DOWN is the replayed one, so onInterceptTouchEvent does not reset
     * the down position for it.
     */
    private boolean bHandDispatch = false;

    static {
        ReportUtil.addClassCallTime(2130222522);
    }

    public HorizontalLoadMoreLayout(Context context) {
        this(context, null);
    }

    public HorizontalLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalLoadMoreLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Runs from the constructor, so when inflated from XML these two views are added before any
     * inflated children and are drawn beneath the RecyclerView.
     */
    private void initView(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.(Landroid/util/AttributeSet;)V", new Object[]{this, attrs});
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalLoadMoreLayout);
        // Reads the first HorizontalLoadMoreLayout attribute as a dimension; if it is missing or
        // not positive (default -1), the panel fills the parent's height.
        float moreHeight = typedArray.getDimension(0, -1);
        typedArray.recycle();
        mMoreView = new LeftMoreView(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                moreHeight <= 0 ? LayoutParams.MATCH_PARENT : (int) moreHeight);
        layoutParams.gravity = Gravity.RIGHT;
        mMoreView.setLayoutParams(layoutParams);
        addView(mMoreView);

        mMoreText = new TextView(getContext());
        mMoreText.setTextSize(12);
        mMoreText.setTextColor(0xFF999999);
        mMoreText.setText(TEXT_DRAG);
        // The same right-aligned params are shared with the panel, so the label gets the same
        // width rule and height.
        mMoreText.setLayoutParams(layoutParams);
        // A placeholder offset until the first layout gives the label a measured width.
        mMoreText.setTranslationX(100);
        mMoreText.setLineSpacing(0, 0.9f);
        mMoreText.setGravity(Gravity.CENTER_VERTICAL);
        addView(mMoreText);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    return;
                }
                // Removed on the first layout so it runs only once; translating by the measured
                // width puts the label just past the right edge.
                ViewUtils3.removeOnGlobalLayoutListener(HorizontalLoadMoreLayout.this, this);
                mMoreText.setTranslationX(mMoreText.getMeasuredWidth());
            }
        });

        mMoreView.setOnMoveDistanceListener(new LeftMoreView.OnMoveDistanceListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onMoveDistance(int distanceX, int maxDistanceX) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("a.(II)V", new Object[]{this, new Integer(distanceX), new Integer(maxDistanceX)});
                    return;
                }
                // Threshold is half the label width plus half the maximum distance, each halved
                // with integer division; e.g. width 40 and max 160 give 20 + 80 = 100.
                float translationX = mMoreText.getMeasuredWidth() / 2 + maxDistanceX / 2;
                // Below the threshold the label follows the pull: with width 40 and distance 60 it
                // moves to 40 - 60 = -20 and shows the drag text. At or beyond it the label stops
                // at 40 - 100 = -60 and load-more is armed.
                if (distanceX < translationX) {
                    mMoreText.setTranslationX(mMoreText.getMeasuredWidth() - distanceX);
                    isLoadMoreState = false;
                    // The text is compared first so setText runs only when the label actually
                    // changes state.
                    if (!TEXT_DRAG.equals(mMoreText.getText().toString())) {
                        mMoreText.setText(TEXT_DRAG);
                    }
                } else {
                    mMoreText.setTranslationX(mMoreText.getMeasuredWidth() - translationX);
                    isLoadMoreState = true;

                    if (!TEXT_RELEASE.equals(mMoreText.getText().toString())) {
                        mMoreText.setText(TEXT_RELEASE);
                    }
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onFinishInflate.()V", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // Requires a RecyclerView child with this id; without one, the next line throws a
        // NullPointerException, and any layout manager set earlier is replaced by a horizontal one
        // here.
        mRecyclerView = (RecyclerView) findViewById(R.id.load_more_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V",
                            new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    return;
                }
                // Runs when a scroll leaves the list unable to move further right while a gesture
                // is in progress.
                if (!ViewCompat.canScrollHorizontally(mRecyclerView, 1)) {// 判断向右滑动的极限
                    if (mMotionEvent != null) {
                        bHandDispatch = true;

                        int action = MotionEvent.ACTION_DOWN;
                        // The stored event is changed in place into a down one pixel left of its
                        // position; mLastX keeps the unshifted x, so the pull distance starts from
                        // where the end was reached.
                        mMotionEvent.setAction(action);

                        mLastX = mMotionEvent.getX();
                        mLastY = mMotionEvent.getY();
                        mMotionEvent.setLocation(mLastX - 1, mLastY);
                        dispatchTouchEvent(mMotionEvent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z",
                    new Object[]{this, event});
        }
        // When load-more is disabled, no event is stored and touches get FrameLayout's default
        // handling.
        if (!loadMoreEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        mMotionEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A replayed down only clears the flag, so mDownX still holds the real touch-down
                // point.
                if (bHandDispatch) {
                    bHandDispatch = false;
                } else {
                    mLastX = mDownX = event.getX();
                    mLastY = mDownY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平滑动时禁止父ViewGroup处理触摸事件
                if (Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY) * H_SCROLL_THRESHOLD) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // 判断 RecyclerView 是否到达向右滑动的极限
        if (!ViewCompat.canScrollHorizontally(mRecyclerView, 1)) {
            // 并且有向右滑动的操作
            final float offset = mDownX - event.getX();
            final int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Intercepting turns the rest of the gesture over to onTouchEvent; e.g. down at 500,
            // now at 480, slop 16: offset 20 exceeds 16, so it intercepts.
            if (offset > scaledTouchSlop) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z",
                    new Object[]{this, event});
        }
        if (!loadMoreEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 响应加载更多的回调
                if (this.onLoadMoreListener != null && isLoadMoreState) {
                    this.onLoadMoreListener.onLoadMore();
                }

                // 让 RecyclerView 弹回去并且更多布局复位
                mRecyclerView.animate().translationX(0).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V",
                                    new Object[]{this, animation});
                            return;
                        }
                        mMoreView.closeMore(100);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V",
                                    new Object[]{this, animation});
                            return;
                        }
                        // Parent interception is allowed again only after the list has finished
                        // sliding back.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }).start();
                bHandDispatch = false;
                mMotionEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a leftward pull while the list is at its right end moves the layout; the
                // distance is half the finger travel, e.g. 100 px gives 50, and anything over
                // MAX_MOVE_X is clamped to it.
                if (!ViewCompat.canScrollHorizontally(mRecyclerView, 1) && event.getX() < mLastX) {
                    float distanceX = (mLastX - event.getX()) / 2;
                    if ((mLastX - event.getX()) / 2 > MAX_MOVE_X) {
                        distanceX = MAX_MOVE_X;
                    }
                    mRecyclerView.setTranslationX(-distanceX);
                    mMoreView.setMoveDistance((int) distanceX);

                    // 滑动布局时禁止父ViewGroup处理触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming here, including the
        // up that triggers the reset.
        return true;
    }

    public RecyclerView getRecyclerView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (RecyclerView) change.ipc$dispatch("getRecyclerView.()Landroid/support/v7/widget/RecyclerView;",
                    new Object[]{this});
        }
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAdapter.(Landroid/support/v7/widget/RecyclerView$Adapter;)V",
                    new Object[]{this, adapter});
            return;
        }
        // Works only after onFinishInflate has found the RecyclerView; before that mRecyclerView
        // is null.
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener onLoadMoreListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOnLoadMoreListener.(Lme/ele/component/widget/HorizontalLoadMoreLayout$a;)V",
                    new Object[]{this, onLoadMoreListener});
            return;
        }
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void enableLoadMore() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("enableLoadMore.()V", new Object[]{this});
            return;
        }
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("disableLoadMore.()V", new Object[]{this});
            return;
        }
        loadMoreEnabled = false;
    }

    // 供补丁代码调用父类方法
    public static Object ipc$super(HorizontalLoadMoreLayout layout, String methodName, Object... args)
            throws InstantReloadException {
        // Chooses the matching super$ helper by the hash of the method name and throws
        // InstantReloadException for any other name.
        switch (methodName.hashCode()) {
            case -1447998406:
                return new Boolean(layout.super$onTouchEvent((MotionEvent) args[0]));
            case -436676516:
                layout.super$onFinishInflate();
                return null;
            case -407533570:
                return new Boolean(layout.super$onInterceptTouchEvent((MotionEvent) args[0]));
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "me/ele/component/widget/HorizontalLoadMoreLayout"));
        }
    }

    private boolean super$onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void super$onFinishInflate() {
        super.onFinishInflate();
    }

    private boolean super$onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
