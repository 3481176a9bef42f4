/*
 * A zero-size, invisible placeholder that swaps itself in its parent for a view built by a
 * ModelViewFactory. attach creates the new view and gives it this placeholder's id if one is set.
 * It puts the new view at the replaced view's index and keeps only a weak reference to it. A later
 * attach replaces that attached view rather than the placeholder. isAttached reports whether the
 * reference still holds a view.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

/**
 * replace view strategy:
 * 如果已经给模块view设置了id，那么新的view也会使用同样的id，否者不设置。
 */
public class EMModelView extends View {
    private Context context;

    private WeakReference<View> attachedRef;

    public EMModelView(Context context) {
        this(context, null);
    }

    public EMModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Starting GONE with a zero measured size and empty draw methods means the placeholder
        // takes no space and draws nothing while it sits in the layout.
        this.setVisibility(View.GONE);
        setWillNotDraw(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    public View getAttachedView() {
        if (attachedRef != null) {
            return attachedRef.get();
        }

        return null;
    }

    public void attach(ModelViewFactory factory) {
        View attached = getAttachedView();
        if (attached != null) {
            attachModelView(factory, attached);
        } else {
            attachModelView(factory, this);
        }
    }

    public void detach(ModelViewFactory factory) {
        replaceView(factory.createView(), this);

        // Clearing the reference makes getAttachedView return null, so isAttached becomes false
        // and the next attach targets this placeholder again.
        if (attachedRef != null) {
            attachedRef.clear();
        }
    }

    public boolean isAttached() {
        return getAttachedView() != null;
    }

    private void attachModelView(ModelViewFactory factory, View replaced) {
        // A view without a parent has no slot to be swapped into, so attach throws here instead of
        // creating a view that would never be added.
        if (replaced.getParent() == null) {
            throw new IllegalStateException("EMModelView must have a non-null ViewGroup viewParent");
        }
        final int id = this.getId();
        View newView = factory.createView();

        if (id != View.NO_ID) {
            newView.setId(id);
        }

        replaceView(replaced, newView);

        // hold the attached view.
        attachedRef = new WeakReference<>(newView);
    }

    private void replaceView(View replaced, View newView) {
        if (replaced != null) {
            final ViewParent viewParent = replaced.getParent();
            if (viewParent instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) viewParent;
                final int index = parent.indexOfChild(replaced);
                if (index >= 0) {
                    parent.removeViewInLayout(replaced);
                    parent.addView(newView, index);
                }
            }
        }
    }
}
