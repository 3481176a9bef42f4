package com.taobao.tixel.dom.v1.canvas;

import java.io.Serializable;

/**
 * How a shape is filled or stroked, such as a solid colour or a backdrop mosaic.
 */
public interface Paint2D extends Serializable {
}
