package com.lorradex.fat;

/**
 * One node of a dynamic ad template: its type name (such as "logo-union"), its numeric widget type
 * id, its style and the height of its content.
 */
public class Brick {
    public String type;
    public int typeId;
    public float contentHeight;
    public BrickStyle style;

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public BrickStyle getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "Brick{type='" + type + "', typeId=" + typeId + ", contentHeight=" + contentHeight
                + ", style=" + style + '}';
    }
}
