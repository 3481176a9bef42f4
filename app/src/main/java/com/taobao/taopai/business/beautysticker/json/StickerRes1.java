/*
 * Top-level sticker document implementing StickerDocument1. It holds width and height under "sw"
 * and "sh", an id, an action, a name, and arrays of layers, sounds and split-screen effects that
 * start empty instead of null. dir is skipped by both fastjson and Java serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;
import java.io.Serializable;

public class StickerRes1 implements StickerDocument1, Serializable {
    @JSONField(name = "sw")
    public int width;

    @JSONField(name = "sh")
    public int height;

    @JSONField(name = "id")
    public int id;

    public int action;

    @JSONField(name = "name")
    public String name;

    public StickerSubRes1[] res = StickerSubRes1.ARRAY;

    public SoundRes1[] music = SoundRes1.ARRAY;

    public SplitScreenRes1[] splitScreen = SplitScreenRes1.ARRAY;

    @JSONField(serialize = false)
    public transient File dir;
}
