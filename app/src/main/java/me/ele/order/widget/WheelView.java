/*
 * A scrollable single-column picker that draws a list of items as a vertical wheel of itemCount
 * rows, the middle row set off by two divider lines. Touch drags move scrollOffset directly, a
 * fast release starts flingScroller, and a slow release starts snapScroller; computeScroll feeds
 * each scroller's deltas back through scrollBy, and a finished fling is followed by a snap so the
 * wheel rests on a row boundary. scrollBy clamps the offset, derives the centered index and
 * notifies the listener; setItems must run before the first draw, since onDraw iterates items.
 */
package me.ele.order.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.Arrays;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.base.utils.AccessibilityUtils;
import me.ele.order.R;

public class WheelView extends View {
    /**
     * Defaults used when the layout gives no attribute; dp and sp values are converted to pixels
     * in initAttributes.
     */
    private static final int defaultItemHeightDp = 48;
    private static final int defaultTextSizeSp = 18;
    private static final int defaultDividerHeightDp = 2;
    private static final int defaultItemCount = 3;

    private Drawable dividerDrawable;
    private Rect textBounds = new Rect();
    private Scroller flingScroller;
    private Scroller snapScroller;
    private VelocityTracker velocityTracker;
    /**
     * Y of the top of item 0 relative to the view top, so item i's row center is scrollOffset + i
     * * itemHeight + itemHeight / 2.
     */
    private int scrollOffset;
    private float lastTouchY;
    /**
     * Last scroller Y already applied, so computeScroll can pass only the per-frame delta to
     * scrollBy; 0 means no frame has run yet for the current scroller.
     */
    private int lastFlingY;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Index of the item in the middle row, as last computed by scrollBy or set by setItems.
     */
    private int selection;
    private int itemCount;
    private int maxTextWidth;
    private int itemHeight;
    private int dividerHeight;
    /**
     * Top edges of the two dividers, each centered on a boundary of the middle row.
     */
    private int firstDividerY, secondDividerY;
    private TextPaint normalPaint;
    /**
     * Paint for rows outside the dividers; a copy of normalPaint that differs only in color.
     */
    private TextPaint fadingPaint;
    private List items;
    private OnSelectionChangedListener listener;

