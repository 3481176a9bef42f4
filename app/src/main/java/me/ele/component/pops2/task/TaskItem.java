/*
 * Holds a single deferred action behind two flags, condition and dataReady, which callers set
 * independently. runAction checks both flags and runs the action only when both are true, then
 * drops it. After that, the action does not run again unless setAction is called. toTaskTag is a
 * separate static helper that prefixes an id to form a tag string.
 */
package me.ele.component.pops2.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.pops2.util.PopsLogger;

public class TaskItem {
    private static transient IpChange $ipChange;

    /**
     * Cleared by runAction after a passing check, so each action set here executes at most once.
     */
    private ActionCallback action;

    /**
     * Both flags start false, so runAction returns false until each has been set to true.
     */
    private boolean condition = false;
    private boolean dataReady = false;

    public void setAction(ActionCallback action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41027")) {
            ipChange.ipc$dispatch("41027", new Object[]{this, action});
        } else {
            this.action = action;
        }
    }

    public boolean isCondition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41022")) {
            return ((Boolean) ipChange.ipc$dispatch("41022", new Object[]{this})).booleanValue();
        }
        return this.condition;
    }

    public void setCondition(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41028")) {
            ipChange.ipc$dispatch("41028", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.condition = z;
        }
    }

    public boolean isDataReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41024")) {
            return ((Boolean) ipChange.ipc$dispatch("41024", new Object[]{this})).booleanValue();
        }
        return this.dataReady;
    }

    public static String toTaskTag(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41019")) {
            return (String) ipChange.ipc$dispatch("41019", new Object[]{str});
        }
        // For example, "abc" gives "_pops2_ti_abc", and a null id gives "_pops2_ti_null" through
        // Java string concatenation.
        return "_pops2_ti_" + str;
    }

    public void setDataReady(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41031")) {
            ipChange.ipc$dispatch("41031", new Object[]{this, Boolean.valueOf(z)});
        } else {
            this.dataReady = z;
        }
    }

    public boolean runAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41026")) {
            return ((Boolean) ipChange.ipc$dispatch("41026", new Object[]{this})).booleanValue();
        }
        // The values are read once, so the logged values are the ones tested below.
        boolean isCondition = isCondition();
        boolean isDataReady = isDataReady();
        PopsLogger.logInfo("TaskItem", "runAction,condition=" + isCondition + ",dataReady=" + isDataReady);
        // For example, condition=true and dataReady=false returns false and keeps the action for a
        // later call.
        if (!isCondition || !isDataReady) {
            return false;
        }
        ActionCallback actionCallback = this.action;
        if (actionCallback != null) {
            actionCallback.execute();
        }
        // Cleared even when it was already null, so a second passing call returns true without
        // executing anything.
        this.action = null;
        return true;
    }

    public interface ActionCallback {
        void execute();
    }
}
