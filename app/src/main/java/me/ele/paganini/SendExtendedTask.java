/*
 * Captures a client plus a key, value, tag, scene, extra string, integer priority and detail
 * string, and its run method is native. Every field is final, so one instance keeps a single fixed
 * set of inputs.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class SendExtendedTask implements Runnable {
  final PaganiniClient owner;
  final String key;
  final Object value;
  final String tag;
  final String scene;
  final String extra;
  final int priority;
  final String detail;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  /**
   * Takes the same first six arguments as SendTask, followed by the priority and the detail
   * string.
   */
  SendExtendedTask(PaganiniClient client, String key, Object object, String tag, String scene, String extra, int priority, String detail) {
    owner = client;
    this.key = key;
    value = object;
    this.tag = tag;
    this.scene = scene;
    this.extra = extra;
    this.priority = priority;
    this.detail = detail;
  }

  @Override public native void run();
}
