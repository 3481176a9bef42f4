/*
 * Wraps a UDP socket whose receive timeout is applied on open(). open() asks socketProvider for a
 * socket and then sets the timeout, so socketProvider must be assigned first and timeoutMs read at
 * that moment.
 */
package com.lorradex.net;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.net.DatagramSocket;
import java.net.SocketException;

@VersionInfo({0, 1, 91, 39})
public abstract class TimedSocket {
    private static transient IpChange $ipChange;
    public static final SocketProvider DEFAULT_PROVIDER = new DatagramSocketProvider();
    public DatagramSocket socket;
    public SocketProvider socketProvider;
    public boolean opened;
    public int timeoutMs;

    public void open() throws SocketException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226050")) {
            ipChange.ipc$dispatch("226050", new Object[]{this});
            return;
        }
        this.socket = this.socketProvider.openSocket();
        // The timeout is in milliseconds; 0, the field's default, makes receive block with no
        // limit.
        this.socket.setSoTimeout(this.timeoutMs);
        // This is reached only after both steps succeed, so an exception from either leaves opened
        // false.
        this.opened = true;
    }

    public boolean isOpened() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226049")) {
            return ((Boolean) ipChange.ipc$dispatch("226049", new Object[]{this})).booleanValue();
        }
        return this.opened;
    }
}
