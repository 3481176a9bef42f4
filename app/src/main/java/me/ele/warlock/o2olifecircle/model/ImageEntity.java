/*
 * Image record holding a location string and an integer width and height. Each getter and setter
 * first checks whether the static $ipChange handler supports its key and, if it does, hands the
 * call to ipc$dispatch instead of touching the field.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageEntity {
    private static transient IpChange $ipChange;
    /**
     * Null until setLocation runs; no format is enforced on the string.
     */
    private String location;
    /**
     * Both dimensions default to 0 and the setters store any int, negatives included, so anything
     * that divides by height, as in width / height, must check for 0 first.
     */
    private int width;
    private int height;

    static {
        ReportUtil.addClassCallTime(-1472651427);
    }

    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "40537")) {
            return ((Integer) $ipChange.ipc$dispatch("40537", new Object[]{this})).intValue();
        }
        return height;
    }

    public void setHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "40569")) {
            // height is boxed with Integer.valueOf because dispatch takes the receiver and the
            // arguments in one Object array.
            $ipChange.ipc$dispatch("40569", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        this.height = height;
    }

    public String getLocation() {
        if (AndroidInstantRuntime.support($ipChange, "40547")) {
            return (String) $ipChange.ipc$dispatch("40547", new Object[]{this});
        }
        return location;
    }

    public void setLocation(String location) {
        if (AndroidInstantRuntime.support($ipChange, "40577")) {
            $ipChange.ipc$dispatch("40577", new Object[]{this, location});
            return;
        }
        this.location = location;
    }

    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "40559")) {
            return ((Integer) $ipChange.ipc$dispatch("40559", new Object[]{this})).intValue();
        }
        return width;
    }

    public void setWidth(int width) {
        if (AndroidInstantRuntime.support($ipChange, "40588")) {
            $ipChange.ipc$dispatch("40588", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        this.width = width;
    }
}
