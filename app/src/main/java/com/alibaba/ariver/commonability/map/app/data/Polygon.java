/*
 * Describes a polygon by its vertex points, stroke width, fill and stroke colours, and display
 * ranges. Its reset passes only points to H5MapUtils.reset and leaves the other fields as they
 * are.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.Resettable;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class Polygon implements Resettable, Serializable{
  private static transient IpChange $ipChange;
  public String id;
  public List<Point> points;
  public double width;
  public String fillColor;
  public String color;
  public List<Range> displayRanges;

  @Override
  public void reset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251784")) {
      ipChange.ipc$dispatch("251784", new Object[]{this});
      return;
    }
    // Whatever H5MapUtils.reset does applies to the vertex list alone; displayRanges is not passed
    // to it.
    H5MapUtils.reset(points);
  }
}
