/*
 * Builds a fragment's view through the ContentInflater interface. The constructor creates a
 * match-parent FrameLayout as the root and asks createFrameLayout for the group that content goes
 * into. Each content entry point (inflate, inflateInto, addView, attachView) places the view into
 * getContentContainer and then calls onContentChanged, so subclasses can redirect content by
 * overriding the container methods and react to each insertion through the hook. The attached flag
 * is only stored and reported back.
 */
package me.ele.newretail.pack.ui.fragment2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.ui.ContentInflater;

public class FragmentContainer implements ContentInflater {
    private static transient IpChange $ipChange;
    /**
     * The constructor reads this fragment's layout inflater and context once; they are not fetched
     * again later.
     */
    protected final Fragment fragment;
    private final LayoutInflater inflater;
    /**
     * Always the root created in the constructor, whatever createFrameLayout returns.
     */
    private final ViewGroup frameLayout;
    private final ViewGroup container;
    private final boolean attached;
    public FragmentContainer(Fragment fragment) {
        this(fragment, false);
    }

    public FragmentContainer(Fragment fragment, boolean attached) {
        this.fragment = fragment;
        this.inflater = fragment.getLayoutInflater();
        this.frameLayout = new FrameLayout(fragment.getContext());
        // -1 is MATCH_PARENT, so the root fills its parent in both directions.
        this.frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // createFrameLayout runs inside the constructor, so an override sees inflater and
        // frameLayout already set, but attached is still false and the subclass's own fields are
        // not yet initialized.
        this.container = createFrameLayout(this.inflater);
        this.attached = attached;
    }

    public final LayoutInflater getInflater() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13590") ? (LayoutInflater) ipChange.ipc$dispatch("13590", new Object[]{this})
                : this.inflater;
    }

    public final ViewGroup getFrameLayout() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13600") ? (ViewGroup) ipChange.ipc$dispatch("13600", new Object[]{this})
                : this.frameLayout;
    }

    public final ViewGroup getContainer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13582") ? (ViewGroup) ipChange.ipc$dispatch("13582", new Object[]{this})
                : this.container;
    }

    /**
     * Compares by reference: true unless createFrameLayout was overridden to return a different
     * group.
     */
    public boolean isFrameLayoutContainer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13605") ? ((Boolean) ipChange.ipc$dispatch("13605", new Object[]{this})).booleanValue()
                : this.container == this.frameLayout;
    }

    // Subclasses may supply their own content container; by default the root frame is used.
    public ViewGroup createFrameLayout(LayoutInflater layoutInflater) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13612") ? (ViewGroup) ipChange.ipc$dispatch("13612", new Object[]{this, layoutInflater})
                : this.frameLayout;
    }

    /**
     * The content methods go through this getter rather than the field, so overriding it redirects
     * all inserted content.
     */
    public ViewGroup getContentContainer() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13586") ? (ViewGroup) ipChange.ipc$dispatch("13586", new Object[]{this})
                : this.container;
    }

    @Override
    public final View inflate(@LayoutRes int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13616")) {
            return (View) ipChange.ipc$dispatch("13616", new Object[]{this, Integer.valueOf(i)});
        }
        // With attachToRoot true, LayoutInflater returns the root, so the result is the content
        // container and not the top view of the inflated layout.
        View inflate = this.inflater.inflate(i, getContentContainer(), true);
        onContentChanged();
        return inflate;
    }

    @Override
    public final View addView(View view) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13621") ? (View) ipChange.ipc$dispatch("13621", new Object[]{this, view})
                : addView(view, (ViewGroup.LayoutParams) null);
    }

    @Override
    public final View addView(View view, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13630")) {
            return (View) ipChange.ipc$dispatch("13630", new Object[]{this, view, layoutParams});
        }
        if (layoutParams == null) {
            // A null argument, which the one-argument overload always passes, makes the view fill
            // the container.
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }
        getContentContainer().addView(view, layoutParams);
        onContentChanged();
        // Returns the container the view was added to, not the view itself.
        return getContentContainer();
    }

    @Override
    public View inflateInto(@LayoutRes int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13555")) {
            return (View) ipChange.ipc$dispatch("13555", new Object[]{this, Integer.valueOf(i)});
        }
        // Same steps as inflate, but not final, so subclasses may replace them.
        View inflate = this.inflater.inflate(i, getContentContainer(), true);
        onContentChanged();
        return inflate;
    }

    @Override
    public View attachView(View view) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13564") ? (View) ipChange.ipc$dispatch("13564", new Object[]{this, view})
                : attachView(view, (ViewGroup.LayoutParams) null);
    }

    /**
     * Same steps as the final addView, but overridable.
     */
    @Override
    public View attachView(View view, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13570")) {
            return (View) ipChange.ipc$dispatch("13570", new Object[]{this, view, layoutParams});
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }
        getContentContainer().addView(view, layoutParams);
        onContentChanged();
        return getContentContainer();
    }

    public boolean isAttached() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13573") ? ((Boolean) ipChange.ipc$dispatch("13573", new Object[]{this})).booleanValue()
                : this.attached;
    }

    // Hook called after content was added; does nothing by default.
    protected void onContentChanged() {
        // Runs after the new view is already in the container, so an override can inspect the
        // added children.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13610")) {
            ipChange.ipc$dispatch("13610", new Object[]{this});
        }
    }
}
