/*
 * Renders a paging node into a PagingView. The view is obtained or reused and cleared of its old
 * listener, page control and pager; then each child node is rendered into a MistContainerView,
 * which becomes the content of a freshly created pager. The old container is kept only when the
 * previous pager has the same loop setting and the same number of children; otherwise a new
 * container is built and auto-scroll is stopped. After the pager exists, scroll and page-switch
 * listeners forward pixel offsets and the current index to the node as template events, an
 * optional dot indicator is added, and auto-scroll is started or stopped. The class is also the
 * pager factory the PagingView calls back into, choosing a vertical or horizontal pager by
 * direction.
 */
package me.ele.dynamic.mistx.render.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.paging.IPager;
import com.lorrezo.android.mist.flex.node.paging.IPagerCreator;
import com.lorrezo.android.mist.flex.node.paging.MistPager;
import com.lorrezo.android.mist.flex.node.paging.MistVerticalPager;
import com.lorrezo.android.mist.flex.node.paging.PagingControlView;
import com.lorrezo.android.mist.flex.node.paging.PagingView;
import com.lorrezo.android.mist.flex.node.scroll.ScrollAppearanceDelegate;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;
import me.ele.dynamic.mistx.render.flex.BaseContainerRender;

/**
 * Used through the shared INSTANCE10 object; the class declares no per-node fields, so per-render
 * data lives in the node and its PagingView.
 */
public class PagingRenderPerformer extends BaseContainerRender implements IPagerCreator {
    /**
     * When set and reporting support for a method's id string, each method passes its receiver and
     * arguments to it and returns its result instead of running the body below.
     */
    private static transient IpChange $ipChange;

    public static PagingRenderPerformer INSTANCE10 = new PagingRenderPerformer();

    @Override
    public Object getViewClass(RenderNode2 node) {
        // Delegates to resolveViewClass, so both lookups report PagingView.class.
        return resolveViewClass(node);
    }

