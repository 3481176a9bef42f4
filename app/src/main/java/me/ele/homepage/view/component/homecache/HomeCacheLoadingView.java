/*
 * A placeholder view that inflates a skeleton layout, calls showLoading on its inner loading
 * layout, and disables the nearest enclosing CoordinatorLayout while it is attached and visible.
 * Each constructor runs init to build the content. Attach and detach each search the parent chain
 * for that ancestor, disabling it on attach and enabling it again on detach.
 */
package me.ele.homepage.view.component.homecache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import me.ele.component.widget.ContentLoadingLayout;

public class HomeCacheLoadingView extends ContentLoadingLayout {
    private ContentLoadingLayout loadingLayout;

    public HomeCacheLoadingView(Context context) {
        super(context);
        init(context);
    }

    public HomeCacheLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeCacheLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.hp_skeleton_layout, this);

        // The skeleton layout must contain a ContentLoadingLayout with id loading, or this line or
        // the next one throws.
        loadingLayout = (ContentLoadingLayout) findViewById(R.id.loading);
        loadingLayout.showLoading();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final View aView = findView(HomeCacheLoadingView.this);
        // The ancestor is disabled only if this view is visible at attach time; if it is hidden
        // then, the ancestor is left as it was.
        if (aView != null && getVisibility() == VISIBLE) {
            aView.setEnabled(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        View aView = findView(HomeCacheLoadingView.this);
        // The ancestor is enabled on detach whatever this view's visibility is.
        if (aView != null) {
            aView.setEnabled(true);
        }
    }

    /** Returns the nearest enclosing CoordinatorLayout, or null if there is none. */
    @Nullable
    private static View findView(View view) {
        ViewParent v = view.getParent();
        if (v == null) {
            return null;
        }

        // The walk ends at the first CoordinatorLayout, or at the top of the hierarchy, where
        // getParent returns null.
        while (true) {
            if (v instanceof CoordinatorLayout) {
                return (View) v;
            }

            v = v.getParent();
            if (v == null) {
                return null;
            }
        }
    }
}
