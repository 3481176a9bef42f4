/*
 * Adapts a float View property by a fixed factor: get returns the wrapped value divided by the
 * factor and set multiplies before writing, so callers work in their own units while the view
 * receives scaled ones. An optional listener hears each successful write.
 */
package com.lorrezo.android.mist.core.animation;

import android.util.Property;
import android.view.View;

import com.lorrezo.android.mist.util.KbdLog;

public class FactorPropertyWrapper extends Property<View, Float> {
  Property<View, Float> wrapped;
  float factor = 1F;

  AnimatorUpdateListener listener;

  public FactorPropertyWrapper(Property wrapped, float factor, AnimatorUpdateListener listener) {
    super(Float.class, wrapped.getName());
    this.wrapped = wrapped;
    this.factor = factor;

    this.listener = listener;
  }

  public FactorPropertyWrapper(Property wrapped, float factor) {
    this(wrapped, factor, null);
  }

  public void setListener(AnimatorUpdateListener listener) {
    this.listener = listener;
  }

  @Override
  public Float get(View object) {
    return wrapped.get(object) / factor;
  }

  @Override
  public void set(View object, Float value) {
    try {
      // The listener receives the scaled value; a throw from the wrapped setter is logged and
      // nulls value, so no callback follows.
      value *= factor;
      wrapped.set(object, value);
    } catch (Throwable e) {
      KbdLog.e("error occur while invoke Property<" + wrapped + ">.set().", e);
      value = null;
    }

    if (listener != null && value != null) {
      listener.onAnimatorUpdate(value);
    }
  }
}
