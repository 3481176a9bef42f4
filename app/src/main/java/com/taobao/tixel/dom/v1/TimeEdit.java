package com.taobao.tixel.dom.v1;

/**
 * How a track's media time is mapped onto the timeline.
 */
public interface TimeEdit {
}
