/*
 * Keeps the client it was built with and does its work in a native run method that the static
 * library load binds.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class StopTask implements Runnable {
  final PaganiniClient owner;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  StopTask(PaganiniClient client) {
    owner = client;
  }

  @Override public native void run();
}
