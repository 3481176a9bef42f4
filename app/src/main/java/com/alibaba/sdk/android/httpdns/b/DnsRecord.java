package com.alibaba.sdk.android.httpdns.b;

/** One cached resolution, keyed by host and the network it was resolved on. */
public class DnsRecord {

    public String host;

    public String network;
}
