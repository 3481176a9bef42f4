/*
 * Serializable request with mutable dynamicId, extInfos and userId. The constructor always sets
 * the two final fields to fixed strings, so every instance carries the same reqSourceInnerCode and
 * shakeType.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class QueryBuyerReq
  implements Serializable
{
  public String dynamicId;
  public String extInfos;
  public final String reqSourceInnerCode;
  public final String shakeType;
  public String userId;
  
  static
  {
    ReportUtil.addClassCallTime(971485279);
    ReportUtil.addClassCallTime(1028243835);
  }
  
  public QueryBuyerReq()
  {
    this.reqSourceInnerCode = "ALIPAY_INSIDE";
    this.shakeType = "bar_code";
  }
}
