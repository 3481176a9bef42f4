/*
 * Applies page-supplied styles to an optional TranslucentToolbar. The map-based setters convert
 * their maps through GradientStyle or ColorGradient, while applyScrollStyle derives status-bar,
 * background and text styles from a nav color type and a color array. Every method that touches
 * the toolbar returns silently when it is null. The static parseGradientColors turns style strings
 * into the two-color array that applyScrollStyle expects.
 */
package me.ele.component.webcontainer.view2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ColorGradient;
import me.ele.component.web.GradientStyle;
import me.ele.component.web.LightTextCallback;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;

public class ToolbarStyleController {

  protected TranslucentToolbar toolbar;

  public ToolbarStyleController(TranslucentToolbar toolbar) {
    this.toolbar = toolbar;
  }

  public void onContentScrolled(int deltaY) {
    if (toolbar != null) {
      toolbar.onContentScrollChanged(deltaY);
    }
  }

  public void applyStatusBarTextColors(Map<String, Object> emptyBg, LightTextCallback callback) {
    if (toolbar == null) {
      return;
    }
    GradientStyle gradientStyle = GradientStyle.fromMap(emptyBg);
    toolbar.setStatusBarTextColors(gradientStyle, callback);
  }

  public void applyNavBgColors(Map<String, Object> emptyBg) {
    if (toolbar == null) {
      return;
    }
    ColorGradient bgColors = ColorGradient.fromMap(emptyBg);
    toolbar.setNavBgColors(bgColors);

  }

  public void applyNavTextColors(Map<String, Object> h5TextColor) {
    if (toolbar == null) {
      return;
    }
    toolbar.setNavTextColors(ColorGradient.fromMap(h5TextColor));
  }

  public void setTriggerHeight(int i) {
    if (toolbar == null) {
      return;
    }
    toolbar.setTriggerHeight(i);
  }

  public void setHidden(boolean hidden) {
    if (toolbar == null) {
      return;
    }
    toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
  }

  /**
   * navColors must be non-empty, and types 2 and 4 also read its first two entries. Status-bar
   * text is dark when the last color is light, and the text color falls back to black or white in
   * the same way unless h5TextColor is given.
   */
  public void applyScrollStyle(int navColorType, @NonNull int[] navColors, String h5TextColor,
      LightTextCallback callback) {
    final boolean lightBg = isLightColor(navColors[navColors.length - 1]);
    final int textColor = StringUtils2.isNotEmpty(h5TextColor) ? ColorUtils2.parseColor(h5TextColor)
        : lightBg ? Color.BLACK : Color.WHITE;
    if (toolbar == null) {
      return;
    }
    toolbar.setStatusBarTextColors(GradientStyle.ofSolid(!lightBg), callback);
    toolbar.setScrollColorType(navColorType);
    // Type 0 draws a left-to-right gradient and 1 a transparent bar; 2 and 4 draw a two-stage
    // background, with 4 also fading the text in from transparent; 3 hides the toolbar. Any other
    // type only sets the status-bar colors and the scroll type.
    switch (navColorType) {
      case 0:
        toolbar.setNavBgColors(ColorGradient.ofColors(navColors, GradientDrawable.Orientation.LEFT_RIGHT));
        toolbar.setNavTextColors(ColorGradient.solid(textColor));
        break;
      case 1:
        toolbar.setNavBgColors(ColorGradient.solid(Color.TRANSPARENT));
        toolbar.setNavTextColors(ColorGradient.solid(textColor));
        break;
      case 2:
      case 4:
        // Equal first two colors, as parseGradientColors returns for a single color, get a fixed
        // top-to-bottom first stage; distinct colors get a transparent first stage drawn left to
        // right.
        if (navColors[0] == navColors[1]) {
          toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT}, navColors, GradientDrawable.Orientation.TOP_BOTTOM));
        } else {
          toolbar.setNavBgColors(ColorGradient.ofTwoColors(new int[]{Color.TRANSPARENT, Color.TRANSPARENT}, navColors, GradientDrawable.Orientation.LEFT_RIGHT));
        }
        if (navColorType == 2) {
          toolbar.setNavTextColors(ColorGradient.solid(textColor));
        } else {
          toolbar.setNavTextColors(ColorGradient.ofGradient(Color.TRANSPARENT, textColor));
        }
        break;
      case 3:
        toolbar.setVisibility(View.GONE);
        break;
    }

  }


  private static boolean isLightColor(int color) {
    // A color counts as light when its channel sum passes 543, an average above 181: white sums to
    // 765 and is light, while grey 128,128,128 sums to 384 and is dark.
    return Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 181;
  }

  public static @NonNull int[] parseGradientColors(String gradientColorString, String colorString) {
    // A single color string wins and is doubled. Otherwise colorString must hold exactly two
    // comma-separated colors, so "#ff0000,#00ff00" gives two entries and three entries throw. With
    // neither, a fixed default pair is returned.
    if (StringUtils2.isNotEmpty(gradientColorString)) {
      int color = WebUtils.parseColor(gradientColorString);
      return new int[]{color, color};
    } else if (StringUtils2.isNotEmpty(colorString)) {
      String[] split = colorString.split(",");
      if (split.length != 2) {
        throw new IllegalArgumentException("gradient ColorString length must be 2");
      }
      return new int[]{WebUtils.parseColor(split[0]), WebUtils.parseColor(split[1])};
    } else {
      return new int[]{ColorUtils2.parseColor("#00aaff"), ColorUtils2.parseColor("#0085ff")};
    }
  }
}
