/*
 * Holds a single string key constant; the private constructor blocks creating instances.
 */
package me.ele.marketing;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DiscoverWebKey {

  static {
    ReportUtil.addClassCallTime(-1643220679);
  }

  public static final String DISCOVER_WEB = "discover_web";

  private DiscoverWebKey() {
  }
}
