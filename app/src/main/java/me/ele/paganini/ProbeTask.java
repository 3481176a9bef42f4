/*
 * A final Runnable that stores a message and an integer code for a native run method; being final,
 * it cannot be subclassed to replace run.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

final class ProbeTask implements Runnable {
  final String message;
  final int code;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  ProbeTask(String message, int code) {
    this.message = message;
    this.code = code;
  }

  @Override public native void run();
}
