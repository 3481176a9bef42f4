package me.ele.eleweex;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

public final class R2 {

  public final static class id {
    @IdRes public static final int progressbar = 2131492865;
  }

  public final static class drawable {
    @DrawableRes public static final int progress_horizontal = 2131296257;
  }
}
