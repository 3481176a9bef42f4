package com.taobao.tixel.dom;

/**
 * How a float property value is read. 4 is a fraction of the view box width, 5 a fraction of its
 * height; any other type is scaled by the renderer's position scale.
 */
public @interface UnitType {
}
