/*
 * Texture element that shows one line of text: text and style are stored by the setters, and the
 * line is rasterized into a bitmap only when the element attaches to a stage.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.text.TextRasterizer;

public class TextLineElement extends TextureElement {
    private final TextRasterizer rasterizer;
    private String text;
    private int textColor;
    private float textSize;
    private int typeface;

    static {
        ReportUtil.addClassCallTime(-697647132);
    }

    public TextLineElement(TextRasterizer rasterizer) {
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

    @Override
    protected void onAttachStage() {
        super.onAttachStage();
        // Text is rasterized only here, so setText or setTextStyle after attachment does not
        // change the texture.
        final Bitmap bitmap = rasterizer.getTextLine(text, textSize, textColor, typeface);
        setBitmap(bitmap);
        // The bitmap is recycled right after it is handed to setBitmap.
        bitmap.recycle();
    }

    /**
     * Places the element at (top, left) and sizes it so that it extends
     * to the opposite corner (right, bottom).
     */
    public void setLayout(float top, float left, float right, float bottom) {
        setPosition(top, left);
        setSize(right - top, bottom - left);
    }
}
