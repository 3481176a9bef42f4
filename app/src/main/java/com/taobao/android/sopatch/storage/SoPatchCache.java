/*
 * Keeps a SoPatchConfigure persisted as text in a single cache file obtained from
 * FileStorageProxy. Reading loads the file, remembers its text in the static lastContent and
 * converts it with StringConfigureTransfer; updating converts the configure back to text and
 * rewrites the file only when that text differs from lastContent. A read should therefore come
 * before an update, since lastContent decides whether a write happens. Each method defers to
 * ipc$dispatch when the static $ipChange hook is set.
 */
package com.taobao.android.sopatch.storage;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.transfer.StringConfigureTransfer;
import com.taobao.android.sopatch.utils.CloseableUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SoPatchCache {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1802013216);
  }

  private static final StringConfigureTransfer string2Configure = new StringConfigureTransfer();
  /**
   * Last text read from or written to the cache file, shared by all calls; it starts null, so the
   * first update writes unless its text is also null.
   */
  private static String lastContent = null;

  private SoPatchCache() {
  }

  public static SoPatchConfigure getSoPatchConfigureFromDb() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SoPatchConfigure) ipChange.ipc$dispatch("6103fdba", new Object[0]);
    }

    return getSoPatchConfigureFromFile(FileStorageProxy.getSoPatchCacheFile());
  }

  public static SoPatchConfigure getSoPatchConfigureFromFile(final File srcFile) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SoPatchConfigure) ipChange.ipc$dispatch("41c634af", new Object[]{srcFile});
    }

    if (srcFile == null) {
      return null;
    }

    // Stored even when the read yields null, such as for a missing file, so a later update with
    // any non-null text will write.
    lastContent = readFileString(srcFile);
    return string2Configure.transfer(lastContent);
  }

  public static void updateSoPatchConfigureToDb(SoPatchConfigure configure) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("2408e8a8", new Object[]{configure});
      return;
    }

    String content = string2Configure.antiTransfer(configure);
    //此内容与数据库中的内容不匹配
    if (!TextUtils.equals(content, lastContent)) {
      // TextUtils.equals treats two nulls as equal, so null text with a null lastContent causes no
      // write.
      lastContent = content;
      writeStringToFile(content);
    }
  }

  /**
   * Joins the lines with their terminators dropped, so a file holding the lines { and } comes back
   * as {}; returns null if the file is missing or any read step fails, and the reader is closed in
   * every case.
   */
  public static String readFileString(File srcFile) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("4c1928df", new Object[]{srcFile});
    }

    try {
      if (!srcFile.exists()) {
        return null;
      }
      String jsonString;
      BufferedReader reader = null;
      try {
        StringBuilder jsonStringBuilder = new StringBuilder();
        reader = new BufferedReader(new FileReader(srcFile));
        String line;

        while ((line = reader.readLine()) != null) {
          jsonStringBuilder.append(line);
        }

        jsonString = jsonStringBuilder.toString();
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      } finally {
        CloseableUtils.close(reader);
      }
      return jsonString;
    } catch (Throwable throwable) {
      Logger.printThrowable(throwable);
    }

    return null;
  }

  private static void writeStringToFile(String content) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("14a49ed8", new Object[]{content});
      return;
    }

    File srcFile = FileStorageProxy.getSoPatchCacheFile();
    if (srcFile == null) {
      return;
    }

    try {
      // Empty or null text removes the cache file rather than writing it, so a later read finds no
      // file and gets null.
      if (TextUtils.isEmpty(content)) {
        srcFile.delete();
        return;
      }
      BufferedWriter writer = null;
      try {
        // FileWriter truncates the existing file, so the whole content replaces the old text;
        // failures are only logged, while the caller has already set lastContent to the new text.
        writer = new BufferedWriter(new FileWriter(srcFile));
        writer.write(content, 0, content.length());
      } catch (Exception e) {
        Logger.printThrowable(e);
      } finally {
        CloseableUtils.close(writer);
      }
    } catch (Throwable throwable) {
      Logger.printThrowable(throwable);
    }
  }
}
