/*
 * Writes a string to a named file under external storage, replacing any existing file; failures
 * are printed and swallowed, so callers get no signal of success.
 */
package com.taobao.monitor.impl.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具类
 */
public final class FileUtils {

  public static void writeFile(String name, String content) {
    File file = new File(Environment.getExternalStorageDirectory(), name);
    if (file.exists()) {
      file.delete();
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // Encodes the text with the platform default charset.
      fos.write(content.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
