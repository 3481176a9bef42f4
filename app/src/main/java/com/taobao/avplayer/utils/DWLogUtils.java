/*
 * Static logging entry points for the player code, keyed by the shared TAG or by a caller's tag.
 * Each method first reads $ipChange, and when AndroidInstantRuntime.support accepts it for that
 * method's key, the method passes its arguments to ipc$dispatch and returns instead of running its
 * own body. Otherwise, only the two-argument e writes anything, by forwarding to Logger2, and
 * getStackTrace turns an exception's trace into text. The other methods end without output.
 */
package com.taobao.avplayer.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.log.Logger2;

/**
 * Log utils.
 */
public class DWLogUtils {

  /**
   * Shared by all methods; while support rejects it, each method runs its own body.
   */
  private static transient IpChange $ipChange;

  /**
   * Default tag name for callers; no method here reads it.
   */
  public static final String TAG = "TBDWInstance";

  public static void d(String tag, String va) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147605")) {
      ipChange.ipc$dispatch("147605",new Object[]{tag, va});
      return;
    }
  }

  public static void d(String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147595")) {
      ipChange.ipc$dispatch("147595",new Object[]{msg});
      return;
    }
  }

  public static void e(String tag, String throwable) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147615")) {
      ipChange.ipc$dispatch("147615",new Object[]{tag, throwable});
      return;
    }

    // A null message is dropped here, so Logger2.e only receives non-null strings.
    if (throwable == null) {
      return;
    }
    Logger2.e(tag, throwable);
  }

  public static void e(String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147610")) {
      ipChange.ipc$dispatch("147610",new Object[]{msg});
      return;
    }
  }

  public static void info(String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147633")) {
      ipChange.ipc$dispatch("147633",new Object[]{msg});
      return;
    }
  }

  public static void info(String tag, String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147642")) {
      ipChange.ipc$dispatch("147642",new Object[]{tag, msg});
      return;
    }
  }

  public static void v(String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147648")) {
      ipChange.ipc$dispatch("147648",new Object[]{msg});
      return;
    }
  }

  public static void v(String tag, String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147652")) {
      ipChange.ipc$dispatch("147652",new Object[]{tag, msg});
      return;
    }
  }

  public static void w(String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147657")) {
      ipChange.ipc$dispatch("147657",new Object[]{msg});
      return;
    }
  }

  public static void w(String tag, String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147663")) {
      ipChange.ipc$dispatch("147663",new Object[]{tag, msg});
      return;
    }
  }

  /**
   * Returns the full printed trace, or "" for a null argument or when writing the trace throws.
   */
  public static String getStackTrace(Exception throwable) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "147621")) {
      // The dispatched result is cast to String, so a dispatch target has to return a String or
      // null.
      return (String) ipChange.ipc$dispatch("147621",new Object[]{throwable});
    }

    if (null == throwable) {
      return "";
    }
    StringWriter sw = null;
    PrintWriter pw = null;
    try {
      // The inner try/finally closes both writers whether or not printing succeeds, and does so
      // before the text is read.
      try {
        sw = new StringWriter();
        pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        sw.flush();
      } finally {
        if (sw != null) {
          try {
            // StringWriter.close has no effect on its buffer, so toString below still returns the
            // written trace.
            sw.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (pw != null) {
          pw.close();
        }
      }
      // For new Exception("x") this yields "java.lang.Exception: x" followed by its tab-indented
      // "at ..." frame lines.
      return sw.toString();
    } catch (Throwable t) {
      // any failure while writing the trace yields an empty string
      return "";
    }
  }
}
