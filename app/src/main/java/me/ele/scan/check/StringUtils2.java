package me.ele.scan.check;

import androidx.annotation.NonNull;

/**
 * 字符串工具类
 *
 */
public class StringUtils2 {
  private StringUtils2() {
    // Throwing here also stops instances made through reflection, not just through a plain
    // constructor call.
    throw new AssertionError("No Strings instances for you!");
  }

  /**
   * 是否为空字符串
   *
   * @param s 对象
   * @return {@code boolean}
   */
  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /**
   * 是否为空白字符串
   *
   * @param s 对象
   * @return {@code boolean}
   */
  public static boolean isBlank(CharSequence s) {
    if (isEmpty(s)) {
      return true;
    }

    int length = s.length();
    for (int i = 0; i < length; i++) {
      // Character.isWhitespace is used, so a no-break space counts as content and makes the string
      // not blank.
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * 是否非空白字符串
   *
   * @param s 对象
   * @return {@code boolean}
   */
  public static boolean isNotBlank(CharSequence s) {
    return !isBlank(s);
  }


  /**
   * 连接字符串
   *
   * @param parts     数组
   * @param separator 连接符
   * @return {@code String}
   */
  @NonNull
  public static String join(@NonNull String[] parts, @NonNull String separator) {
    if (parts.length == 0) {
      return "";
    }

    // A single part is returned as is, even if null. With several parts, a null element is
    // appended as "null".
    if (1 == parts.length) {
      return parts[0];
    }

    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; i++) {
      if (i != 0) sb.append(separator);
      sb.append(parts[i]);
    }

    return sb.toString();
  }
}
