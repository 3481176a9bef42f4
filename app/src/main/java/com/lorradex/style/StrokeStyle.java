package com.lorradex.style;

/**
 * The look of a stroked oval: stroke width in dp, stroke color and fill color.
 */
public class StrokeStyle {
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;

    public StrokeStyle(float strokeWidth, int strokeColor, int fillColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
