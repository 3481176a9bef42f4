/*
 * Shortens a title by display width, counting one per ASCII character and two otherwise, and adds
 * an ellipsis once the badge-dependent limit is exceeded.
 */
package me.ele.tabcontainer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 按宽度计数（ASCII 字符计 1，其他字符计 2），
 * badge < 3 时超过 8、badge == 3 时超过 6 则截断并使用"..."省略
 */
public class TextEllipsizer {
  private static transient IpChange $ipChange;

  public static String ellipsize(int badge, String ccTitle) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "55290")) {
      return (String) change.ipc$dispatch("55290", new Object[]{badge, ccTitle});
    }
    
    char chars[] = ccTitle.toCharArray();
    int descTextCount = 0;
    int cutIndex = 0;
    for (int i = 0, len = chars.length; i < len; i++) {
      if (isAsciiOnly(String.valueOf(chars[i]))) {
        descTextCount += 1;
      } else {
        descTextCount += 2;
      }
      // Badges above 3 match neither limit, so nothing is cut.
      if ((badge < 3 && descTextCount > 8)
          || (badge == 3 && descTextCount > 6)) {
        cutIndex = i;
        break;
      }
    }
    if (cutIndex > 0) {
      // Drops the overflowing character and the one before it: with badge 1, "abcdefghij" first
      // exceeds 8 at index 8, so this yields "abcdefg...".
      ccTitle = ccTitle.substring(0, cutIndex - 1) + "...";
    }
    return ccTitle;
  }

  public static boolean isAsciiOnly(String string) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "55292")) {
      return (Boolean) change.ipc$dispatch("55292", new Object[]{string});
    }
    
    // A string counts as ASCII when the platform default charset encodes each char as exactly one
    // byte.
    return string.getBytes().length == string.length();
  }
}
