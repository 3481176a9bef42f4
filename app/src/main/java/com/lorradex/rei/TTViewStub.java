/*
 * Stands in for a view that is built only when needed: the stub measures to zero size, draws
 * nothing and starts out gone. Setting it visible or invisible calls inflate, which asks the
 * factory for the real view and puts that view in the stub's slot in its ViewGroup parent, with
 * the stub's index and layout params. From then on, setVisibility calls are forwarded through a
 * weak reference to the built view. The stub must be inside a ViewGroup when inflate runs.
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

import java.lang.ref.WeakReference;

@VersionInfo(value = {0, 1, 89, 648})
public final class TTViewStub extends View {
    private static transient IpChange $ipChange;
    public Context context;
    public ViewFactory factory;
    public OnInflateListener inflateListener;
    // Set only by inflate; while it is null the stub has not been inflated yet.
    public WeakReference<View> inflatedView;

    public interface OnInflateListener {
    }

    public TTViewStub(Context context, ViewFactory viewFactory) {
        super(context);
        this.context = context;
        this.factory = viewFactory;
        // This goes through the override below; with no inflated view yet, it only marks the stub
        // View.GONE and does not inflate.
        setVisibility(8);
    }

    @Override
    public void setVisibility(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221869")) {
            Object[] objArr = {this, new Integer(i)};
            ipChange.ipc$dispatch("221869", objArr);
            return;
        }
        // After inflation, visibility belongs to the built view; if that view has been
        // garbage-collected the reference is empty and the call throws.
        if (this.inflatedView != null) {
            View view = (View) this.inflatedView.get();
            if (view != null) {
                view.setVisibility(i);
            } else {
                throw new IllegalStateException("setVisibility called on un-referenced view");
            }
        } else {
            super.setVisibility(i);
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so either one builds the view; the
            // stub's own visibility is set first, just before inflate removes the stub.
            if (i == 0 || i == 4) {
                inflate();
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221819")) {
            Object[] objArr = {this, canvas};
            ipChange.ipc$dispatch("221819", objArr);
        }
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221830")) {
            Object[] objArr = {this, canvas};
            ipChange.ipc$dispatch("221830", objArr);
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221839")) {
            Object[] objArr = {this, new Integer(i), new Integer(i2)};
            ipChange.ipc$dispatch("221839", objArr);
        } else {
            // A zero size keeps the stub from taking space in the layout before inflation.
            setMeasuredDimension(0, 0);
        }
    }

    // In practice this works only once: it removes the stub from its parent, so a second call
    // finds no parent and throws IllegalStateException, as does a call made before the stub is
    // added to a group.
    public View inflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221877")) {
            Object[] objArr = {this};
            return (View) ipChange.ipc$dispatch("221877", objArr);
        }
        ViewParent parent = getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        } else if (this.factory != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            View view = this.factory.createView(this.context);
            addInflatedView(view, viewGroup);
            // Only a weak reference is kept, so the parent group is what holds the built view.
            this.inflatedView = new WeakReference<>(view);
            return view;
        } else {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
    }

    private void addInflatedView(View view, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221894")) {
            Object[] objArr = {this, view, viewGroup};
            ipChange.ipc$dispatch("221894", objArr);
            return;
        }
        // The index is read before removal so that the new view lands in the stub's slot, for
        // example index 1 stays index 1.
        int indexOfChild = viewGroup.indexOfChild(this);
        viewGroup.removeViewInLayout(this);
        // The stub's layout params are passed on so that the built view gets the size the layout
        // gave the stub.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            viewGroup.addView(view, indexOfChild, layoutParams);
        } else {
            viewGroup.addView(view, indexOfChild);
        }
    }

    public void setOnInflateListener(OnInflateListener onInflateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221852")) {
            Object[] objArr = {this, onInflateListener};
            ipChange.ipc$dispatch("221852", objArr);
            return;
        }
        this.inflateListener = onInflateListener;
    }
}
