/*
 * Records a call-time report for this class once, when it loads.
 */
package com.ralrolia.android.ltracker.logtools.spmlocation;

import com.taobao.codetrack.sdk.util.ReportUtil;

class HeatMapInfo$1
{
  static
  {
    ReportUtil.addClassCallTime(653413474);
  }
}
