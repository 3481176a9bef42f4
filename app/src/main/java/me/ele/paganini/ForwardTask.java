/*
 * Holds a StringCallbackAdapter instead of a client, and that adapter in turn holds a StartTask;
 * the run method is native.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class ForwardTask implements Runnable {
  final StringCallbackAdapter listener;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  ForwardTask(StringCallbackAdapter listener) {
    this.listener = listener;
  }

  @Override public native void run();
}
