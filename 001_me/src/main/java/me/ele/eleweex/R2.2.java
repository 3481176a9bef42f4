package me.ele.eleweex;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class R2 {
  public static final class id {
    @IdRes public static final int progressbar = 0x7f0c0001;
static {
    ReportUtil.addClassCallTime(55758151);
}

  }

  public static final class drawable {
    @DrawableRes public static final int progress_horizontal = 0x7f090001;
static {
    ReportUtil.addClassCallTime(1351708618);
}

  }
static {
    ReportUtil.addClassCallTime(601334776);
}

}
