/*
 * Plain holder of four public String fields describing a tab; every field is null until a caller
 * assigns it.
 */
package me.ele.service.tabcontainer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabConfig {

  public String label;

  public String description;

  public String imageUrl;

  public String linkUrl;

  static {
    ReportUtil.addClassCallTime(-21573335);
  }
}
