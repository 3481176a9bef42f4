/*
 * Describes one node of a template tree and implements INodeTemplate. The children array links
 * nodes into the tree; BCTemplate.getLayout returns its nodes[0] as the root. The extra,
 * properties, style and vars fields are Pair arrays of int key/value indices, and type, repeat and
 * gone are plain ints. Each getter first offers its string key to AndroidInstantRuntime with the
 * static ipChange; otherwise it returns its field.
 */
package com.lorrezo.android.mist.flex.bytecode;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.template.INodeTemplate;

public class Node implements INodeTemplate {
    private static transient IpChange $ipChange;

    int type;
    /**
     * Child nodes in order; getChildren returns this array itself, so changes made through it show
     * in the tree.
     */
    Node[] children;
    /**
     * Each of these four arrays holds Pair index pairs and may be null if never filled.
     */
    Pair[] extra;
    Pair[] properties;
    Pair[] style;
    Pair[] vars;
    /**
     * repeat and gone are kept as ints and handed out unchanged by getRepeat and getGone.
     */
    int repeat;
    int gone;


    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82037")) {
            return (Integer) ipChange.ipc$dispatch("82037", new Object[]{this});
        }
        return type;
    }

    public int getGone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82025")) {
            return (Integer) ipChange.ipc$dispatch("82025", new Object[]{this});
        }
        return gone;
    }

    public int getRepeat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82030")) {
            return (Integer) ipChange.ipc$dispatch("82030", new Object[]{this});
        }
        return repeat;
    }

    public Pair[] getVars() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82041")) {
            return (Pair[]) ipChange.ipc$dispatch("82041", new Object[]{this});
        }
        return vars;
    }

    public Pair[] getStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82035")) {
            return (Pair[]) ipChange.ipc$dispatch("82035", new Object[]{this});
        }
        return style;
    }

    public Pair[] getProperties() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82027")) {
            return (Pair[]) ipChange.ipc$dispatch("82027", new Object[]{this});
        }
        return properties;
    }

    public Pair[] getExtra() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82020")) {
            return (Pair[]) ipChange.ipc$dispatch("82020", new Object[]{this});
        }
        return extra;
    }

    public Node[] getChildren() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "82012")) {
            return (Node[]) ipChange.ipc$dispatch("82012", new Object[]{this});
        }
        return children;
    }
}
