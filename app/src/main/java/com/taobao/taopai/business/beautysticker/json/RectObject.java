/*
 * Integer rectangle with x, y, w and h fields, used for a sprite frame's area and convertible to
 * an android.graphics.Rect.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.graphics.Rect;

import java.io.Serializable;

public class RectObject implements Serializable {
    public int x;
    public int y;
    public int w;
    public int h;

    public Rect toRect() {
        return new Rect(x, y, w, h);
    }
}
