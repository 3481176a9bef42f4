/*
 * Provides static helpers that treat null the same as empty: blank checks for strings and
 * character sequences, empty and size checks for collections and maps, an 11-digit number check,
 * and decimal and price formatting. The Not and size variants are built on the matching empty
 * check, and formatPrice builds on formatDecimal. Every method first routes through the static
 * $ipChange hook when it supports that method's id.
 */
package me.ele.service;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

public class DataUtils {
  private static transient IpChange $ipChange;

  public static final String CURRENCY_SYMBOL = "¥";
  private static final String PHONE_REGEX = "^1\\d{10}$";

  static {
    ReportUtil.addClassCallTime(-1230890594);
  }

  public static boolean isNotBlank(String target) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60845")) {
      return (Boolean) change.ipc$dispatch("60845", new Object[]{target});
    }
    return !isBlank(target);
  }

  public static boolean isBlank(String target) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60780")) {
      return (Boolean) change.ipc$dispatch("60780", new Object[]{target});
    }
    // A whitespace-only string such as "  " counts as blank because trim drops every character up
    // to U+0020; other whitespace, such as U+3000, survives trim and makes the string non-blank.
    return target == null || target.length() == 0 || target.trim().length() == 0;
  }

  public static boolean isBlank(CharSequence target) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60789")) {
      return (Boolean) change.ipc$dispatch("60789", new Object[]{target});
    }
    // Converts through toString and reuses the String overload, so any CharSequence follows the
    // same trim rule.
    return target == null || isBlank(target.toString());
  }

  public static boolean isNotBlank(CharSequence target) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60860")) {
      return (Boolean) change.ipc$dispatch("60860", new Object[]{target});
    }
    return !isBlank(target);
  }

  public static boolean isPhoneNumber(String phone) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60796")) {
      return (Boolean) change.ipc$dispatch("60796", new Object[]{phone});
    }
    if (isBlank(phone)) {
      return false;
    } else {
      // The whole string must be 1 followed by exactly ten digits: "12345678901" passes, while a
      // leading +, spaces or dashes fail because nothing is stripped first.
      return Pattern.matches("^1\\d{10}$", phone);
    }
  }

  public static boolean isCollectionEmpty(Collection<?> collection) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60811")) {
      return (Boolean) change.ipc$dispatch("60811", new Object[]{collection});
    }
    return collection == null || collection.isEmpty();
  }

  public static boolean isMapEmpty(Map<?, ?> map) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60816")) {
      return (Boolean) change.ipc$dispatch("60816", new Object[]{map});
    }
    return map == null || map.isEmpty();
  }

  public static boolean isCollectionNotEmpty(Collection<?> collection) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60874")) {
      return (Boolean) change.ipc$dispatch("60874", new Object[]{collection});
    }
    return !isCollectionEmpty(collection);
  }

  public static boolean isMapNotEmpty(Map<?, ?> map) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60880")) {
      return (Boolean) change.ipc$dispatch("60880", new Object[]{map});
    }
    return !isMapEmpty(map);
  }

  public static int collectionSize(Collection<?> collection) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60889")) {
      return (Integer) change.ipc$dispatch("60889", new Object[]{collection});
    }
    // Null yields 0 instead of a NullPointerException, since the empty check runs before size.
    return isCollectionEmpty(collection) ? 0 : collection.size();
  }

  public static int mapSize(Map<?, ?> map) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60906")) {
      return (Integer) change.ipc$dispatch("60906", new Object[]{map});
    }
    return isMapEmpty(map) ? 0 : map.size();
  }

  public static String formatDecimal(double value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60755")) {
      return (String) change.ipc$dispatch("60755", new Object[]{value});
    }
    // Pattern 0.## keeps at least one integer digit and at most two decimals, dropping trailing
    // zeros: 3.0 gives "3" and 2.50 gives "2.5". A new instance per call means no DecimalFormat is
    // shared between threads; the decimal separator follows the default locale.
    DecimalFormat decimalFormat = new DecimalFormat("0.##");
    // HALF_UP rounds 0.125 to "0.13"; the DecimalFormat default, HALF_EVEN, would give "0.12".
    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

    return decimalFormat.format(value);
  }

  public static String formatPrice(double value) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "60770")) {
      return (String) change.ipc$dispatch("60770", new Object[]{value});
    }
    // The symbol goes before any sign, so 12.5 gives "¥12.5" and -3 gives "¥-3".
    return "¥" + formatDecimal(value);
  }
}
