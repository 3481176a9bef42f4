/*
 * TextView that renders in one of two bundled asset fonts, choosing the bold file when the
 * requested style is bold and the regular one otherwise. Both typefaces are loaded lazily, once,
 * and shared by every instance through static fields.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class NumTextView extends AppCompatTextView {

  private static Typeface regularTypeface;
  private static Typeface boldTypeface;

  public NumTextView(Context context) {
    this(context, null);
  }

  public NumTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    Typeface tf = getTypeface();
    // Reads the typeface already resolved from XML attributes, so a bold style set there carries
    // over to the bold asset font.
    boolean isBold = tf != null && tf.isBold();
    setTypefaceInternal(context, isBold);
  }

  @Override
  public void setTypeface(Typeface tf, int style) {
    // The passed typeface is ignored; only an exact BOLD style picks the bold font, so BOLD_ITALIC
    // falls back to regular.
    setTypefaceInternal(getContext(), style == Typeface.BOLD);
  }

  private void setTypefaceInternal(Context context, boolean bold) {
    super.setTypeface(bold ? getBoldTypeface(context) : getRegularTypeface(context));
  }

  private static Typeface getRegularTypeface(Context context) {
    if (regularTypeface == null) {
      regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Alibaba Sans 102.ttf");
    }
    return regularTypeface;
  }

  private static Typeface getBoldTypeface(Context context) {
    if (boldTypeface == null) {
      boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Alibaba Sans 102 Bold.ttf");
    }
    return boldTypeface;
  }
}
