/*
 * Holds a mutable int count and four booleans (active, visible, enabled, checked), with a plain
 * getter and setter for each. Only active can be set by the constructor; count starts at 0 and the
 * other three flags start false by Java defaults. Every accessor first asks
 * AndroidInstantRuntime.support whether the static $ipChange hook accepts its string. If it does,
 * the call goes to ipc$dispatch with this, plus the new value for setters, and the field is not
 * touched. Otherwise the field is read or written directly, and no method reads or changes more
 * than one field.
 */
package me.ele.service.shopping.holders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StateFlags {
    private static transient IpChange $ipChange;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private int count;
    private boolean active;
    private boolean visible;
    private boolean enabled;
    private boolean checked;

    public StateFlags(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        // When the hook takes the call, the setter returns early, so this method does not assign
        // visible.
        if (AndroidInstantRuntime.support(change, "151683")) {
            change.ipc$dispatch("151683", new Object[]{this, visible});
            return;
        }
        this.visible = visible;
    }

    /**
     * Any int is accepted, including negatives; no range is enforced.
     */
    public void setCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151695")) {
            change.ipc$dispatch("151695", new Object[]{this, count});
            return;
        }
        this.count = count;
    }

    public boolean getEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151674")) {
            // The dispatch result is cast to Boolean and unboxed, so a null result from the hook
            // ends in a NullPointerException.
            return (Boolean) change.ipc$dispatch("151674", new Object[]{this});
        }
        return this.enabled;
    }

    public boolean getActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151662")) {
            return (Boolean) change.ipc$dispatch("151662", new Object[]{this});
        }
        return active;
    }

    public void setActive(boolean active) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151680")) {
            change.ipc$dispatch("151680", new Object[]{this, active});
            return;
        }
        this.active = active;
    }

    public boolean getChecked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151671")) {
            return (Boolean) change.ipc$dispatch("151671", new Object[]{this});
        }
        return checked;
    }

    public void setChecked(boolean checked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151687")) {
            change.ipc$dispatch("151687", new Object[]{this, checked});
            return;
        }
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151691")) {
            change.ipc$dispatch("151691", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    public boolean getVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151666")) {
            return (Boolean) change.ipc$dispatch("151666", new Object[]{this});
        }
        return visible;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151677")) {
            // The dispatch result is unboxed to int, so the hook must return a non-null Integer,
            // or a NullPointerException or ClassCastException follows.
            return (Integer) change.ipc$dispatch("151677", new Object[]{this});
        }
        return count;
    }
}
