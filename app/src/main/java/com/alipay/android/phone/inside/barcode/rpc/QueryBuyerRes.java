/*
 * Serializable reply with five public string fields, all null until set. QueryBuyerResWrapper has
 * the same five fields plus entireData.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QueryBuyerRes
  implements Serializable
{
  public String action;
  public String attachAction;
  public String dynamicId;
  public String mcashierParamStr;
  public String sdkBizData;
  
  static
  {
    ReportUtil.addClassCallTime(971485281);
    ReportUtil.addClassCallTime(1028243835);
  }
}
