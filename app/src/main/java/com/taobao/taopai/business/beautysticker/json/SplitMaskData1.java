/*
 * Mask layer of a split-screen segment: an image under "p", a blend mode defaulting to 0, an
 * opacity defaulting to 100, and an index array that starts empty.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitMaskData1 implements Serializable {
    @JSONField(name = "p")
    public String image;

    @JSONField(name = "layerCompositeMode")
    public int blendMode = 0;

    @JSONField(name = "layerOpaqueness")
    public float opacity = 100.0f;

    public Object getIndex() {
        return null;
    }

    /**
     * "a" 字段被忽略
     */
    @JSONField(name = "a")
    public void setIndex(Object a) {

    }

    public int[] index = StickerSubRes1.INT_ARRAY;
}
