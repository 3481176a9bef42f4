/*
 * Holds an image's width and height as ints and, unlike the announcement class, is not
 * Serializable. Getters and toString first check the static $ipChange hook through
 * AndroidInstantRuntime.support and fall back to the fields.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 图片宽高信息
 */
public final class AIMImageDimensions {

    public int width;
    public int height;

    /**
     * Explicitly starts at 0 by 0, the same as the int field defaults.
     */
    public AIMImageDimensions(){
        width = 0;
        height = 0;
    }
    /**
     * Values are stored unchecked, so zero or negative sizes pass through.
     */
    public AIMImageDimensions(int _width, int _height){
        width = _width;
        height = _height;
    }
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247485")) {
            // The hook's boxed Integer is unboxed with intValue(), so a null return would throw
            // NullPointerException.
            return ((Integer)ipChange.ipc$dispatch("247485", new Object[]{this})).intValue();
        }
        return width;
    }
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247467")) {
            return ((Integer)ipChange.ipc$dispatch("247467", new Object[]{this})).intValue();
        }
        return height;
    }
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247494")) {
            return (String)ipChange.ipc$dispatch("247494", new Object[]{this});
        }
        // For example, width 640 and height 480 print as AIMImageDimensions{width=640,height=480}.
        return "AIMImageDimensions{" +
                "width=" + width +
                ",height=" + height +
                "}";
    }

    private static transient IpChange $ipChange;
}
