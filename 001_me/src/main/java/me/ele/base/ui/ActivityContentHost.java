/*
 * Hosts an activity's views: it takes the window's content group and lets a subclass supply a
 * separate container through createContent. Every inflate and add call is routed into
 * getParentContainer, and the onViewAdded hook fires after each one. With the defaults, the
 * container and the content are the same group.
 */
package me.ele.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class ActivityContentHost implements ContentHost {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final ViewGroup content;
    /**
     * Only stored here and reported by isKeepContent; no other member reads it.
     */
    private final boolean keepContent;

    public ActivityContentHost(BaseActivity activity) {
        this(activity, false);
    }

    public ActivityContentHost(BaseActivity activity, boolean keepContent) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.content = (ViewGroup) activity.findViewById(android.R.id.content);
        // createContent runs before keepContent is assigned, so an override can use content and
        // the inflater but still sees keepContent as false.
        this.container = createContent(inflater);
        this.keepContent = keepContent;
    }

    public final BaseActivity getActivity() {
        return activity;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final ViewGroup getContent() {
        return content;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    /**
     * True with the default createContent, which hands back the content group itself.
     */
    public boolean isContainerContent() {
        return container == content;
    }

    public ViewGroup createContent(LayoutInflater inflater) {
        return content;
    }

    /**
     * Every inflate and add method targets this group, so overriding it redirects all of them at
     * once.
     */
    public ViewGroup getParentContainer() {
        return container;
    }

    @Override
    public final View inflateLayout(@LayoutRes int resId) {
        // With attachToRoot true and a non-null parent, LayoutInflater returns the parent group,
        // not the root of the inflated layout.
        View contentView = inflater.inflate(resId, getParentContainer(), true);
        onViewAdded();
        return contentView;
    }

    @Override
    public final View addView(View view) {
        return addViewWithParams(view, null);
    }

    @Override
    public final View addViewWithParams(View view, ViewGroup.LayoutParams params) {
        if (null == params) {
            // Missing params default to MATCH_PARENT in both directions, so the added view fills
            // its parent.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getParentContainer().addView(view, params);
        onViewAdded();
        return getParentContainer();
    }

    @Override
    public View inflateLayoutTo(@LayoutRes int resId) {
        View contentView = inflater.inflate(resId, getParentContainer(), true);
        onViewAdded();
        return contentView;
    }

    @Override
    public View addViewTo(View child) {
        return addViewToWithParams(child, null);
    }

    @Override
    public View addViewToWithParams(View child, ViewGroup.LayoutParams params) {
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getParentContainer().addView(child, params);
        onViewAdded();
        return getParentContainer();
    }

    public boolean isKeepContent() {
        return keepContent;
    }

    /**
     * Empty hook, called after each inflate or add once the view is attached.
     */
    protected void onViewAdded() {
    }
}
