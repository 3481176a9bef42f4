/*
 * A ScrollView that reports its measure, layout, attach, detach, focus and size events to an
 * optional EditTextListener. When a listener is set, onMeasure first lets it rewrite the measure
 * specs through adjustMeasureSpec, and onLayout notifies it before the default layout runs. The
 * attach, detach, focus and size callbacks run the ScrollView behaviour first and then notify the
 * listener. With no listener, each override behaves like a plain ScrollView.
 */
package com.lorradex.jf;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.listener.EditTextListener;

@VersionInfo(value = {0, 1, 1956, 1957})
public class UGScrollView extends ScrollView {
    private static transient IpChange $ipChange;
    // Null means nothing is forwarded, and each override checks the field before calling out.
    // Being public, it can also be assigned directly, bypassing the setter.
    public EditTextListener layoutListener;

    public UGScrollView(Context context) {
        super(context);
    }

    // Replaces any previous listener. Passing null turns forwarding off.
    public void setLayoutListener(EditTextListener layoutListener2) {
        IpChange change = $ipChange;
        // When the $ipChange hook supports this key, the hook handles the call and the field is
        // left untouched.
        if (AndroidInstantRuntime.support(change, "224242")) {
            Object[] objArr = {this, layoutListener2};
            change.ipc$dispatch("224242", objArr);
            return;
        }
        this.layoutListener = layoutListener2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224222")) {
            final Object[] objArr = {this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
            change.ipc$dispatch("224222", objArr);
            return;
        } else if (this.layoutListener != null) {
            // adjustMeasureSpec must return at least two entries, the width spec at index 0 and
            // the height spec at index 1. A shorter array throws here.
            int[] underSizeParams = this.layoutListener.adjustMeasureSpec(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(underSizeParams[0], underSizeParams[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224214")) {
            Object[] objArr = {this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
            change.ipc$dispatch("224214", objArr);
            return;
        } else if (this.layoutListener != null) {
            // The listener receives this view's new bounds before ScrollView positions its child.
            this.layoutListener.onLayout(left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224211")) {
            Object[] objArr = {this, canvas};
            change.ipc$dispatch("224211", objArr);
            return;
        }
        // Apart from the hook check, drawing is plain ScrollView behaviour.
        super.onDraw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224204")) {
            Object[] objArr = {this};
            change.ipc$dispatch("224204", objArr);
            return;
        }
        // The superclass runs first, so the listener is told only after the ScrollView's own
        // attach work has finished.
        super.onAttachedToWindow();
        if (this.layoutListener != null) {
            this.layoutListener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224208")) {
            Object[] objArr = {this};
            change.ipc$dispatch("224208", objArr);
            return;
        }
        // The listener is notified after the ScrollView has completed its own detach handling.
        super.onDetachedFromWindow();
        if (this.layoutListener != null) {
            this.layoutListener.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224238")) {
            Object[] objArr = {this, Boolean.valueOf(hasWindowFocus)};
            change.ipc$dispatch("224238", objArr);
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.layoutListener != null) {
            this.layoutListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224229")) {
            Object[] objArr = {this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)};
            change.ipc$dispatch("224229", objArr);
            return;
        }
        // w and h are the new size and oldw and oldh the previous one, which is 0 when the view
        // has just been added.
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.layoutListener != null) {
            this.layoutListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
