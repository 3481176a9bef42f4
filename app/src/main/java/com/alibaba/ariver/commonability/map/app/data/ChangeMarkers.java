/*
 * Serializable batch of marker changes split into three lists, for markers to update, add and
 * remove; an unassigned list is null.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class ChangeMarkers implements Serializable {
  public List<Marker> update;
  public List<Marker> add;
  public List<Marker> remove;

  static {
    ReportUtil.addClassCallTime(-1832792104);
    ReportUtil.addClassCallTime(1028243835);
  }
}
