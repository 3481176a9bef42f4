/*
 * Holds two skin settings that init() sets to 0.8 and 0.6. getSmoothSkin returns skinBeauty and
 * getSkinWhitening returns grindingSkin.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;

@Deprecated
public class AMBeautyData implements Serializable {
    public float skinBeauty;
    public float grindingSkin;

    public void init() {
        skinBeauty = 0.8f;
        grindingSkin = 0.6f;
    }

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getSkinWhitening() {
        return grindingSkin;
    }
}
