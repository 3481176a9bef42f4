/*
 * Holds one rendered view's position, size, colors, borders, corner radii, event names and
 * accessibility flags, filled from a flex DisplayNode by fillData. fillData copies the layout
 * result through MathUtil.fixDimenPrecision and converts border widths and corner radii to dip
 * with the node's density. Children are not touched by fillData and must be set separately.
 * Getters hand back the held arrays and set themselves, not copies, so callers that change them
 * change this node.
 */
package com.ralrolia.mist.mist_flutter.model;

import android.support.annotation.NonNull;

import com.ralrolia.mist.mist_flutter.utils.MathUtil;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.LayoutResult;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * renderer数据
 */

public class RendererNode {
    /**
     * id，点击等事件区分控件
     */
    private String nodeId;
    /**
     * 原始类型
     */
    private String type;

    /**
     * 控件相对父控件的X坐标
     */
    private float x = 0;
    /**
     * 控件相对父控件的Y坐标
     */
    private float y = 0;
    /**
     * 控件宽度
     */
    private float width = 0;
    /**
     * 控件高度
     */
    private float height = 0;
    /**
     * 控件背景颜色
     */
    private int backgroundColor = sBackgroundColorDefault;
    /**
     * 是否对子元素进行剪切
     */
    private boolean clip = false;
    /**
     * 控件的边框样式
     */
    private Border[] border = new Border[4];
    /**
     * 边圆角
     */
    private float[] cornerRadius = new float[] {0, 0, 0, 0};
    /**
     * 注册的事件名数组
     */
    private Set<String> registeredEvents;

    private String accessibilityLabel;

    /**
     * Stored as 1 or 0 rather than a boolean; fillData sets it and no accessor reads it here.
     */
    private int isAccessibilityElement;

    /**
     * Public as well as settable, so callers may assign the list directly.
     */
    public List<RendererNode> children;


    public String getNodeId() {
        return nodeId;
    }

    /**
     * Used when the display node carries no background color.
     */
    public static final int sBackgroundColorDefault = 0;

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isClip() {
        return clip;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public Border[] getBorder() {
        return border;
    }

    public void setBorder(Border[] border) {
        this.border = border;
    }

    public float[] getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float[] cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public Set<String> getRegisteredEvents() {
        return registeredEvents;
    }

    public void setRegisteredEvents(Set<String> registeredEvents) {
        this.registeredEvents = registeredEvents;
    }

    public List<RendererNode> getChildren() {
        return children;
    }

    public void setChildren(List<RendererNode> children) {
        this.children = children;
    }

    /**
     * Reads displayNode.borderColor's length without a null check, so that array must be non-null;
     * the layout result, flex node and corner radii may each be null.
     */
    public void fillData(@NonNull DisplayNode displayNode) {

        this.setNodeId(displayNode.getNodeEventKey());

        LayoutResult layoutResult = displayNode.getLayoutResult();

        DisplayFlexNode flexNode = displayNode.getFlexNode();

        // With no layout result the node sits at the origin with zero size instead of keeping old
        // values.
        if (layoutResult != null) {
            this.setX(MathUtil.fixDimenPrecision(layoutResult.position[0]));
            this.setY(MathUtil.fixDimenPrecision(layoutResult.position[1]));
            this.setWidth(MathUtil.fixDimenPrecision(layoutResult.size[0]));
            this.setHeight(MathUtil.fixDimenPrecision(layoutResult.size[1]));
        } else {
            this.setX(0);
            this.setY(0);
            this.setWidth(0);
            this.setHeight(0);
        }

        this.setType(displayNode.type);
        this.setBackgroundColor(displayNode.backgroundColor == null ? sBackgroundColorDefault : displayNode.backgroundColor);

        // each side needs its own Border instance
        for (int i = 0; i < border.length; i++) {
            border[i] = new Border();
        }
        float density = displayNode.density;

        for (int i = 0; i < border.length; i++) {
            // Sides beyond the supplied colors keep Border's default color.
            if (i < displayNode.borderColor.length) {
                border[i].setColor(displayNode.borderColor[i]);
            }
            // A width is set only when the flex node has an entry for that side; otherwise
            // Border's default width stays.
            if (flexNode != null && flexNode.border != null && i < flexNode.border.length) {
                border[i].setWidth(MathUtil.fixDimenPrecision((float) FlexDimension.getDipValue(flexNode.border[i], density)));
            }
        }

        // Cleared first so radii from an earlier fillData call never survive when the node now has
        // fewer or none.
        Arrays.fill(cornerRadius, 0.0f);
        if (displayNode.cornerRadius != null) {
            // The source holds two values per corner and only the even-indexed one of each pair is
            // used. For example, 8 values fill corners 0 to 3 from indices 0, 2, 4 and 6, while 3
            // values give 3 / 2 = 1 and fill only corner 0.
            for (int i = 0; i < cornerRadius.length && i < displayNode.cornerRadius.length / 2; i++) {
                cornerRadius[i] = MathUtil.fixDimenPrecision((float) FlexDimension.getDipValue(displayNode.cornerRadius[2 * i], density));
            }
        }

        this.setClip(displayNode.clip);

        // Event names are the keys of the node's event objects.
        this.setRegisteredEvents(displayNode.getEventObjects().keySet());

        // A null flag counts as false and gives 0.
        this.isAccessibilityElement = displayNode.isAccessibilityElement != null && displayNode.isAccessibilityElement ? 1 : 0;
        // A missing label becomes an empty string, so the field is never null after fillData.
        this.accessibilityLabel = displayNode.accessibilityLabel != null ? displayNode.accessibilityLabel : "";

    }
}
