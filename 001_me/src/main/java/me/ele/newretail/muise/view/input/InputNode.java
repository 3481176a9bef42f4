/*
 * Gives an input element inside a sticky container a screen rectangle that stays correct while the
 * container is pinned. On mount it registers on StickyBus and lays a transparent event layer over
 * the activity's content. It then walks up the node tree to the nearest StickyNode and records its
 * own vertical offset from it. StickyStateEvents from that ancestor set isSticky, and getInputRect
 * uses that flag to choose between the pinned position and the measured one.
 */
package me.ele.newretail.muise.view.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;

import java.lang.reflect.Field;

import me.ele.base.StickyBus;
import me.ele.newretail.muise.view.container.ContainerNode;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.sticky.StickyNode;

public class InputNode extends ContainerNode {
    /**
     * Hook shared by every method: when it supports a method's key, the call is routed to it and
     * the method body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Pixel distance from the sticky ancestor's visible top to this node's visible top; stays 0
     * until refreshGap finds both an attached view and a sticky ancestor.
     */
    private int gapTop;
    private boolean isSticky;
    private StickyNode parentSticky;

    public InputNode(int ref) {
        super(ref);
    }

    @Override
    protected void mount(MUSDKInstance instance, Object mountContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5507")) {
            ipChange.ipc$dispatch("5507", new Object[]{this, instance, mountContent});
            return;
        }
        // refreshGap reads parentSticky, so the ancestor lookup has to run before it.
        super.mount(instance, mountContent);
        StickyBus.getDefault().register(this);
        addOverlayLayer(instance);
        this.parentSticky = findStickyParent(this);
        refreshGap();
    }

    private void refreshGap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5497")) {
            ipChange.ipc$dispatch("5497", new Object[]{this});
        } else if (getAttachedView() == null || this.parentSticky == null) {
        } else {
            // Example: an input whose visible top is 300 inside a sticky node whose top is 200
            // gives gapTop 100. Among the methods here, this runs only from mount.
            this.gapTop = getGlobalVisibleRect().top - this.parentSticky.getGlobalVisibleRect().top;
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object unmountContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5539")) {
            ipChange.ipc$dispatch("5539", new Object[]{this, instance, unmountContent});
            return;
        }
        super.unmount(instance, unmountContent);
        // Unregistering stops sticky events from reaching a node that is no longer mounted.
        StickyBus.getDefault().unregister(this);
    }

    private void addOverlayLayer(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5447")) {
            ipChange.ipc$dispatch("5447", new Object[]{this, instance});
        } else if (instance != null) {
            Context context = instance.getUIContext();
            if (context instanceof Activity) {
                ViewGroup content = (ViewGroup) ((Activity) context).getWindow().findViewById(android.R.id.content);
                // A transparent, match-parent layer linked back to this node; it is added only
                // when the UI context is an Activity.
                DispatchEventFrameLayout frameLayout = new DispatchEventFrameLayout(context);
                frameLayout.setRootNode(this);
                frameLayout.setBackgroundColor(0);
                content.addView(frameLayout, new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    /**
     * Only events whose node is this node's own sticky ancestor, compared by identity, change
     * isSticky; a missing or null "isSticky" value counts as false.
     */
    public void onEvent(StickyStateEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5518")) {
            ipChange.ipc$dispatch("5518", new Object[]{this, event});
            return;
        }
        StickyNode stickyNode = this.parentSticky;
        if (stickyNode != null && stickyNode == event.node) {
            Boolean bl = event.data.getBoolean("isSticky");
            this.isSticky = bl != null && bl.booleanValue();
        }
    }

    private StickyNode findStickyParent(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5441")) {
            return (StickyNode) ipChange.ipc$dispatch("5441", new Object[]{this, node});
        } else if (node == null || node instanceof StickyNode) {
            return (StickyNode) node;
        } else {
            return findStickyParent(findParentNode(node));
        }
    }

    // UINode keeps its parent in a non-public field, so it is read reflectively.
    private UINode findParentNode(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5420")) {
            return (UINode) ipChange.ipc$dispatch("5420", new Object[]{this, node});
        }
        try {
            Field field = Class.forName("com.taobao.android.weex_uikit.ui.UINode").getDeclaredField("parentNode");
            field.setAccessible(true);
            Object parentNode = field.get(node);
            if (parentNode instanceof UINode) {
                return (UINode) parentNode;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public Rect getInputRect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5485")) {
            return (Rect) ipChange.ipc$dispatch("5485", new Object[]{this});
        } else if (this.isSticky) {
            StickyNode nodeProxy = this.parentSticky;
            if (nodeProxy != null) {
                int stickyTop = (Integer) nodeProxy.getAttribute("stickyTop");
                Rect rect = getGlobalVisibleRect();
                return new Rect(rect.left, this.gapTop + stickyTop, rect.right, this.gapTop + stickyTop + (getBottom() - getTop()));
            }
        }
        // Reached when the node is not sticky or has no sticky ancestor.
        return computeInputRect(this);
    }

    private Rect computeInputRect(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5456")) {
            return (Rect) ipChange.ipc$dispatch("5456", new Object[]{this, node});
        }
        try {
            // Adds the host view's screen position and draw translation to the visible rect. A
            // view at (0, 200) with rect top 300 and translateY -50 gives top 450. Width and
            // height come from the node's layout bounds.
            Rect rect = getGlobalVisibleRect();
            MUSView musView = getAttachedView();
            int[] location = new int[2];
            musView.getLocationOnScreen(location);
            int left = location[0] + rect.left + musView.getDrawTranslateX();
            int top = location[1] + rect.top + musView.getDrawTranslateY();
            int width = node.getRight() - node.getLeft();
            int height = node.getBottom() - node.getTop();
            return new Rect(left, top, left + width, top + height);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange ipChange = $ipChange;
        // Returns true unless the hook supplies another value.
        return AndroidInstantRuntime.support(ipChange, "5414") ? (Boolean) ipChange.ipc$dispatch("5414", new Object[]{this}) : true;
    }
}
