/*
 * Keeps a client, a tag and a payload string in final fields, and its run method is native, so the
 * library loaded in the static block must be present before run is called.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

class EventTask implements Runnable {
  final PaganiniClient client;
  final String tag;
  final String payload;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  EventTask(PaganiniClient client, String tag, String payload) {
    this.client = client;
    this.tag = tag;
    this.payload = payload;
  }

  @Override public native void run();
}
