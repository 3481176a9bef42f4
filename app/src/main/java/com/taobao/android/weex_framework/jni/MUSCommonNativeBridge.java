/*
 * Loads the engine's native libraries when the class initializes, then exposes static wrappers
 * that forward module, UI node, layout, logging, config and debugger calls to JNI methods. Each
 * public wrapper calls one private or public native method. It catches UnsatisfiedLinkError,
 * records it with MUSExceptionMonitor, logs it through MUSLog and returns without rethrowing, so
 * callers never see a link failure. Most wrappers first check AndroidInstantRuntime.support with a
 * fixed key. When that returns true, the call goes to $ipChange with the arguments boxed into an
 * Object array, and the method's own body is skipped. The only shared state is the sInit flag,
 * which stops loadSo from loading the libraries twice.
 */
package com.taobao.android.weex_framework.jni;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.monitor.MUSExceptionMonitor;
import com.taobao.android.weex_framework.util.CallingNative;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * For common methods.
 */

@CallingNative
public class MUSCommonNativeBridge {

  /**
   * Stays null unless set from outside this class. Each guarded method passes it to
   * AndroidInstantRuntime.support before doing its own work.
   */
  private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;

static {
    ReportUtil.addClassCallTime(2157040);
  }

/**
 * Set to true only after all three libraries load without throwing. This field's initializer must
 * stay above the static block that calls loadSo, because static initializers run in textual order.
 * If it were moved below, the false initializer would overwrite the true that loadSo had just set.
 */
static volatile boolean sInit = false;

  static {
    // Runs on first use of the class, so every wrapper below is reached only after a load attempt.
    // A failed attempt does not stop class initialization, and later native calls then fall into
    // each wrapper's UnsatisfiedLinkError handler.
    loadSo();
  }

