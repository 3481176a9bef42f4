/*
 * Turns color and visibility requests from a hybrid page into calls on a TranslucentToolbar. Map
 * inputs are first converted into ColorSpec or GradientSpec objects. applyScrollColorScheme
 * derives a whole scheme from a gradient color array and a scroll color type, and the static
 * parseGradientColors builds such an array from color strings. Every instance method first checks
 * the patch hook and then does nothing when the toolbar is null, so a controller built without a
 * toolbar ignores all requests.
 */
package me.ele.component.webcontainer.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.ColorSpec;
import me.ele.component.web.GradientSpec;
import me.ele.component.web.HybridPage;
import me.ele.component.web.TranslucentToolbar;
import me.ele.component.web.WebUtils;

public class ToolbarColorController {
  private static transient IpChange $ipChange;
  /**
   * May be null, which is why each instance method tests it before use; subclasses can reach it
   * directly because it is protected.
   */
  protected TranslucentToolbar toolbar;

  public ToolbarColorController(TranslucentToolbar toolbar) {
    this.toolbar = toolbar;
  }

  public void notifyContentScroll(int scrollY) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52024")) {
      change.ipc$dispatch("52024", new Object[]{this,scrollY});
      return;
    }
    if (toolbar != null) {
      toolbar.onContentScrollChanged(scrollY);
    }
  }

  public void applyStatusBarTextColors(Map<String,Object> colors, HybridPage page) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52041")) {
      change.ipc$dispatch("52041", new Object[]{this,colors,page});

      return;
    }
    if (toolbar == null) return;
    toolbar.setStatusBarTextColors(ColorSpec.fromMap(colors), page);
  }

  /**
   * The Map overloads convert with fromMap and apply without an animation flag, whereas the
   * GradientSpec overloads also skip a null spec and pass anim through.
   */
  public void applyNavBgColors(Map<String,Object> colors) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52054")) {
      change.ipc$dispatch("52054", new Object[]{this,colors});

      return;
    }
    if (toolbar == null) return;
    toolbar.setNavBgColors(GradientSpec.fromMap(colors));
  }

  public void applyNavBgColors(GradientSpec bgColors, boolean anim) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52059")) {
      change.ipc$dispatch("52059", new Object[]{this,bgColors,anim});

      return;
    }
    if (toolbar != null && bgColors != null) {
      toolbar.setNavBgColors(bgColors, anim);
    }
  }

  public void applyNavTextColors(Map<String,Object> colors) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52085")) {
      change.ipc$dispatch("52085", new Object[]{this,colors});

      return;
    }
    if (toolbar == null) return;
    toolbar.setNavTextColors(GradientSpec.fromMap(colors));
  }

  public void applyNavTextColors(GradientSpec textColors, boolean anim) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52091")) {
      change.ipc$dispatch("52091", new Object[]{this,textColors,anim});

      return;
    }
    if (toolbar != null && textColors != null) {
      toolbar.setNavTextColors(textColors, anim);
    }
  }

  public void setTriggerHeight(int height) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52112")) {
      change.ipc$dispatch("52112", new Object[]{this,height});

      return;
    }
    if (toolbar == null) return;
    toolbar.setTriggerHeight(height);
  }

  /**
   * Uses GONE rather than INVISIBLE, so the hidden toolbar takes no layout space.
   */
  public void setToolbarHidden(boolean hidden) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52100")) {
      change.ipc$dispatch("52100", new Object[]{this,hidden});

      return;
    }
    if (toolbar == null) return;
    toolbar.setVisibility(hidden ? View.GONE : View.VISIBLE);
  }

  /**
   * Light versus dark is judged from the last gradient color. A light end gets black nav text and
   * a dark end white, unless statusBarTextColor is non-empty, which then sets only the nav text.
   * The status-bar spec always comes from ofSolid(!lightColor). type 0 uses a full left-to-right
   * gradient background, type 1 a transparent one, types 2 and 4 a two-stop gradient with a text
   * color pair, and type 3 hides the toolbar; any other value only records the type.
   */
  public void applyScrollColorScheme(int type, @NonNull int[] gradientColors, String statusBarTextColor, HybridPage page) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52069")) {
      change.ipc$dispatch("52069", new Object[]{this,type,gradientColors,statusBarTextColor,page});

      return;
    }
    boolean lightColor = isLightColor(gradientColors[gradientColors.length - 1]);
    int textColor = StringUtils2.isNotEmpty(statusBarTextColor)
            ? ColorUtils2.parseColor(statusBarTextColor) : (lightColor ? 0xFF000000 : 0xFFFFFFFF);
    if (toolbar != null) {
      toolbar.setStatusBarTextColors(ColorSpec.ofSolid(!lightColor), page);
      toolbar.setScrollColorType(type);
      switch (type) {
        case 0:
          toolbar.setNavBgColors(GradientSpec.ofColors(gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
          toolbar.setNavTextColors(GradientSpec.solid(textColor));
          break;
        case 1:
          toolbar.setNavBgColors(GradientSpec.solid(Color.TRANSPARENT));
          toolbar.setNavTextColors(GradientSpec.solid(textColor));
          break;
        case 2:
        case 4:
          // Reads indexes 0 and 1, so the array needs two entries. Equal colors, as from a single
          // color in parseGradientColors, get a translucent dark-to-transparent top-to-bottom
          // background; distinct colors get a transparent left-to-right pair.
          if (gradientColors[0] == gradientColors[1]) {
            int[] navBgColors = {ColorUtils2.parseColor("#90000000"), Color.TRANSPARENT};
            toolbar.setNavBgColors(GradientSpec.ofGradient(navBgColors, gradientColors, GradientDrawable.Orientation.TOP_BOTTOM));
          } else {
            int[] navBgColors = {Color.TRANSPARENT, Color.TRANSPARENT};
            toolbar.setNavBgColors(GradientSpec.ofGradient(navBgColors, gradientColors, GradientDrawable.Orientation.LEFT_RIGHT));
          }
          // Type 2 pairs white with the derived text color, type 4 pairs transparent with it.
          if (type == 2) {
            toolbar.setNavTextColors(GradientSpec.ofColorPair(Color.WHITE, textColor));
          } else {
            toolbar.setNavTextColors(GradientSpec.ofColorPair(Color.TRANSPARENT, textColor));
          }
          break;
        case 3:
          toolbar.setVisibility(View.GONE);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Sums the three channels and compares the total with a fixed threshold. White sums to 765 and
   * counts as light, while a gray of 128 per channel sums to 384 and counts as dark.
   */
  private static boolean isLightColor(int color) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52013")) {
      return (boolean) change.ipc$dispatch("52013", new Object[]{color});
    }
    //颜色小于一定程度后视为深色
    return (Color.red(color) + Color.green(color) + Color.blue(color) > 543);
  }

  /**
   * A non-empty colorStr is copied into both slots, so one color c yields {c, c}. Otherwise
   * gradientString must split on commas into exactly two parts, so "a,b,c" throws
   * IllegalArgumentException. With both empty, a fixed default pair is returned. Every result has
   * exactly two entries.
   */
  @NonNull
  public static int[] parseGradientColors(String colorStr, String gradientString) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52032")) {
      return (int[]) change.ipc$dispatch("52032", new Object[]{colorStr,gradientString});
    }
    int gradientColors[];
    if (StringUtils2.isNotEmpty(colorStr)) {
      //原有color字段优先级较高
      int c = WebUtils.parseColor(colorStr);
      gradientColors = new int[]{c, c};
    } else if(StringUtils2.isNotEmpty(gradientString)) {
      String[] split = gradientString.split(",");
      if (split.length != 2) {
        throw new IllegalArgumentException("gradient ColorString length must be 2");
      }
      gradientColors = new int[]{WebUtils.parseColor(split[0]), WebUtils.parseColor(split[1])};
    } else {
      gradientColors = new int[]{ColorUtils2.parseColor("#00aaff"),
              ColorUtils2.parseColor("#0085ff")};
    }
    return gradientColors;
  }

  /**
   * Records only the scroll color type, leaving colors untouched, unlike applyScrollColorScheme.
   */
  public void applyScrollColorType(int scrollColorType) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change,"52104")) {
      change.ipc$dispatch("52104", new Object[]{this,scrollColorType});
      return;
    }
    if(toolbar == null) return;

    toolbar.setScrollColorType(scrollColorType);
  }
}
