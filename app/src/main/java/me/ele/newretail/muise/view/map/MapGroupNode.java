/*
 * Sticky node group that reports its height as its last child's bottom edge and moves its frame so
 * the left edge sits at zero.
 */
package me.ele.newretail.muise.view.map;

import android.graphics.Rect;

import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import me.ele.newretail.muise.view.base.StickyNodeGroup;

public class MapGroupNode extends StickyNodeGroup implements ILayoutProcessor {

  public MapGroupNode(int instanceId) {
    super(instanceId);
  }

  @Override
  public int getLayoutHeight() {
    if (this.getChildCount() == 0) {
      return 0;
    } else {
      // Uses only the last child's bottom, so a last child ending at 480 gives 480.
      return this.getChildAt(this.getChildCount() - 1).getNodeInfo().getLocation().bottom;
    }
  }

  @Override
  public void modifyFrame(Rect frame) {
    // A frame spanning 30 to 130 becomes 0 to 100, keeping its width and vertical position.
    frame.offset(-frame.left, 0);
  }

  @Override
  public boolean calculateStickyHeight() {
    return false;
  }
}
