/*
 * Draws a thin vertical thumb that tracks a RecyclerView's vertical scroll position and fades out
 * after scrolling stops. attachRecyclerView stores the list and registers the listener. The
 * listener's onScrolled redraws the bar and restarts the fade. onDraw reads the offset, extent and
 * range from the list on every draw, and draws nothing when no list is attached or the content
 * fits.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import me.ele.DimenUtils;
import me.ele.R;

public class RecyclerViewScrollBar extends View {
    private static final int FADE_DURATION = 1000;
    private static final int FADE_DELAY = 1000;
    private static final int DEFAULT_MIN_HEIGHT = 30;
    private Paint paint;
    private RectF thumbRect;
    private RecyclerView recyclerView;
    private int minHeight;

    /**
     * One animation instance is shared and restarted on every scroll.
     */
    AlphaAnimation fadeAnimation = new FadeOutAnimation(this, 1.0f, 0.0f);
    private RecyclerView.OnScrollListener scrollListener = new ScrollBarScrollListener(this);

    public RecyclerViewScrollBar(Context context) {
        this(context, null);
    }

    public RecyclerViewScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = DimenUtils.dp2px(context, DEFAULT_MIN_HEIGHT);
        paint = new Paint();
        paint.setAntiAlias(true);
        thumbRect = new RectF();
        paint.setColor(getResources().getColor(R.color.color_aaa));
        paint.setAlpha(150);
        // This minimum becomes the measured width unless the width spec is EXACTLY, or AT_MOST
        // with a smaller size.
        setMinimumWidth(DimenUtils.dp2px(context, 4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView != null) {
            int scrollOffset = recyclerView.computeVerticalScrollOffset();
            int extent = recyclerView.computeVerticalScrollExtent();
            int range = recyclerView.computeVerticalScrollRange();
            // A zero range would divide by zero. An extent that covers the whole range means there
            // is nothing to scroll, so no thumb is shown.
            if (range != 0 && extent < range) {
                float height = getMeasuredHeight();
                float thumbY = scrollOffset * height / range;
                // Despite its name, this holds the thumb's bottom edge, not its height.
                float thumbHeight = (scrollOffset + extent) * height / range;
                float barHeight = thumbHeight - thumbY;
                if (barHeight < minHeight) {
                    // Grows a short thumb to minHeight, splitting the extra above and below in
                    // proportion to its position. For example, with height 400, range 2000, extent
                    // 400, offset 0 and minHeight 90, the bottom is 80, the top moves by 10*80/400
                    // = 2 to -2, and the bottom grows by 10*320/400 = 8 to 88, giving 90.
                    thumbY -= (minHeight - barHeight) * thumbHeight / height;
                    thumbHeight +=
                            (minHeight - barHeight) * (height - thumbHeight) / height;
                }
                thumbRect.left = 0;
                thumbRect.top = (int) thumbY;
                thumbRect.right = getMeasuredWidth();
                thumbRect.bottom = (int) thumbHeight;
                canvas.drawRect(thumbRect, paint);
            }
        }
    }

    public void setMinHeight(int minHeightDp) {
        // The value is stored as given, with no dp conversion, and compared directly with pixel
        // heights in onDraw.
        minHeight = minHeightDp;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Must be called before any thumb is drawn. Each call adds the same listener to the given
        // list.
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Fades the bar out after FADE_DELAY and keeps it hidden once the fade ends.
     */
    static class FadeOutAnimation extends AlphaAnimation {
        FadeOutAnimation(View bar, float fromAlpha, float toAlpha) {
            super(fromAlpha, toAlpha);
            setDuration(FADE_DURATION);
            setStartOffset(FADE_DELAY);
            setFillAfter(true);
        }
    }

    /**
     * Shows the bar again on every scroll, redraws the thumb and restarts the fade-out.
     */
    static class ScrollBarScrollListener extends RecyclerView.OnScrollListener {
        private final RecyclerViewScrollBar bar;

        ScrollBarScrollListener(RecyclerViewScrollBar bar) {
            this.bar = bar;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            bar.invalidate();
            // Cancels a fade that is running or finished so that the bar is fully visible again
            // before the delayed fade starts over.
            bar.clearAnimation();
            bar.startAnimation(bar.fadeAnimation);
        }
    }
}
