/*
 * Sizes a pager's content container from its children before the flex layout runs. onBeforeLayout
 * takes the last child's position plus size plus trailing margin as the content extent. In
 * infinite-loop mode it adds two page lengths along the scroll axis, direction 0 being the width
 * axis. onAfterLayout stores the computed result, clears the working mark set before layout and
 * recycles the flex node if its destruction was deferred; children are always rendered as views.
 */
package com.lorrezo.android.mist.flex.node.paging;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;

public class DisplayPagingContentNode extends DisplayContainerNode {
    private int direction = 0;

    private boolean infiniteLoop = false;
    private final float[] pageSizeLimit = {0, 0};

    public DisplayPagingContentNode(MistContext mistContext) {
        super(mistContext);
    }

    @Override
    public void onBeforeLayout(ViewPortParam vp) {
        // Marked as in layout until onAfterLayout clears it, which is where a deferred destroy is
        // carried out.
        getFlexNode().markLayoutWorking(true);
        setVisibility();
        layoutResult = null;
        // With no children the size is left unchanged and no layout is pushed to the native node.
        if (mSubNodes == null || mSubNodes.isEmpty()) {
            return;
        }

        int size = mSubNodes.size();

        // The last child is taken as the one reaching farthest, so the extent depends on children
        // being laid out in order.
        DisplayNode displayNode = mSubNodes.get(size - 1);
        LayoutResult layoutResult = displayNode.getLayoutResult();

        // Example: last child at x 600, width 300, margin[2] 10 gives a content width of 910.
        float contentWidth = layoutResult.position[0] + layoutResult.size[0] + layoutResult.margin[2];
        float contentHeight = layoutResult.position[1] + layoutResult.size[1] + layoutResult.margin[3];

        long[] size2 = new long[2];

        if (infiniteLoop) {
            if (direction == 0) {
                // With a page width limit of 300 the width becomes 910 + 2 × 300 = 1510, room for
                // one extra page at each end.
                size2[0] = FlexDimension.create(contentWidth + pageSizeLimit[0] * 2.0F, 1);
                size2[1] = FlexDimension.create(contentHeight, 1);
            } else {
                size2[0] = FlexDimension.create(contentWidth, 1);
                size2[1] = FlexDimension.create(contentHeight + pageSizeLimit[1] * 2.0F, 1);
            }
        } else {
            size2[0] = FlexDimension.create(contentWidth, 1);
            size2[1] = FlexDimension.create(contentHeight, 1);
        }

        getFlexNode().setSize(size2);
        getFlexNode().updateNativeNode();
    }

    @Override
    public void onAfterLayout(ViewPortParam vp) {
        // The result and the hasLayout flag are set together under the node's lock.
        synchronized (this) {
            this.layoutResult = getFlexNode().getLayoutResult();
            this.hasLayout = layoutResult != null;
        }

        getFlexNode().markLayoutWorking(false);
        if (getFlexNode().checkDestroyLater()) {
            DisplayFlexNode.recycle(getFlexNode());
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPageSizeLimit(float width, float height) {
        pageSizeLimit[0] = width;
        pageSizeLimit[1] = height;
    }

    public float getWidthLimit() {
        return pageSizeLimit[0];
    }

    public float getHeightLimit() {
        return pageSizeLimit[1];
    }

    @Override
    protected boolean forceRenderChildAsView() {
        return true;
    }

    @Override
    public void onPostLayout() {

    }
}
