/*
 * Clock helpers; isSameDay compares whole 86,400,000 ms days counted from the epoch, in UTC.
 */
package me.ele.hb.location.util;

public class TimeUtils2 {

  public static long currentMillis() {
    long result = System.currentTimeMillis();

    return result;
  }

  public static boolean isSameDay(long t1, long t2) {
    return (t1 / 86400000L) == (t2 / 86400000L);
  }


}
