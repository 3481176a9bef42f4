/*
 * Holds display options for a pop: whether a touch closes it, a tag, whether it can be cancelled,
 * and a list of blocked scene names. Each accessor first asks AndroidInstantRuntime.support
 * whether the static $ipChange handler takes the call for its string key. If it does, the call and
 * its arguments go to ipc$dispatch and the field is neither read nor written; otherwise the plain
 * field is used. All fields start false or null, so getBlockedScenes returns null until a list is
 * set.
 */
package me.ele.pops2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class PopConfig {
    /**
     * Shared by every instance. When support reports no handler for a method's key, that method
     * falls through to its own field.
     */
    private static transient IpChange $ipChange;
    private boolean closeOnTouch = false;
    private String tag = null;
    private boolean cancelable = false;
    /**
     * setBlockedScenes keeps the caller's list reference itself, so later changes the caller makes
     * to that list show up through getBlockedScenes.
     */
    private List<String> blockedScenes = null;

    public boolean isCloseOnTouch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36464")) {
            // The dispatch result comes back as an Object, so it is cast to Boolean and unboxed
            // with booleanValue().
            return ((Boolean) ipChange.ipc$dispatch("36464", new Object[]{this})).booleanValue();
        }
        return this.closeOnTouch;
    }

    public void setCloseOnTouch(boolean closeOnTouch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36487")) {
            // A dispatched setter returns without assigning, so the field keeps its previous
            // value.
            ipChange.ipc$dispatch("36487", new Object[]{this, Boolean.valueOf(closeOnTouch)});
        } else {
            this.closeOnTouch = closeOnTouch;
        }
    }

    public String getTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36454")) {
            return (String) ipChange.ipc$dispatch("36454", new Object[]{this});
        }
        return this.tag;
    }

    public void setTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36501")) {
            ipChange.ipc$dispatch("36501", new Object[]{this, tag});
        } else {
            this.tag = tag;
        }
    }

    public boolean isCancelable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36456")) {
            return ((Boolean) ipChange.ipc$dispatch("36456", new Object[]{this})).booleanValue();
        }
        return this.cancelable;
    }

    public void setCancelable(boolean cancelable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36478")) {
            ipChange.ipc$dispatch("36478", new Object[]{this, Boolean.valueOf(cancelable)});
        } else {
            this.cancelable = cancelable;
        }
    }

    public void setBlockedScenes(List<String> blockedScenes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36472")) {
            ipChange.ipc$dispatch("36472", new Object[]{this, blockedScenes});
        } else {
            this.blockedScenes = blockedScenes;
        }
    }

    public List<String> getBlockedScenes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36444")) {
            return (List) ipChange.ipc$dispatch("36444", new Object[]{this});
        }
        return this.blockedScenes;
    }
}
