package com.lorradex.net;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Opens the UDP socket that a timed request is sent over.
 */
public interface SocketProvider {

    DatagramSocket openSocket() throws SocketException;
}
