/*
 * A TextView that renders an HTML string as styled text and hands its look (background color,
 * corner radius, stretch, shine, RubIn, ripple) to a ViewStyle held in effects. An optional
 * EditTextListener is notified from each measure, layout, draw, attach, detach, focus and
 * size-change override, and onMeasure lets it replace the measure specs. Every method first asks
 * AndroidInstantRuntime whether its key is supported; if so, the call goes to $ipChange and the
 * local body is skipped.
 */
package com.lorradex.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.animator.EffectView;
import com.lorradex.animator.ViewStyle;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.delegate.EditTextListener;

/**
 * RichTextView
 * 显示html
 */
@VersionInfo(version = {0, 1, 220, 1754})
public class RichTextView extends TextView implements EffectView {
    // 由热修复运行时注入
    private static transient IpChange $ipChange;
    // Public, so it can be assigned directly as well as through setCallback; while it is null
    // every lifecycle override behaves exactly like a plain TextView.
    public EditTextListener callback;

    public RichTextView(Context context) {
        super(context);
    }

    // The color goes to effects rather than to TextView's own background, so the ViewStyle decides
    // how it is painted together with the corner radius.
    @Override
    public void setBackgroundColor(int color) {
        IpChange change = $ipChange;
        // When the runtime supports this key, the receiver and the boxed arguments are passed to
        // ipc$dispatch and the body in the else branch does not run; every method below follows
        // the same pattern.
        if (AndroidInstantRuntime.support(change, "215201")) {
            change.ipc$dispatch("215201", new Object[]{this, Integer.valueOf(color)});
        } else {
            this.effects.setColor(color);
        }
    }

    // Field initializers run only after super(context) returns, so effects is still null while the
    // TextView constructor executes; the setters below check for null, the getters do not.
    public ViewStyle effects = new ViewStyle(this);

    public void setRichText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215219")) {
            change.ipc$dispatch("215219", new Object[]{this, text});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.setText(Html.fromHtml(text));
        }
    }

    public void setCallback(EditTextListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215258")) {
            change.ipc$dispatch("215258", new Object[]{this, callback});
        } else {
            this.callback = callback;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215133")) {
            change.ipc$dispatch("215133", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
        } else {
            if (callback != null) {
                // The listener returns the specs TextView measures with; the array must be
                // non-null with at least two entries, and its first two entries replace width and
                // height, so returning the arguments unchanged keeps normal measuring.
                int[] spec = callback.onMeasure(widthMeasureSpec, heightMeasureSpec);
                super.onMeasure(spec[0], spec[1]);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215104")) {
            change.ipc$dispatch("215104", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
        } else {
            // The listener learns the new bounds before TextView's own onLayout runs, and it is
            // not given the changed flag.
            if (callback != null)
                callback.onLayout(left, top, right, bottom);
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215090")) {
            change.ipc$dispatch("215090", new Object[]{this, canvas});
        } else {
            // The listener draws after TextView has drawn its text, so anything it paints lands on
            // top.
            super.onDraw(canvas);
            if (callback != null)
                callback.onDraw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215073")) {
            change.ipc$dispatch("215073", new Object[]{this});
        } else {
            // Attach, detach, focus and size-change hooks all run TextView's handling first and
            // notify the listener afterwards.
            super.onAttachedToWindow();
            if (callback != null)
                callback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215081")) {
            change.ipc$dispatch("215081", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            if (callback != null)
                callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215183")) {
            change.ipc$dispatch("215183", new Object[]{this, Boolean.valueOf(hasFocus)});
        } else {
            super.onWindowFocusChanged(hasFocus);
            if (callback != null)
                callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215159")) {
            change.ipc$dispatch("215159", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
            if (callback != null)
                callback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setStretch(float stretch) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215254")) {
            change.ipc$dispatch("215254", new Object[]{this, Float.valueOf(stretch)});
        } else if (this.effects != null) {
            this.effects.setStretch(stretch);
        }

    }

    public void setShine(float shine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215241")) {
            change.ipc$dispatch("215241", new Object[]{this, Float.valueOf(shine)});
        } else if (this.effects != null) {
            this.effects.setShine(shine);
        }

    }

    public void setRubIn(float rubIn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215236")) {
            change.ipc$dispatch("215236", new Object[]{this, Float.valueOf(rubIn)});
        } else if (this.effects != null) {
            this.effects.setRubIn(rubIn);
        }

    }

    public void setRipple(float ripple) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215228")) {
            change.ipc$dispatch("215228", new Object[]{this, Float.valueOf(ripple)});
        } else if (this.effects != null) {
            this.effects.setRipple(ripple);
        }

    }

    public void setBorderRadius(float radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215206")) {
            change.ipc$dispatch("215206", new Object[]{this, Float.valueOf(radius)});
        } else if (this.effects != null) {
            this.effects.setCornerRadius(radius);
        }

    }

    @Override
    public float getStretch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215060")) {
            // The dispatched result comes back as an Object and the cast unboxes it to float.
            return (float) change.ipc$dispatch("215060", new Object[]{this});
        } else {
            return this.effects.getStretch();
        }
    }

    @Override
    public float getShine() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215053")) {
            return (float) change.ipc$dispatch("215053", new Object[]{this});
        } else {
            return this.effects.getShine();
        }
    }

    @Override
    public float getRubIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215050")) {
            return (float) change.ipc$dispatch("215050", new Object[]{this});
        } else {
            return this.effects.getRubIn();
        }
    }

    @Override
    public float getRipple() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215047")) {
            return (float) change.ipc$dispatch("215047", new Object[]{this});
        } else {
            return this.effects.getRipple();
        }
    }

    public float getBorderRadius() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215041")) {
            return (float) change.ipc$dispatch("215041", new Object[]{this});
        } else {
            // The border radius is stored in ViewStyle as its corner radius, so both names refer
            // to the same value.
            return this.effects.getCornerRadius();
        }
    }
}
