/*
 * Serializable value pair naming a user by an ID and the domain it belongs to, with public fields,
 * getters and a readable toString.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public final class DPSUserId implements Serializable {
    /**
     * 用户ID
     */
    public String uid;

    /**
     * 用户域ID
     */
    public String domain;

    /**
     * Stores both values exactly as given; null is accepted for either.
     */
    public DPSUserId(
            String uid,
            String domain) {
        this.uid = uid;
        this.domain = domain;
    }

    /**
     * Leaves both fields null until they are assigned directly.
     */
    public DPSUserId() {
    }

    public String getUid() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247021")) {
            return (String) ipc.ipc$dispatch("247021", new Object[]{this});
        } else {
            return uid;
        }
    }

    public String getDomain() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247000")) {
            return (String) ipc.ipc$dispatch("247000", new Object[]{this});
        } else {
            return domain;
        }
    }

    @Override
    public String toString() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247052")) {
            return (String) ipc.ipc$dispatch("247052", new Object[]{this});
        } else {
            // For uid "42" and domain "corp" this gives DPSUserId{uid=42,domain=corp}; a null
            // field prints as null.
            return "DPSUserId{" +
                    "uid=" + uid +
                    "," + "domain=" + domain +
                    "}";
        }
    }

    /**
     * Fixed version ID, so serialized forms stay compatible while the fields stay the same.
     */
    private static final long serialVersionUID = -7284978217354499482L;

    /**
     * Static, so it is never part of an instance's serialized state.
     */
    private static transient IpChange $ipChange;
}
