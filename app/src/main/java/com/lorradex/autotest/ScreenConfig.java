/*
 * Holds a display mode plus a width and a height, with setters that accept sizes only below the
 * screen width converted by pxToDp. Set the mode before the sizes, because an out-of-range size
 * falls back to a default chosen by the current mode. Each method first offers its call to
 * $ipChange through AndroidInstantRuntime.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 347, 1649})
public class ScreenConfig {
    private static transient IpChange $ipChange = null;
    public int height;
    public int mode = 0;
    public int width;

    // Upper bound (exclusive) for width and height, derived from the screen.
    private int getMaxSize() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193631")) {
            return ((Integer) $ipChange.ipc$dispatch("193631", new Object[]{this})).intValue();
        }
        return ViewUtils2.pxToDp(AppContext2.getContext(), ViewUtils2.getScreenWidth(AppContext2.getContext()));
    }

    public int getMode() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193700")) {
            return ((Integer) $ipChange.ipc$dispatch("193700", new Object[]{this})).intValue();
        }
        return this.mode;
    }

    // Only 1 and 2 are kept; any other value, such as 5 or -1, resets the mode to 0.
    public void setMode(int i) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193726")) {
            $ipChange.ipc$dispatch("193726", new Object[]{this, Integer.valueOf(i)});
        } else if (i == 1 || i == 2) {
            this.mode = i;
        } else {
            this.mode = 0;
        }
    }

    public int getHeight() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193641")) {
            return ((Integer) $ipChange.ipc$dispatch("193641", new Object[]{this})).intValue();
        }
        return this.height;
    }

    public void setHeight(int i) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193651")) {
            $ipChange.ipc$dispatch("193651", new Object[]{this, Integer.valueOf(i)});
        } else if (i <= 0 || i >= getMaxSize()) {
            int i2 = this.mode;
            if (i2 == 1) {
                this.height = 90;
            } else if (i2 == 2) {
                this.height = 150;
            }
        } else {
            this.height = i;
        }
    }

    public int getWidth() {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193663")) {
            return ((Integer) $ipChange.ipc$dispatch("193663", new Object[]{this})).intValue();
        }
        return this.width;
    }

    public void setWidth(int i) {
        if (AndroidInstantRuntime.support((IpChange) $ipChange, "193677")) {
            $ipChange.ipc$dispatch("193677", new Object[]{this, Integer.valueOf(i)});
        } else if (i <= 0 || i >= getMaxSize()) {
            int i2 = this.mode;
            if (i2 == 1) {
                this.width = 90;
            } else if (i2 == 2) {
                this.width = 150;
            }
        } else {
            this.width = i;
        }
    }
}
