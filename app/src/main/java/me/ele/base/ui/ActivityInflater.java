/*
 * Adds layouts and views to an activity's content area, with subclasses able to redirect where
 * they go by overriding createRootView (called once from the constructor) and getContainer (called
 * on every insertion). Both default to the activity's android.R.id.content view, so by default
 * everything lands directly in the content frame. Each of the four insertion paths adds its view
 * to getContainer() and then calls the onContentChanged hook, so a subclass can react after any
 * change.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * Implements common inflation methods for various use-cases
 */
public class ActivityInflater implements ContentInflater {
    private final LayoutInflater inflater;
    private final ViewGroup contentView;
    private final ViewGroup rootView;
    private final BaseActivity activity;
    private final boolean attachToContent;

    public ActivityInflater(BaseActivity activity) {
        this(activity, false);
    }

    public ActivityInflater(BaseActivity activity, boolean attachToContent) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // createRootView runs inside the constructor: an override sees inflater and contentView
        // already set, but attachToContent is still false and the subclass's own fields are not
        // yet initialized.
        rootView = createRootView(inflater);
        this.attachToContent = attachToContent;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Where to put the inflating views
     */
    public final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * True with the default createRootView, which returns contentView itself.
     */
    public boolean isInflatedIntoContent() {
        return rootView == contentView;
    }

    public ViewGroup createRootView(LayoutInflater inflater) {
        return contentView;
    }

    public ViewGroup getContainer() {
        return rootView;
    }

    @Override
    public final View inflateLayout(@LayoutRes int layoutResID) {
        ViewGroup container = getContainer();
        // With attachToRoot true, LayoutInflater returns the container rather than the inflated
        // layout's top view, so callers get the parent back.
        View view = inflater.inflate(layoutResID, container, true);
        onContentChanged();
        return view;
    }

    @Override
    public final View addContentView(View sourceView) {
        return addContentView(sourceView, null);
    }

    @Override
    public final View addContentView(View sourceView, ViewGroup.LayoutParams params) {
        // A missing params object becomes MATCH_PARENT in both directions, so the added view fills
        // the container.
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getContainer().addView(sourceView, params);
        onContentChanged();
        // Returns the container, not sourceView, matching what inflateLayout returns.
        return getContainer();
    }

    @Override
    public View attachLayout(@LayoutRes int layoutResID) {
        ViewGroup container = getContainer();
        View view = inflater.inflate(layoutResID, container, true);
        onContentChanged();
        return view;
    }

    @Override
    public View attachView(View view) {
        return attachView(view, null);
    }

    @Override
    public View attachView(View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getContainer().addView(view, params);
        onContentChanged();
        return getContainer();
    }

    public boolean isAttachToContent() {
        return attachToContent;
    }

    /**
     * Empty hook, called after every insertion once the view is already in the container.
     */
    protected void onContentChanged() {
    }
}
