/*
 * Converts sizes between rpx (units of a 750-wide design), dp and pixels from the context's
 * display metrics, parses color strings, and strips the tabbar marker parameter from a URI. The
 * rpx conversions read the screen width on every call. The dp conversions use a screen density
 * that is read once and then kept in a static field.
 */
package me.ele.android.elmlegocontainer.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tao.log.TLog;

import java.util.Set;

import static me.ele.android.elmlegocontainer.util.LegoConstants.LOG_TAG;
import static me.ele.android.elmlegocontainer.util.LegoConstants.USE_TABBAR_PARAM;

public class CommonUtils2 {
  private static final String TAG = "CommonUtils";
  /**
   * A value of -1 means the density has not been read yet; after the first getDensity call, every
   * later call reuses the cached value whatever context is passed.
   */
  private static float density = -1.0f;

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int parseColor(String color) {
    if (!TextUtils.isEmpty(color)) {
      int colorInt = 0;
      try {
        colorInt = Color.parseColor(color);
      } catch (Exception e) {
        TLog.loge(LOG_TAG, TAG, "parse color error: " + e.toString());
      }
      return colorInt;
    }
    return 0;
  }

  // rpx: units of a 750-wide design, scaled to the screen width
  public static int rpxToPx(Context context, int rpx) {
    // The float divisor avoids integer truncation; for example, a 1080 px wide screen with 75 rpx
    // gives 75*1080/750 = 108 px.
    return Math.round(rpx * getScreenWidth(context) / 750.0f);
  }

  public static int pxToRpx(Context context, int px) {
    return Math.round(1f * px * 750 / getScreenWidth(context));
  }

  public static int dpToPx(Context context, int dp) {
    return Math.round(CommonUtils2.getDensity(context) * dp);
  }

  public static int dpToPx(Context context, float dp) {
    return Math.round(dp * CommonUtils2.getDensity(context));
  }

  public static int pxToDp(Context context, float px) {
    // Adding 0.5 before the cast rounds non-negative results; for example, 10 px at density 3
    // gives 3.33+0.5, which becomes 3.
    return (int) (px / getDensity(context) + 0.5f);
  }

  // cached after the first call
  public static float getDensity(Context context) {
    if (density < 0) {
      density = context.getResources().getDisplayMetrics().density;
    }
    return density;
  }

  public static Uri removeTabbarParam(Uri uri) {
    try {
      Set<String> paramNames = uri.getQueryParameterNames();
      // The URI is rebuilt from scheme, host and path only, so any port, user info or fragment is
      // dropped.
      Uri.Builder builder = Uri.parse(uri.getScheme() + "://" + uri.getHost() + uri.getPath()).buildUpon();
      for (String s : paramNames) {
        if (s.equalsIgnoreCase(USE_TABBAR_PARAM)) {
          continue;
        }
        // Names come from a Set and getQueryParameter returns the first value, so a repeated key
        // keeps only its first value.
        builder.appendQueryParameter(s, uri.getQueryParameter(s));
      }
      return builder.build();
    } catch (Exception e) {
      // On any failure the input uri is returned unchanged.
      TLog.loge(LOG_TAG, TAG, "deleteSchemeUseTabbar error, e=" + e);
    }
    return uri;
  }

  // value / 7.5, i.e. value * 100 / 750
  public static float toDesignScale(float value) {
    return value / 7.5f;
  }

}
