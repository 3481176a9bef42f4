/*
 * Draws a wheel picker whose items sit on a drum seen edge-on, with the selected one at the
 * vertical centre. A drag adds to offset through the gesture detector, and onDraw maps offset and
 * selected onto drum angles. Releasing or cancelling the touch calls settle, which rounds offset
 * to whole items, moves selected and resets offset to zero. In loop mode indexes wrap around the
 * list; otherwise clampOffset stops the drag at the first and last item.
 */
package com.lorrezo.android.mist.flex.node.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stand on a turning drum, the one in the middle is selected. Dragging
 * turns it; on release it settles on the nearest item and tells the listener.
 */
public class LoopView extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Seven items fill the half of the drum facing the viewer, with six item heights spanning its
     * 180 degrees.
     */
    private static final int VISIBLE_COUNT = 7;

    /** Width to lay text out in, in px; 0 uses the view's width. */
    public int measuredWidth;
    /** Lines each item may take. */
    public int textLines = 1;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final List<CharSequence> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    /**
     * Drag distance in px since the last settle; a positive value moves toward later items.
     */
    private float offset;
    private int selected;

    public LoopView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        linePaint.setColor(Color.LTGRAY);
        setTextSize(16);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous y minus the current y, so dragging upward makes it positive.
                offset += dy;
                clampOffset();
                invalidate();
                return true;
            }
        });
    }

    public void setLoopMode(boolean loop) {
        this.loop = loop;
    }

    /** Text size in dp. */
    public void setTextSize(float dp) {
        paint.setTextSize(dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setTextSizePx(int px) {
        paint.setTextSize(px);
        invalidate();
    }

    public int getItemsVisibleCount() {
        return VISIBLE_COUNT;
    }

    public void setItems(List<CharSequence> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps the selection inside the new list, or 0 when it is empty: selected 5 with three
        // new items becomes 2.
        selected = Math.min(selected, Math.max(items.size() - 1, 0));
        offset = 0;
        invalidate();
    }

    /** Selects the item without telling the listener. */
    public void setInitPosition(int index) {
        // An empty list accepts any non-negative index, so a position can be set before the items;
        // setItems clamps it later.
        if (index >= 0 && (items.isEmpty() || index < items.size())) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        int h = getHeight();
        // Arc length per item is the half circumference pi*h/2 over six gaps. A 600 px view gives
        // about 157 px, which is 30 degrees of a 300 px radius. Before layout, it is twice the
        // text size.
        return h > 0 ? (float) (h * Math.PI / 2 / (VISIBLE_COUNT - 1)) : paint.getTextSize() * 2;
    }

    private void clampOffset() {
        if (loop || items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        // Keeps the drag between the first and last item: selected 2 of five with 100 px items
        // allows -200 to 200.
        offset = Math.max(-selected * h, Math.min((items.size() - 1 - selected) * h, offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // Settles even when the detector handled the event, so a drag always ends on a whole item.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    private void settle() {
        if (items.isEmpty()) {
            offset = 0;
            return;
        }
        int steps = Math.round(offset / itemHeight());
        int n = items.size();
        // The double modulo wraps negatives: selected 1, steps -3, five items gives (-2 % 5 + 5) %
        // 5 = 3.
        int next = loop ? ((selected + steps) % n + n) % n : Math.max(0, Math.min(n - 1, selected + steps));
        offset = 0;
        boolean changed = next != selected;
        selected = next;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float radius = getHeight() / 2f;
        float centerY = getHeight() / 2f;
        int width = measuredWidth > 0 ? measuredWidth : getWidth();
        int n = items.size();
        // Four items each side, one more than the three visible, so an item turning into view is
        // drawn.
        int half = VISIBLE_COUNT / 2 + 1;
        // Whole items already dragged past; only the remainder shifts items between slots.
        int base = Math.round(offset / h);
        for (int k = -half; k <= half; k++) {
            int index = selected + base + k;
            if (loop) {
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // Angle of slot k on the drum. With a 600 px view, k = 1 and no drag, it is 30
            // degrees, giving y = 450, a scale of cos 30 ≈ 0.87 and an alpha of 220.
            double angle = (k * h - (offset - base * h)) / radius;
            // Items at or past the drum's edge face away and are skipped.
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float y = centerY + (float) (radius * Math.sin(angle));
            float scale = (float) Math.cos(angle);
            // Width is kept at least 1 px, so a view without a size still builds a layout.
            StaticLayout layout = StaticLayout.Builder.obtain(items.get(index), 0, items.get(index).length(), paint, Math.max(width, 1))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setMaxLines(textLines)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .build();
            canvas.save();
            canvas.translate((getWidth() - width) / 2f, y);
            canvas.scale(1f, scale);
            // Applied after the scale, so the squashed layout stays centred on y.
            canvas.translate(0, -layout.getHeight() / 2f);
            paint.setAlpha((int) (255 * scale));
            layout.draw(canvas);
            canvas.restore();
        }
        // paint is shared, so the last item's alpha must not carry into the next frame.
        paint.setAlpha(255);
        // The two lines frame the selection band, one item high.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
    }
}
