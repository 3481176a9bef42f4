/*
 * Reads and writes whole files as UTF-8 text, printing stack traces on failure instead of
 * throwing.
 */
package me.ele.eriskconfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

  /**
   * Overwrites the file. Returns true once the bytes are written, even if close then fails, and
   * false if opening or writing throws.
   */
  public static boolean writeTo(String content, File file) {
    boolean success = false;
    FileOutputStream fos = null;
    try {
      try {
        fos = new FileOutputStream(file);
        fos.write(content.getBytes("UTF-8"));
        success = true;
      } catch (IOException e) {
        e.printStackTrace();
      }
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return success;
  }

  /**
   * An unopenable file yields an empty string; the stream overload closes what it opens.
   */
  public static String readContent(File file) {
    String config = "";
    try {
      InputStream in = new FileInputStream(file);
      config = readContent(in);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return config;
  }

  /**
   * Copies the stream in 1024-byte chunks until read returns -1, then decodes the result as UTF-8.
   * A null stream or a read error yields an empty string. The stream is always closed here.
   */
  public static String readContent(InputStream in) {
    String configStr = "";
    if (in != null) {
      byte[] buffer = new byte[1024];
      int rl;
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      try {
        while ((rl = in.read(buffer)) >= 0) {
          output.write(buffer, 0, rl);
        }
        configStr = output.toString("UTF-8");
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          in.close();
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return configStr;
  }

}
