/*
 * Looks up optional settings by file name under a fixed temp directory: one method reports whether
 * a file is present, the other parses a file's first line as a long and falls back to a
 * caller-supplied default. Each public method first asks AndroidInstantRuntime whether the
 * $ipChange hook supports its key and, if so, returns the hook's dispatch result instead.
 */
package me.ele.component2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TmpConfig {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1267129181);
  }

  public static boolean fileExistsInTmp(String tag) {
    IpChange $ipChange = TmpConfig.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "119037")) {
      return ((Boolean) $ipChange.ipc$dispatch("119037", new Object[]{tag})).booleanValue();
    }

    return new File(TMP_DIR, tag).exists();
  }

  private static final String TMP_DIR = "/data/local/tmp/";

  /**
   * Reads a long from the first line of a file in /data/local/tmp/,
   * or returns fallbackValue if the file is missing or unreadable.
   */
  public static long readLongFromTmp(String fileName, long fallbackValue) {
    IpChange $ipChange = TmpConfig.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "119014")) {
      return (Long) $ipChange.ipc$dispatch("119014", new Object[]{fileName, fallbackValue});
    }
    File debugFile = new File(TMP_DIR, fileName);

    if (!debugFile.exists()) {
      return fallbackValue;
    } else {
      try {
        RandomAccessFile reader = new RandomAccessFile(debugFile, "r");

        // An empty file makes readLine return null, and parseLong then throws
        // NumberFormatException, so the fallback is returned.
        long time = Long.parseLong(reader.readLine());

        reader.close();

        return time;
      } catch (IOException | NumberFormatException e) {
        e.printStackTrace();
        return fallbackValue;
      }
    }
  }
}
