/*
 * traceId builds an 8-character Base58 id from a version character, the time of year and a rolling
 * counter. urlEncode percent-escapes comma, equals, pipe and percent.
 */
package com.taobao.opentracing.impl;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
  private static final char VERSION = '7';
  private static final String BASE58_CHARS = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

  private static final long TIME_DAY_MILLISECONDS = 60 * 60 * 24 * 1000L;
  private static final AtomicInteger sSeqNo = new AtomicInteger(0);

  /**
   * Each thread reuses its own 8-char buffer, with slot 0 preset to the version, so each call
   * rewrites only slots 1 to 7.
   */
  private final static ThreadLocal<char[]> sTraceIdBuilder = new ThreadLocal<char[]>(){
    @Override
    protected char[] initialValue() {
      char[] builder = new char[8];
      builder[0] = VERSION;
      return builder;
    }
  };
  
  public static String traceId() {
    // Base58格式：
    //    版本号(1个字符)+时间(6个字符)+序号(1个字符)
    // 时间按366天取模后再加8天
    long nowTs = System.currentTimeMillis();
    // Adding 8 days keeps the value between 691,200,000 and 32,313,600,000 ms. That range lies
    // above 58^5 and below 58^6, so it always fills exactly six Base58 digits in slots 1 to 6.
    long timeValue = (nowTs % (TIME_DAY_MILLISECONDS * 366)) + TIME_DAY_MILLISECONDS * 8;
    // The mask keeps the counter non-negative after it wraps past Integer.MAX_VALUE; modulo 58
    // then gives one digit for slot 7.
    int seqValue = sSeqNo.getAndIncrement() & 0x7fffffff;

    int seqIndex = seqValue % 58;

    char[] builder = sTraceIdBuilder.get();
    toBase58(BASE58_CHARS.length(), seqIndex, builder, 7);
    toBase58(BASE58_CHARS.length(), timeValue,builder, 6);
    return new String(builder);
  }

  public static String urlEncode(String source) {
    if (TextUtils.isEmpty(source)) {
      return source;
    }

    boolean needEncode = false;
    StringBuilder builder = new StringBuilder(source.length());
    for (int i = 0; i < source.length(); i++) {
      char c = source.charAt(i);
      switch (c) {
        case ',':
          builder.append("%2C");
          needEncode = true;
          break;
        case '=':
          builder.append("%3D");
          needEncode = true;
          break;
        case '|':
          builder.append("%7C");
          needEncode = true;
          break;
        case '%':
          builder.append("%25");
          needEncode = true;
          break;
        default:
          builder.append(c);
          break;
      }
    }
    // Returns the same instance when no character needed escaping, so no new string is built.
    return needEncode ? builder.toString():source;
  }

  private static void toBase58(int baseCharsLength, long timeValue, char[] builder, int offset) {
    // Writes digits least-significant first, moving downward from offset. It stops when the value
    // reaches zero or the offset reaches 1, so slot 0 is never overwritten.
    do {
      int charIndex= (int)(timeValue % baseCharsLength);
      builder[offset] = BASE58_CHARS.charAt(charIndex);
      timeValue /= baseCharsLength;
    } while (timeValue > 0 && --offset > 0);
  }
}
