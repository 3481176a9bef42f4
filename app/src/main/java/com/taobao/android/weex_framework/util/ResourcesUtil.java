/*
 * Static converters between density-independent pixels and pixels, using the display metrics of
 * the given context; the private constructor keeps the class from being instantiated.
 */
package com.taobao.android.weex_framework.util;

import android.content.Context;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResourcesUtil {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1559344362);
  }

  private ResourcesUtil() {

  }

  public static int dipToPx(Context context, float dip) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96801")) {
      return (Integer) ipChange.ipc$dispatch("96801", new Object[]{context, dip});
    }
    // applyDimension multiplies by density, and the int cast truncates toward zero, e.g. 10dip at
    // density 2.75 gives 27.5, returned as 27.
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
        context.getResources().getDisplayMetrics());
  }

  public static float pxToDip(Context context, float pixelValue) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "96815")) {
      return (Float) ipChange.ipc$dispatch("96815", new Object[]{context, pixelValue});
    }
    final float scale = context.getResources().getDisplayMetrics().density;
    // The result is pixels divided by density plus 0.5, kept as a float, e.g. 30px at density 3
    // gives 10.5.
    return (pixelValue / scale + 0.5f);
  }
}
