package me.ele.android.network;

import java.net.UnknownHostException;

import me.ele.android.network.http.IpSourceResult;

/** Resolves a host name to its addresses, tagged with where they came from. */
public interface Dns2 {
    IpSourceResult lookup(String hostname) throws UnknownHostException;
}
