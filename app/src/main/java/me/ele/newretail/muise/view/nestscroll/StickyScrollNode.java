/*
 * Scrolls a node group while keeping some content pinned, using one of two helpers. A
 * StickyManager is created lazily together with the touch helper. A StickyNodeManager is supplied
 * from outside through bindStickyHelper. Drawing and touch go to whichever helper currently has
 * sticky entries, and otherwise to the base group. mount configures the StickyManager from the
 * parent's "stickyStyle" and "direction" attributes. unmount clears that manager and drops it and
 * the touch helper, so the next onCreateTouchHelper builds fresh ones.
 */
package me.ele.newretail.muise.view.nestscroll;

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

public class StickyScrollNode extends StickyNodeGroup {
    private static transient IpChange $ipChange;
    private GroupTouchHelper mTouchHelper;
    /**
     * Cached by setParentNode so that mount can read the parent's attributes.
     */
    private UINode parentNode;
    private StickyManager stickyHelper;
    private StickyNodeManager mStickyHelper;

    public StickyScrollNode(int rootId) {
        super(rootId);
    }

    @Override
    public int getLayoutHeight() {
        if (AndroidInstantRuntime.support($ipChange, "11859")) {
            return ((Integer) $ipChange.ipc$dispatch("11859", new Object[]{this})).intValue();
        }
        if (getChildCount() == 0) {
            return 0;
        }
        // As in MarkerGroupNode, the height is the bottom edge of the last child, or 0 when there
        // are no children.
        return getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }

    @Override
    protected NodeTouchHelper onCreateTouchHelper() {
        if (AndroidInstantRuntime.support($ipChange, "11871")) {
            return (NodeTouchHelper) $ipChange.ipc$dispatch("11871", new Object[]{this});
        }
        // This is the only place the StickyManager is created. Until this runs, mount skips sticky
        // setup and setScrollDistanceListener does nothing.
        if (this.stickyHelper == null) {
            this.stickyHelper = new StickyManager();
            this.stickyHelper.createTouchHelper(this);
        }
        if (this.mTouchHelper == null) {
            // The same GroupTouchHelper is returned on every call until unmount clears it.
            this.mTouchHelper = new GroupTouchHelper(this);
        }
        return this.mTouchHelper;
    }

    @Override
    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float pixelsScale) {
        if (AndroidInstantRuntime.support($ipChange, "11846")) {
            $ipChange.ipc$dispatch("11846", new Object[]{this, host, canvas, Float.valueOf(pixelsScale)});
        } else if (this.stickyHelper == null || !this.stickyHelper.hasStickyEntries()) {
            StickyNodeManager stickyNodeManager = this.mStickyHelper;
            if (stickyNodeManager == null || !stickyNodeManager.hasStickyEntries()) {
                super.dispatchDraw(host, canvas, pixelsScale);
                return;
            }
            // The normal content is drawn first and the sticky overlay after it, so the pinned
            // content paints on top of the scrolled content.
            super.dispatchDraw(host, canvas, pixelsScale);
            this.mStickyHelper.drawSticky(null, host, canvas, pixelsScale);
        } else {
            this.stickyHelper.draw(this, host, canvas, pixelsScale);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View parentView) {
        if (AndroidInstantRuntime.support($ipChange, "11854")) {
            return ((Boolean) $ipChange.ipc$dispatch("11854", new Object[]{this, event, parentView})).booleanValue();
        }
        StickyNodeManager stickyNodeManager = this.mStickyHelper;
        // For touch, the externally bound StickyNodeManager is checked before the StickyManager.
        // Each is used only when it has entries and a non-null touch helper, and otherwise the
        // base group handles the event.
        if (stickyNodeManager != null && stickyNodeManager.hasStickyEntries() && this.mStickyHelper.getTouchHelper() != null) {
            return this.mStickyHelper.getTouchHelper().dispatchTouchEvent(event, parentView);
        }
        StickyManager stickyManager = this.stickyHelper;
        if (stickyManager == null || !stickyManager.hasStickyEntries() || this.stickyHelper.getTouchHelper() == null) {
            return super.dispatchTouchEvent(event, parentView);
        }
        return this.stickyHelper.getTouchHelper().dispatchTouchEvent(event, parentView);
    }

    public void setScrollDistanceListener(StickyHelper helper) {
        if (AndroidInstantRuntime.support($ipChange, "11881")) {
            $ipChange.ipc$dispatch("11881", new Object[]{this, helper});
        } else if (this.stickyHelper != null) {
            this.stickyHelper.setStickyHelper(helper);
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object mountContent) {
        if (AndroidInstantRuntime.support($ipChange, "11886")) {
            $ipChange.ipc$dispatch("11886", new Object[]{this, instance, mountContent});
            return;
        }
        super.unmount(instance, mountContent);
        if (this.stickyHelper != null) {
            // The manager is cleared with the instance before it is dropped. The bound
            // StickyNodeManager is left in place.
            this.stickyHelper.clear(instance);
        }
        this.mTouchHelper = null;
        this.stickyHelper = null;
    }

    @Override
    public void setParentNode(@Nullable UINode parent) {
        if (AndroidInstantRuntime.support($ipChange, "11876")) {
            $ipChange.ipc$dispatch("11876", new Object[]{this, parent});
            return;
        }
        super.setParentNode(parent);
        this.parentNode = parent;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object mountContent) {
        if (AndroidInstantRuntime.support($ipChange, "11867")) {
            $ipChange.ipc$dispatch("11867", new Object[]{this, instance, mountContent});
            return;
        }
        super.mount(instance, mountContent);
        // Style and direction are read as String attributes of the parent, and a non-String value
        // would fail the cast.
        if (this.stickyHelper != null) {
            this.stickyHelper.setStickyStyle((String) this.parentNode.getAttribute("stickyStyle"));
            UINode uiNode = this.parentNode;
            if (uiNode != null) {
                this.stickyHelper.setOrientation((String) uiNode.getAttribute("direction"));
            }
        }
    }

    public StickyManager getStickyHelper() {
        if (AndroidInstantRuntime.support($ipChange, "11863")) {
            return (StickyManager) $ipChange.ipc$dispatch("11863", new Object[]{this});
        }
        return this.stickyHelper;
    }

    public void bindStickyHelper(StickyNodeManager helper) {
        if (AndroidInstantRuntime.support($ipChange, "11833")) {
            $ipChange.ipc$dispatch("11833", new Object[]{this, helper});
            return;
        }
        this.mStickyHelper = helper;
        // From here on, drawing and touch consult this manager whenever it reports sticky entries.
        this.mStickyHelper.addStickyNode(this);
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "11840")) {
            return ((Boolean) $ipChange.ipc$dispatch("11840", new Object[]{this})).booleanValue();
        }
        return false;
    }
}
