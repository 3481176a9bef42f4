/*
 * Pairs a client with a raw LinkedHashMap, which keeps insertion order, and does its work in a
 * native run method.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.LinkedHashMap;

class MapTask implements Runnable {
  final PaganiniClient owner;
  final LinkedHashMap params;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  MapTask(PaganiniClient client, LinkedHashMap map) {
    owner = client;
    // Stores the caller's map itself, not a copy, so changes the caller makes later are visible
    // through this field.
    params = map;
  }

  @Override public native void run();
}
