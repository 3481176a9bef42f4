/*
 * Places a single child view either into a supplied FrameLayout, replacing what it held, or as an
 * overlay inside a supplied container, sized and placed over a reference view. Calling
 * setContainer switches attachView to the overlay path; otherwise the FrameLayout from
 * setFrameLayout is used. If the chosen target is null, the child is only detached from its old
 * parent. Overlays are wrapped in a tagged FrameLayout so that release can find and remove them.
 */
package com.lorradex.playable2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig3.AdData;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.GameClientConfig;

@VersionInfo(version = {0, 1, 919, 67})
public class SingleViewHost extends WidgetView {
    private static transient IpChange $ipChange;
    // Set only by setContainer and never reset, so once any container, even null, is set,
    // attachView takes the overlay path.
    public boolean hasContainer;
    public FrameLayout frameLayout;
    public ViewGroup container;

    public SingleViewHost(AdInfo info, GameClientConfig config) {
        // A null config passes null components to the superclass.
        super(info, (config != null) ? config.getComponents() : null);
    }

    public void setFrameLayout(FrameLayout layout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218542")) {
            ipChange.ipc$dispatch("218542", new Object[]{this, layout});
            return;
        }
        frameLayout = layout;
    }

    public void setContainer(ViewGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218526")) {
            ipChange.ipc$dispatch("218526", new Object[]{this, group});
            return;
        }
        hasContainer = true;
        container = group;
    }

    @Override
    public void attachView(ViewGroup group, View parent, View child, float[] size, AdData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218545")) {
            ipChange.ipc$dispatch("218545", new Object[]{this, group, parent, child, size, data});
            return;
        }
        // A null child is ignored before any detaching happens.
        if (child == null) {
            return;
        }
        // 先从旧父容器中移除（若存在）
        detachFromParent(child);
        if (hasContainer) {
            wrapAndAttach(parent, child);
        } else {
            removeView2(child);
        }
    }

    private void detachFromParent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218549")) {
            ipChange.ipc$dispatch("218549", new Object[]{this, view});
            return;
        }
        // Only a ViewGroup parent can drop the view; a parent of any other ViewParent type keeps
        // it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void removeView2(View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218530")) {
            ipChange.ipc$dispatch("218530", new Object[]{this, child});
            return;
        }
        if (frameLayout == null) {
            return;
        }
        // removeAllViews clears any earlier child, so the FrameLayout ends up holding only this
        // view, stretched to fill it.
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(child, lp);

        child.setVisibility(View.VISIBLE);
    }

    private void wrapAndAttach(View parent, View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218553")) {
            ipChange.ipc$dispatch("218553", new Object[]{this, parent, child});
            return;
        }
        // With hasContainer set but a null container, nothing is attached, although the child has
        // already been taken from its old parent.
        if (container == null) {
            return;
        }
        FrameLayout wrapper = new FrameLayout(container.getContext());
        // 标记 wrapper，便于 release 时查找并移除
        wrapper.setTag(0x7F5F0A01);
        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapper.addView(child, childLp);

        child.setVisibility(View.VISIBLE);

        // The wrapper, not the child, goes into the container, so release removes the wrapper
        // together with the child.
        placeOverlay(container, parent, wrapper);
    }

    // The third parameter is the wrapper and hides the container field; contentRoot receives the
    // field's value.
    private void placeOverlay(ViewGroup contentRoot, View parent, FrameLayout container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218556")) {
            ipChange.ipc$dispatch("218556", new Object[]{this, contentRoot, parent, container});
            return;
        }
        // Size comes from the parent's current layout; a view not yet laid out reports 0, which
        // leads to the full-size fallback.
        int width = (parent != null) ? parent.getWidth() : 0;
        int height = (parent != null) ? parent.getHeight() : 0;
        // 尺寸不可用时回退为全屏布局
        if (parent == null || width <= 0 || height <= 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentRoot.addView(container, lp);
            return;
        }
        int[] parentLoc = new int[2];
        int[] rootLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        contentRoot.getLocationInWindow(rootLoc);
        // Offsets are the parent's window position minus the root's: a parent at (120, 400) and a
        // root at (0, 80) give margins x=120, y=320.
        int x = parentLoc[0] - rootLoc[0];
        int y = parentLoc[1] - rootLoc[1];

        // The wrapper takes the parent's exact pixel size; the margins only place it when
        // contentRoot honours FrameLayout margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(x, y, 0, 0);
        contentRoot.addView(container, lp);
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218534")) {
            ipChange.ipc$dispatch("218534", new Object[]{this});
            return;
        }
        // The superclass release runs before the wrapper is removed.
        super.release();
        if (hasContainer && container != null) {
            // findViewWithTag returns at most one view, so each release removes at most one
            // wrapper even if attachView ran several times.
            View root = container.findViewWithTag(0x7F5F0A01);
            if (root != null) {
                ViewParent curParent = root.getParent();
                // 确保是我们自己挂进去的 wrapper，再执行移除，避免误删外部 View
                if (curParent == container) {
                    container.removeView(root);
                }
            }
        }
    }
}
