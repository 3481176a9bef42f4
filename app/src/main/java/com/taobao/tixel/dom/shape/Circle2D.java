package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A circle around the drawing's x and y.
 */
public interface Circle2D extends Shape2D {
    float getRadius();
}
