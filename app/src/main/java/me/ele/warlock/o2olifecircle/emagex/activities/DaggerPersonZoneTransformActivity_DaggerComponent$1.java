/*
 * Class with no members, only a static block that reports a class call time.
 */
package me.ele.warlock.o2olifecircle.emagex.activities;

import com.taobao.codetrack.sdk.util.ReportUtil;

class DaggerPersonZoneTransformActivity_DaggerComponent$1 {
  static {
    // Runs once, when the JVM first initializes this class.
    ReportUtil.addClassCallTime(1603388962);
  }
}
