/*
 * Holds an image's width and height with an orientation code, and reports the size after rotation
 * by swapping the two for codes 5 through 8.
 */
package com.taobao.taopai.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageDescription {
  private static transient IpChange $ipChange;
  public int width;
  public int height;
  /**
   * Defaults to 1, which keeps the stored width and height.
   */
  public int orientation = 1;
  public int previewSurfaceRotation;

  static {
    ReportUtil.addClassCallTime(973800882);
  }

  /**
   * For example, 1920 by 1080 with orientation 6 gives a rotated width of 1080, while any code
   * outside 5 to 8 returns the width as stored.
   */
  public int getRotatedWidth() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "177010")) {
      return (Integer) change.ipc$dispatch("177010", new Object[]{this});
    }
    // orientations 5 to 8 swap width and height
    switch (orientation) {
      case 5:
      case 6:
      case 7:
      case 8:
        return height;
    }
    return width;
  }

  public int getRotatedHeight() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "176997")) {
      return (Integer) change.ipc$dispatch("176997", new Object[]{this});
    }
    switch (orientation) {
      case 5:
      case 6:
      case 7:
      case 8:
        return width;
    }
    return height;
  }
}
