/*
 * Immutable width and height pair used as a camera size. equals and hashCode compare both
 * dimensions. compareTo orders by area with the larger size first, so sorted collections list the
 * biggest size first and treat different sizes of equal area as the same.
 */
package com.alibaba.security.biometrics.build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Size2 implements Comparable<Size2> {

    private static transient IpChange $ipChange;

    public final int width;

    public final int height;

    static {
        ReportUtil.addClassCallTime(1769692966);
        ReportUtil.addClassCallTime(415966670);
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185341")) {
            return (Integer) change.ipc$dispatch("185341", new Object[]{this});
        }
        return height;
    }

    public int getWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185357")) {
            return (Integer) change.ipc$dispatch("185357", new Object[]{this});
        }
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185370")) {
            return (Boolean) change.ipc$dispatch("185370", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size2) {
            Size2 another = (Size2)obj;
            // Example: 1280x720 equals another 1280x720 but not 720x1280.
            return width == another.width && height == another.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185386")) {
            return (Integer) change.ipc$dispatch("185386", new Object[]{this});
        }
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185401")) {
            return (String) change.ipc$dispatch("185401", new Object[]{this});
        }
        return width + "x" + height;
    }

    // Larger areas sort first
    @Override
    public int compareTo(Size2 another) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185350")) {
            return (Integer) change.ipc$dispatch("185350", new Object[]{this, another});
        }
        // Example: this 1280x720 (area 921600) against 1920x1080 (area 2073600) gives 1152000,
        // which is positive, so 1920x1080 sorts first. Equal areas, such as 4x3 and 3x4, give 0.
        return (another.width * another.height) - (width * height);
    }
}
