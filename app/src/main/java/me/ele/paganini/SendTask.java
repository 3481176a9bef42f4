/*
 * Bundles a client with a key, value, tag, scene and extra string in final fields and runs them
 * through a native run method, so each instance carries one fixed set of inputs.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class SendTask implements Runnable {
  final PaganiniClient owner;
  final String key;
  /**
   * Typed as Object, so the constructor accepts any value, including null, without checking it.
   */
  final Object value;
  final String tag;
  final String scene;
  final String extra;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  SendTask(PaganiniClient client, String key, Object value, String tag, String scene, String extra) {
    owner = client;
    this.key = key;
    this.value = value;
    this.tag = tag;
    this.scene = scene;
    this.extra = extra;
  }

  @Override public native void run();
}