  public static void loadSo() {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97104")) {
      $ipChange.ipc$dispatch("97104",
          new java.lang.Object[0]);
      return;
    }
    // Returns early once a previous call has loaded all libraries. After a failed attempt the flag
    // is still false, so a later call retries all three loads.
    if(sInit){
      return;
    }
    try {
      // The shared C++ runtime is loaded first, ahead of the two libraries loaded after it. The
      // order matters if a later library needs its symbols when it loads.
      System.loadLibrary("c++_shared");
      System.loadLibrary("QkingCore");
      System.loadLibrary("weex_framework");
      sInit = true;
    } catch (Throwable e) {
      // Catches Throwable rather than only UnsatisfiedLinkError, so any failure while loading (for
      // example a SecurityException) is recorded and logged instead of escaping the static
      // initializer.
      MUSExceptionMonitor.getInstance().record("loadLibrary", e);
      MUSLog.e("loadLibrary" + " error", e);
    }
  }

  @AnyThread
  public static void registerModule(final MUSValue module, final String moduleName) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97125")) {
      $ipChange.ipc$dispatch("97125",
          new java.lang.Object[]{module, moduleName});
      return;
    }
    try {
      // Any exception other than UnsatisfiedLinkError thrown by the native side is not caught here
      // and reaches the caller.
      nativeRegisterModule(module, moduleName);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("registerModule", e);
      MUSLog.e("registerModule" + " error", e);
    }
  }

  @AnyThread private static native void nativeRegisterModule(MUSValue module, final String moduleName) throws UnsatisfiedLinkError;

  @AnyThread
  public static boolean registerUINodeCustomMeasure(final MUSValue hash) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97141")) {
      return ((Boolean) $ipChange.ipc$dispatch(
          "97141",
          new java.lang.Object[]{hash})).booleanValue();
    }
    try {
      nativeRegisterUINodeCustomMeasure(hash);
      // Reached only when the native call returns normally, so true means the native method was
      // linked and did not throw.
      return true;
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("registerUINodeCustomMeasure", e);
      MUSLog.e("registerUINodeCustomMeasure" + " error", e);
    }
    // Reached only after a caught link error, so false tells the caller the custom measure was not
    // registered.
    return false;
  }

  @AnyThread private static native void nativeRegisterUINodeCustomMeasure(final MUSValue hash) throws UnsatisfiedLinkError;

  /**
   * Registers a JS bridge namespace with native; false if the native method could not be linked.
   */
  @AnyThread
  public static boolean registerJSBridge(final String namespace) {
    // Unlike most wrappers, this one has no $ipChange check and always goes straight to the native
    // method.
    try {
      nativeRegisterJSBridge(namespace);
      return true;
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("registerJSBridge", e);
      MUSLog.e("registerJSBridge" + " error", e);
    }
    return false;
  }

  @AnyThread private static native void nativeRegisterJSBridge(final String namespace) throws UnsatisfiedLinkError;

  @AnyThread
  public static void registerUINode(final MUSValue value, final String type) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97134")) {
      $ipChange.ipc$dispatch("97134",
          new java.lang.Object[]{value, type});
      return;
    }
    try {
      nativeRegisterUINode(value, type);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("registerUINode", e);
      MUSLog.e("registerUINode" + " error", e);
    }
  }

  @AnyThread private static native void nativeRegisterUINode(final MUSValue value, final String type) throws UnsatisfiedLinkError;

  @AnyThread
  public static void registerLayoutParamsToNative(final int offset, final int index, final float value) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97114")) {
      $ipChange.ipc$dispatch("97114",
          new java.lang.Object[]{offset, index, value});
      return;
    }
    try {
      // The three values are passed to native unchanged. On the $ipChange path they are autoboxed
      // into Integer, Integer and Float.
      nativeRegisterLayoutParamsToNative(offset, index, value);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("registerLayoutParamsToNative", e);
      MUSLog.e("registerLayoutParamsToNative" + " error", e);
    }
  }

  @AnyThread private static native void nativeRegisterLayoutParamsToNative(int offset, int index, float value) throws UnsatisfiedLinkError;

  @AnyThread
  public static void setDetailLogSwitch(final boolean enabled) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97146")) {
      $ipChange.ipc$dispatch("97146",
          new java.lang.Object[]{enabled});
      return;
    }
    try {
      nativeSetDetailLogSwitch(enabled);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("setDetailLogSwitch", e);
      MUSLog.e("setDetailLogSwitch" + " error", e);
    }
  }

  @AnyThread private static native void nativeSetDetailLogSwitch(final boolean enabled) throws UnsatisfiedLinkError;

  @AnyThread
  public static void setUpGlobalConfig(String key, String config) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97163")) {
      $ipChange.ipc$dispatch("97163",
          new java.lang.Object[]{key, config});
      return;
    }
    try {
      // Key and config are forwarded as given, including null; this method adds no checks of its
      // own.
      nativeSetUpGlobalConfig(key, config);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("setUpGlobalConfig", e);
      MUSLog.e("setUpGlobalConfig" + " error", e);
    }
  }

  @AnyThread private static native void nativeSetUpGlobalConfig(String key, String config) throws UnsatisfiedLinkError;

  /**
   * Native setup that runs once the libraries are loaded and the engine modes are initialized.
   */
  @AnyThread
  public static void afterLoadSoInit() {
    try {
      // Like registerJSBridge, this wrapper skips the $ipChange check. If the libraries failed to
      // load, the call reaches the catch below and returns silently.
      nativeAfterLoadSoInit();
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("afterLoadSoInit", e);
      MUSLog.e("afterLoadSoInit" + " error", e);
    }
  }

  @AnyThread private static native void nativeAfterLoadSoInit() throws UnsatisfiedLinkError;

  @AnyThread
  public static void debugHandleServerMsg(String instanceID, String msg) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97068")) {
      $ipChange.ipc$dispatch("97068",
          new java.lang.Object[]{instanceID, msg});
      return;
    }
    try {
      nativeDebugHandleServerMsg(instanceID, msg);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("debugHandleServerMsg", e);
      MUSLog.e("debugHandleServerMsg error", e);
    }
  }

  /**
   * This native method is public and declared with a tag parameter, while the wrapper above passes
   * instanceID as that argument. A caller who invokes it directly gets no UnsatisfiedLinkError
   * handling.
   */
  @AnyThread
  public static native void nativeDebugHandleServerMsg(String tag, String msg) throws UnsatisfiedLinkError;

  @AnyThread
  public static void receiveDebugMsg(String tag, String msg) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97110")) {
      $ipChange.ipc$dispatch("97110",
          new java.lang.Object[]{tag, msg});
      return;
    }
    try {
      nativeReceiveDebugMsg(tag, msg);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("receiveDebugMsg", e);
      MUSLog.e("receiveDebugMsg error", e);
    }
  }

  /**
   * Public like the other debug natives, so a direct call skips the wrapper's link-error
   * recording.
   */
  @AnyThread
  public static native void nativeReceiveDebugMsg(String tag, String msg) throws UnsatisfiedLinkError;

  @AnyThread
  public static void disconnectToServer() {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97094")) {
      $ipChange.ipc$dispatch("97094",
          new java.lang.Object[0]);
      return;
    }
    try {
      nativeDisconnectToServer();
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("disconnectToServer", e);
      MUSLog.e("disconnectToServer error", e);
    }
  }

  /**
   * Takes no arguments; the wrapper above is the only path here that records a link failure.
   */
  @AnyThread public static native void nativeDisconnectToServer() throws UnsatisfiedLinkError;


  @AnyThread
  public static void debugReportMuiseLog(@Nullable MUSInstance app, int level, String tag, String message) {
    if (com.android.alibaba.ip.runtime.AndroidInstantRuntime.support($ipChange,
        "97078")) {
      $ipChange.ipc$dispatch("97078",
          new java.lang.Object[]{app, level, tag, message});
      return;
    }
    try {
      // A null app is sent as instance id 0, so a log line with no instance still reaches native
      // with a valid int.
      nativeDebugReportMuiseLog((app!=null?app.getInstanceId():0), level, tag, message);
    } catch (UnsatisfiedLinkError e) {
      MUSExceptionMonitor.getInstance().record("debugReportMuiseLog", e);
      MUSLog.e("debugReportMuiseLog error", e);
    }
  }

  /**
   * Unlike the other natives, this one declares no throws clause. UnsatisfiedLinkError is
   * unchecked, so the wrapper's catch still applies to it.
   */
  @AnyThread
  public static native void nativeDebugReportMuiseLog(int instanceId, int level, String tag, String message);

}
