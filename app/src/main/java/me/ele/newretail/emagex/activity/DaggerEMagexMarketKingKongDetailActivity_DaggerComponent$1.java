/*
 * Holds nothing but a static block, which calls ReportUtil.addClassCallTime with a fixed number
 * when the class loads.
 */
package me.ele.newretail.emagex.activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerEMagexMarketKingKongDetailActivity_DaggerComponent$1 
{
  static {
    ReportUtil.addClassCallTime(-505697182);
  }
}
