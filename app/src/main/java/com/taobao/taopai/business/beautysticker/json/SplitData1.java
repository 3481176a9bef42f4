/*
 * One split-screen segment: from and count values, a screen count under key "s", and mask indexes
 * with their mask layers.
 */
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SplitData1 implements Serializable {
    static final SplitData1[] ARRAY = new SplitData1[0];

    public int from;

    public int count;

    @JSONField(name = "s")
    public int screenCount;

    public int[] maskIndex;

    public SplitMaskData1[] mask;
}
