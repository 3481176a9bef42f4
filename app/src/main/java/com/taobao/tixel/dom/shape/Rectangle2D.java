package com.taobao.tixel.dom.shape;

import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * A rectangle at the drawing's x and y, of its width and height.
 */
public interface Rectangle2D extends Shape2D {
}
