package me.ele.android.network;

import java.net.UnknownHostException;

import me.ele.android.network.http.AddressSource;

/** Resolves a host name to its addresses, telling where they came from. */
public interface Authenticator {

    AddressSource lookup(String hostname) throws UnknownHostException;
}
