/*
 * Sends the SDK's diagnostic messages to Logger2 only while SdkConfig's debug flag is on, and
 * drops them otherwise. Messages go out under the fixed "APFAnswers" tag or a tag the caller
 * supplies. Each method first checks $ipChange: when the runtime reports a replacement for that
 * method's key, the call goes there and the local body is skipped.
 */
package me.ele.wp.apfanswers.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;

public class AnswersLogger {

  private static transient IpChange $ipChange;

  private static final String TAG = "APFAnswers";

  public static void logDebug(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76698")) {
      ipChange.ipc$dispatch("76698", new Object[]{message});
      return;
    }
    if (SdkConfig.getDebugMode()) {
      Logger2.debug(TAG, message);
    }
  }

  public static void logDebugWithTag(String tag, String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76706")) {
      ipChange.ipc$dispatch("76706", new Object[]{tag, message});
      return;
    }
    if (SdkConfig.getDebugMode()) {
      Logger2.debug(tag, message);
    }
  }

  public static void logError(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76711")) {
      ipChange.ipc$dispatch("76711", new Object[]{message});
      return;
    }
    if (SdkConfig.getDebugMode()) {
      Logger2.error(TAG, message);
    }
  }

  public static void logException(Throwable throwable) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76714")) {
      ipChange.ipc$dispatch("76714", new Object[]{throwable});
      return;
    }
    // A null throwable is ignored; otherwise only its toString() is logged, which holds the class
    // name and message but not the stack trace.
    if (SdkConfig.getDebugMode() && throwable != null) {
      Logger2.error(TAG, throwable.toString());
    }
  }
}