    @Override
    public View obtainView2(Context context, final RenderNode2 node, ViewGroup parent, View reuseView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78304")) {
            return (View) change.ipc$dispatch("78304", new Object[]{this, context, node, parent, reuseView});
        }
        // The node's props must be a ScrollRenderer; any other props type makes this cast throw.
        final ScrollRenderer scroll = (ScrollRenderer) node.getProps();
        PagingView pagingView = (PagingView) this.renderBaseView(context, node, parent, reuseView);
        pagingView.setForceRefresh(scroll.forceRefresh);
        pagingView.setPagerCreator(this);
        // The listener, page control and previous pager are cleared before rebuilding, so a reused
        // PagingView carries no callbacks or indicator over from the node it showed before.
        pagingView.setOnPageChangeListener(null);
        pagingView.clean();
        pagingView.setPagingControl(null);
        pagingView.destroyLastPager();
        // With no children list, only the resets above run and the view is returned without a
        // pager.
        List<RenderNode2> children = node.getChildren();
        if (children != null) {
            final int size = children.size();
            boolean infiniteLoop = scroll.infiniteLoop;
            boolean enableInfiniteLoop = false;
            // Looping needs at least two pages: one child with infinite-loop set still gives
            // enableInfiniteLoop false, while three children with it set give true.
            if (size > 1) {
                enableInfiniteLoop = infiniteLoop;
                if (infiniteLoop) {
                    enableInfiniteLoop = true;
                }
            }
            MistContainerView reusComponent = null;
            // whether the existing pager is kept instead of being created anew
            boolean reUse = false;
            // The old container is only considered when an old pager exists, its loop flag equals
            // the new one and its content is a MistContainerView.
            if (pagingView.getPager() != null && pagingView.getPager().getLoopScrollEnable() == enableInfiniteLoop && pagingView.getPager().getContentView() instanceof MistContainerView) {
                reusComponent = (MistContainerView) pagingView.getPager().getContentView();
                if (reusComponent.getChildCount() == size) {
                    boolean needRest;
                    // setCurrentMistItem reports whether the current index moved; that result
                    // decides whether a forced refresh may keep the container.
                    boolean isCurrentIndexChanged = pagingView.setCurrentMistItem(node.getMistContext().item);

                    // A forced refresh with an unchanged index discards the container and stops
                    // auto-scroll; otherwise the container is kept and its reuse pool pointer is
                    // rewound so children pick their old views up again in order.
                    needRest = scroll.forceRefresh & !isCurrentIndexChanged;

                    if (needRest) {
                        pagingView.autoScroll(0, false);// 停止自轮播
                        reusComponent = null;
                    } else {
                        reusComponent.resetViewReusePoolPointer();
                    }
                } else {
                    // A different child count cannot reuse the container, so auto-scroll is
                    // stopped and a new one is built below.
                    pagingView.setCurrentMistItem(node.getMistContext().item);
                    pagingView.autoScroll(0, false);// 停止自轮播
                    reusComponent = null;
                }
                // Set whenever an old pager passed the check above, even if its container was
                // discarded; it later decides which page the indicator shows.
                reUse = true;
            }

            // Pixel size of the virtual content container, computed from the props before the
            // children are rendered.
            int[] sizes = getSize(node);

            MistContainerView component = reusComponent;
            if (reusComponent == null) {
                component = new MistContainerView(context);
            } else {
                //Reuse component here.
                reusComponent.resetViewReusePoolPointer();
            }

            ScrollRenderer props = (ScrollRenderer) node.getProps();
            boolean infinite = props.infiniteLoop;
            int direction = props.direction;

            // Iterates over a copy, so changes made to the node's own child list while children
            // render do not affect this loop.
            List<RenderNode2> childrenNode2s = new ArrayList<>(children);
            View selectedViewNode;
            for (int i = 0; i < childrenNode2s.size(); i++) {
                RenderNode2 aNode = childrenNode2s.get(i);
                RenderPerformer performer = RenderPerformer.getPerformer(aNode);

                aNode.inheritDirty(node);
                // Each child is rendered with the container as parent and no reuse view.
                selectedViewNode = performer.renderView(context, aNode, component, null);

                // A null child is logged and skipped, but the page count passed to createPager
                // below is still the full child count.
                if (selectedViewNode == null) {
                    KbdLog.e("error paging child at " + i + " is null.");
                } else if (selectedViewNode.getParent() != null) {
                    // A view attached to another parent is moved into the container, one already
                    // inside it is mounted in place, and a detached one is added.
                    if (selectedViewNode.getParent() != component) {
                        ((ViewGroup) selectedViewNode.getParent()).removeView(selectedViewNode);
                        component.addView(selectedViewNode);
                    } else {
                        component.mountItem(selectedViewNode);
                    }
                } else {
                    component.addView(selectedViewNode);
                }
            }
            // For example, a virtual size of 375 by 150 at density 2 gives a 750 by 300 pixel
            // container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizes[0], sizes[1]);
            component.setLayoutParams(params);
            // The pager is always created anew around the container; which pager class is used is
            // decided by createPager in this class.
            pagingView.createPager(component, enableInfiniteLoop, scroll.direction, node.getWidth(),
                    node.getHeight(), children.size(), scroll.animationDuration, false);
            pagingView.setIsAppx(node.getMistContext().isAppX());
            // Swiping is allowed only when enabled in props and there are at least two pages.
            pagingView.setScrollEnabled(scroll.scrollEnabled && size > 1);

            if (pagingView.getPager() != null) {
                pagingView.getPager().setOnScrollListener(new ScrollAppearanceDelegate.OnScrollListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onScroll(View view, int l, int t, int oldl, int oldt) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "78061")) {
                            change.ipc$dispatch("78061", new Object[]{this, view, l, t, oldl, oldt});
                            return;
                        }
                        if (view == null) {
                            return;
                        }
                        HashMap<String, Object> params = buildScrollParams(l, t);
                        // Both scroll events are fired on every scroll callback with the same
                        // params object.
                        node.triggerEvent("on-scroll", params);
                        node.triggerEvent("on-scroll-once", params);
                    }

