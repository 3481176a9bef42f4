/*
 * Mutable holder for a single float ratio, exposed as a public field and through a getter and
 * setter.
 */
package com.lorradex.data;

import com.lorradex.meta.VersionInfo;

@VersionInfo(value = {0, 1, 808, 39})
public class RatioConfig {

    public float ratio;

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
