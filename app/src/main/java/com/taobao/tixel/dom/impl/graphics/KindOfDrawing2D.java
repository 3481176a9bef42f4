package com.taobao.tixel.dom.impl.graphics;

/**
 * The kind of a drawing: 1 group, 2 text, 3 path, 4 rectangle, 5 circle, 6 line.
 */
public @interface KindOfDrawing2D {
}
