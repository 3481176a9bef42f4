/*
 * Implements ScreenshotCallback with a native method that takes a path string, and keeps the
 * StartTask passed to it in a final field.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import me.ele.paganini.utils.screenshot.ScreenshotCallback;

class StringCallbackAdapter implements ScreenshotCallback {
  final StartTask owner;

  static {
    MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
  }

  StringCallbackAdapter(StartTask startTask) {
    owner = startTask;
  }

  @Override public native void a(String path);
}
