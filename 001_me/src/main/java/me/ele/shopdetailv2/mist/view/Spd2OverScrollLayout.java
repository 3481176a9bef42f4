/*
 * Wraps one horizontal SlideRecyclerView so that, once the list shows its last item, the user can
 * keep dragging left. The list follows the finger until the drag reaches slideDistance dp, and
 * releasing beyond that point calls the OverScrollReleaseListener. dispatchTouchEvent follows each
 * gesture and asks isCanPullLeft whether the list is at its end. On ACTION_UP it hands off to
 * recoverLayout, which animates the list back. The fields startX, isMoved, trigger and intercept
 * carry gesture state between these methods and onInterceptTouchEvent. initRecyclerView has to be
 * called to give the list an adapter, and setSlideDistance with a value above 0 enables the pull.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistContext;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;

public class Spd2OverScrollLayout extends RelativeLayout {
    public static final String TAG = "Spd2OverScrollLayout";
    /**
     * The only child, created in the constructor and filled by initRecyclerView.
     */
    SlideRecyclerView mSlideRecyclerView;
    private float startX;
    private float mLastX, mLastY;
    /**
     * True while a pull-left drag is in progress; it makes onInterceptTouchEvent claim MOVE events
     * and recoverLayout animate on release.
     */
    private boolean isMoved;
    private boolean canOverScroll;
    /**
     * Set once the drag passes slideDistance, and cleared on every ACTION_UP after recoverLayout
     * has read it.
     */
    private boolean trigger = false;
    private int scrollX;
    /**
     * Records whether the latest DOWN/MOVE went on to the children; on ACTION_UP it decides
     * whether the list also receives the UP.
     */
    private boolean intercept;
    private int slideDistance;

    public Spd2OverScrollLayout(Context context) {
        this(context, null);
    }

    public Spd2OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spd2OverScrollLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil2.info(TAG,"Spd2OverScrollLayout: ");
        mSlideRecyclerView = mSlideRecyclerView = new SlideRecyclerView(context);
        // The list draws no edge effect of its own, so the translation below is the only
        // over-scroll feedback.
        mSlideRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // -1 is MATCH_PARENT in both directions.
        addView(mSlideRecyclerView, new RelativeLayout.LayoutParams(-1, -1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the default pass, the list is measured again with AT_MOST specs equal to this
        // view's size minus padding.
        int recyclerViewWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.AT_MOST);
        int recyclerViewHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.AT_MOST);
        mSlideRecyclerView.measure(recyclerViewWidthSpec, recyclerViewHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int recyclerViewMeasuredWidth = mSlideRecyclerView.getMeasuredWidth();
        int recyclerViewMeasureHeight = mSlideRecyclerView.getMeasuredHeight();
        // The list is placed at the l/t passed in, with its measured size.
        mSlideRecyclerView.layout(l, t, l + recyclerViewMeasuredWidth, t + recyclerViewMeasureHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a pull, MOVE events are taken from the children so the list does not scroll while
        // it is being translated.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isMoved) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before the switch; the vertical check further down can give the
        // parent back its right to intercept.
        requestDisallowInterceptTouchEvent(true);
        float currentX = ev.getX();
        float currentY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Springs the list back if a pull was in progress. The UP reaches the list only when
            // the last event went to super; otherwise it is consumed here.
            case MotionEvent.ACTION_UP:
                if (isMoved) {
                    recoverLayout();
                }
                trigger = false;
                if (intercept) {
                    return super.dispatchTouchEvent(ev);
                }
                return true;
            // Any other action, such as CANCEL, goes straight to super and leaves the gesture
            // fields unchanged.
            default:
                return super.dispatchTouchEvent(ev);
        }
        // Treats the move as mostly vertical when the horizontal step is under twice the vertical
        // one, for example dx 10 and dy 6 (10 < 12), and lets the parent intercept again.
        if (Math.abs(currentX - mLastX) < Math.abs(currentY - mLastY) * 2) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        mLastX = currentX;
        mLastY = currentY;
        // Negative when the finger is left of startX, which is the only direction that pulls.
        scrollX = (int) (ev.getX() - startX);
        if (isCanPullLeft() && scrollX < 0) {
            int offsetX = Math.abs((int) (ev.getX() - startX));
            // With slideDistance 60 dp at density 2 the limit is 120 px: a drag of 80 px
            // translates the list by -80, and a drag of 130 px keeps the last translation and sets
            // trigger.
            if (offsetX < ScreenUtil2.dpToPx((float) slideDistance)) {
                mSlideRecyclerView.setTranslationX(-offsetX);
            } else {
                trigger = true;
            }
            isMoved = true;
            intercept = false;
            return true;
        } else {
            // Until the list is at its end, startX follows the finger, so a later pull is measured
            // from the point where the end was reached.
            startX = ev.getX();
            isMoved = false;
            intercept = true;
            return super.dispatchTouchEvent(ev);
        }
    }

    private void recoverLayout() {
        if (!isMoved) {
            return;
        }
        // Animates translationX over 400 ms to minus the list's left position, which is zero when
        // the list sits at this layout's left edge.
        mSlideRecyclerView.animate().setDuration(400).translationX(-mSlideRecyclerView.getLeft());
        // The listener is called at once on release, not when the animation ends.
        if (trigger && mOnOverScrollReleaseListener != null) {
            mOnOverScrollReleaseListener.onOverScrollRelease();
        }
    }

    /**
     * Returns true when over-scroll is enabled and either no adapter is set, or the last item is
     * visible and its right edge plus right margin fits within the list's width.
     */
    private boolean isCanPullLeft() {
        if (!canOverScroll) {
            return false;
        }
        RecyclerView.Adapter adapter = mSlideRecyclerView.getAdapter();
        if(null == adapter) {
            return true;
        }
        int totalCount = adapter.getItemCount();
        int mLastVisiblePosition = ((LinearLayoutManager) mSlideRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (mLastVisiblePosition >= totalCount - 1) {
            // Child index of the last visible item: last minus first visible position, capped at
            // childCount - 1; for example, first 3 and last 6 give child 3.
            int mChildCount = Math.min(mLastVisiblePosition
                    - ((LinearLayoutManager) mSlideRecyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition()
                    , mSlideRecyclerView.getChildCount() - 1);
            View lastChild = mSlideRecyclerView.getChildAt(mChildCount);
            if (lastChild != null
                    && (lastChild.getRight() + ((MarginLayoutParams) lastChild.getLayoutParams()).rightMargin)
                    <= (mSlideRecyclerView.getRight() - mSlideRecyclerView.getLeft())) {
                return true;
            }
        }
        return false;
    }

    public void initRecyclerView(JSONArray data, TemplateModel tpl,
            JSONObject moreData, TemplateModel moreTpl,
            MistContext context, int preRenderCount) {
        // Each call installs a fresh horizontal layout manager and adapter, with the "more" item
        // appended after the data items.
        mSlideRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        Spd2FoodSlideLmagexAdapter adapter = new Spd2FoodSlideLmagexAdapter(data, tpl, context, preRenderCount);
        adapter.appendMoreItem(moreData, moreTpl);
        mSlideRecyclerView.setAdapter(adapter);
    }

    public void setSlideDistance(int slideDistance) {
        this.slideDistance = slideDistance;
        // canOverScroll is only ever set to true here, so a later call with 0 does not turn it
        // off.
        if (slideDistance > 0) {
            canOverScroll = true;
        }
    }

    public interface OverScrollReleaseListener {
        void onOverScrollRelease();
    }

    private OverScrollReleaseListener mOnOverScrollReleaseListener;

    public void setOnOverScrollReleaseListener(OverScrollReleaseListener listener) {
        mOnOverScrollReleaseListener = listener;
    }

    public void scrollToPositionCenter(int position, int tabWidth) {
        mSlideRecyclerView.scrollToPositionCenter(position, tabWidth);
    }
}
