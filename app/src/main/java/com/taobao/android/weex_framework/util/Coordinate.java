/*
 * Holds an immutable pair of float x and y values that are set only in the constructor and read
 * through two getters.
 */
package com.taobao.android.weex_framework.util;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Coordinate {
    private static transient IpChange $ipChange;
    /**
     * There are no setters, so a Coordinate never changes after construction. To represent a moved
     * point, create a new one.
     */
    private float x;
    private float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117791")) {
            return this.x;
        }
        return ((Float) ipChange.ipc$dispatch("117791", new Object[]{this})).floatValue();
    }

    public float getY() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117800")) {
            return this.y;
        }
        return ((Float) ipChange.ipc$dispatch("117800", new Object[]{this})).floatValue();
    }
}
