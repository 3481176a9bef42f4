/*
 * Builds ObjectAnimators that move a View's scale or translation as one PointF, animating x and y
 * together. getProperty picks the PointF property from sPropertyMap, parseFromToValue resolves
 * start and end points from the parameter and the view's current point, and valueOf animates
 * between them with a linear evaluator. Translation is handled in units divided by density, while
 * scale uses the view's raw factors.
 */
package com.lorrezo.android.mist.core.animation;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.graphics.PointF;
import android.util.Property;
import android.view.View;

import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.bridged.NativeBridgedModelHolder;

import java.util.HashMap;
import java.util.Map;

public class PointValueAnimatorFactory extends AnimatorFactory {

  public static AnimatorFactory INSTANCE = new PointValueAnimatorFactory();

  static Map<AnimatorParameter.Property, android.util.Property> sPropertyMap = new HashMap<AnimatorParameter.Property, android.util.Property>() {{
    // Scale reads and writes the view's scaleX and scaleY directly with no unit conversion; a
    // failing setter is logged instead of thrown.
    put(AnimatorParameter.Property.scale, new android.util.Property<View, PointF>(PointF.class, "scale") {
      @Override
      public PointF get(View view) {
        return new PointF(view.getScaleX(), view.getScaleY());
      }

      @Override
      public void set(View view, PointF pointF) {
        try {
          view.setScaleX(pointF.x);
          view.setScaleY(pointF.y);
        } catch (Throwable e) {
          KbdLog.e("error occur while invoke Property<scale>.set().", e);
        }
      }
    });
    // Translation is exposed in density-independent units; with density 2, a point of (10, 5) sets
    // 20 and 10 pixels, and get divides back.
    put(AnimatorParameter.Property.translation, new android.util.Property<View, PointF>(PointF.class, "translation") {
      @Override
      public PointF get(View view) {
        return new PointF(view.getTranslationX() / density, view.getTranslationY() / density);
      }

      @Override
      public void set(View view, PointF pointF) {
        try {
          KbdLog.d("animator point(" + pointF.x + ", " + pointF.y + ").");
          view.setTranslationX(pointF.x * density);
          view.setTranslationY(pointF.y * density);
        } catch (Throwable e) {
          KbdLog.e("error occur while invoke Property<translation>.set().", e);
        }
      }
    });
  }};

  @Override
  protected android.util.Property getProperty(AnimatorParameter param) {
    // Only scale and translation are mapped; any other property yields null.
    return sPropertyMap.get(param.property);
  }

  @Override
  protected Object[] parseFromToValue(AnimatorParameter param, android.util.Property property) {
    // Both ends default to the view's current point, so an end the parameter does not give keeps
    // the current value.
    PointF from = (PointF) property.get(param.target);
    PointF to = (PointF) property.get(param.target);
    // Scale parameters are plain numbers applied equally to x and y; e.g. current scale (1, 2)
    // with only by=0.5 gives from (1, 2) and to (1.5, 2.5), and from=1 with to=2 gives (1, 1) to
    // (2, 2).
    if (param.property == AnimatorParameter.Property.scale) {
      if (param.from instanceof Number && param.to instanceof Number) {
        float fromFactor = ((Number) param.from).floatValue();
        from = new PointF(fromFactor, fromFactor);
        float toFactor = ((Number) param.to).floatValue();
        to = new PointF(toFactor, toFactor);
      } else if (param.from instanceof Number && param.by instanceof Number) {
        float fromFactor = ((Number) param.from).floatValue();
        from = new PointF(fromFactor, fromFactor);
        float byFactor = ((Number) param.by).floatValue();
        to = new PointF(from.x + byFactor, from.y + byFactor);
      } else if (param.by instanceof Number && param.to instanceof Number) {
        float toFactor = ((Number) param.to).floatValue();
        float byFactor = ((Number) param.by).floatValue();
        from = new PointF(toFactor - byFactor, toFactor - byFactor);
        to = new PointF(toFactor, toFactor);
      } else if (param.from instanceof Number) {
        float fromFactor = ((Number) param.from).floatValue();
        from = new PointF(fromFactor, fromFactor);
      } else if (param.to instanceof Number) {
        float toFactor = ((Number) param.to).floatValue();
        to = new PointF(toFactor, toFactor);
      } else if (param.by instanceof Number) {
        float byFactor = ((Number) param.by).floatValue();
        to = new PointF(from.x + byFactor, from.y + byFactor);
      }

      return new Object[]{from, to};
    }

    // Points that come through the native bridge arrive wrapped, so from and to are unwrapped to
    // their converted Java object; a null conversion is only logged, and that end then falls back
    // to the current point.
    Object fromValue = param.from;
    if (param.from instanceof NativeBridgedModelHolder) {
      fromValue = ((NativeBridgedModelHolder) param.from).javaConvertObject;
      if (fromValue == null) {
        KbdLog.e("'from' value from native is null!");
      }
    }

    Object toValue = param.to;
    if (param.to instanceof NativeBridgedModelHolder) {
      toValue = ((NativeBridgedModelHolder) param.to).javaConvertObject;
      if (toValue == null) {
        KbdLog.e("'to' value from native is null!");
      }
    }

    // Same order of cases as the scale branch but with PointF values; by is not unwrapped, so it
    // takes part only when it is already a PointF.
    if (fromValue instanceof PointF && toValue instanceof PointF) {
      from = (PointF) fromValue;
      to = (PointF) toValue;
    } else if (fromValue instanceof PointF && param.by instanceof PointF) {
      from = (PointF) fromValue;
      PointF byValue = (PointF) param.by;
      to = new PointF(from.x + byValue.x, from.y + byValue.y);
    } else if (param.by instanceof PointF && toValue instanceof PointF) {
      to = (PointF) toValue;
      PointF byValue = (PointF) param.by;
      from = new PointF(to.x - byValue.x, to.y - byValue.y);
    } else if (fromValue instanceof PointF) {
      from = (PointF) fromValue;
    } else if (toValue instanceof PointF) {
      to = (PointF) toValue;
    } else if (param.by instanceof PointF) {
      PointF byValue = (PointF) param.by;
      to = new PointF(from.x + byValue.x, from.y + byValue.y);
    }

    KbdLog.d("animation for '" + param.property.name() + "' from:" + from + " to:" + to);

    return new Object[]{from, to};
  }

  @Override
  protected ObjectAnimator valueOf(AnimatorParameter param, android.util.Property property, Object[] fromTo) {
    return ObjectAnimator.ofObject(param.target, property, new TypeEvaluator<PointF>() {
      // One point per animator is reused for every frame, so each evaluate result is overwritten
      // on the next; the setters above copy x and y at once and keep no reference.
      PointF mPoint = new PointF();

      @Override
      public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        // Linear interpolation per axis: fraction 0.25 from (0, 0) to (40, 8) gives (10, 2).
        float x = (startValue.x + (fraction * (endValue.x - startValue.x)));
        float y = (startValue.y + (fraction * (endValue.y - startValue.y)));

        if (mPoint != null) {
          mPoint.set(x, y);
          return mPoint;
        }
        return new PointF(x, y);
      }
    }, (PointF) fromTo[0], (PointF) fromTo[1]);
  }
}
