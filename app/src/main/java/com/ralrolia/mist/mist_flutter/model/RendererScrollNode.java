/*
 * Copies scroll data from a layout display node into this renderer model: the measured size of the
 * inner scrolling container and the allowed scroll direction. fillData first runs the base
 * RendererNode copy, then fills these fields only for a DisplayScrollNode, reading the container's
 * layout result with width at size index 0 and height at index 1.
 */
package com.ralrolia.mist.mist_flutter.model;

import android.support.annotation.NonNull;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;

public class RendererScrollNode extends RendererNode {

    private float containerWidth = 0.0f;         // 滑动区域滚动容器的宽度

    private float containerHeight = 0.0f;       // 滑动区域滚动容器的高度

    private int scrollDirection = 0;// 滑动区域支持滚动的方向

    public float getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(float containerWidth) {
        this.containerWidth = containerWidth;
    }

    public float getContainerHeight() {
        return containerHeight;
    }

    public void setContainerHeight(float containerHeight) {
        this.containerHeight = containerHeight;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    @Override
    public void fillData(@NonNull DisplayNode displayNode) {
        super.fillData(displayNode);

        if (displayNode instanceof DisplayScrollNode) {
            DisplayScrollNode displayScrollNode = (DisplayScrollNode) displayNode;

            DisplayContainerNode containerNode = displayScrollNode.getContainerNode();

            // Both a container and its layout result must exist; if either is missing, width and
            // height go back to zero instead of keeping values from an earlier call.
            if (containerNode != null && containerNode.getLayoutResult() != null) {
                setContainerWidth(containerNode.getLayoutResult().size[0]);
                setContainerHeight(containerNode.getLayoutResult().size[1]);
            } else {
                setContainerWidth(0.0f);
                setContainerHeight(0.0f);
            }

            // The direction is copied whether or not the container was measured; for any node that
            // is not a DisplayScrollNode, all three fields keep their earlier values.
            setScrollDirection(displayScrollNode.getScrollDirection());
        }
    }
}