    public WheelView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Resources res = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyleAttr, defStyleRes);

        itemCount = ta.getInt(R.styleable.WheelView_itemCount, defaultItemCount);
        int defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultItemHeightDp,
                res.getDisplayMetrics());
        itemHeight = ta.getDimensionPixelSize(R.styleable.WheelView_itemHeight, defaultItemHeight);
        int defaultDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultDividerHeightDp,
                res.getDisplayMetrics());
        dividerHeight = ta.getDimensionPixelSize(R.styleable.WheelView_dividerHeight, defaultDividerHeight);
        // Integer division picks the middle row, e.g. itemCount 3, itemHeight 48px and
        // dividerHeight 2px give dividers at 47 and 95, straddling the row 48..96.
        firstDividerY = itemHeight * (itemCount / 2) - dividerHeight / 2;
        secondDividerY = itemHeight * (itemCount / 2 + 1) - dividerHeight / 2;

        int defaultColorNormal = res.getColor(R.color.wheel_view_default_text_color_normal);
        int defaultColorFading = res.getColor(R.color.wheel_view_default_text_color_fading);
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSizeSp,
                res.getDisplayMetrics());
        normalPaint = new TextPaint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(ta.getColor(R.styleable.WheelView_textColorNormal, defaultColorNormal));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(ta.getDimensionPixelSize(R.styleable.WheelView_android_textSize, defaultTextSize));
        // Copying normalPaint keeps text size, alignment and anti-aliasing equal, which onDraw
        // relies on when it measures with normalPaint only.
        fadingPaint = new TextPaint(normalPaint);
        fadingPaint.setColor(ta.getColor(R.styleable.WheelView_textColorFading, defaultColorFading));
        int defaultDividerColor = res.getColor(R.color.wheel_view_default_divider_color);
        dividerDrawable = new ColorDrawable(ta.getColor(R.styleable.WheelView_dividerColor,
                defaultDividerColor));

        ta.recycle();

        // The fling scroller uses flywheel mode; the snap scroller eases out with a decelerate
        // factor of 2.5.
        flingScroller = new Scroller(getContext(), null, true);
        snapScroller = new Scroller(getContext(), new DecelerateInterpolator(2.5f));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size in every mode, while the height is always exactly
        // itemCount rows.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = itemHeight * itemCount;

        // Capping the widest item's width at the view width keeps ellipsized text and the dividers
        // inside the view.
        maxTextWidth = Math.min(maxTextWidth, width);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // Starts at the vertical center of item 0's row and advances one itemHeight per item.
        float baseline = scrollOffset + itemHeight / 2f;
        for (Object item : items) {
            String string = item.toString();
            normalPaint.getTextBounds(string, 0, string.length(), textBounds);
            float top = baseline - textBounds.height() / 2f;
            float bottom = baseline + textBounds.height() / 2f;
            // Items whose text lies wholly above or below the view are skipped, but baseline still
            // advances so later items keep their rows.
            if (bottom <= 0 || top >= getHeight()) {
                baseline += itemHeight;
                continue;
            }

            // Only the item whose center lies between the two dividers is drawn with the normal
            // color.
            if (baseline < firstDividerY || baseline >= secondDividerY) {
                // Adding half the text height to the center puts the text baseline so the glyphs
                // are vertically centered in the row.
                canvas.drawText(ellipsize(string, fadingPaint), centerX, baseline + textBounds.height() / 2f,
                        fadingPaint);
            } else {
                canvas.drawText(ellipsize(string, normalPaint), centerX, baseline + textBounds.height() / 2f,
                        normalPaint);
            }
            baseline += itemHeight;
        }
        // The first divider
        float dividerHalfWidth = maxTextWidth / 2f;
        dividerDrawable.setBounds((int) (centerX - dividerHalfWidth), firstDividerY, (int) (centerX + dividerHalfWidth),
                firstDividerY + dividerHeight);
        dividerDrawable.draw(canvas);
        // The second divider
        dividerDrawable.setBounds((int) (centerX - dividerHalfWidth), secondDividerY, (int) (centerX + dividerHalfWidth),
                secondDividerY + dividerHeight);
        dividerDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap so the wheel follows the finger at once.
                if (!flingScroller.isFinished() || !snapScroller.isFinished()) {
                    flingScroller.forceFinished(true);
                    snapScroller.forceFinished(true);
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currY = event.getY();
                // Finger movement maps one to one onto the offset; moving down raises scrollOffset
                // and brings earlier items into view.
                scrollBy(0, (int) (currY - lastTouchY));
                invalidate();
                lastTouchY = currY;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int currentVelocity = (int) velocityTracker.getYVelocity();

                if (Math.abs(currentVelocity) > minFlingVelocity) {
                    startFling(currentVelocity);
                } else {
                    snapToNearestItem();
                }
                break;
        }

        // Every event is consumed so the view keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollOffset += y;

        // Largest offset puts item 0 in the middle row, e.g. 48 for three rows of 48px.
        int max = itemHeight * (itemCount / 2);
        if (scrollOffset > max) {
            scrollOffset = max;
        }

        // Smallest offset puts the last item in the middle row, e.g. five items, three rows, 48px
        // give -(5 - 1 - 1) * 48 = -144.
        int min = -(getCount() - itemCount / 2 - 1) * itemHeight;
        if (scrollOffset < min) {
            scrollOffset = min;
        }

        if (listener != null) {
            // Rounds the row nearest the middle; offset -144 gives 1 + 3 + 0.5 = 4.5, truncated to
            // 4. Selection is recomputed here only while a listener is set, and the change is also
            // announced for accessibility with the index and item text.
            int newSelection = (int) (itemCount / 2 - (float) scrollOffset / itemHeight + 0.5f);
            if (newSelection != selection) {
                selection = newSelection;
                listener.onSelectionChanged(this, newSelection);
                AccessibilityUtils.announceForAccessibility(getContext(),
                        String.format("当前选中的是第%d项，%s", selection, items.get(selection).toString()));
            }
        }
    }

    @Override
    public void computeScroll() {
        // Fling takes priority; the snap scroller is used only once the fling has ended.
        Scroller scroller = flingScroller;
        if (scroller.isFinished()) {
            scroller = snapScroller;
            if (scroller.isFinished()) {
                return;
            }
        }

        scroller.computeScrollOffset();
        int currY = scroller.getCurrY();
        // On the first frame the start Y becomes the reference, which matters for a downward fling
        // that starts at Integer.MAX_VALUE.
        if (lastFlingY == 0) {
            lastFlingY = scroller.getStartY();
        }
        scrollBy(0, currY - lastFlingY);
        lastFlingY = currY;

        if (scroller.isFinished()) {
            if (scroller == flingScroller) {
                // A finished fling hands over to a snap so the wheel stops on a row boundary; a
                // finished snap just stops redrawing.
                snapToNearestItem();
            }
        } else {
            invalidate();
        }
    }

    private void startFling(int velocityY) {
        lastFlingY = 0;

        // The scroller only supplies deltas, so it starts at 0 or Integer.MAX_VALUE to leave room
        // to move in the velocity's direction, while scrollBy does the real clamping.
        if (velocityY > 0) {
            flingScroller.fling(0, 0, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
        } else {
            flingScroller.fling(0, Integer.MAX_VALUE, 0, velocityY, 0, 0, 0, Integer.MAX_VALUE);
        }

        invalidate();
    }

    private void snapToNearestItem() {
        // Java's remainder keeps the offset's sign, so mod lies in (-itemHeight, itemHeight).
        int mod = scrollOffset % itemHeight;
        if (mod != 0) {
            lastFlingY = 0;
            int dy;
            // Rounds to the nearest row boundary: with itemHeight 48, offset 30 moves +18 to 48,
            // offset -30 moves -18 to -48, and offset 10 moves -10 to 0.
            if (Math.abs(mod) > itemHeight / 2) {
                dy = mod > 0 ? itemHeight - mod : -itemHeight - mod;
            } else {
                dy = -mod;
            }
            // The snap runs for 800 ms; computeScroll applies it through scrollBy, so it stays
            // within the clamp range.
            snapScroller.startScroll(0, 0, 0, dy, 800);
            invalidate();
        }
    }

    private int getCount() {
        return CollectionUtils.size(items);
    }

    /**
     * Text longer than maxTextWidth is cut with an ellipsis at the end.
     */
    private String ellipsize(String origin, TextPaint paint) {
        return TextUtils.ellipsize(origin, paint, maxTextWidth, TextUtils.TruncateAt.END
        ).toString();
    }

    public int getSelection() {
        return selection;
    }

    @Deprecated
    public void setItems(Object[] items, int select) {
        // Arrays.asList wraps the array as a fixed-size list.
        setItems(Arrays.asList(items), select);
    }

    public void setItems(List items, int select) {
        this.items = items;
        this.selection = select;
        maxTextWidth = 0;
        // The widest item sets maxTextWidth, which sizes ellipsizing and the dividers.
        for (Object item : items) {
            float width = normalPaint.measureText(String.valueOf(item));
            if (width > maxTextWidth) {
                maxTextWidth = (int) width;
            }
        }
        // An out-of-range index positions the wheel at item 0.
        if (select < 0 || select >= items.size()) {
            select = 0;
        }
        // Places item select in the middle row, e.g. three rows of 48px and select 2 give (1 - 2)
        // * 48 = -48.
        scrollOffset = (itemCount / 2 - select) * itemHeight;

        invalidate();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(WheelView wheelView, int position);
    }
}
