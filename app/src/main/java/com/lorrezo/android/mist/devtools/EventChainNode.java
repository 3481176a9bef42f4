/*
 * Links the nodes of an event chain for devtools. Each node gets a process-wide id from uniqueId
 * when it is built, and it carries the id of its chain plus an optional parent. A child built from
 * a parent inherits the parent's chain id, so one chain id flows down a whole line of ancestors.
 * Nodes are Serializable together with their parent reference, so writing one node also writes its
 * ancestors.
 */
package com.lorrezo.android.mist.devtools;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class EventChainNode implements Serializable {
    private static final long serialVersionUID = -7316517908897914964L;
    private static transient IpChange $ipChange = null;
    private static final Object sLock = new Object();
    /**
     * Shared by all nodes and guarded by sLock. It is static, so it isn't serialized, and a
     * deserialized node keeps its stored chainNodeId.
     */
    private static int sUniqueChainNodeIdCounter = 0;
    /**
     * Runs in every constructor before its body, so each new node draws the next id: the first
     * node gets 1, the second 2.
     */
    private int chainNodeId = uniqueId();
    private int eventChainId;
    private EventChainNode parent;
    private int uniqueChainNodeId;

    public static int uniqueId() {
        if (AndroidInstantRuntime.support($ipChange, "82019")) {
            return ((Integer) $ipChange.ipc$dispatch("82019", new Object[0])).intValue();
        } else {
            synchronized (sLock) {
                sUniqueChainNodeIdCounter++;
                return sUniqueChainNodeIdCounter;
            }
        }
    }

    public EventChainNode(int eventChainId) {
        this.eventChainId = eventChainId;
    }

    public EventChainNode(EventChainNode eventChainNode) {
        this.parent = eventChainNode;
        if (this.parent != null) {
            // A null parent leaves eventChainId at 0 until setEventChainId is called.
            this.eventChainId = this.parent.eventChainId;
        }
    }

    public void setEventChainId(int eventChainId) {
        if (AndroidInstantRuntime.support($ipChange, "82011")) {
            $ipChange.ipc$dispatch("82011", new Object[]{this, Integer.valueOf(eventChainId)});
        } else {
            this.eventChainId = eventChainId;
        }
    }

    public int getEventChainId() {
        if (AndroidInstantRuntime.support($ipChange, "82006")) {
            return ((Integer) $ipChange.ipc$dispatch("82006", new Object[]{this})).intValue();
        } else {
            return this.eventChainId;
        }
    }

    public int getChainNodeId() {
        if (AndroidInstantRuntime.support($ipChange, "82003")) {
            return ((Integer) $ipChange.ipc$dispatch("82003", new Object[]{this})).intValue();
        } else {
            return this.chainNodeId;
        }
    }

    public EventChainNode getParent() {
        if (AndroidInstantRuntime.support($ipChange, "82009")) {
            return (EventChainNode) $ipChange.ipc$dispatch("82009", new Object[]{this});
        } else {
            return this.parent;
        }
    }

    public int getParentChainNodeId() {
        if (AndroidInstantRuntime.support($ipChange, "82010")) {
            return ((Integer) $ipChange.ipc$dispatch("82010", new Object[]{this})).intValue();
        } else if (this.parent != null) {
            return this.parent.getChainNodeId();
        } else {
            // Returns 0 for a root node; ids from uniqueId start at 1, so 0 is not a real node's
            // id.
            return 0;
        }
    }
}
