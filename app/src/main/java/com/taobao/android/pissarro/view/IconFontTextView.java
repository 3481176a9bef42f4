/*
 * A TextView that shows an icon font loaded from the app's assets. The Typeface is shared by all
 * instances in a static field with an attach count. The first attach loads it, and it is dropped
 * when the count returns to zero.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IconFontTextView extends TextView {

  private static transient IpChange $ipChange;

  private static Typeface sIconfont;
  private static int sReference = 0;

  public IconFontTextView(Context context) {
    super(context);
  }

  public IconFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onAttachedToWindow() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115176")) {
      $ipChange.ipc$dispatch(
              "115176",
              new Object[]{this});
      return;
    }
    super.onAttachedToWindow();
    if (sIconfont == null) {
      try {
        // On failure the stack trace is printed and the field stays null, so setTypeface(null)
        // applies the default typeface and the next attach tries again.
        sIconfont = Typeface.createFromAsset(getContext().getAssets(), "pissarro_iconfont.ttf");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    setTypeface(sIconfont);
    // Incremented even if loading failed, so it matches the decrement on detach.
    sReference++;
  }

  @Override protected void onDetachedFromWindow() {
    if (AndroidInstantRuntime.support(
            $ipChange,
            "115181")) {
      $ipChange.ipc$dispatch(
              "115181",
              new Object[]{this});
      return;
    }
    // Releases this view's hold on the shared typeface before the count is lowered.
    setTypeface(null);
    sReference--;
    // Reaching zero clears the shared font, so the next attach reloads it from assets.
    if (sReference == 0) sIconfont = null;
    super.onDetachedFromWindow();
  }
}
