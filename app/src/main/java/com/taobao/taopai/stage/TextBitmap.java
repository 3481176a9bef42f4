/*
 * Holds a text string, its style and a layout rectangle, and produces a bitmap of the text on
 * demand through a TextRasterizer.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextRasterizer;

/**
 * 文本的位图
 *
 */

public class TextBitmap {

    private final TextRasterizer rasterizer;

    private String text;

    private float textSize;
    private int textColor;
    private int typeface;

    //表示文字贴图在实际位置上的坐标
    private float left;
    private float top;
    private float right;
    private float bottom;

    public TextBitmap(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(float textSize, int textColor, int typeface) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.typeface = typeface;
    }

    public Bitmap getBitmap() {
        // Rasterizes again on every call using the current text and style; before setText and
        // setTextStyle run, these are null and zero. The layout rectangle plays no part here.
        return  rasterizer.getTextLine(text, textSize, textColor, typeface);
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * The layout is only stored and returned by the getters; nothing here checks that left is less
     * than right or top less than bottom.
     */
    public void setLayout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
