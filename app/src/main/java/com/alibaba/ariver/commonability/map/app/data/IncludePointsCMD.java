/*
 * Unlike its serializable neighbours, a plain holder of three option flags, false by default, plus
 * an IncludePadding.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IncludePointsCMD {
  public boolean keepRotate;
  public boolean keepSkew;
  public boolean animate;
  public IncludePadding padding;

  static {
    ReportUtil.addClassCallTime(-426663680);
  }
}
