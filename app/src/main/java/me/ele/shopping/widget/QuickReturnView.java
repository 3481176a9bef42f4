/*
 * A button that slides in from the bottom when the user scrolls up past a deep enough item in an
 * attached RecyclerView, and slides away otherwise. A tap scrolls the list back to the top.
 * attachToRecyclerView installs the scroll and click listeners and hides the button without
 * animation. handleScroll and the click handler both drive setVisibleState, which records the
 * shown state in visible so repeated requests for the same state do nothing.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class QuickReturnView extends ImageView {
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Starts true so the first hide(false) in attachToRecyclerView is not skipped as a no-op.
     */
    private boolean visible = true;
    private int touchSlop;
    private OnQuickReturnClickListener quickReturnListener;

    /**
     * The last visible adapter position must exceed this value for the button to appear.
     */
    public static final int ITEM_THRESHOLD = 20;
    public static final int ANIMATION_DURATION = 200;

    public interface OnQuickReturnClickListener {
        void onReturnClick();
    }

    public QuickReturnView(Context context) {
        super(context);
    }

    public QuickReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        // Read here, so touchSlop is 0 until attachToRecyclerView runs.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                handleScroll(recyclerView, dy);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without smooth scrolling, hides with animation, then notifies the
                // listener.
                recyclerView.scrollToPosition(0);
                hide(true);
                if (quickReturnListener != null) {
                    quickReturnListener.onReturnClick();
                }
            }
        });
        hide(false);
    }

    private void handleScroll(RecyclerView recyclerView, int dy) {
        // Uses the delta of a single scroll callback, so slow scrolls with small steps never
        // change the state.
        boolean dyOverTouchSlop = Math.abs(dy) > touchSlop;
        if(dyOverTouchSlop) {
            // The layout manager must be a LinearLayoutManager or this cast throws.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            boolean itemOverThreshold = lastItem > ITEM_THRESHOLD;

            // With a slop of 16: dy -30 and last item 25 shows the button; dy -30 and last item 15
            // hides it; any dy of +30 hides it.
            if (dy < 0 && itemOverThreshold) {
                show(true);
            } else {
                hide(true);
            }
        }
    }

    public void setOnQuickReturnClickListener(OnQuickReturnClickListener listener) {
        quickReturnListener = listener;
    }

    private void show(boolean useAnimation) {
        setVisibleState(true, useAnimation);
    }

    private void hide(boolean useAnimation) {
        setVisibleState(false, useAnimation);
    }

    private void setVisibleState(boolean visible, boolean useAnimation) {
        if(this.visible != visible) {
            this.visible = visible;
            // The layout params must be MarginLayoutParams for this cast.
            final int bottomMargin = ((ViewGroup.MarginLayoutParams) this.getLayoutParams()).bottomMargin;
            if(useAnimation) {
                // The hidden offset is the height plus the bottom margin below the resting place,
                // e.g. 48 + 16 = 64 px.
                final int toY = visible ? 0 : getHeight() + bottomMargin;
                if(visible) {
                    setVisibility(VISIBLE);
                    // Showing starts from the hidden offset so the button slides up, including
                    // after a non-animated hide has moved it off screen.
                    setTranslationY(getHeight() + bottomMargin);
                }
                // Hiding only animates the translation; visibility stays VISIBLE.
                animate().setInterpolator(interpolator).setDuration(ANIMATION_DURATION).translationY(toY);

            } else {
                // without animation the view is moved far off screen
                setTranslationY(Integer.MAX_VALUE);
            }
        }
    }
}
