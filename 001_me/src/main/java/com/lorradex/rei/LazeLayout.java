/*
 * Holds a slot in a ViewGroup with a placeholder view that draws nothing. Once the placeholder is
 * attached to a window, it builds the real child through the factory on MainHandler2's handler and
 * puts that child in its place in the parent. onAttachedToWindow starts the work. attachWhenReady
 * waits for a ViewGroup parent by re-posting itself every 50 ms while attached. swapIntoGroup
 * removes the placeholder, inserts the child at the same index with the same layout params and
 * calls the ready listener. The atomic flags inflating and attached are shared across these posted
 * runnables, and click and touch listeners set on the placeholder are moved to the child at swap
 * time.
 */
package com.lorradex.rei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.MainHandler2;
import com.lorradex.thread.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(value = {0, 1, 89, 90})
public class LazeLayout<T extends View> extends View {
    // When the runtime reports support for a method key, each method hands its arguments to this
    // dispatcher and skips its own body; otherwise the body below runs.
    private static transient IpChange $ipChange;
    // The built view, set by the posted runnable or earlier by outside code; cleared after the
    // swap so the placeholder no longer holds it.
    public T child;
    // Read inside posted runnables; swapIntoGroup and release both null it and factory, so a later
    // build attempt finds no factory.
    public volatile Context context;
    public volatile ViewFactory<T> factory;
    // Set at the start of an attach and cleared only when an attempt finds the placeholder
    // detached; while set, a further attach starts no second build.
    public AtomicBoolean inflating = new AtomicBoolean(false);
    public AtomicBoolean attached = new AtomicBoolean(false);
    public OnLayoutReadyListener listener;
    // Kept here instead of on the placeholder (see the setter overrides) and handed to the child
    // in swapIntoGroup.
    public View.OnClickListener clickListener;
    public View.OnTouchListener touchListener;

    public LazeLayout(Context context, ViewFactory<T> factory, OnLayoutReadyListener<T> listener) {
        super(context);
        this.factory = factory;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221901")) {
            Object[] objArr = {this};
            ipChange.ipc$dispatch("221901", objArr);
            return;
        }
        super.onAttachedToWindow();
        // attached is set before the inflating check so that retries and the main-thread check in
        // attachWhenReady see the current state.
        this.attached.set(true);
        if (this.inflating.get()) {
            return;
        }
        this.inflating.set(true);
        // A child supplied beforehand skips the factory; otherwise the factory runs later on the
        // handler, outside this attach callback.
        T t = this.child;
        if (t != null) {
            attachWhenReady(t, getParent());
        } else {
            MainHandler2.getHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "221810")) {
                        Object[] objArr = {this};
                        ipChange.ipc$dispatch("221810", objArr);
                        return;
                    }
                    // Any exception from the factory or from the attach step is dropped here, and
                    // the placeholder stays in place.
                    try {
                        child = (T) factory.createView(context);
                        // A factory that returns null ends the attempt without a swap.
                        if (child == null) {
                            return;
                        }
                        // getParent is read when the runnable runs, not when it was posted.
                        attachWhenReady(child, getParent());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221912")) {
            ipChange.ipc$dispatch("221912", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // With attached false, pending retries in attachWhenReady stop at their next run, and a
        // pending swap clears inflating instead of swapping.
        this.attached.set(false);
    }

    // Only a ViewGroup parent leads to a swap; a null parent is polled, and any other parent type
    // ends the attempt.
    private void attachWhenReady(final T t, final ViewParent viewParent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221941")) {
            Object[] objArr = {this, t, viewParent};
            ipChange.ipc$dispatch("221941", objArr);
        } else if (t == null) {
            return;
        } else if (!(viewParent instanceof ViewGroup)) {
            if (viewParent == null) {
                // Not yet in a parent: retry while attached, otherwise allow a later attach to start over
                if (this.attached.get()) {
                    // Re-reads the parent every 50 ms; for example, a placeholder put into its
                    // group 120 ms after attach is found by the third retry, at 150 ms.
                    MainHandler2.getHandler().postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "221870")) {
                                Object[] objArr = {this};
                                ipChange.ipc$dispatch("221870", objArr);
                                return;
                            }
                            attachWhenReady(t, getParent());
                        }
                    }, 50);
                    return;
                }
                // Detached while waiting, so the flag is cleared and the next onAttachedToWindow
                // can start over.
                this.inflating.set(false);
                return;
            }
            // A non-null parent that is not a ViewGroup ends the attempt without a swap.
            return;
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "221992")) {
                        Object[] objArr = {this};
                        ipChange.ipc$dispatch("221992", objArr);
                    } else if (attached.get()) {
                        swapIntoGroup(t, (ViewGroup) viewParent);
                    } else {
                        inflating.set(false);
                    }
                }
            });
        }
    }

    private void swapIntoGroup(T t, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221948")) {
            Object[] objArr = {this, t, viewGroup};
            ipChange.ipc$dispatch("221948", objArr);
            return;
        }
        // The index is taken before removal so that the child takes the same slot: a placeholder
        // at index 2 of four children puts the child at 2, and the siblings keep their order.
        int indexOfChild = viewGroup.indexOfChild(this);
        // removeViewInLayout drops the placeholder without requesting a new layout; the addView
        // below does that.
        viewGroup.removeViewInLayout(this);
        this.context = null;
        this.factory = null;
        ViewParent parent = t.getParent();
        // ViewGroup.addView throws if the child still has a parent, so it is detached from any
        // earlier one first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(t);
        }
        View.OnClickListener onClickListener = this.clickListener;
        if (onClickListener != null) {
            t.setOnClickListener(onClickListener);
        }
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            t.setOnTouchListener(onTouchListener);
        }
        // The placeholder's own layout params are reused so that the child gets the size and
        // margins the layout gave the slot.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            viewGroup.addView(t, indexOfChild, layoutParams);
        } else {
            viewGroup.addView(t, indexOfChild);
        }
        OnLayoutReadyListener onLayoutReadyListener = this.listener;
        if (onLayoutReadyListener != null) {
            // Called only after the child is in the group with its index, params and listeners
            // set.
            onLayoutReadyListener.onReady(t);
        }
        // Clearing child leaves this removed placeholder holding no reference to the live child.
        this.child = null;
    }

    // Drops every reference; a build still pending then meets a null factory, whose exception is
    // swallowed by the catch in onAttachedToWindow, so nothing is attached.
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221955")) {
            ipChange.ipc$dispatch("221955", new Object[]{this});
            return;
        }
        this.child = null;
        this.factory = null;
        this.context = null;
        this.listener = null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221922")) {
            Object[] objArr = {this, onClickListener};
            ipChange.ipc$dispatch("221922", objArr);
            return;
        }
        this.clickListener = onClickListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221939")) {
            Object[] objArr = {this, onTouchListener};
            ipChange.ipc$dispatch("221939", objArr);
            return;
        }
        this.touchListener = onTouchListener;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221895")) {
            Object[] objArr = {this, canvas};
            ipChange.ipc$dispatch("221895", objArr);
        }
    }

    public interface OnLayoutReadyListener<T extends View> {
        void onReady(T t);
    }
}
