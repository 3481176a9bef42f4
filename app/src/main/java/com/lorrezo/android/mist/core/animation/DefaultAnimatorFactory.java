/*
 * Turns a Mist animation parameter into a float ObjectAnimator on a View. getProperty looks the
 * property up in propertyMap, parseFromToValue resolves start and end through parseFloatFromTo,
 * and valueOf animates between them. Properties wrapped in FactorPropertyWrapper are read and
 * written in the parameter's units, so resolved values and the current value share one unit.
 */
package com.lorrezo.android.mist.core.animation;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 将Mist Animation 转换为Android动画的工厂
 */

public class DefaultAnimatorFactory extends AnimatorFactory {

  public static AnimatorFactory INSTANCE = new DefaultAnimatorFactory();

  /**
   * Width in density-independent units: get divides pixels by MistContext.density, and set
   * multiplies and rounds before writing the layout width and requesting layout.
   */
  static final Property<View, Float> VIEW_WIDTH = new Property<View, Float>(Float.class, "width") {
    @Override
    public Float get(View object) {
      return (float) (object.getWidth()) / MistContext.density;
    }

    @Override
    public void set(View object, Float value) {
      object.getLayoutParams().width = Math.round(value * MistContext.density);
      object.requestLayout();
    }
  };

  /**
   * With density 2, set(50f) writes a 100 px layout height, and get on a 100 px view returns 50.
   */
  static final Property<View, Float> VIEW_HEIGHT = new Property<View, Float>(Float.class, "height") {
    @Override
    public Float get(View object) {
      return (float) (object.getHeight()) / MistContext.density;
    }

    @Override
    public void set(View object, Float value) {
      ViewGroup.LayoutParams lp = object.getLayoutParams();
      lp.height = Math.round(value * MistContext.density);
      // Mist container layout params also keep a bottom edge, so it is moved to top plus the
      // height just written; otherwise the old bottom would stay.
      if (lp instanceof MistContainerView.LayoutParams) {
        ((MistContainerView.LayoutParams) lp).bottom = ((MistContainerView.LayoutParams) lp).top + ((MistContainerView.LayoutParams) lp).height;
      }
      object.requestLayout();
    }
  };

  // rotation factor converts radians to degrees
  static Map<AnimatorParameter.Property, Property<View, Float>> propertyMap = new HashMap<AnimatorParameter.Property, Property<View, Float>>() {{
    put(AnimatorParameter.Property.alpha, View.ALPHA);
    put(AnimatorParameter.Property.translationX, new FactorPropertyWrapper(View.TRANSLATION_X, density));
    put(AnimatorParameter.Property.translationY, new FactorPropertyWrapper(View.TRANSLATION_Y, density));
    put(AnimatorParameter.Property.scaleX, View.SCALE_X);
    put(AnimatorParameter.Property.scaleY, View.SCALE_Y);
    // For example, an input of 1.5708 is written as about 90 degrees, and get on a view rotated 90
    // degrees returns about 1.5708.
    put(AnimatorParameter.Property.rotation, new FactorPropertyWrapper(View.ROTATION, 57.29578F));
    put(AnimatorParameter.Property.rotationX, new FactorPropertyWrapper(View.ROTATION_X, 57.29578F));
    put(AnimatorParameter.Property.rotationY, new FactorPropertyWrapper(View.ROTATION_Y, 57.29578F));
    // A factor of 1 leaves height values unchanged but sends writes through the wrapper, which
    // catches and logs setter failures.
    put(AnimatorParameter.Property.height, new FactorPropertyWrapper(VIEW_HEIGHT, 1F));
  }};

  @Override
  protected Property getProperty(AnimatorParameter parameter) {
    return propertyMap.get(parameter.property);
  }

  @Override
  protected Object[] parseFromToValue(AnimatorParameter param, Property property) {
    return parseFloatFromTo(param, property);
  }

  @Override
  protected ObjectAnimator valueOf(AnimatorParameter parameter, Property property, Object[] fromTo) {
    return ObjectAnimator.ofFloat(parameter.target, property, ((Number) fromTo[0]).floatValue(), ((Number) fromTo[1]).floatValue());
  }

  public static Object[] parseFloatFromTo(AnimatorParameter parameter, Property property) {
    if (property == null) {
      return new Object[]{0, 0};
    }

    // Both ends start at the current value, so an end the parameter does not give stays where the
    // view is now.
    Float from = ((Float) property.get(parameter.target));
    Float to = ((Float) property.get(parameter.target));
    // Only the first matching case runs, pairs before single values, and a non-numeric value
    // counts as absent; e.g. current value 5 with only by=10 gives 5 to 15, and from=2 with by=3
    // gives 2 to 5.
    if (parameter.from instanceof Number && parameter.to instanceof Number) {
      from = ((Number) parameter.from).floatValue();
      to = ((Number) parameter.to).floatValue();
    } else if (parameter.from instanceof Number && parameter.by instanceof Number) {
      from = ((Number) parameter.from).floatValue();
      to = from + ((Number) parameter.by).floatValue();
    } else if (parameter.by instanceof Number && parameter.to instanceof Number) {
      to = ((Number) parameter.to).floatValue();
      from = to - ((Number) parameter.by).floatValue();
    } else if (parameter.from instanceof Number) {
      from = ((Number) parameter.from).floatValue();
    } else if (parameter.to instanceof Number) {
      to = ((Number) parameter.to).floatValue();
    } else if (parameter.by instanceof Number) {
      to = from + ((Number) parameter.by).floatValue();
    }

    KbdLog.d("animation for '" + parameter.property.name() + "' from:" + from + " to:" + to);
    return new Object[]{from, to};
  }
}
