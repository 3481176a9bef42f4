/*
 * Places page content into an Activity. The constructor looks up the Activity's
 * android.R.id.content group and asks createContainer for a root container, which by default is
 * that same group. Every add, inflate and attach call puts views into getTargetContainer(), which
 * returns the root container, and then calls the empty onContentChanged hook. Subclasses can
 * override createContainer or getTargetContainer to send views elsewhere.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * 实现一般页面的 ViewInjector，直接将 View 加入到 Activity 的 content 中。
 *
 */

public class ActivityViewInjector implements ViewInjector {

    private final BaseActivity activity;

    private final LayoutInflater inflater;
    private final ViewGroup contentContainer;
    private final ViewGroup rootContainer;
    private final boolean overlay;

    public ActivityViewInjector(BaseActivity target) {
        this(target, false);
    }

    public ActivityViewInjector(BaseActivity target, boolean overlay) {
        activity = target;
        inflater = target.getLayoutInflater();
        contentContainer = (ViewGroup)target.findViewById(android.R.id.content);
        // createContainer runs after contentContainer is set, so the default can return it. It
        // runs before overlay is assigned and before any subclass fields are initialized, so
        // overrides must not read them.
        rootContainer = createContainer(inflater);

        this.overlay = overlay;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final ViewGroup getContentContainer() {
        return contentContainer;
    }

    public final ViewGroup getRootContainer() {
        return rootContainer;
    }

    public boolean isDefaultContainer() {
        // Reference comparison: true only when createContainer returned the content group itself.
        return rootContainer == contentContainer;
    }

    /**
     * 创建承载内容的容器，默认直接使用 Activity 的 content。
     */
    public ViewGroup createContainer(LayoutInflater inflater) {
        return contentContainer;
    }

    public ViewGroup getTargetContainer() {
        return rootContainer;
    }

    @Override
    public final View addLayout(@LayoutRes int layoutRes) {
        // With attachToRoot set to true, inflate returns the target container, not the root of the
        // inflated layout.
        View view = inflater.inflate(layoutRes, getTargetContainer(), true);
        onContentChanged();
        return view;
    }

    @Override
    public final View addView(View view) {
        return addView(view, null);
    }

    @Override
    public final View addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            // When no params are given, the view fills the container in both directions.
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        getTargetContainer().addView(view, layoutParams);
        onContentChanged();
        // Returns the container, not the view that was added.
        return getTargetContainer();
    }

    @Override
    public View inflateLayout(@LayoutRes int resId) {
        View view = inflater.inflate(resId, getTargetContainer(), true);
        onContentChanged();
        return view;
    }

    @Override
    public View attachView(View contentView) {
        return attachView(contentView, null);
    }

    @Override
    public View attachView(View contentView, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        getTargetContainer().addView(contentView, layoutParams);
        onContentChanged();
        return getTargetContainer();
    }

    public boolean isOverlay() {
        return overlay;
    }

    /**
     * Called after every addition through this injector; does nothing unless overridden.
     */
    protected void onContentChanged() {
    }
}
