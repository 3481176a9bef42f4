/*
 * Drags and flings only change a pixel offset past the selected row. settle() turns that offset
 * into whole row steps, moves selected and sets offset back to 0. onDraw lays the rows on a half
 * circle whose radius is half the view height, spaced by itemHeight(). Without loop, offset is
 * clamped so the first and last rows cannot pass the middle.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.ele.booking.ui.checkout.dynamic.entertao.view.dinnerware.DinnerwareModel;

/**
 * The tableware wheel picker of the checkout ("wmPicker"): rows stand on a turning drum and the
 * middle one is selected. Dragging or flinging turns it; on release it settles on the nearest row
 * and posts an OnItemSelectedRunnable. A row "NOT_NEED" shows the no-tableware option with its
 * green-energy icon, coloured in the middle and grey elsewhere.
 */
public class LoopView extends View {
    /**
     * Row text that onDraw replaces with the option text of noNeedModel, followed by the icon; a
     * null model or option text shows an empty label.
     */
    private static final String NOT_NEED = "NOT_NEED";

    public OnItemSelectedListener onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private int visibleCount = 7;
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private DinnerwareModel noNeedModel;
    private Drawable greenEnergy;
    private Drawable greenEnergyGray;
    private Bitmap remoteGreenEnergy;
    private ValueAnimator animator;
    private float offset;
    private float lastY;
    private int selected;

