/*
 * Shared compile-time constants: a debug flag fixed to false and a fragment key string.
 */
package com.taobao.monitor.terminator.configure;

public class Constants {
  public final static boolean IS_DEBUG = false;
  public static final String FRAGMENT_KEY = "FragmentInfoCollector";
}
