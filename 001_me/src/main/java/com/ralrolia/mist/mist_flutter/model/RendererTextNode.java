/*
 * Holds one text node's rendering attributes as plain values, which fillData builds from a
 * DisplayTextNode. fillData runs the base copy first. It then reads the text node's styles,
 * colour, size, truncation, line count, gravity and flex padding, and turns each into the small
 * integer codes or dp floats the fields document. A DisplayNode that is not a text node leaves
 * these fields untouched.
 */
package com.ralrolia.mist.mist_flutter.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.text.DisplayTextNode;

public class RendererTextNode extends RendererNode {

    /**
     * text样式数组，rendererNode中只用第一个数据
     */
    private DisplayTextNode.StyleText[] styleTexts;

    /**
     * 文字大小   单位:dp
     */
    private float fontSize;
    /**
     * 文字颜色
     */
    private int color;

    /**
     * 默认#000000
     */
    public static final int sColorDefault = 0xFF000000;

    /**
     * {@link Typeface#NORMAL}:0, {@link Typeface#BOLD}:1, {@link Typeface#ITALIC}:2, {@link Typeface#BOLD_ITALIC}:3
     */
    private int fontStyle;
    /**
     * 省略模式 0:clip; 1:ellipsize tail
     */
    private int ellipsizeMode;
    /**
     * 文字行数;
     */
    private int textLines;

    /**
     * 文字水平对齐
     * 0:默认 1:right 2:center
     */
    private int alignment;
    /**
     * 文字垂直对齐
     * 0:默认 1:bottom 2:center
     */
    private int alignmentVertical;

    /**
     * padding, 只需要四个值
     */
    private float[] padding = new float[]{0f, 0f, 0f, 0f};

    public DisplayTextNode.StyleText[] getStyleTexts() {
        return styleTexts;
    }

    public void setStyleTexts(DisplayTextNode.StyleText[] styleTexts) {
        this.styleTexts = styleTexts;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public int getEllipsizeMode() {
        return ellipsizeMode;
    }

    public void setEllipsizeMode(int ellipsizeMode) {
        this.ellipsizeMode = ellipsizeMode;
    }

    public int getTextLines() {
        return textLines;
    }

    public void setTextLines(int textLines) {
        this.textLines = textLines;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignmentVertical() {
        return alignmentVertical;
    }

    public void setAlignmentVertical(int alignmentVertical) {
        this.alignmentVertical = alignmentVertical;
    }

    public float[] getPadding() {
        return padding;
    }

    public void setPadding(float[] padding) {
        this.padding = padding;
    }

    @Override
    public void fillData(@NonNull DisplayNode displayNode) {
        // The base fields are filled before the type check, so a non-text node still gets them.
        super.fillData(displayNode);
        if (!(displayNode instanceof DisplayTextNode)) {
            return;
        }
        DisplayTextNode displayTextNode = (DisplayTextNode) displayNode;
        // Only the first style array is kept; a null or empty array leaves styleTexts as it was,
        // which may be null.
        if (displayTextNode.styleTextArrays != null && displayTextNode.styleTextArrays.length > 0) {
            setStyleTexts(displayTextNode.styleTextArrays[0]);
        }
        // A missing colour falls back to opaque black.
        setColor(displayTextNode.color == null ? sColorDefault : displayTextNode.color);
        // The source size is divided by density to get the dp value this field stores; for example
        // 42 at density 3 gives 14.
        setFontSize(displayTextNode.fontSize / displayTextNode.density);
        setFontStyle(displayTextNode.fontStyle);
        // Only TruncateAt.END maps to 1; every other mode, null included, becomes 0.
        setEllipsizeMode(displayTextNode.ellipsizeMode == TextUtils.TruncateAt.END ? 1 : 0);
        setTextLines(displayTextNode.textLines);

        int alignment;
        // Exact gravity values are matched, so RIGHT gives 1 and CENTER_HORIZONTAL gives 2.
        // Anything else, such as LEFT or the combined Gravity.CENTER, gives 0.
        switch (displayTextNode.alignment) {
            case Gravity.RIGHT: // right
                alignment = 1;
                break;
            case Gravity.CENTER_HORIZONTAL: // center
                alignment = 2;
                break;
            default:
                alignment = 0; // 0: may be null
                break;
        }
        setAlignment(alignment);

        // The same local is reused for the vertical code: CENTER_VERTICAL gives 2, BOTTOM 1,
        // anything else 0.
        switch (displayTextNode.alignmentVertical) {
            case Gravity.CENTER_VERTICAL:
                alignment = 2; // center
                break;
            case Gravity.BOTTOM:
                alignment = 1; // bottom
                break;
            default:
                alignment = 0; // 0: may be null
                break;
        }
        setAlignmentVertical(alignment);

        DisplayFlexNode flexNode = displayTextNode.getFlexNode();
        if (null != flexNode) {
            FlexDimension[] pads = flexNode.padding;
            // Padding is copied only when the flex node supplies at least four entries, and only
            // the first four are read.
            if (null != pads && pads.length >= 4) {
                for (int i = 0; i < 4; i++) {
                    FlexDimension pad = pads[i];
                    // Each non-null entry is converted with the node's density and written into
                    // the existing array in place; a null entry keeps the value already there, 0
                    // by default.
                    if (null != pad) this.padding[i] = pad.getDip(displayNode.density);
                }
            }
        }
    }
}
