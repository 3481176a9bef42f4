package com.taobao.tixel.dom.v1;

/**
 * A track of a TixelDocument: the timing, name, extras and metadata of
 * com.taobao.tixel.dom.nle.Track, under the name the document API uses.
 */
public interface Track extends com.taobao.tixel.dom.nle.Track {
}
