/*
 * Reads Android system properties by running getprop and keeping the first output line; the ROM
 * classes check each result with isBlank.
 */
package me.ele.registry.rom;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 通过 getprop 命令读取系统属性
 */
public final class SystemProps {

  static String getProp(String name) {
    String line;
    BufferedReader input = null;
    try {
      final Process p = Runtime.getRuntime().exec("getprop " + name);
      input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
      // readLine returns null if getprop prints nothing.
      line = input.readLine();
      input.close();
    } catch (final IOException ex) {
      // Exec or read failures return null, which isBlank treats as unset.
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (final IOException e) {
          e.printStackTrace();
        }
      }
    }
    return line;
  }

  static boolean isBlank(String content) {
    // Whitespace-only values such as " " also count as blank.
    return TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim());
  }

  private SystemProps() {
  }

}
