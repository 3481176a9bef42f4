/*
 * Serializable holder of two int coordinates, each defaulting to 0 when not assigned.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FixedPoint implements Serializable {
  //地图容器左上角的坐标
  public int originX;
  public int originY;

  static {
    ReportUtil.addClassCallTime(595422893);
    ReportUtil.addClassCallTime(1028243835);
  }
}
