/*
 * Implements both ForegroundMonitor callbacks as native methods and keeps the client passed to the
 * constructor in a final field, so every foreground or background notification runs native code.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.guard.apps.ForegroundMonitor;

class ListenerAdapter implements ForegroundMonitor.ForegroundListener {
  final PaganiniClient owner;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  ListenerAdapter(PaganiniClient client) {
    owner = client;
  }

  @Override public native void onForeground();

  @Override public native void onBackground();
}
