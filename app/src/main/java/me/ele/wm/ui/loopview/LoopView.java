package me.ele.wm.ui.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel picker: rows stand on a turning drum and the middle one is selected. Dragging or
 * flinging turns it; on release it settles on the nearest row (SmoothScrollTask) and then reports
 * the selection to onItemSelectedListener. totalScrollY is the drum's turn in px from the initial
 * position.
 */
public class LoopView extends View {

    public enum ScrollAction {
        CLICK, FLING, DAGGLE
    }

    private static final long STEP_MS = 10L;

    public OnItemSelectedListener onItemSelectedListener;
    LoopViewScrollListener scrollListener;

    final LoopViewHandler handler;
    int totalScrollY;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new WMThreadFactory());
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int visibleCount = 7;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private int initPosition;
    private int selectedItem;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new LoopViewHandler(this);
        gestureDetector = new GestureDetector(context, new LoopViewFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        setTextSize(16f);
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setScrollListener(LoopViewScrollListener listener) {
        scrollListener = listener;
    }

    public void setItems(List<String> list) {
        cancelFuture();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (initPosition >= items.size()) {
            initPosition = 0;
        }
        totalScrollY = 0;
        selectedItem = initPosition;
        invalidate();
    }

    /** Selects the row without telling the listener. */
    public void setInitPosition(int position) {
        if (position < 0 || (!items.isEmpty() && position >= items.size())) {
            position = 0;
        }
        cancelFuture();
        initPosition = position;
        selectedItem = position;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        setInitPosition(position);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    int itemHeight() {
        int h = getHeight();
        return h > 0 ? Math.max(1, (int) (h * Math.PI / 2 / (visibleCount - 1))) : Math.max(1, (int) (paint.getTextSize() * 2));
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Settles the drum on the nearest row. */
    void smoothScroll(ScrollAction action) {
        cancelFuture();
        int h = itemHeight();
        int offset = ((totalScrollY % h) + h) % h;
        int distance = offset > h / 2 ? h - offset : -offset;
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, distance), 0, STEP_MS, TimeUnit.MILLISECONDS);
    }

    /** Turns the drum by a fling of the given vertical velocity (px/s), then settles. */
    void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(-velocityY), 0, STEP_MS, TimeUnit.MILLISECONDS);
    }

    void onItemSelected() {
        if (onItemSelectedListener != null) {
            postDelayed(new ItemSelectedRunnable(this), 200L);
        }
    }

    /** Keeps a non-looping drum between its first and last rows; returns whether it was clamped. */
    boolean clampScroll() {
        if (loop || items.isEmpty()) {
            return false;
        }
        int h = itemHeight();
        int min = -initPosition * h;
        int max = (items.size() - 1 - initPosition) * h;
        if (totalScrollY < min) {
            totalScrollY = min;
            return true;
        }
        if (totalScrollY > max) {
            totalScrollY = max;
            return true;
        }
        return false;
    }

    /** Moves the drum by a decaying velocity; when it has slowed down the drum settles. */
    private final class FlingTask implements Runnable {
        float velocity;

        FlingTask(float velocity) {
            this.velocity = velocity;
        }

        @Override
        public void run() {
            if (Math.abs(velocity) < 20F) {
                cancelFuture();
                handler.sendEmptyMessage(LoopViewHandler.MSG_SMOOTH_SCROLL);
                return;
            }
            totalScrollY += (int) (velocity * STEP_MS / 1000F);
            if (clampScroll()) {
                velocity = 0F;
            } else {
                velocity *= 0.95F;
            }
            handler.sendEmptyMessage(LoopViewHandler.MSG_INVALIDATE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                clampScroll();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ScrollAction.DAGGLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        int h = itemHeight();
        int n = items.size();
        int steps = Math.floorDiv(totalScrollY, h);
        int offsetInItem = totalScrollY - steps * h;
        int current = initPosition + steps;
        if (loop) {
            current = ((current % n) + n) % n;
        } else {
            current = Math.max(0, Math.min(n - 1, current));
        }
        int nearest = offsetInItem > h / 2 ? current + 1 : current;
        if (loop) {
            nearest = nearest % n;
        } else {
            nearest = Math.min(n - 1, nearest);
        }
        if (scrollListener != null) {
            if (nearest != selectedItem) {
                scrollListener.onScrollChanged(this, offsetInItem, current, selectedItem, nearest);
            } else {
                scrollListener.onScroll(this, offsetInItem, current, selectedItem);
            }
        }
        selectedItem = nearest;

        float radius = getHeight() / 2f;
        float centerY = getHeight() / 2f;
        int half = visibleCount / 2 + 1;
        for (int k = -half; k <= half + 1; k++) {
            int index = current + k;
            if (loop) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            double angle = (double) (k * h - offsetInItem) / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            String text = items.get(index) == null ? "" : items.get(index);
            float scale = (float) Math.cos(angle);
            float y = centerY + (float) (radius * Math.sin(angle));
            boolean center = Math.abs(y - centerY) < h / 2f;
            paint.setColor(center ? centerTextColor : outerTextColor);
            paint.setAlpha((int) (255 * scale));
            canvas.save();
            canvas.translate(0, y);
            canvas.scale(1f, scale);
            float left = (getWidth() - paint.measureText(text)) / 2f;
            canvas.drawText(text, left, -(paint.descent() + paint.ascent()) / 2f, paint);
            canvas.restore();
        }
        paint.setAlpha(255);
        paint.setColor(outerTextColor);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
    }
}
