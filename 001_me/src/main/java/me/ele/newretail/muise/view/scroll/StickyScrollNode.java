/*
 * Gives a scrollable container node a content extent along its scroll axis and routes touch and
 * drawing through one of two sticky helpers. The extent is the bottom edge (vertical) or right
 * edge (horizontal) of the last child, and the other axis uses the inherited size. A StickyManager
 * is created the first time a touch helper is requested and is configured from parent attributes
 * on mount. A StickyNodeManager is attached from outside through bindStickyHelper. setParentNode
 * and onCreateTouchHelper have to run before mount for the parent's attributes to reach the
 * StickyManager, and unmount tears it down.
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

import me.ele.newretail.muise.view.container.ContainerNode;
import me.ele.newretail.muise.view.sticky.GroupTouchHelper;
import me.ele.newretail.muise.view.sticky.ScrollDistanceListener;
import me.ele.newretail.muise.view.sticky.StickyManager;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;

public class StickyScrollNode extends ContainerNode {
    /**
     * In every method, when AndroidInstantRuntime.support accepts the method id, the call goes to
     * ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Null until onCreateTouchHelper first runs and reset to null by unmount; while it is null,
     * mount configuration, setScrollDistanceListener and the StickyManager branches of touch and
     * drawing do nothing.
     */
    private StickyManager stickyHelper;
    private GroupTouchHelper mTouchHelper;
    /**
     * Set only by bindStickyHelper; unmount does not clear this reference.
     */
    private StickyNodeManager mStickyHelper;
    /**
     * Kept alongside the inherited parent link so mount can read this parent's stickyStyle and
     * direction attributes.
     */
    private UINode parentNode;

    /**
     * Defaults to true; decides which axis is measured from the children, with height for vertical
     * and width for horizontal.
     */
    private boolean vertical= true;

    public StickyScrollNode(int nodeType) {
        super(nodeType);
    }

    @Override
    public int getLayoutHeight() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6568")) {
            return (Integer) $ipChange.ipc$dispatch("6568", new Object[]{this});
        } else if (vertical) {
            return computeContentBottom();
        } else {
            return super.getLayoutHeight();
        }
    }

    @Override
    public int getContentHeight() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6558")) {
            return (Integer) $ipChange.ipc$dispatch("6558", new Object[]{this});
        }
        return super.getContentHeight();
    }

    private int computeContentBottom() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6584")) {
            return (Integer) $ipChange.ipc$dispatch("6584", new Object[]{this});
        } else if (this.getChildCount() == 0) {
            return 0;
        } else {
            // Only the last child is read, so the children are expected to be laid out in
            // increasing order; with bottoms 120 then 480, the height is 480.
            return this.getChildAt(this.getChildCount() - 1).getNodeInfo().getLocation().bottom;
        }
    }

    @Override
    protected NodeTouchHelper onCreateTouchHelper() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6600")) {
            return (NodeTouchHelper) $ipChange.ipc$dispatch("6600", new Object[]{this});
        }
        // Creates the StickyManager once and lets it build its own touch helper from this node;
        // that helper is the one used by dispatchTouchEvent.
        if (stickyHelper == null) {
            stickyHelper = new StickyManager();
            stickyHelper.createTouchHelper(this);
        }
        if (mTouchHelper == null) {
            // The framework receives this GroupTouchHelper, not the StickyManager's helper.
            mTouchHelper = new GroupTouchHelper(this);
        }
        return mTouchHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6554")) {
            return ((Boolean) $ipChange.ipc$dispatch("6554", new Object[]{this, ev, view})).booleanValue();
        } else if (mStickyHelper != null && mStickyHelper.hasStickyEntries() && mStickyHelper.getTouchHelper() != null) {
            return mStickyHelper.getTouchHelper().dispatchTouchEvent(ev, view);
        } else {
            if (stickyHelper != null && stickyHelper.hasStickyNodes() && stickyHelper.getTouchHelper() != null) {
                return stickyHelper.getTouchHelper().dispatchTouchEvent(ev, view);
            }
            return super.dispatchTouchEvent(ev, view);
        }
    }

    @Override
    public int getLayoutWidth() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6575")) {
            return (Integer) $ipChange.ipc$dispatch("6575", new Object[]{this});
        } else if (!vertical) {
            return computeContentRight();
        } else {
            return super.getLayoutWidth();
        }
    }

    private int computeContentRight() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6590")) {
            return (Integer) $ipChange.ipc$dispatch("6590", new Object[]{this});
        } else if (this.getChildCount() == 0) {
            return 0;
        } else {
            // With children whose right edges are 200 then 650, the width is 650; with no children
            // it is 0.
            return this.getChildAt(this.getChildCount() - 1).getNodeInfo().getLocation().right;
        }
    }

    @Override
    public void setParentNode(@Nullable UINode parentNode) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6619")) {
            $ipChange.ipc$dispatch("6619", new Object[]{this, parentNode});
        } else {
            super.setParentNode(parentNode);
            // Must be set before mount runs, because mount skips the attribute lookup while this
            // is null.
            this.parentNode = parentNode;
        }
    }

    public StickyManager getStickyHelper() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6581")) {
            return (StickyManager) $ipChange.ipc$dispatch("6581", new Object[]{this});
        }
        return stickyHelper;
    }

    public void setIsVertical(boolean isVertical) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6609")) {
            $ipChange.ipc$dispatch("6609", new Object[]{this, Boolean.valueOf(isVertical)});
        } else {
            // Only stores the flag, and the next getLayoutHeight or getLayoutWidth call reads it.
            vertical = isVertical;
        }
    }

    @Override
    protected void dispatchDraw(MUSNodeHost host, Canvas canvas, float alpha) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6544")) {
            $ipChange.ipc$dispatch("6544", new Object[]{this, host, canvas, Float.valueOf(alpha)});
        } else if (stickyHelper != null && stickyHelper.hasStickyNodes()) {
            stickyHelper.drawSticky(this, host, canvas, alpha);
        } else if (mStickyHelper == null || !mStickyHelper.hasStickyEntries()) {
            super.dispatchDraw(host, canvas, alpha);
        } else {
            // Children are drawn first and the StickyNodeManager entries after them, so the sticky
            // nodes end up on top.
            super.dispatchDraw(host, canvas, alpha);
            mStickyHelper.drawStickyNodes(null, host, canvas, alpha);
        }
    }

    public void setScrollDistanceListener(ScrollDistanceListener listener) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6632")) {
            $ipChange.ipc$dispatch("6632", new Object[]{this, listener});
        } else if (stickyHelper != null) {
            stickyHelper.setScrollProvider(listener);
        }
    }

    @Override
    protected void unmount(MUSDKInstance instance, Object data) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6637")) {
            $ipChange.ipc$dispatch("6637", new Object[]{this, instance, data});
            return;
        }
        super.unmount(instance, data);
        // The StickyManager is destroyed before the references are cleared, and a later mount
        // finds stickyHelper null and skips configuration.
        if (stickyHelper != null) {
            stickyHelper.destroy(instance);
        }
        this.parentNode = null;
        this.mTouchHelper = null;
        this.stickyHelper = null;
    }

    @Override
    protected void mount(MUSDKInstance instance, Object data) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6593")) {
            $ipChange.ipc$dispatch("6593", new Object[]{this, instance, data});
            return;
        }
        super.mount(instance, data);
        if (stickyHelper != null) {
            if (this.parentNode != null) {
                // Both attributes are cast straight to String, so a parent attribute of another
                // type throws ClassCastException here.
                stickyHelper.setStickyStyle((String) this.parentNode.getAttribute("stickyStyle"));
                String direction = (String) this.parentNode.getAttribute("direction");
                stickyHelper.setOrientation(direction);
            }
        }
    }

    public void bindStickyHelper(StickyNodeManager stickyHelper) {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6532")) {
            $ipChange.ipc$dispatch("6532", new Object[]{this, stickyHelper});
            return;
        }
        // The reference replaces any earlier one, and a null argument throws NullPointerException
        // at addNode.
        mStickyHelper = stickyHelper;
        mStickyHelper.addNode(this);
    }

    @Override
    public boolean calculateStickyHeight() {
        IpChange $ipChange = StickyScrollNode.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "6537")) {
            return ((Boolean) $ipChange.ipc$dispatch("6537", new Object[]{this})).booleanValue();
        }
        // Outside a dispatched call this always reports false.
        return false;
    }
}
