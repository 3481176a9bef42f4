/*
 * Holds only a static initializer that reports this class's load to ReportUtil.
 */
package com.taobao.monitor.terminator;

import com.taobao.codetrack.sdk.util.ReportUtil;

class GodEyeOrangeLauncher$1
{
  static {
    ReportUtil.addClassCallTime(219344560);
  }
}
