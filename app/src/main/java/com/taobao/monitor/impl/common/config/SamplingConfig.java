/*
 * Keeps a static list of page names and answers whether a page is in it; empty names are never
 * added or matched, and duplicates are kept until clear.
 */
package com.taobao.monitor.impl.common.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SamplingConfig {

  private static final List<String> S_PAGES = new ArrayList<String>();

  public static void setSamplingPage(String page) {
    if(TextUtils.isEmpty(page)) {
      return;
    }
    S_PAGES.add(page);
  }

  public static void clear() {
    S_PAGES.clear();
  }

  public static boolean inPage(String page) {
    return !TextUtils.isEmpty(page) && S_PAGES.contains(page);
  }
}
