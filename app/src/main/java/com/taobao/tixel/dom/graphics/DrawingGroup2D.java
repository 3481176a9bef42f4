package com.taobao.tixel.dom.graphics;

/**
 * A drawing whose children are drawn in order, under the group's own mask and animations.
 */
public interface DrawingGroup2D extends Drawing2D {
}
