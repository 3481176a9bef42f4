/*
 * Holds a border's color and width, defaulting to a fully transparent color and zero width; fields
 * are public and also have accessors.
 */
package com.ralrolia.mist.mist_flutter.model;

import android.graphics.Color;

public class Border {

    public int color = Color.TRANSPARENT;

    public float width = 0.0f;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

}
