/*
 * Holds one action as plain data: a type, a conditionIf int, params and result ints, and three
 * nested Action arrays for success, error and finish. Because actions nest, one Action can be the
 * root of a tree of follow-up actions. Each getter first offers its string key to
 * AndroidInstantRuntime with the static ipChange and otherwise returns its field.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Action {
    private static transient IpChange $ipChange;

    int type;
    int conditionIf;
    /**
     * Nested actions; success, error and finish together make this a tree.
     */
    Action[] success;
    Action[] error;

    Action[] finish;

    int params;
    int result;

    /**
     * These getters return the stored arrays themselves, so a caller that changes an element
     * changes it for every other holder.
     */
    public Action[] getSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82036")) {
            return (Action[]) ipChange.ipc$dispatch("82036", new Object[]{this});
        }
        return success;
    }

    public Action[] getError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82021")) {
            return (Action[]) ipChange.ipc$dispatch("82021", new Object[]{this});
        }
        return error;
    }

    public Action[] getFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82026")) {
            return (Action[]) ipChange.ipc$dispatch("82026", new Object[]{this});
        }
        return finish;
    }

    public int getConditionIf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82015")) {
            return (Integer) ipChange.ipc$dispatch("82015", new Object[]{this});
        }
        return conditionIf;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82038")) {
            return (Integer) ipChange.ipc$dispatch("82038", new Object[]{this});
        }
        return type;
    }

    public int getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82028")) {
            return (Integer) ipChange.ipc$dispatch("82028", new Object[]{this});
        }
        return params;
    }

    public int getResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82032")) {
            return (Integer) ipChange.ipc$dispatch("82032", new Object[]{this});
        }
        return result;
    }
}
