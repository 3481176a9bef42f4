/*
 * Decides which header, if any, the shop page shows from a ShopData payload, and drives pop-ups
 * and the half-screen page. resolveHeaderType checks red packets first and discount activities
 * second, and shouldShowHeader is just a test that the result is not DISMISS. discountInfoUrl and
 * redPacketUrl hold storeInfoDetail links whose anchorCellId names the discount or red-packet
 * header. showPopup wraps a URL for ElePopLayer, while dismissHalfScreen and refreshHalfScreen act
 * only when the current tracked activity is a HalfScreenActivity.
 */
package me.ele.newretail.shop.display;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.util.MD5Util;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.component.halfscreen.HalfScreenActivity;
import me.ele.eleadapter.business.util.CollectionUtils2;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.elepoplayer.PopLayerUrlBuilder;
import me.ele.newretail.shop.model2.ShopData;

public class HeaderPopupHelper {
  private static transient IpChange $ipChange;
  public static String discountInfoUrl = "eleme://storeInfoDetail?anchorCellId=shopInfoDiscountHeader"
    + "v2_2";
  public static String redPacketUrl = "eleme://storeInfoDetail?anchorCellId=shopInfoRedPackets"
    + "Header_2";

  /**
   * DISMISS means no header is shown; the other two values name the section that resolveHeaderType
   * picked.
   */
  public enum HeaderType {
    DISMISS,
    RED_PACKET,
    DISCOUNT_INFO
  }

  public static boolean shouldShowHeader(ShopData shopData) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8346")) {
      return ((Boolean) ipChange.ipc$dispatch("8346", new Object[]{shopData})).booleanValue();
    }
    return resolveHeaderType(shopData) != HeaderType.DISMISS;
  }

  public static HeaderType resolveHeaderType(ShopData shopData) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8301")) {
      return (HeaderType) ipChange.ipc$dispatch("8301", new Object[]{shopData});
    } else if (shopData == null) {
      return HeaderType.DISMISS;
    } else {
      try {
        // Red packets win: a non-empty storeExclusiveHongbaos array returns RED_PACKET even when
        // activities also exist. Otherwise, a non-empty activities array in mStoreInfo gives
        // DISCOUNT_INFO, and missing objects or empty arrays give DISMISS.
        if (shopData.storeExclusiveHongbao == null || !CollectionUtils2.isNotEmpty(
          shopData.storeExclusiveHongbao.getJSONArray("storeExclusiveHongbaos"))) {
          return (shopData.mStoreInfo == null || !CollectionUtils2.isNotEmpty(
            shopData.mStoreInfo.getJSONArray("activities"))) ? HeaderType.DISMISS
            : HeaderType.DISCOUNT_INFO;
        }
        return HeaderType.RED_PACKET;
      } catch (Exception e) {
        e.printStackTrace();
        return HeaderType.DISMISS;
      }
    }
  }

  public static boolean hasEtCoupon(JSONObject storeInfo) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8330")) {
      return ((Boolean) ipChange.ipc$dispatch("8330", new Object[]{storeInfo})).booleanValue();
    }
    try {
      storeInfo.getJSONObject("etCouponInfo").getBoolean("hasEtCoupon");
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static void showPopup(String url) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8311")) {
      ipChange.ipc$dispatch("8311", new Object[]{url});
      return;
    }
    // The MD5 of the URL becomes the pop-up's uuid, so the same URL always yields the same id.
    String resUrl = new PopLayerUrlBuilder().setWebviewUrl(url).setUuid(MD5Util.md5(url)).setDirect
      ().setModalThreshold(1.0f).buildUrl();
    // Only a non-empty built URL is sent; otherwise the call does nothing.
    if (StringUtils2.isNotEmpty(resUrl)) {
      ElePopLayer.sendPopEvent(resUrl, null);
    }
  }

  public static void dismissHalfScreen() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8279")) {
      ipChange.ipc$dispatch("8279", new Object[0]);
      return;
    }
    // Only the current activity is checked, so a half-screen page lower in the stack stays open.
    Activity latestActivity = ActivityTracker.getInstance2().getCurrentActivity();
    if (latestActivity instanceof HalfScreenActivity) {
      latestActivity.finish();
    }
  }

  public static void refreshHalfScreen() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8320")) {
      ipChange.ipc$dispatch("8320", new Object[0]);
      return;
    }
    Activity latestActivity = ActivityTracker.getInstance2().getCurrentActivity();
    // loadData reloads the half-screen page in place instead of finishing it.
    if (latestActivity instanceof HalfScreenActivity) {
      ((HalfScreenActivity) latestActivity).loadData();
    }
  }

  private static String buildRefreshTag(String extra) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8289")) {
      return (String) ipChange.ipc$dispatch("8289", new Object[]{extra});
    }
    return "refreshHeader@" + extra;
  }

  public static boolean isFirstType(int halfScreenType) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8351")) {
      return ((Boolean) ipChange.ipc$dispatch("8351", new Object[]{Integer.valueOf(halfScreenType)}))
        .booleanValue();
    }
    // Only the value 1 counts; any other type, including 0, returns false.
    return halfScreenType == 1;
  }
}
