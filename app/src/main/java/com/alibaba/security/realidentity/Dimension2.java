/*
 * An immutable width and height pair. It compares by area with larger areas first, and it tests
 * equality, hashes and prints by its exact width and height.
 */
package com.alibaba.security.realidentity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Dimension2 implements Comparable {
    private static transient IpChange $ipChange;
    private final int height;
    private final int width;

    public Dimension2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int compareTo(Object obj) {
        return compareArea((Dimension2) obj);
    }

    public int getHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "88274") ? ((Integer) ipChange.ipc$dispatch("88274", new Object[]{this})).intValue() : this.height;
    }

    public int getWidth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "88291") ? ((Integer) ipChange.ipc$dispatch("88291", new Object[]{this})).intValue() : this.width;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88297")) {
            return ((Boolean) ipChange.ipc$dispatch("88297", new Object[]{this, obj})).booleanValue();
        }
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Dimension2) {
            Dimension2 dimension2 = (Dimension2) obj;
            if (this.width != dimension2.width || this.height != dimension2.height) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88303")) {
            return ((Integer) ipChange.ipc$dispatch("88303", new Object[]{this})).intValue();
        }
        int i = this.width;
        // Rotates width by 16 bits and XORs in height: width 3 and height 2 give 196608 ^ 2 =
        // 196610.
        return this.height ^ ((i << 16) | (i >>> 16));
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "88307") ? (String) ipChange.ipc$dispatch("88307", new Object[]{this}) : this.width + "x" + this.height;
    }

    public int compareArea(Dimension2 another) {
        IpChange ipChange = $ipChange;
        // Returns the other area minus this one: 640x480 compared with 1280x720 gives 921600 -
        // 307200 = 614400, which sorts this one after. Equal areas give 0 even for shapes that
        // equals treats as different, such as 2x8 and 4x4. Areas are int products and wrap above
        // Integer.MAX_VALUE.
        return AndroidInstantRuntime.support(ipChange, "88286") ? ((Integer) ipChange.ipc$dispatch("88286", new Object[]{this, another})).intValue() : (another.width * another.height) - (this.width * this.height);
    }
}
