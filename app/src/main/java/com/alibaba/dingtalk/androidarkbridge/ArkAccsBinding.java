/*
 * Loads the aim native library on class load and exposes one static call into native binding.
 */
package com.alibaba.dingtalk.androidarkbridge;

public class ArkAccsBinding {

  static {
    try {
      System.loadLibrary("aim");
    } catch (Exception e) {
    }
  }

  public static void bindingAccs() {
    nativeBindingAccs();
  }

  private static native void nativeBindingAccs();
}
