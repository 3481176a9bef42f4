/*
 * Describes an image overlay placed over the map by a list of points, with a z-order and an alpha
 * value. Its reset only hands the point list to H5MapUtils.reset.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.Resettable;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class GroundOverlay implements Resettable, Serializable{
  private static transient IpChange $ipChange;
  public String image;
  /**
   * Fastjson reads and writes this field under the hyphenated key include-points.
   */
  @JSONField(name = "include-points")
  public List<Point> includePoints;
  public int zIndex;
  public float alpha;

  @Override
  public void reset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "251737")) {
      ipChange.ipc$dispatch("251737", new Object[]{this});
      return;
    }
    // Only includePoints is passed on, so image, zIndex and alpha keep their values.
    H5MapUtils.reset(includePoints);
  }
}
