/*
 * An EditText that forwards its measure, layout, attach, detach, focus and size events to an
 * optional EditTextListener. Apart from onMeasure and onLayout, each override runs the framework's
 * behaviour first and then notifies the listener, so the listener sees the view's updated state.
 * The listener is a plain field set through setListener, and a null listener leaves the view
 * behaving like an ordinary EditText.
 */
package com.lorradex.qb;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.view.EditTextListener;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 508, 2128})
public class UGEditText extends EditText {
    // When the instant runtime supports a method's id, the call goes to this dispatcher and the
    // method's own body is skipped.
    private static transient IpChange $ipChange;

    public EditTextListener listener;

    public UGEditText(Context context) {
        super(context);
    }

    public void setListener(EditTextListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198704")) {
            change.ipc$dispatch("198704", new Object[]{this, listener});
            return;
        }

        this.listener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198701")) {
            change.ipc$dispatch("198701", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        if (listener != null) {
            // The listener returns a two-element array in which index 0 is used as the width spec
            // and index 1 as the height spec.
            int wsL[] = listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(wsL[0], wsL[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198700")) {
            change.ipc$dispatch("198700", new Object[]{this, changed, left, top, right, bottom});
            return;
        }

        // The listener receives the new bounds before the superclass lays out the view; the
        // changed flag is not passed on.
        if (listener != null) listener.onLayout(left, top, right, bottom);

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198699")) {
            change.ipc$dispatch("198699", new Object[]{this, canvas});
            return;
        }

        // Drawing is left entirely to EditText, and the listener is not told about it.
        super.onDraw(canvas);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198697")) {
            change.ipc$dispatch("198697", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();

        // The listener is called after the superclass so that the view is already attached when it
        // runs.
        if (listener != null) listener.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198698")) {
            change.ipc$dispatch("198698", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();

        // The listener is called after the superclass has finished detaching.
        if (listener != null) listener.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198703")) {
            change.ipc$dispatch("198703", new Object[]{this, hasWindowFocus});
            return;
        }

        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) listener.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "198702")) {
            change.ipc$dispatch("198702", new Object[]{this, w, h, oldw, oldh});
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) listener.onSizeChanged(w, h, oldw, oldh);
    }
}
