/*
 * Draws a small rounded count badge on top of another view. Attaching puts a new FrameLayout in
 * the target's old slot in its parent and moves the target inside it. For a TabWidget, the
 * FrameLayout goes inside the chosen tab view instead. The badge is then added as the
 * FrameLayout's last child, so it is drawn over the target. The badge is stored as a tag on the
 * target so attach can return the same instance later. show, hide and toggle switch visibility
 * with optional fades, and increment and decrement treat the text as an integer counter.
 */
package me.ele.newretail.pack.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.DimenRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.grantland.widget.AutofitTextView;

public class BadgeView extends AutofitTextView {
  private static transient IpChange $ipChange;

  private static final int DEFAULT_LR_PADDING_DIP = 5;
  private static final int DEFAULT_CORNER_RADIUS_DIP = 9;
  /**
   * Fill color for the rounded background until setBadgeBackgroundColor replaces it.
   */
  private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#ff6000");
  private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
  /**
   * In dip; used both as the background corner radius and, in onMeasure, as the fallback width and
   * height of the badge.
   */
  private int cornerRadius = DEFAULT_CORNER_RADIUS_DIP;
  /**
   * Static, so every new badge's init replaces both animations and all badges share the most
   * recently created pair.
   */
  private static Animation fadeIn;
  private static Animation fadeOut;

  private Context context;
  private View target;
  /**
   * Container that holds the target (non-tab case) and this badge so the badge can overlay the
   * target.
   */
  private FrameLayout badgeViewParent;
  /**
   * Kept separately from View visibility and returned by the isShown override.
   */
  private boolean isShown;
  private ShapeDrawable badgeBg;
  private int badgeColor;
  /**
   * Only used when the target is a TabWidget, to pick which tab child receives the badge.
   */
  private int targetTabIndex;

  public BadgeView(Context context) {
    this(context, (AttributeSet) null, android.R.attr.textViewStyle);
  }

  public BadgeView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public BadgeView(Context context, View target) {
    this(context, null, android.R.attr.textViewStyle, target, 0);
  }

  public BadgeView(Context context, TabWidget target, int tabIndex) {
    this(context, null, android.R.attr.textViewStyle, target, tabIndex);
  }

