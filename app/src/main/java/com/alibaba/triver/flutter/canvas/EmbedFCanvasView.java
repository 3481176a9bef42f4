/*
 * sendEvent takes a name, JSON data and an object, and returns null.
 */
package com.alibaba.triver.flutter.canvas;

import com.alibaba.fastjson.JSONObject;

public class EmbedFCanvasView {

    public Object sendEvent(String p0, JSONObject p1, Object p2) { return null; }
}
