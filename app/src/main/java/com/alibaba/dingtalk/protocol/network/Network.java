/*
 * Holds network value types: an enum of network kinds with display names, a State pairing a kind
 * with a connection name, a connected flag and an atomic failure counter, and a listener notified
 * with the current State.
 */
package com.alibaba.dingtalk.protocol.network;

import java.util.concurrent.atomic.AtomicInteger;

public class Network {

  public static class State {
    public Type type = Type.NONE;
    /**
     * 当前网络连接名称
     */
    public String name;
    public boolean connected;
    private AtomicInteger failedCount =
        new AtomicInteger();

    public State(Type type, String name) {
      this.type = type;
      this.name = name;
    }

    public State(Type type, String name, boolean connected) {
      this.type = type;
      this.name = name;
      this.connected = connected;
    }

    public int incrementFailed() {
      return this.failedCount.incrementAndGet();
    }

    public void resetFailed() {
      this.failedCount.set(0);
    }

    @Override
    public boolean equals(Object obj) {
      // Equality uses only type and name; a State with a null name never equals anything, and
      // connected and the failure count are ignored.
      State another = (State) obj;
      return another != null && this.type == another.type && this.name != null
          && this.name.equals(another.name);
    }

    @Override
    public String toString() {
      return "State{" + "type=" + type.name + ", name=" + name + '}';
    }
  }

  public enum Type {
    WIFI("wifi"),
    _2G("2G"),
    _3G("3G"),
    _4G("4G"),
    OTHER("Other"),
    NONE("None");

    public String name;

    Type(String name) {
      this.name = name;
    }

    /**
     * Matches display names case-insensitively, so "4g" gives _4G; unmatched or null input gives
     * OTHER.
     */
    public static Type parse(String type) {
      for (Type t : values()) {
        if (t.name.equalsIgnoreCase(type)) {
          return t;
        }
      }
      return Type.OTHER;
    }
  }

  /**
   * 网络监听器
   */
  public interface Listener {
    void onChange(Network.State currentNetwork);
  }
}
