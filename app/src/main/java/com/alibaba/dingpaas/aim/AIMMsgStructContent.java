/*
 * Wraps a list of AIMMsgStructElement entries as one structured message body. Its getter and
 * toString use the same check-then-dispatch pattern on the static $ipChange handler, falling back
 * to the stored list.
 */
package com.alibaba.dingpaas.aim;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;

public final class AIMMsgStructContent implements Serializable {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -1843939469045446360L;
    public  ArrayList<AIMMsgStructElement> elements;

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * elements and getElements.
     */
    public AIMMsgStructContent(ArrayList<AIMMsgStructElement> elements) {
        this.elements = elements;
    }

    public AIMMsgStructContent() {}

    public ArrayList<AIMMsgStructElement> getElements() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247510")) {
            return (ArrayList<AIMMsgStructElement>)ipChange.ipc$dispatch("247510", new Object[]{this});
        }

        return elements;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"247521")) {
            return (String)ipChange.ipc$dispatch("247521", new Object[]{this});
        }

        // A set list prints through ArrayList.toString as [a, b], and an unset one prints as null.
        return "AIMMsgStructContent{" +
                "elements=" + elements +
            "}";
    }
}