  public BadgeView(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, null, 0);
  }

  /**
   * Returns the badge already attached to the target, or attaches a new one.
   */
  public static BadgeView attach(View target) {
    if (AndroidInstantRuntime.support($ipChange, "14365")) {
      return (BadgeView) $ipChange.ipc$dispatch("14365", new Object[]{target});
    }

    BadgeView badgeView = null;
    try {
      badgeView = (BadgeView) target.getTag(BadgeView.class.getName().hashCode());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (badgeView == null) {
      badgeView = new BadgeView(target.getContext(), target);
    }

    return badgeView;
  }


  /**
   * Every other constructor ends here; the target and tab index are only applied through init.
   */
  public BadgeView(Context context, AttributeSet attrs, int defStyle, View target, int tabIndex) {
    super(context, attrs, defStyle);
    init(context, target, tabIndex);
  }

  private void init(Context context, View target, int tabIndex) {
    if (AndroidInstantRuntime.support($ipChange, "14527")) {
      $ipChange.ipc$dispatch("14527", new Object[]{this, context, target, tabIndex});
      return;
    }

    // Created before applyTo, which inserts it into the hierarchy next to or inside the target.
    this.badgeViewParent = new FrameLayout(context);
    this.context = context;
    this.target = target;
    this.targetTabIndex = tabIndex;

    this.badgeColor = DEFAULT_BADGE_COLOR;

    setTypeface(Typeface.DEFAULT_BOLD);
    // Only horizontal padding, so the text stays vertically centered within the fixed badge
    // height.
    int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
    setPadding(paddingPixels, 0, paddingPixels, 0);
    setTextColor(DEFAULT_TEXT_COLOR);

    fadeIn = new AlphaAnimation(0, 1);
    fadeIn.setInterpolator(new DecelerateInterpolator());
    fadeIn.setDuration(200);

    fadeOut = new AlphaAnimation(1, 0);
    fadeOut.setInterpolator(new AccelerateInterpolator());
    fadeOut.setDuration(200);

    this.isShown = false;

    // With a target, applyTo leaves the badge GONE until show is called. Without one, show runs at
    // once, making it visible and installing the default background.
    if (this.target != null) {
      applyTo(this.target);
    } else {
      show();
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (AndroidInstantRuntime.support($ipChange, "14544")) {
      $ipChange.ipc$dispatch("14544", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
      return;
    }

    int newHeightMeasureSpec = heightMeasureSpec;

    // When the parent does not fix a dimension exactly, it is forced to the corner radius in
    // pixels. For example, the default 9 dip at density 3.0 gives a 27 px by 27 px badge.
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(dipToPixels(cornerRadius), MeasureSpec.EXACTLY);
    }

    int newWidthMeasureSpec = widthMeasureSpec;
    if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
      newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(dipToPixels(cornerRadius), MeasureSpec.EXACTLY);
    }

    super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
  }

  private void applyTo(View target) {
    if (AndroidInstantRuntime.support($ipChange, "14342")) {
      $ipChange.ipc$dispatch("14342", new Object[]{this, target});
      return;
    }

    // Stored on the view passed in (the TabWidget itself, not the tab child), so attach on that
    // same view finds this badge.
    target.setTag(BadgeView.class.getName().hashCode(), this);

    if (target instanceof TabWidget) {
      // From here on, target refers to the tab child view, which is cast to ViewGroup to host the
      // container.
      this.target = ((TabWidget) target).getChildTabViewAt(targetTabIndex);

      ((ViewGroup) this.target).addView(badgeViewParent, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      this.setVisibility(View.GONE);
      badgeViewParent.addView(this);

    } else {
      // The target must already sit in a parent ViewGroup.
      ViewGroup parent = (ViewGroup) target.getParent();
      ViewGroup.LayoutParams lp = target.getLayoutParams();

      int index = parent.indexOfChild(target);
      // Removed before re-adding, because a view can belong to only one parent. The saved index
      // and layout params let the container take the target's exact place.
      parent.removeView(target);
      parent.addView(badgeViewParent, index, lp);

      // The target is re-added with the same layout params instance it had in its old parent.
      badgeViewParent.addView(target, lp);

      this.setVisibility(View.GONE);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      // Added after the target, so the badge is drawn on top of it.
      badgeViewParent.addView(this, layoutParams);

      parent.invalidate();
    }
  }

  public void show() {
    if (AndroidInstantRuntime.support($ipChange, "14637")) {
      $ipChange.ipc$dispatch("14637", new Object[]{this});
      return;
    }

    show(false, null);
  }

  public void show(boolean animate) {
    if (AndroidInstantRuntime.support($ipChange, "14648")) {
      $ipChange.ipc$dispatch("14648", new Object[]{this, animate});
      return;
    }

    show(animate, fadeIn);
  }

  public void show(Animation anim) {
    if (AndroidInstantRuntime.support($ipChange, "14656")) {
      $ipChange.ipc$dispatch("14656", new Object[]{this, anim});
      return;
    }

    show(true, anim);
  }

  public void hide() {
    if (AndroidInstantRuntime.support($ipChange, "14471")) {
      $ipChange.ipc$dispatch("14471", new Object[]{this});
      return;
    }

    hide(false, null);
  }

  public void hide(boolean animate) {
    if (AndroidInstantRuntime.support($ipChange, "14485")) {
      $ipChange.ipc$dispatch("14485", new Object[]{this, animate});
      return;
    }

    hide(animate, fadeOut);
  }

  public void hide(Animation anim) {
    if (AndroidInstantRuntime.support($ipChange, "14497")) {
      $ipChange.ipc$dispatch("14497", new Object[]{this, anim});
      return;
    }

    hide(true, anim);
  }

  public void toggle() {
    if (AndroidInstantRuntime.support($ipChange, "14671")) {
      $ipChange.ipc$dispatch("14671", new Object[]{this});
      return;
    }

    toggle(false, null, null);
  }

  public void toggle(boolean animate) {
    if (AndroidInstantRuntime.support($ipChange, "14678")) {
      $ipChange.ipc$dispatch("14678", new Object[]{this, animate});
      return;
    }

    toggle(animate, fadeIn, fadeOut);
  }

  public void toggle(Animation animIn, Animation animOut) {
    if (AndroidInstantRuntime.support($ipChange, "14684")) {
      $ipChange.ipc$dispatch("14684", new Object[]{this, animIn, animOut});
      return;
    }

    toggle(true, animIn, animOut);
  }

  private void show(boolean animate, Animation anim) {
    if (AndroidInstantRuntime.support($ipChange, "14663")) {
      $ipChange.ipc$dispatch("14663", new Object[]{this, animate, anim});
      return;
    }

    // The default drawable is installed only if no background is set, so a background set
    // elsewhere survives. badgeBg is built lazily the first time.
    if (getBackground() == null) {
      if (badgeBg == null) {
        badgeBg = getDefaultBackground();
      }
      setBackgroundDrawable(badgeBg);
    }

    if (animate) {
      this.startAnimation(anim);
    }
    this.setVisibility(View.VISIBLE);
    isShown = true;
  }

  private void hide(boolean animate, Animation anim) {
    if (AndroidInstantRuntime.support($ipChange, "14504")) {
      $ipChange.ipc$dispatch("14504", new Object[]{this, animate, anim});
      return;
    }

    // The GONE state is set first and the flag cleared last, so isShown() reports false after the
    // call.
    this.setVisibility(View.GONE);
    if (animate) {
      this.startAnimation(anim);
    }
    isShown = false;
  }

  private void toggle(boolean animate, Animation animIn, Animation animOut) {
    if (AndroidInstantRuntime.support($ipChange, "14692")) {
      $ipChange.ipc$dispatch("14692", new Object[]{this, animate, animIn, animOut});
      return;
    }

    // An animation is requested only when the matching animation is non-null. For example,
    // toggle(true, null, out) on a hidden badge shows it without animating.
    if (isShown) {
      hide(animate && (animOut != null), animOut);
    } else {
      show(animate && (animIn != null), animIn);
    }
  }

  public int increment(int offset) {
    if (AndroidInstantRuntime.support($ipChange, "14519")) {
      return (int) $ipChange.ipc$dispatch("14519", new Object[]{this, offset});
    }

    // Null or non-numeric text counts as 0, and the result is not clamped. "5" with offset 3 gives
    // "8", "abc" with offset 3 gives "3", and "1" with offset -2 gives "-1".
    CharSequence text = getText();
    int i;
    if (text != null) {
      try {
        i = Integer.parseInt(text.toString());
      } catch (NumberFormatException e) {
        i = 0;
      }
    } else {
      i = 0;
    }
    i = i + offset;
    setText(String.valueOf(i));
    return i;
  }

  public int decrement(int offset) {
    if (AndroidInstantRuntime.support($ipChange, "14376")) {
      return (int) $ipChange.ipc$dispatch("14376", new Object[]{this, offset});
    }

    // Negates the offset, so decrement(2) on "5" gives "3".
    return increment(-offset);
  }

  private ShapeDrawable getDefaultBackground() {
    if (AndroidInstantRuntime.support($ipChange, "14440")) {
      return (ShapeDrawable) $ipChange.ipc$dispatch("14440", new Object[]{this});
    }

    int r = dipToPixels(cornerRadius);
    // Eight values form the x and y radius pairs for the four corners; null inner shapes make the
    // rectangle solid.
    float[] outerR = new float[]{r, r, r, r, r, r, r, r};

    RoundRectShape rr = new RoundRectShape(outerR, null, null);
    ShapeDrawable drawable = new ShapeDrawable(rr);
    drawable.getPaint().setColor(badgeColor);
    return drawable;
  }

  /**
   * Sets equal margins on the target's layout params, which must be MarginLayoutParams. After a
   * tab attach, the target is the tab child view.
   */
  public BadgeView setOverflow(int overflow) {
    if (AndroidInstantRuntime.support($ipChange, "14606")) {
      return (BadgeView) $ipChange.ipc$dispatch("14606", new Object[]{this, overflow});
    }

    ((ViewGroup.MarginLayoutParams) target.getLayoutParams()).setMargins(overflow, overflow, overflow, overflow);
    return this;
  }

  public BadgeView setOverflowRes(@DimenRes int overflowRes) {
    if (AndroidInstantRuntime.support($ipChange, "14621")) {
      return (BadgeView) $ipChange.ipc$dispatch("14621", new Object[]{this, overflowRes});
    }

    // getDimensionPixelOffset truncates the dimension to whole pixels.
    setOverflow(getResources().getDimensionPixelOffset(overflowRes));
    return this;
  }

  /**
   * Works on the badge's own layout params, which are FrameLayout params only once applyTo has
   * added it to the container.
   */
  public BadgeView setMargins(int l, int t, int r, int b) {
    if (AndroidInstantRuntime.support($ipChange, "14581")) {
      return (BadgeView) $ipChange.ipc$dispatch("14581", new Object[]{this, l, t, r, b});
    }

    ((FrameLayout.LayoutParams) getLayoutParams()).setMargins(l, t, r, b);
    return this;
  }

  public BadgeView setCornerRadius(int radius) {
    if (AndroidInstantRuntime.support($ipChange, "14566")) {
      return (BadgeView) $ipChange.ipc$dispatch("14566", new Object[]{this, radius});
    }

    // Only stored; the value takes effect on the next measure pass and the next time
    // getDefaultBackground builds a drawable.
    cornerRadius = radius;
    return this;
  }

  public BadgeView setLayoutGravity(int gravity) {
    if (AndroidInstantRuntime.support($ipChange, "14574")) {
      return (BadgeView) $ipChange.ipc$dispatch("14574", new Object[]{this, gravity});
    }

    ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
    return this;
  }

  public View getTarget() {
    if (AndroidInstantRuntime.support($ipChange, "14461")) {
      return (View) $ipChange.ipc$dispatch("14461", new Object[]{this});
    }
    // After a TabWidget attach, this returns the tab child view rather than the TabWidget.
    return target;
  }

  @Override
  public boolean isShown() {
    if (AndroidInstantRuntime.support($ipChange, "14537")) {
      return (boolean) $ipChange.ipc$dispatch("14537", new Object[]{this});
    }

    // Reflects only the last show or hide call, not whether the view is actually visible on
    // screen.
    return this.isShown;
  }

  public int getBadgeBackgroundColor() {
    if (AndroidInstantRuntime.support($ipChange, "14428")) {
      return (int) $ipChange.ipc$dispatch("14428", new Object[]{this});
    }

    return badgeColor;
  }

  public BadgeView setBadgeBackgroundColor(int badgeColor) {
    if (AndroidInstantRuntime.support($ipChange, "14559")) {
      return (BadgeView) $ipChange.ipc$dispatch("14559", new Object[]{this, badgeColor});
    }

    this.badgeColor = badgeColor;
    // Rebuilds the cached drawable with the new color and the current corner radius. show installs
    // it only when the view has no background yet.
    this.badgeBg = getDefaultBackground();
    return this;
  }

  private int dipToPixels(int dip) {
    if (AndroidInstantRuntime.support($ipChange, "14407")) {
      return (int) $ipChange.ipc$dispatch("14407", new Object[]{this, dip});
    }
    // Rounds up, so 5 dip at density 1.5 becomes 8 px rather than 7.
    return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics()));
  }
}
