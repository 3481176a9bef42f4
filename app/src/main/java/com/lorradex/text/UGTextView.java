/*
 * A TextView that can shrink its text to fit its bounds, and that hands its look (background
 * color, corner radius, stretch, shine, RubIn, ripple) to a ViewStyle held in effects. Text size
 * and line spacing are recorded whenever they are set. On a layout pass that changed bounds, and
 * only when minTextSize is above zero, autoSize measures the text with StaticLayout and lowers the
 * size until it fits. An optional EditTextListener is notified from each lifecycle override and
 * can replace the measure specs. Every method first asks AndroidInstantRuntime whether its key is
 * supported; if so, the call goes to $ipChange and the local body is skipped.
 */
package com.lorradex.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.animator.EffectView;
import com.lorradex.animator.ViewStyle;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.delegate.EditTextListener;
import com.lorradex.template.AutoSizeable;

/**
 * UGTextView
 * 继承android.widget.TextView
 * 增加了自动SIZE等功能
 */
@VersionInfo(version = {0, 1, 220, 971})
public class UGTextView extends TextView implements EffectView, AutoSizeable {
    // 由热修复运行时注入
    private static transient IpChange $ipChange;
    // Field initializers run only after super(context) returns, so effects is null while the
    // TextView constructor executes; setters check for null, getters do not.
    public ViewStyle effects = new ViewStyle(this);
    public EditTextListener callback;
    // A local copy of the ripple value; getRipple returns this field instead of asking effects.
    public float ripple;
    // Text size in pixels, taken from getTextSize by both setTextSize overrides; it stays 0 until
    // one of them runs, and autoSize does nothing while it is 0.
    public float originalTextSize;
    // The default of -1 turns auto-sizing off, because onLayout only calls autoSize when this is
    // greater than zero; it is compared against pixel sizes.
    public float minTextSize = -1;
    // These two mirror the values last passed to setLineSpacing, and measureTextHeight uses them
    // so its measurement matches how TextView will lay out the text; 1.0 and 0 are TextView's
    // default spacing.
    public float lineMultiplier = 1.0F;
    public float lineAdd;

    public UGTextView(Context context) {
        super(context);
    }

    public void setCallback(EditTextListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215270")) {
            change.ipc$dispatch("215270", new Object[]{this, callback});
        } else {
            this.callback = callback;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215136")) {
            change.ipc$dispatch("215136", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else if (this.callback != null) {
            // The listener's first two array entries replace the width and height specs; the array
            // needs at least two entries.
            int[] spec = this.callback.onMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(spec[0], spec[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215117")) {
            change.ipc$dispatch("215117", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
        } else {
            // Order: the listener sees the new bounds first, then autoSize may change the text
            // size, then TextView lays itself out with the size that was chosen.
            if (this.callback != null) {
                this.callback.onLayout(left, top, right, bottom);
            }

            // Auto-sizing runs only when the bounds actually changed, so a layout pass with
            // unchanged bounds keeps the current size.
            if (changed && this.minTextSize > 0.0F) {
                // Compound padding includes drawable space; e.g. left 0, right 300 and compound
                // paddings of 10 on each side leave 280 px for the text.
                int availableWidth = right - left - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
                int availableHeight = bottom - top - this.getCompoundPaddingBottom() - this.getCompoundPaddingTop();
                this.autoSize(availableWidth, availableHeight);
            }

            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public float getRipple() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215058")) {
            return (float) change.ipc$dispatch("215058", new Object[]{this});
        } else {
            return this.ripple;
        }
    }

    public void setShine(float shine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215233")) {
            change.ipc$dispatch("215233", new Object[]{this, Float.valueOf(shine)});
        } else if (this.effects != null) {
            this.effects.setShine(shine);
        }

    }

    @Override
    public float getShine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215078")) {
            return ((Float) change.ipc$dispatch("215078", new Object[]{this})).floatValue();
        } else {
            return this.effects.getShine();
        }
    }

    public void setStretch(float stretch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215237")) {
            change.ipc$dispatch("215237", new Object[]{this, Float.valueOf(stretch)});
        } else if (this.effects != null) {
            this.effects.setStretch(stretch);
        }

    }

