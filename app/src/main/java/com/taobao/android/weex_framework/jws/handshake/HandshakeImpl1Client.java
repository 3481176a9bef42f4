/*
 * Holds the HTTP resource descriptor for a client-side handshake, starting at "*" and replaced
 * only through the setter, which refuses null so the stored value is never null.
 */
package com.taobao.android.weex_framework.jws.handshake;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HandshakeImpl1Client extends HandshakedataImpl1 implements ClientHandshakeBuilder {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(368159010);
        ReportUtil.addClassCallTime(-474074452);
    }

    public String getResourceDescriptor() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method id, the call goes to ipChange
        // instead and the stored field is not read.
        return (AndroidInstantRuntime.support(ipChange, "98870") ? (String) ipChange.ipc$dispatch("98870", new Object[]{this}) : this.resourceDescriptor);
    }

    private String resourceDescriptor = "*";

    public void setResourceDescriptor(String resourceDescriptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98873")) {
            ipChange.ipc$dispatch("98873", new Object[]{this, resourceDescriptor});
            return;
        }
        // A null argument throws and leaves the previous descriptor unchanged.
        if (resourceDescriptor != null) {
            this.resourceDescriptor = resourceDescriptor;
            return;
        }
        throw new IllegalArgumentException("http resource descriptor must not be null");
    }
}
