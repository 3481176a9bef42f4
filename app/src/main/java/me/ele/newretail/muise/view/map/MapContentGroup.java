/*
 * A sticky node group that never asks for a sticky height, reports its height as the bottom edge
 * of its last child, and pins every frame it processes to a left edge of zero. MapNode makes it
 * the root of a separate render tree and sends all of its own children into it.
 */
package me.ele.newretail.muise.view.map;

import android.graphics.Rect;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_uikit.ui.ILayoutProcessor;

import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class MapContentGroup extends StickyNodeGroup implements ILayoutProcessor {

    private transient static IpChange $ipChange;

    public MapContentGroup(int nativeRef) {
        super(nativeRef);
    }

    @Override
    public boolean calculateStickyHeight() {
        if (AndroidInstantRuntime.support($ipChange, "12460")) {
            return ((Boolean) $ipChange.ipc$dispatch("12460", new Object[]{this})).booleanValue();
        }
        return false;
    }

    @Override
    public int getLayoutHeight() {
        if (AndroidInstantRuntime.support($ipChange, "12474")) {
            return (Integer) $ipChange.ipc$dispatch("12474", new Object[]{this});
        }
        // The height is the last child's bottom, not the largest bottom, so children are expected
        // to be laid out top to bottom; with no children the height is 0.
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }

    @Override
    public void modifyFrame(Rect frame) {
        if (AndroidInstantRuntime.support($ipChange, "12486")) {
            $ipChange.ipc$dispatch("12486", new Object[]{this, frame});
            return;
        }
        // Only the horizontal position changes and the width is kept: a frame from left 30 to
        // right 130 becomes 0 to 100, with top and bottom unchanged.
        frame.offset(-frame.left, 0);
    }
}