    @Override
    public float getStretch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215084")) {
            return ((Float) change.ipc$dispatch("215084", new Object[]{this})).floatValue();
        } else {
            return this.effects.getStretch();
        }
    }

    public void setRubIn(float rubIn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215229")) {
            change.ipc$dispatch("215229", new Object[]{this, Float.valueOf(rubIn)});
        } else if (this.effects != null) {
            this.effects.setRubIn(rubIn);
        }

    }

    @Override
    public float getRubIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215065")) {
            return ((Float) change.ipc$dispatch("215065", new Object[]{this})).floatValue();
        } else {
            return this.effects.getRubIn();
        }
    }

    public void setRipple(float ripple) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215221")) {
            change.ipc$dispatch("215221", new Object[]{this, Float.valueOf(ripple)});
        } else {
            // The value is kept locally and passed to effects; postInvalidate can be called from
            // any thread and schedules a redraw so the new ripple shows.
            this.ripple = ripple;
            if (this.effects != null) {
                this.effects.setRipple(ripple);
            }

            this.postInvalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215108")) {
            change.ipc$dispatch("215108", new Object[]{this, canvas});
        } else {
            // TextView draws its text first, then the listener gets onDrawView with this view and
            // then onDraw, so both paint over the text.
            super.onDraw(canvas);
            if (this.callback != null) {
                this.callback.onDrawView(canvas, this);
                this.callback.onDraw(canvas);
            }

        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215045")) {
            change.ipc$dispatch("215045", new Object[]{this, canvas});
        } else {
            // The listener's onDispatchDraw runs after the default child drawing.
            super.dispatchDraw(canvas);
            if (this.callback != null) {
                this.callback.onDispatchDraw(canvas);
            }

        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215164")) {
            change.ipc$dispatch("215164", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            if (this.callback != null) {
                this.callback.onSizeChanged(w, h, oldw, oldh);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215092")) {
            change.ipc$dispatch("215092", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            if (this.callback != null) {
                this.callback.onAttachedToWindow();
            }

        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215101")) {
            change.ipc$dispatch("215101", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            if (this.callback != null) {
                this.callback.onDetachedFromWindow();
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215176")) {
            change.ipc$dispatch("215176", new Object[]{this, Boolean.valueOf(hasFocus)});
        } else {
            super.onWindowFocusChanged(hasFocus);
            if (this.callback != null) {
                this.callback.onWindowFocusChanged(hasFocus);
            }

        }
    }

    public void setBorderRadius(float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215197")) {
            change.ipc$dispatch("215197", new Object[]{this, Float.valueOf(radius)});
        } else if (this.effects != null) {
            this.effects.setCornerRadius(radius);
        }

    }

    public float getBorderRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215051")) {
            return (float) change.ipc$dispatch("215051", new Object[]{this});
        } else {
            return this.effects.getCornerRadius();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215186")) {
            change.ipc$dispatch("215186", new Object[]{this, Integer.valueOf(color)});
        } else {
            this.effects.setColor(color);
        }
    }

    @Override
    public void setTextSize(float size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215253")) {
            change.ipc$dispatch("215253", new Object[]{this, Float.valueOf(size)});
        } else {
            super.setTextSize(size);
            // Reading getTextSize after the superclass call stores the size converted to pixels,
            // whatever unit the caller used.
            this.originalTextSize = this.getTextSize();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215257")) {
            change.ipc$dispatch("215257", new Object[]{this, Integer.valueOf(unit), Float.valueOf(size)});
        } else {
            super.setTextSize(unit, size);
            this.originalTextSize = this.getTextSize();
        }
    }

    public void setMinTextSize(float minTextSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215215")) {
            change.ipc$dispatch("215215", new Object[]{this, Float.valueOf(minTextSize)});
        } else {
            // Setting this does not request a layout; it takes effect on the next layout pass
            // whose bounds changed.
            this.minTextSize = minTextSize;
        }
    }

    private void autoSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215273")) {
            change.ipc$dispatch("215273", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        } else {
            CharSequence text = this.getText();
            // Nothing is resized for empty text, for zero or negative space, or before any text
            // size has been recorded.
            if (text != null && text.length() != 0) {
                if (height > 0 && width > 0) {
                    if (this.originalTextSize == 0.0F) {
                        return;
                    }
                    TextPaint paint = this.getPaint();
                    // Starts from the recorded size on each pass; the view's own paint is only
                    // read here, since measureTextHeight works on a copy.
                    float size = this.originalTextSize;
                    int tempHeight = this.measureTextHeight(text, paint, width, size);

                    // 逐步缩小字号，直到文字高度放得下或达到最小字号
                    while (tempHeight > height && size > this.minTextSize) {
                        // Steps down 1 px at a time, clamped so it never goes below the minimum;
                        // e.g. original 20 and minimum 12.5 try 19, 18, … 13 and then 12.5,
                        // stopping at the first size whose height fits. If even the minimum does
                        // not fit, the minimum is used.
                        size = Math.max(size - 1.0F, this.minTextSize);
                        tempHeight = this.measureTextHeight(text, paint, width, size);
                    }

                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel sizes measured
                    // above. The call goes through the override above, so originalTextSize becomes
                    // this chosen size and the next pass starts from it.
                    this.setTextSize(0, size);
                    // Applies the recorded spacing again with the new size; the override stores
                    // the same two values back.
                    this.setLineSpacing(this.lineAdd, this.lineMultiplier);
                }
            }
        }
    }

    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215289")) {
            return ((Integer) change.ipc$dispatch("215289", new Object[]{this, text, paint, Integer.valueOf(width), Float.valueOf(size)})).intValue();
        } else {
            // The paint is copied, so changing the trial size does not change the paint the view
            // draws with.
            TextPaint temp = new TextPaint(paint);
            temp.setTextSize(size);
            // The layout wraps at the given width with includePad true and the view's recorded
            // spacing; its total height is what autoSize compares against the space available.
            StaticLayout tempStaticLayout = new StaticLayout(text, temp, width, Layout.Alignment.ALIGN_NORMAL, this.lineMultiplier, this.lineAdd, true);
            return tempStaticLayout.getHeight();
        }
    }

    @Override
    public void setLineSpacing(float add, float multiplier) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215205")) {
            change.ipc$dispatch("215205", new Object[]{this, Float.valueOf(add), Float.valueOf(multiplier)});
        } else {
            // The values are recorded after TextView applies them, so measureTextHeight and
            // autoSize measure with the spacing the view really uses.
            super.setLineSpacing(add, multiplier);
            this.lineMultiplier = multiplier;
            this.lineAdd = add;
        }
    }
}
