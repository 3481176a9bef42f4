/*
 * Holds a map element's placement as four optional edge offsets plus a width and a height, and
 * defines value equality over all six. The edges are boxed Doubles, so an unset edge stays null,
 * while width and height default to 0.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Position implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public Double bottom;
    public double height;
    public Double left;
    public Double right;
    public Double top;
    public double width;

    public Position() {
    }

    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method id, the call is forwarded to it and its result is
        // returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "251671")) {
            return ((Boolean) ipChange.ipc$dispatch("251671", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // The exact class check means a subclass instance never equals a Position, even when
            // every field matches.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Position position = (Position) o;
            if (!H5MapUtils.equals(position.left, this.left)) {
                return false;
            }
            if (!H5MapUtils.equals(position.top, this.top)) {
                return false;
            }
            if (!H5MapUtils.equals(position.right, this.right)) {
                return false;
            }
            if (!H5MapUtils.equals(position.bottom, this.bottom)) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike a
            // plain == test.
            if (Double.compare(position.width, this.width) != 0) {
                return false;
            }
            return Double.compare(position.height, this.height) == 0;
        }
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251686")) {
            return ((Integer) ipChange.ipc$dispatch("251686", new Object[]{this})).intValue();
        }
        return super.hashCode();
    }
}
