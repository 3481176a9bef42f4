package me.ele.android.network;

import java.net.UnknownHostException;

import me.ele.android.network.request.DnsResult;

/** Resolves a host name to its addresses; the second argument names the caller or a fallback. */
public interface ConnectionPool2 {

    DnsResult lookup(String host, String extra) throws UnknownHostException;
}
