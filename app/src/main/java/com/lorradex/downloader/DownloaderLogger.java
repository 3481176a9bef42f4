/*
 * Gates downloader log calls by a shared static threshold, logLevel, and an optional shared
 * logListener. Each level method first defers to the hot-patch hook, then drops the call when
 * there is nothing to log, compares logLevel with its own cut-off and builds a tag through
 * buildTag. Only the two warn methods pass anything on, to AppLog; the debug, verbose and info
 * paths build the tag and go no further. Lower logLevel values let more levels through.
 */
package com.lorradex.downloader;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.AppLog;

@VersionInfo(
   value = {0, 1, 722, 39}
)
public class DownloaderLogger {
   // Hot-patch hook: when a patch supports a method, the call is forwarded to it.
   private static transient IpChange $ipChange;
   // The default 4 lets verbose, info and warn through but not debug: 4 <= 3 fails, 4 <= 4 holds.
   public static int logLevel = 4;
   // Null until assigned; while null, every listener branch is skipped.
   public static LogListener logListener;

   // There is no range check, so any int is stored and affects every caller; for example, 7
   // silences even warnings, since 7 <= 6 fails.
   public static void setLogLevel(int level) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216579")) {
         change.ipc$dispatch("216579", new Object[]{level});
      } else {
         logLevel = level;
      }
   }

   // Uses the same <= 3 cut-off as logDebug and logDebugThrowable.
   public static boolean isDebugEnabled() {
      IpChange change = $ipChange;
      return AndroidInstantRuntime.support(change, "216588") ? (Boolean)change.ipc$dispatch("216588", new Object[0]) : logLevel <= 3;
   }

   // Applies no level test; only a non-null message with a listener set reaches buildTag.
   public static void logTagged(String tag, String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216594")) {
         change.ipc$dispatch("216594", new Object[]{tag, msg});
      } else if (msg != null) {
         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logDefault(String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216601")) {
         change.ipc$dispatch("216601", new Object[]{msg});
      } else {
         // The fixed tag is not empty, so buildTag turns it into "Downloader-DownloaderLogger".
         logDebug("DownloaderLogger", msg);
      }
   }

   public static String buildTag(String tag) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216519")) {
         return (String)change.ipc$dispatch("216519", new Object[]{tag});
      }
      // For example, "net" gives "Downloader-net", while null or "" gives "DownloaderLogger",
      // since TextUtils.isEmpty is true for both.
      if (!TextUtils.isEmpty(tag)) {
         return "Downloader-" + tag;
      }
      return "DownloaderLogger";
   }

   public static void logDebug(String tag, String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216531")) {
         change.ipc$dispatch("216531", new Object[]{tag, msg});
      } else if (msg != null) {
         if (logLevel <= 3) {
            buildTag(tag);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logDebugThrowable(String tag, String msg, Throwable e) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216604")) {
         change.ipc$dispatch("216604", new Object[]{tag, msg, e});
      } else if (msg != null || e != null) {
         if (logLevel <= 3) {
            buildTag(tag);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logVerbose(String tag, String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216563")) {
         change.ipc$dispatch("216563", new Object[]{tag, msg});
      } else if (msg != null) {
         // The verbose cut-off is 4, one above debug's 3.
         if (logLevel <= 4) {
            buildTag(tag);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logVerboseDefault(String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216569")) {
         change.ipc$dispatch("216569", new Object[]{msg});
      } else {
         // Routes to logInfo, so the cut-off here is logLevel <= 5, not the verbose one.
         logInfo("DownloaderLogger", msg);
      }
   }

   public static void logInfo(String tag, String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216497")) {
         change.ipc$dispatch("216497", new Object[]{tag, msg});
      } else if (msg != null) {
         if (logLevel <= 5) {
            buildTag(tag);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logWarn(String tag, String msg) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216555")) {
         change.ipc$dispatch("216555", new Object[]{tag, msg});
      } else if (msg != null) {
         // The cut-off of 6 is the widest, so warnings pass for every logLevel up to 6.
         if (logLevel <= 6) {
            AppLog.logError(buildTag(tag), msg);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   public static void logWarnThrowable(String tag, String msg, Throwable e) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "216544")) {
         change.ipc$dispatch("216544", new Object[]{tag, msg, e});
      } else if (msg != null || e != null) {
         if (logLevel <= 6) {
            // The message may be null here when only the throwable was given.
            AppLog.logThrowable(buildTag(tag), msg, e);
         }

         if (logListener != null) {
            buildTag(tag);
         }

      }
   }

   // Has no members; it serves only as the type of logListener, whose non-null value enables the
   // listener branches.
   @VersionInfo(
      value = {0, 1, 722, 33}
   )
   public abstract static class LogListener {
   }
}
