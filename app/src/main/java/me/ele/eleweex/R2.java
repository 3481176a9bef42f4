/*
 * Resource id constants for the progress bar and its horizontal drawable; each nested class and
 * the outer class reports its first load through its static ReportUtil call.
 */
package me.ele.eleweex;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class R2 {

  public final static class id {
    @IdRes public static final int progressbar = 2131492865;

static {
    ReportUtil.addClassCallTime(55758151);
}
  }

  public final static class drawable {
    @DrawableRes public static final int progress_horizontal = 2131296257;

static {
    ReportUtil.addClassCallTime(1351708618);
}
  }

static {
    ReportUtil.addClassCallTime(601334776);
}
}