    public LoopView(Context context) {
        super(context);
        setTextSize(16f);
        gestures = new GestureDetector(context, new LoopViewGestureListener(this));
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
        // Forces an odd count so that one row sits in the middle: 6 becomes 7, and 5 stays 5.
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

    public void setNoodNeedDinnerwareModel(DinnerwareModel model) {
        noNeedModel = model;
        invalidate();
    }

    public void setGreenEngry(int resId, int grayResId) {
        greenEnergy = getResources().getDrawable(resId, null);
        greenEnergyGray = getResources().getDrawable(grayResId, null);
        invalidate();
    }

    /** Replaces the middle row's green-energy icon with the picture at url, fetched off the UI thread. */
    public void loadGreenEnergy(final String url) {
        // The download runs on its own thread, and post hands the bitmap back so the field write
        // and redraw happen on the UI thread; a failed read or undecodable picture leaves the
        // bundled drawables in use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                remoteGreenEnergy = bitmap;
                                invalidate();
                            }
                        });
                    }
                } catch (Exception ignored) {
                    // Keeps the bundled icon.
                }
            }
        }, "LoopViewGreenEnergy").start();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Keeps selected inside the new list: selected 5 with three new rows becomes 2, and an
        // empty list gives 0.
        selected = Math.min(selected, Math.max(items.size() - 1, 0));
        offset = 0;
        invalidate();
    }

    /** Selects the row without telling the listener. */
    public void setInitPosition(int index) {
        // While the list is empty, any non-negative index is kept and setItems later clamps it to
        // the last row; on a filled list, an out-of-range index is ignored.
        if (index >= 0 && (items.isEmpty() || index < items.size())) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    /** Turns the drum by a fling of the given vertical velocity (px/s), then settles. */
    public void scrollBy(float velocityY) {
        stopAnimation();
        // The drum travels a quarter of the velocity, against its sign: a fling of -2000 px/s
        // moves offset by +500 px, toward later rows.
        animator = ValueAnimator.ofFloat(offset, offset - velocityY / 4f);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                clampOffset();
                invalidate();
                // settle() calls stopAnimation, which drops this listener, so the settle runs once
                // per fling.
                if (!animation.isRunning() || animation.getAnimatedFraction() >= 1f) {
                    settle();
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    private float itemHeight() {
        int h = getHeight();
        // Rows fill a half circle, its arc of π times half the height split into visibleCount - 1
        // gaps: height 600 with 7 visible gives about 157 px. Before layout, twice the text size
        // is used.
        return h > 0 ? (float) (h * Math.PI / 2 / (visibleCount - 1)) : paint.getTextSize() * 2;
    }

    private void clampOffset() {
        if (loop || items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        // Offset may reach the first row at -selected·h and the last at (n-1-selected)·h: with
        // five rows, selected 1 and h 100, it stays within -100 to 300.
        offset = Math.max(-selected * h, Math.min((items.size() - 1 - selected) * h, offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestures.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the finger takes over from where the drum
                // stands.
                stopAnimation();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                clampOffset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        stopAnimation();
        if (items.isEmpty()) {
            offset = 0;
            return;
        }
        // Rounds the turn to whole rows: offset 230 with h 100 gives 2 steps.
        int steps = Math.round(offset / itemHeight());
        int n = items.size();
        // With loop, the double modulo wraps negatives too: selected 1, steps -3 and n 5 give (-2
        // % 5 + 5) % 5 = 3. Without loop, it clamps to 0..n-1.
        int next = loop ? ((selected + steps) % n + n) % n : Math.max(0, Math.min(n - 1, selected + steps));
        offset = 0;
        boolean changed = next != selected;
        selected = next;
        invalidate();
        // The listener hears only real changes, through a posted runnable that runs after this
        // call returns.
        if (changed && onItemSelectedListener != null) {
            post(new OnItemSelectedRunnable(this));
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
        int n = items.size();
        // One extra row on each side lets rows entering at the edge show: 7 visible draws k from
        // -4 to 4.
        int half = visibleCount / 2 + 1;
        // base is the whole-row part of offset; offset - base·h is the leftover, between -h/2 and
        // h/2.
        int base = Math.round(offset / h);
        for (int k = -half; k <= half; k++) {
            int index = selected + base + k;
            if (loop) {
                index = (index % n + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            // Angle on the drum is arc distance over radius: k 1, h 157, no leftover and radius
            // 300 give about 0.52 rad. Rows at 90° or more are behind the drum and skipped.
            double angle = (k * h - (offset - base * h)) / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            boolean center = k == 0 && Math.abs(offset - base * h) < h / 2;
            // cos flattens and fades rows toward the edges, and sin places them on the circle;
            // scale 0.5 gives alpha 127 below.
            float scale = (float) Math.cos(angle);
            float y = centerY + (float) (radius * Math.sin(angle));
            String text = items.get(index);
            boolean notNeed = NOT_NEED.equals(text);
            if (notNeed) {
                text = noNeedModel != null && noNeedModel.getOptionText() != null ? noNeedModel.getOptionText().getText() : "";
            }
            paint.setColor(center ? centerTextColor : outerTextColor);
            paint.setAlpha((int) (255 * scale));
            canvas.save();
            canvas.translate(0, y);
            canvas.scale(1f, scale);
            float textWidth = paint.measureText(text == null ? "" : text);
            float iconSize = paint.getTextSize();
            float left = (getWidth() - textWidth - (notNeed ? iconSize * 1.2f : 0)) / 2f;
            // A baseline at minus half of descent plus ascent puts the text's middle on the
            // translated row centre.
            canvas.drawText(text == null ? "" : text, left, -(paint.descent() + paint.ascent()) / 2f, paint);
            if (notNeed) {
                drawIcon(canvas, center, (int) (left + textWidth + iconSize * 0.2f), (int) iconSize);
            }
            canvas.restore();
        }
        paint.setAlpha(255);
        paint.setColor(outerTextColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
    }

    private void drawIcon(Canvas canvas, boolean center, int left, int size) {
        // The downloaded picture replaces only the middle row's icon; other rows keep the grey
        // drawable.
        if (center && remoteGreenEnergy != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(remoteGreenEnergy, size, size, true), left, -size / 2f, paint);
            return;
        }
        Drawable icon = center ? greenEnergy : greenEnergyGray;
        if (icon != null) {
            icon.setBounds(left, -size / 2, left + size, size / 2);
            icon.draw(canvas);
        }
    }
}
