/*
 * A scrollable node group that sizes itself from its last child along the scroll axis and hands
 * touch and drawing to one of two sticky helpers. The StickyManager is built lazily when the
 * framework asks for a touch helper. It is configured from the parent node's attributes on mount,
 * and cleared and dropped on unmount. The StickyNodeManager is supplied from outside through
 * bindStickyHelper. Touch checks the bound StickyNodeManager first, while drawing checks the
 * StickyManager first; each helper is used only while it reports sticky entries.
 */
package me.ele.newretail.muise.view.scroll;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.NodeTouchHelper;
import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.sticky.GroupTouchHelper;
import me.ele.newretail.muise.view.sticky.StickyHelper;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public class ScrollNodeGroup extends StickyNodeGroup {

    /**
     * Patch hook shared by every method: each one first asks AndroidInstantRuntime whether this
     * hook supports its id, and if so forwards to ipc$dispatch with this and its arguments instead
     * of running its own body.
     */
    private static transient IpChange $ipChange;
    private GroupTouchHelper mTouchHelper;
    /**
     * Created in onCreateTouchHelper and set to null in unmount, so it is null before the first
     * touch helper request and after unmount.
     */
    private StickyManager stickyHelper;

    /**
     * Stored by setParentNode so that mount can read the stickyStyle and direction attributes from
     * it.
     */
    private UINode parentNode;
    /**
     * Set only by bindStickyHelper and not cleared on unmount.
     */
    private StickyNodeManager mStickyHelper;
    /**
     * Chooses which layout dimension follows the content: height when true, width when false.
     */
    private boolean vertical = true;

    public ScrollNodeGroup(int instanceId) {
        super(instanceId);
    }

    @Override
    public int getLayoutHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12927")) {
            return (Integer) ipChange.ipc$dispatch("12927", new Object[]{this});
        } else if (vertical) {
            return getContentBottom();
        } else {
            return super.getLayoutHeight();
        }
    }

    @Override
    public int getContentHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12922")) {
            return (Integer) ipChange.ipc$dispatch("12922", new Object[]{this});
        } else {
            return super.getContentHeight();
        }
    }

    private int getContentBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12944")) {
            return (Integer) ipChange.ipc$dispatch("12944", new Object[]{this});
        } else if (getChildCount() == 0) {
            return 0;
        } else {
            // Only the last child is read, so the result is the furthest edge only when children
            // are ordered along the axis; for children with bottoms 100 and 250 in that order it
            // returns 250. With no children it returns 0.
            return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
        }
    }

    @Override
    protected NodeTouchHelper onCreateTouchHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12961")) {
            return (NodeTouchHelper) ipChange.ipc$dispatch("12961", new Object[]{this});
        } else {
            // The StickyManager is made on the first call and then asked to build its own touch
            // helper for this group; later calls reuse it.
            if (stickyHelper == null) {
                stickyHelper = new StickyManager();
                stickyHelper.createTouchHelper(this);
            }
            if (mTouchHelper == null) {
                mTouchHelper = new GroupTouchHelper(this);
            }
            // The framework always receives the GroupTouchHelper here, while the StickyManager's
            // helper is used only from dispatchTouchEvent.
            return mTouchHelper;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12918")) {
            return (Boolean) ipChange.ipc$dispatch("12918", new Object[]{this, ev, parent});
        } else {
            // The bound StickyNodeManager takes precedence over the StickyManager, and the event
            // goes to the default dispatch only when neither helper has sticky entries and a touch
            // helper.
            if (mStickyHelper != null
                    && mStickyHelper.hasStickyEntries()
                    && mStickyHelper.getTouchHelper() != null) {
                return mStickyHelper.getTouchHelper().dispatchTouchEvent(ev, parent);
            }
            if (stickyHelper != null
                    && stickyHelper.hasStickyEntries()
                    && stickyHelper.getTouchHelper() != null) {
                return stickyHelper.getTouchHelper().dispatchTouchEvent(ev, parent);
            }
            return super.dispatchTouchEvent(ev, parent);
        }
    }

    @Override
    public int getLayoutWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12933")) {
            return (Integer) ipChange.ipc$dispatch("12933", new Object[]{this});
        }
        // For horizontal scrolling, the width is the right edge of the last child, mirroring
        // getLayoutHeight.
        if (!vertical) {
            return getContentRight();
        } else {
            return super.getLayoutWidth();
        }
    }

    private int getContentRight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12947")) {
            return (Integer) ipChange.ipc$dispatch("12947", new Object[]{this});
        }
        if (getChildCount() == 0) {
            return 0;
        } else {
            return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().right;
        }
    }

    @Override
    public void setParentNode(@Nullable UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12985")) {
            ipChange.ipc$dispatch("12985", new Object[]{this, node});
            return;
        }
        super.setParentNode(node);
        this.parentNode = node;
    }

    public StickyManager getStickyHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12936")) {
            return (StickyManager) ipChange.ipc$dispatch("12936", new Object[]{this});
        }
        return stickyHelper;
    }

    public void setIsVertical(boolean isVertical) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12969")) {
            ipChange.ipc$dispatch("12969", new Object[]{this, isVertical});
            return;
        }
        this.vertical = isVertical;
    }

    @Override
    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12911")) {
            ipChange.ipc$dispatch("12911", new Object[]{this, host, canvas, alpha});
        } else if (stickyHelper != null && stickyHelper.hasStickyEntries()) {
            stickyHelper.draw(this, host, canvas, alpha);
        } else if (mStickyHelper != null && mStickyHelper.hasStickyEntries()) {
            super.dispatchDraw(host, canvas, alpha);
            mStickyHelper.drawSticky(null, host, canvas, alpha);
        } else {
            super.dispatchDraw(host, canvas, alpha);
        }
    }

    public void setScrollDistanceListener(StickyHelper helper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12991")) {
            ipChange.ipc$dispatch("12991", new Object[]{this, helper});
        } else if (stickyHelper != null) {
            stickyHelper.setStickyHelper(helper);
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, @Nullable Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13001")) {
            ipChange.ipc$dispatch("13001", new Object[]{this, instance, object});
            return;
        }
        super.unmount(instance, object);
        // The manager is cleared for this instance before the references are dropped. The next
        // onCreateTouchHelper call then builds a fresh StickyManager and GroupTouchHelper.
        if (stickyHelper != null) {
            stickyHelper.clear(instance);
        }
        parentNode = null;
        mTouchHelper = null;
        stickyHelper = null;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12952")) {
            ipChange.ipc$dispatch("12952", new Object[]{this, instance, view});
            return;
        }
        super.mount(instance, view);
        if (stickyHelper != null) {
            // This copies the parent node's stickyStyle and direction attributes, as strings, into
            // the StickyManager; nothing is copied if no touch helper has been created yet.
            stickyHelper.setStickyStyle(
                    (String) parentNode.getAttribute("stickyStyle"));
            if (parentNode != null) {
                stickyHelper.setOrientation(
                        (String) parentNode.getAttribute("direction"));
            }
        }
    }

    public void bindStickyHelper(StickyNodeManager stickyNodeHelper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12901")) {
            ipChange.ipc$dispatch("12901", new Object[]{this, stickyNodeHelper});
            return;
        }
        this.mStickyHelper = stickyNodeHelper;
        // Registration lets the manager draw and route touches for this group; binding a second
        // manager replaces the field but does not remove this node from the first.
        mStickyHelper.addStickyNode(this);
    }


    @Override
    public boolean calculateStickyHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12904")) {
            return (Boolean) ipChange.ipc$dispatch("12904", new Object[]{this});
        }

        // Returns false whenever no patch is registered.
        return false;

    }

}
