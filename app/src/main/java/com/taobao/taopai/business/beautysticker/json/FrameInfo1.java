/*
 * One sprite sheet frame as read from JSON: an image name, a display time under key "d" that
 * defaults to 0.1, and its rectangle.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FrameInfo1 implements Serializable {
    static final FrameInfo1[] ARRAY = new FrameInfo1[0];

    public String filename;

    @JSONField(name = "d")
    public float duration = 1e-1f;

    @JSONField(name = "frame")
    public RectObject frame;
}
