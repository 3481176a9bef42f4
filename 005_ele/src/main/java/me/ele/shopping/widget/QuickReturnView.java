/*
 * A floating image button that appears once a RecyclerView has been scrolled far enough down and
 * the user scrolls back up; a click jumps the list to the top. attachToRecyclerView wires up the
 * scroll and click handling and must be called before the view reacts to scrolling; the view
 * starts hidden. Showing and hiding slide the view vertically by its height plus its bottom
 * margin. The visible flag stops the same state from being animated twice.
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

import me.ele.ClickTracker;

public class QuickReturnView extends ImageView {

    public static final int ANIMATION_DURATION_MS = 200;
    public static final int HIDE_THRESHOLD_POSITION = 20;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Starts true, so the hide(false) in attachToRecyclerView sees a change of state and really
     * moves the view off screen.
     */
    private boolean visible = true;

    private int touchSlop;

    private OnQuickReturnClickListener clickListener;

    public QuickReturnView(Context context) {
        super(context);
    }

    public QuickReturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickReturnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches this view to a {@link RecyclerView}.
     */
    public void attachToRecyclerView(final RecyclerView recyclerView) {
        // Scroll deltas at or below this platform slop are ignored in onRecyclerScrolled.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                onRecyclerScrolled(recyclerView, dy);
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item, then hides with animation before notifying the
                // listener.
                recyclerView.scrollToPosition(0);
                hide(true);
                if (clickListener != null) {
                    clickListener.onQuickReturnClick();
                }
                // A tracking failure is printed and swallowed, so it never interrupts the click.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hide(false);// default state is hidden
    }

    private void onRecyclerScrolled(RecyclerView recyclerView, int dy) {
        boolean toHide = Math.abs(dy) > touchSlop; // Determine what to do only if scrolled more than touch slop
        if (toHide) {
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With last visible position 25, past the threshold of 20, an upward scroll shows the
            // button; at 15, any scroll beyond the slop hides it.
            boolean quickReturnAreaReached = layoutManager.findLastVisibleItemPosition() > HIDE_THRESHOLD_POSITION;
            if (dy < 0 && quickReturnAreaReached) {
                // Scrolling up
                show(true);
            } else {
                // Downward scrolls hide the button, and so do upward scrolls while the list is
                // still near the top.
                hide(true);
            }
        }
    }

    /**
     * Register a callback to be invoked when this view is clicked.
     */
    public void setOnQuickReturnClickListener(OnQuickReturnClickListener listener) {
        clickListener = listener;
    }

    private void show(boolean animate) {
        animateVisibility(true, animate);
    }

    private void hide(boolean animate) {
        animateVisibility(false, animate);
    }

    /**
     * Does nothing when the requested state equals the current one, and needs MarginLayoutParams
     * from the parent. The hidden offset is the height plus the bottom margin, e.g. 48 + 16 = 64
     * px, which moves the view fully below its resting place.
     */
    private void animateVisibility(boolean visible, boolean animate) {
        if (this.visible != visible) {
            this.visible = visible;
            int height = getHeight();
            int bottomMargin = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            // If it's hidden the Y translation will be the view height
            int offset = visible ? 0 : height + bottomMargin;
            if (animate) {
                if (visible) {
                    // When showing, the view is first placed at the hidden offset, so it slides up
                    // from below to 0.
                    setVisibility(VISIBLE);
                    setTranslationY(height + bottomMargin);
                }
                animate().setInterpolator(interpolator).setDuration(ANIMATION_DURATION_MS)
                        .translationY(offset);
            } else {
                // Move far off screen without animating
                setTranslationY(Integer.MAX_VALUE);
            }
        }
    }

    public interface OnQuickReturnClickListener {
        void onQuickReturnClick();
    }
}
