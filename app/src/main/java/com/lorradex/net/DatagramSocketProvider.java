/*
 * Supplies a new UDP socket, bound by the no-argument DatagramSocket constructor to an available
 * local port, to callers that obtain sockets through the SocketProvider interface.
 */
package com.lorradex.net;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.net.DatagramSocket;
import java.net.SocketException;

@VersionInfo({0, 1, 91, 23})
public class DatagramSocketProvider implements SocketProvider {
    private static transient IpChange $ipChange;

    @Override
    public DatagramSocket openSocket() throws SocketException {
        IpChange ipChange = $ipChange;
        // When the hook reports support for this id, its returned socket is used instead.
        if (AndroidInstantRuntime.support(ipChange, "226048")) {
            return (DatagramSocket) ipChange.ipc$dispatch("226048", new Object[]{this});
        }
        return new DatagramSocket();
    }
}
