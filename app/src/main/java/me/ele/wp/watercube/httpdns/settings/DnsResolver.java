/*
 * Lookup contract by host name: two methods each return one ResolvedAddress, and lookupIps returns
 * a list.
 */
package me.ele.wp.watercube.httpdns.settings;

import java.util.List;

import me.ele.wp.watercube.httpdns.ResolvedAddress;

public interface DnsResolver {

    ResolvedAddress lookupIp(String name);

    ResolvedAddress lookupIpV6(String name);

    List<ResolvedAddress> lookupIps(String name);

}
