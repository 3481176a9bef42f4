/*
 * Builds a fragment's content container around a full-size FrameLayout made in the constructor,
 * which is also the root view unless a subclass overrides createRoot. Each inflate, addView and
 * attachView call puts views into getContentView, which is the root by default, and then calls the
 * onContentChanged hook so subclasses can react. Views added without layout params fill their
 * parent.
 */
package me.ele.newretail.pack.ui.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import me.ele.base.ui.ContentHost;

public class FragmentLayout implements ContentHost {
    protected final Fragment fragment;
    private final LayoutInflater inflater;
    private final ViewGroup frameLayout;
    private final ViewGroup rootView;
    private final boolean overlay;

    public FragmentLayout(Fragment fragment) {
        this(fragment, false);
    }

    public FragmentLayout(Fragment fragment, boolean overlay) {
        this.fragment = fragment;
        this.inflater = fragment.getLayoutInflater();
        // The frame is built before createRoot runs so that the default createRoot can return it.
        this.frameLayout = new FrameLayout(fragment.getContext());
        this.frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // createRoot runs inside the constructor, so an override sees overlay still false and its
        // own subclass fields not yet set.
        this.rootView = createRoot(this.inflater);
        this.overlay = overlay;
    }

    public final LayoutInflater getInflater() {
        return inflater;
    }

    public final ViewGroup getFrameLayout() {
        return frameLayout;
    }

    public final ViewGroup getRootView() {
        return rootView;
    }

    public boolean isRootFrame() {
        // True when createRoot kept the default and returned the frame itself.
        return rootView == frameLayout;
    }

    // Called from the constructor; subclasses may supply their own root, by default the frame is used.
    public ViewGroup createRoot(LayoutInflater inflater) {
        return frameLayout;
    }

    public ViewGroup getContentView() {
        return rootView;
    }

    @Override
    public final View inflate(@LayoutRes int layoutResId) {
        // With attachToRoot true, LayoutInflater returns the parent it attached to, so the caller
        // gets the content view, not the inflated layout's top view.
        View view = inflater.inflate(layoutResId, getContentView(), true);
        onContentChanged();
        return view;
    }

    @Override
    public final View addView(View view) {
        return this.addView(view, null);
    }

    @Override
    public final View addView(View view, ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams finalParams;
        if (params == null) {
            // With null params the view fills the content view in both directions.
            finalParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            finalParams = params;
        }
        getContentView().addView(view, finalParams);
        onContentChanged();
        // Returns the container rather than the view that was added.
        return getContentView();
    }

    @Override
    public View inflateView(@LayoutRes int layoutResId) {
        View view = inflater.inflate(layoutResId, getContentView(), true);
        onContentChanged();
        return view;
    }

    @Override
    public View attachView(View view) {
        return this.attachView(view, null);
    }

    @Override
    public View attachView(View view, ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams finalParams;
        if (params == null) {
            finalParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            finalParams = params;
        }

        getContentView().addView(view, finalParams);
        onContentChanged();
        return getContentView();
    }

    public boolean isOverlay() {
        return overlay;
    }

    /**
     * Empty by default; runs after every inflate or insertion into the content view.
     */
    protected void onContentChanged() {
    }
}
