/*
 * Serializable pairing of a list of points with a list of Double padding values; both lists stay
 * null unless assigned.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class IncludePoints implements Serializable {
  public List<Point> points;
  public List<Double> padding;

  static {
    ReportUtil.addClassCallTime(628710874);
    ReportUtil.addClassCallTime(1028243835);
  }
}
