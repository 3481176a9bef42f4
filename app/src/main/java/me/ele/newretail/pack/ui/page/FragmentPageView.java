/*
 * Builds a fragment's page view around a full-size FrameLayout and sends every inflated or added
 * view into the content view, which defaults to that frame. The constructor takes the fragment's
 * inflater, creates the frame, then asks createRootView for the root, which subclasses can
 * replace; getContentView returns that root unless overridden. Each add or inflate path ends by
 * calling the onContentChanged hook.
 */
package me.ele.newretail.pack.ui.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import me.ele.base.ui.ViewInjector;

/**
 * 1、提供ContentView、用于添加view的ViewGroup和用于解析layout的LayoutInflater
 * 添加到content view的view默认都是MATCH_PARENT x MATCH_PARENT
 * 2、增加一个透明头部的标记，可以在子类中使用
 */
public class FragmentPageView implements ViewInjector {
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final boolean transparentHeader;
    private final ViewGroup rootView;
    protected final Fragment fragment;

    public FragmentPageView(Fragment fragment) {
        this(fragment, false);
    }

    public FragmentPageView(Fragment fragment, boolean transparentHeader) {
        this.fragment = fragment;
        this.inflater = fragment.getLayoutInflater();
        this.container = new FrameLayout(fragment.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // createRootView runs inside the constructor, before transparentHeader is assigned and
        // before subclass field initialisers run, so an override sees transparentHeader as false
        // and its own fields unset.
        this.rootView = createRootView(inflater);
        this.transparentHeader = transparentHeader;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    /**
     * 返回true表示rootView也就是container
     */
    public boolean isDefaultRoot() {
        // Reference comparison: true only when createRootView returned the frame itself rather
        // than a new group.
        return rootView == container;
    }

    public ViewGroup createRootView(LayoutInflater inflater) {
        return container;
    }

    /**
     * 包含页面主体内容的ViewGroup
     *
     * @return 包含主体内容的ViewGroup
     */
    public ViewGroup getContentView() {
        return rootView;
    }

    /**
     * @return Inflated View
     */
    @Override
    public final View addLayout(@LayoutRes int layoutResID) {
        // With attachToRoot true the inflater adds the layout to the content view and returns the
        // content view, not the layout's own top view.
        View view = inflater.inflate(layoutResID, getContentView(), true);
        onContentChanged();
        return view;
    }

    @Override
    public final View addView(View view) {
        return addView(view, null);
    }

    @Override
    public final View addView(View view, ViewGroup.LayoutParams params) {
        // A null params means MATCH_PARENT in both directions, so addView(v) makes v fill the
        // content view.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getContentView().addView(view, params);
        onContentChanged();
        // Returns the content view that received the child, not the child itself.
        return getContentView();
    }

    /**
     * 直接向content view 添加view
     */
    @Override
    public View inflateLayout(@LayoutRes int layoutResID) {
        View view = inflater.inflate(layoutResID, getContentView(), true);
        onContentChanged();
        return view;
    }

    @Override
    public View attachView(View view) {
        return attachView(view, null);
    }

    /**
     * attach给定的view到content view,如果不指定params的话，则使用 MATCH_PARENT x MATCH_PARENT
     */
    @Override
    public View attachView(View view, ViewGroup.LayoutParams params) {
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getContentView().addView(view, params);
        onContentChanged();
        return getContentView();
    }

    public boolean isTransparentHeader() {
        return transparentHeader;
    }

    /**
     * Empty by default; called after each addition so subclasses can react once the new view is
     * attached.
     */
    protected void onContentChanged() {
    }
}
