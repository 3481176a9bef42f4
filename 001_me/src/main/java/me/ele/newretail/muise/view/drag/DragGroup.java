/*
 * Container node that reports its layout height as the bottom edge of its last child's location,
 * or zero with no children, and returns false from its sticky height calculation.
 */
package me.ele.newretail.muise.view.drag;

import android.graphics.Rect;

import com.taobao.android.weex_uikit.ui.UINode;

import me.ele.newretail.muise.view.container.ContainerNode;

public class DragGroup extends ContainerNode {
    public DragGroup(int ref) {
        super(ref);
    }

    @Override
    public int getLayoutHeight() {
        if(getChildCount() == 0){
            return 0;
        }else{
            // Only the last child's bottom counts, so an earlier child reaching lower is ignored.
            UINode childAt = getChildAt(getChildCount() - 1);
            Rect location = childAt.getNodeInfo().getLocation();
            return location.bottom;
        }
    }

    @Override
    public boolean calculateStickyHeight() {
        return false;
    }
}