                    HashMap<String, Object> buildScrollParams(final int xOffset, final int yOffset) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "78037")) {
                            return (HashMap<String, Object>) change.ipc$dispatch("78037", new Object[]{this, xOffset, yOffset});
                        }

                        // Pixel offsets become density-independent values, e.g. 300 px at density
                        // 2.0 reports 150.0.
                        float offsetX = xOffset / density;
                        float offsetY = yOffset / density;

                        TemplateObject params = new TemplateObject();
                        TemplateObject payload = new TemplateObject();
                        payload.put("scrollTop", offsetY);
                        payload.put("scrollLeft", offsetX);
                        params.put("detail", payload);
                        return params;
                    }
                });
            }

            // The indicator is added only when requested and there are at least two pages.
            if (scroll.pageControl && size > 1) {
                // add pager control
                addPageControl(context, scroll, node, children.size(), pagingView);
            }

            if (pagingView.getPageCount() > 0) {
                // The initial page is capped at the last page, e.g. selectedIndex 5 with 3 pages
                // opens page 2.
                pagingView.setInitPage(Math.min(pagingView.getPageCount() - 1, scroll.selectedIndex));
                if (pagingView.getPageControlView() != null) {
                    // A non-negative selectedIndex is clamped into 0 to count minus 1; a negative
                    // one shows the current page when the pager was reused, else page 0.
                    if (scroll.selectedIndex >= 0) {
                        int dstIndex = Math.max(Math.min(pagingView.getPageCount() - 1, scroll.selectedIndex), 0);
                        ((PagingControlView) pagingView.getPageControlView()).setSelected(dstIndex);
                    } else {
                        ((PagingControlView) pagingView.getPageControlView()).setSelected(reUse ? pagingView.getCurrentPage() : 0);
                    }
                }
            }

            // add page change listener
            pagingView.setOnPageChangeListener(new PagingView.PagingExternalChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void OnPageChanged(PagingView pagingView, int currentIndex) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "78129")) {
                        change.ipc$dispatch("78129", new Object[]{this, pagingView, currentIndex});
                        return;
                    }

                    // A node without an events set gets no switch events.
                    Set<String> events = node.getEvents();
                    if (events == null) {
                        return;
                    }

                    // If any one of the three names is registered, all three are fired with the
                    // same params.
                    if (events.contains("on-switch") || events.contains("on-switch-once") ||
                            events.contains("onChange")) {
                        HashMap<String, Object> params = buildSwitchParams(currentIndex);
                        node.triggerEvent("on-switch", params);
                        node.triggerEvent("on-switch-once", params);
                        node.triggerEvent("onChange", params);
                    }
                }

                HashMap<String, Object> buildSwitchParams(int current) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "78147")) {
                        return (HashMap<String, Object>) change.ipc$dispatch("78147", new Object[]{this, current});
                    }

                    TemplateObject params = new TemplateObject();
                    TemplateObject payload = new TemplateObject();
                    payload.put("current", current);
                    params.put("detail", payload);
                    return params;
                }
            });

            // Auto-scroll needs the flag, a positive offset and at least two pages; in
            // accessibility mode it runs only if autoScrollInAccessibility allows it.
            if (scroll.autoScroll && scroll.autoScrollOffset > 0 && size > 1) {
                if (node.getMistContext().isAccessibilityEnable && !scroll.autoScrollInAccessibility) {
                    // 无障碍不能自轮播
                    KbdLog.d("paging clear AutoRunner in accessibility mode.");
                    pagingView.autoScroll(0, scroll.autoScrollBackward);
                } else {
                    KbdLog.d("paging start AutoRunner.");
                    pagingView.autoScroll(scroll.autoScrollOffset, scroll.autoScrollBackward);
                }
            } else {
                // An offset of 0 stops auto-scroll, matching the stop calls made above.
                pagingView.autoScroll(0, scroll.autoScrollBackward);
            }
        }
        return pagingView;
    }

    @Override
    public View createView(Context context, RenderNode2 node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78269")) {
            return (View) change.ipc$dispatch("78269", new Object[]{this, context, node});
        }
        // Returns a new empty PagingView; its pager and pages are set up later by obtainView2.
        return new PagingView(context);
    }

    @Override
    public Class<? extends View> resolveViewClass(RenderNode2 node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78331")) {
            return (Class<? extends View>) change.ipc$dispatch("78331", new Object[]{this, node});
        }
        return PagingView.class;
    }

    /**
     * Rounds the virtual container width and height times density to pixels, e.g. 100.4 by 50 at
     * density 3 gives 301 by 150.
     */
    private int[] getSize(RenderNode2 node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78294")) {
            return (int[]) change.ipc$dispatch("78294", new Object[]{this, node});
        }
        ScrollRenderer scroll = (ScrollRenderer) node.getProps();
        float width = scroll.virtualContainerWidth;
        float height = scroll.virtualContainerHeight;
        int[] result = new int[]{Math.round(width * density), Math.round(height * density)};
        return result;
    }

    /**
     * Called by the PagingView, which gets this object as its creator in obtainView2; any
     * direction other than 1 gives a horizontal MistPager.
     */
    @Override
    public IPager createPager(int viewpagerDirection, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78282")) {
            return (IPager) change.ipc$dispatch("78282", new Object[]{this, viewpagerDirection, context});
        }
        final IPager pager;
        // direction 1 is vertical
        if (viewpagerDirection == 1)
            pager = new MistVerticalPager(context);
        else
            pager = new MistPager(context);

        return pager;
    }

    /**
     * Builds the dot indicator, sizes and colours it from props, positions it in pixels and
     * attaches it to the PagingView.
     */
    private void addPageControl(final Context context, ScrollRenderer scroll, RenderNode2 node,
                                int size, PagingView pagingView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78242")) {
            change.ipc$dispatch("78242", new Object[]{this, context, scroll, node, size, pagingView});
            return;
        }

        PagingControlView backing = null;
        // A custom class is used only if it has a public Context constructor and yields a
        // PagingControlView; any failure is logged and the default view is used.
        if (scroll.pageControlBackingView != null) {
            try {
                Object result = scroll.pageControlBackingView.getConstructor(Context.class)
                        .newInstance(context);
                if (result instanceof PagingControlView) {
                    backing = (PagingControlView) result;
                }
            } catch (Throwable tr) {
                KbdLog.e("error occur while create custom page control backing view.", tr);
            }
        }

        if (backing == null) {
            backing = new PagingControlView(context);
        }

        backing.setVisibility(View.VISIBLE);

        // Dot size and margin are 10 and 4 density units times the scale, e.g. scale 1.5 at
        // density 2 gives 30 px dots with 12 px margins.
        backing.setPageSize(size)
                .setScale(scroll.pageControlScale)
                .setDotSize(scroll.pageControlScale * density * 10)
                .setDotMargin(scroll.pageControlScale * density * 4)
                .setSelectColor(scroll.pageControlSelectedColor)
                .setUnSelectColor(scroll.pageControlColor);
        // Starts on dot 0; obtainView2 then selects the actual page once the page count is known.
        backing.setSelected(0);

        MistContainerView.LayoutParams params = new MistContainerView.LayoutParams(
                Math.round(scroll.controlSize[0] * density), Math.round(scroll.controlSize[1] * density));
        // Position comes from controlX and controlY in pixels, and right and bottom are derived
        // from the computed width and height.
        params.left = Math.round(density * scroll.controlX);
        params.top = Math.round(density * scroll.controlY);
        params.right = params.left + params.width;
        params.bottom = params.top + params.height;
        pagingView.addView(backing, params);
        // Registering the indicator lets the next obtainView2 detach it through
        // setPagingControl(null).
        pagingView.setPagingControl(backing);
    }
}
