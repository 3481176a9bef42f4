/*
 * Pairs a list of resolved addresses with the source that produced it. The constructor is private,
 * so each instance comes from one of three factories that each fix one source code, and there are
 * no setters.
 */
package me.ele.android.network.request;

import java.net.InetAddress;
import java.util.List;

public class DnsResult {
  public static final int SOURCE_LOCAL = 0;
  public static final int SOURCE_AMDC = 1;
  public static final int SOURCE_ACLOUD = 2;

  private List<InetAddress> addresses;

  private int source;

  public List<InetAddress> getAddresses() {
    return addresses;
  }

  private DnsResult(List<InetAddress> addresses, int source) {
    this.addresses = addresses;
    this.source = source;
  }

  public static DnsResult ofLocal(List<InetAddress> addresses) {
    return new DnsResult(addresses, SOURCE_LOCAL);
  }

  public static DnsResult ofAmdc(List<InetAddress> addresses) {
    return new DnsResult(addresses, SOURCE_AMDC);
  }

  public static DnsResult ofAcloud(List<InetAddress> addresses) {
    return new DnsResult(addresses, SOURCE_ACLOUD);
  }

  public int getSource() {
    return source;
  }

  public String getSourceName() {
    // Any code other than AMDC or ACLOUD reads as "Local".
    return source == SOURCE_AMDC ? "AMDC" : source == SOURCE_ACLOUD ? "ACLOUD" : "Local";
  }
}
