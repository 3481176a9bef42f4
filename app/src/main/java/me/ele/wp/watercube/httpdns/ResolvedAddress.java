/*
 * Holds one resolved IP for a host plus a source code saying whether it came from the local
 * resolver or from HTTP-DNS, each either fresh or cached. isLocal and isHttpDns split the four
 * codes into those two pairs, and equality and hashing use host, textual IP and source together.
 */
package me.ele.wp.watercube.httpdns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;

/**
 * 解析到的地址
 *
 * @Description: ResolvedAddress
 */
public class ResolvedAddress {
  public static final int SOURCE_LOCAL_SERVICE = 0;
  public static final int SOURCE_HTTP_SERVICE = 1;
  public static final int SOURCE_LOCAL_CACHE = 2;
  public static final int SOURCE_HTTP_CACHE = 3;
  /**
   * Meant to be one of the SOURCE_ constants; any other value counts as neither local nor HTTP-DNS
   * and prints an empty origin.
   */
  private int source;
  private InetAddress address;
  private String host;

  public ResolvedAddress(int source, InetAddress address, String host) {
    this.source = source;
    this.address = address;
    this.host = host;
  }

  public InetAddress getAddress() {

    return address;
  }

  public boolean isLocal() {

    return source == SOURCE_LOCAL_SERVICE || source == SOURCE_LOCAL_CACHE;
  }

  public boolean isHttpDns() {

    return source == SOURCE_HTTP_SERVICE || source == SOURCE_HTTP_CACHE;
  }

  public int getSource() {

    return source;
  }

  @NonNull
  @Override
  public String toString() {

    String from = "";
    // The cases repeat the constants' numbers, so renumbering the constants needs matching edits
    // here.
    switch (source) {
      case 0:
        from = "localService";
        break;
      case 1:
        from = "HttpDNSService";
        break;
      case 2:
        from = "localCache";
        break;

      case 3:
        from = "HttpDNSCache";
        break;
    }

    String ip = address != null ? address.getHostAddress() : "";
    return "[watercube_address],[host:" + host + "],[ip:" + ip + "],[from:" + from + "]";
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj instanceof ResolvedAddress) {
      ResolvedAddress resolvedAddress = (ResolvedAddress)obj;
      String ip = resolvedAddress.getAddress().getHostAddress();
      return host.equals(resolvedAddress.host) &&
          address.getHostAddress().equals(ip) &&
          source == resolvedAddress.source;
    }
    // Any other object, including null, falls back to identity and so compares unequal.
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return address.getHostAddress().hashCode() + host.hashCode() + source;
  }
}
