/*
 * Wraps the AndroidX NestedScrollView so scroll callbacks carry the subclass type. A listener of
 * the nested OnScrollChangeListener interface is adapted into the base class's listener, which
 * then forwards the four offsets together with this view.
 */
package me.ele.shopdetailv2.widgets.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * The shop page's nested scroll view, whose scroll listener is told which NestedScrollViewV2
 * scrolled.
 */
public class NestedScrollViewV2 extends NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChanged(NestedScrollViewV2 view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public NestedScrollViewV2(@NonNull Context context) {
        super(context);
    }

    public NestedScrollViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null clears the base listener instead of wrapping it, so the listener set before
     * stops firing.
     */
    public void setOnScrollChangeListener(@Nullable final OnScrollChangeListener listener) {
        if (listener == null) {
            setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            return;
        }
        // The lambda ignores its own view argument and passes NestedScrollViewV2.this, which is
        // the same view, already typed as the subclass.
        setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                listener.onScrollChanged(NestedScrollViewV2.this, scrollX, scrollY, oldScrollX, oldScrollY));
    }
}
