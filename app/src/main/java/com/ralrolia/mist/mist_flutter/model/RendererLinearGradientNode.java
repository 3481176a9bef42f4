/*
 * Copies a linear gradient's direction and color list from a layout display node into this
 * renderer model. fillData first runs the base RendererNode copy, then fills the gradient fields
 * only when the node is a LinearGradientNode.
 */
package com.ralrolia.mist.mist_flutter.model;

import android.support.annotation.NonNull;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.gradient.LinearGradientNode;

import java.util.ArrayList;
import java.util.List;

public class RendererLinearGradientNode extends RendererNode {

    private int direction;

    private List<Integer> colorList = new ArrayList<>();

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public List<Integer> getColorList() {
        return colorList;
    }

    /**
     * Clearing first makes each call replace the list instead of appending to it; a null or empty
     * array leaves it empty, so [a, b] followed by null gives an empty list.
     */
    public void setColorList(int[] colorList) {
        this.colorList.clear();

        if (colorList != null && colorList.length > 0) {
            for (int color : colorList) {
                this.colorList.add(color);
            }
        }
    }

    @Override
    public void fillData(@NonNull DisplayNode displayNode) {
        super.fillData(displayNode);

        // For any other node type, direction and colors keep their earlier values.
        if (displayNode instanceof LinearGradientNode) {
            LinearGradientNode linearGradient = (LinearGradientNode) displayNode;

            setDirection(linearGradient.getDirection());

            setColorList(linearGradient.getColorList());
        }
    }
}
