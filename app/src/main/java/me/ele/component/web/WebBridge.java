/*
 * Declares the host operations a web page bridge can call: checking packages with an asynchronous
 * result, reading the user ID, opening a package, selecting coupons or hongbao, and a red badge
 * flag.
 */
package me.ele.component.web;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

import me.ele.jsbridge.ResultCallback;
import me.ele.service.booking.model.SerialItem;

public interface WebBridge
{
  /**
   * The result is delivered through the callback, not returned.
   */
  void checkPackages(List<String> paramList, ResultCallback<Map<String, Boolean>> paramCallback);
  
  String getUserID();
  
  void openPackage(String paramString);
  
  void selectCoupon(String paramString);
  
  void selectHongbao(String paramString);
  
  void selectHongbaoList(List<SerialItem> paramList);
  
  boolean shouldShowNewRetailRedBadge();
  
  public static final class ReportHolder
  {
    /**
     * Runs once when ReportHolder is first loaded, passing its fixed number to
     * ReportUtil.addClassCallTime.
     */
    static
    {
      ReportUtil.addClassCallTime(1816379401);
    }
  }
}
