/*
 * A root node for an input area that may sit inside a sticky container. On mount it registers on
 * the event bus and adds a full-screen DispatchEventFrameLayout overlay over the activity content.
 * It then walks up the UINode tree to the nearest StickyNode ancestor and records its vertical
 * offset from that ancestor. StickyStateEvent messages from that ancestor set isSticky, which
 * getInputRect uses to choose between a rectangle pinned at the ancestor's "stickyTop" and one
 * computed from the attached view's screen position. The overlay asks getInputRect on each touch.
 */
package me.ele.newretail.muise.view.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.android.weex_uikit.ui.UINode;

import java.lang.reflect.Field;

import me.ele.base.EventBusWrapper;
import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.sticky.StickyNode;

public class StickyRootNode extends StickyNodeGroup {
    /**
     * Static hook read at the start of each method: when AndroidInstantRuntime.support accepts it
     * with the method key, the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Nearest StickyNode ancestor found at mount, or null when there is none; while it is null,
     * onEvent never sets isSticky and getInputRect takes the non-sticky path.
     */
    private StickyNode parentSticky;
    /**
     * Changed only by onEvent, from events sent by parentSticky.
     */
    private boolean isSticky;
    private int gapTop; // distance from parentSticky's top edge to this node's top edge

    public StickyRootNode(int nodeId) {
        super(nodeId);
    }

    @Override
    protected void mount(MUSDKInstance instance, Object container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12525")) {
            change.ipc$dispatch("12525", new Object[]{this, instance, container});
            return;

        }

        super.mount(instance, container);
        // Registering lets onEvent receive StickyStateEvent; unmount unregisters.
        EventBusWrapper.getDefault().register(this);
        // A new overlay is added on each mount.
        addOverlayView(instance);

        // parentSticky must be found before calculateGapTop, which leaves gapTop unchanged when it
        // is null.
        parentSticky = findStickyParent(this);
        calculateGapTop();
    }

    /**
     * Measured once at mount from global visible rects; for example, a self top of 340 and a
     * parent top of 300 give gapTop 40. Without an attached view or a sticky parent, gapTop keeps
     * its previous value, which is 0 at first.
     */
    private void calculateGapTop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12516")) {
            change.ipc$dispatch("12516", new Object[]{this});
            return;

        }

        if (getAttachedView() != null && parentSticky != null) {
            Rect selfBounds = this.getGlobalVisibleRect();
            Rect parentBounds = parentSticky.getGlobalVisibleRect();
            gapTop = selfBounds.top - parentBounds.top;
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12553")) {
            change.ipc$dispatch("12553", new Object[]{this, instance, container});
            return;
        }

        super.unmount(instance, container);
        EventBusWrapper.getDefault().unregister(this);
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12427")) {
            return (Boolean) change.ipc$dispatch("12427", new Object[]{this});
        }

        // Reports true whatever the layout.
        return true;
    }

    // adds a transparent full-screen layer that reports touches outside the input rect
    private void addOverlayView(MUSDKInstance instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12463")) {
            change.ipc$dispatch("12463", new Object[]{this, instance});
            return;

        }

        // With no instance or a non-Activity context, no overlay is added, so no "outrangetouch"
        // events are fired.
        if (instance == null) return;
        Context context = instance.getUIContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The overlay is added as the last child of the activity's content frame, so it is
            // drawn above the page and spans it through MATCH_PARENT.
            ViewGroup decorView = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);

            DispatchEventFrameLayout overlay = new DispatchEventFrameLayout(context);
            overlay.setRootNode(this);
            overlay.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            decorView.addView(overlay, lparam);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(StickyStateEvent ev) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12532")) {
            change.ipc$dispatch("12532", new Object[]{this, ev});
            return;
        }

        // Events from any other sticky node are ignored; the match is by object identity.
        if (parentSticky != null && parentSticky == ev.node) {
            Boolean sticky = ev.data.getBoolean("isSticky");
            // A missing or null "isSticky" value counts as not sticky.
            isSticky = sticky != null && sticky;
        }
    }

    private StickyNode findStickyParent(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12452")) {
            return (StickyNode) change.ipc$dispatch("12452", new Object[]{this, child});
        }

        // The argument itself is tested first, so the walk ends at the first StickyNode on the way
        // up, or at null when the parent chain runs out.
        if (child == null || child instanceof StickyNode) {
            return (StickyNode) child;
        }

        UINode parent = getParentNode(child);
        return findStickyParent(parent);
    }

    // reads UINode's private parentNode field via reflection
    private UINode getParentNode(UINode child) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12440")) {
            return (UINode) change.ipc$dispatch("12440", new Object[]{this, child});
        }

        try {
            // Any failure to find or read the field ends in null, which stops findStickyParent's
            // walk.
            Class cls = Class.forName("com.taobao.android.weex_uikit.ui.UINode");
            Field parentNode = cls.getDeclaredField("parentNode");
            parentNode.setAccessible(true);
            Object value = parentNode.get(child);
            if (value instanceof UINode) {
                return (UINode) value;
            }
        }catch (Exception e) {

        }

        return null;
    }

    public Rect getInputRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12507")) {
            return (Rect) change.ipc$dispatch("12507", new Object[]{this});
        }

        // In the sticky case the rectangle is pinned to the parent's "stickyTop"; for example,
        // stickyTop 0, gapTop 40 and height 50 give top 40 and bottom 90, with left and right
        // taken from the global visible rect.
        if (isSticky && parentSticky != null) {
            int parentTop = (Integer) parentSticky.getAttribute("stickyTop");
            Rect global = this.getGlobalVisibleRect();
            return new Rect(global.left,
                    parentTop + gapTop,
                    global.right,
                    parentTop + gapTop + (this.getBottom() - this.getTop()));
        }else {
            return computeInputRect(this);
        }
    }

    /**
     * The node argument supplies only width and height. Position comes from this node's global
     * rect plus the attached view's screen location and draw translation; for example, loc (0,
     * 200), global (16, 100) and translate (0, -30) give left 16 and top 270. Any exception, such
     * as a missing attached view, yields null.
     */
    private Rect computeInputRect(UINode node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12473")) {
            return (Rect) change.ipc$dispatch("12473", new Object[]{this, node});
        }

        try {
            Rect global = this.getGlobalVisibleRect();
            MUSView view = getAttachedView();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            final int left = loc[0] + global.left + view.getDrawTranslateX();
            final int top = loc[1] + global.top + view.getDrawTranslateY();
            final int width = node.getRight() - node.getLeft();
            final int height = node.getBottom() - node.getTop();

            return new Rect(left, top, left + width, top + height);
        }catch (Exception e) {
            return null;
        }
    }
}
