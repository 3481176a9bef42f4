/*
 * Serializable padding with one double per side: left, right, top and bottom, each 0 when unset.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class IncludePadding implements Serializable {
  public double left;
  public double right;
  public double top;
  public double bottom;

  static {
    ReportUtil.addClassCallTime(1904433658);
    ReportUtil.addClassCallTime(1028243835);
  }
}
