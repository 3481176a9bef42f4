/*
 * Mutable holder for a tab's resolved styling: a state-based icon drawable, normal and selected
 * colours and font families, text and icon sizes, a Lottie animation with its source URL, and
 * badge text. Each setter stores one field with no validation. No field is derived from another,
 * so callers must fill related pairs themselves.
 */
package me.ele.tabcontainer.model;

import android.graphics.drawable.StateListDrawable;

import com.airbnb.lottie.LottieComposition;

/**
 * tab样式配置
 */
public class TabStyle {
  /**
   * A StateListDrawable picks its image from the view's state, so one object serves both the
   * normal and the selected icon.
   */
  private StateListDrawable iconDrawable; // icon
  private String selectedColor; // 选中颜色
  private String normalColor; // 未选中颜色
  /**
   * Both sizes stay 0 until set.
   */
  private int textSize; // 字体大小
  private int iconSize; // icon大小
  /**
   * Setting the parsed animation neither reads nor updates animationUrl, and setting the URL does
   * not touch the animation.
   */
  private LottieComposition animation; // 动画
  //字体
  private String fontFamily;
  private String selectedFontFamily;
  private String animationUrl; // 动画Url
  /**
   * Stays null until setBadgeText is called, and the setter checks neither length nor content.
   */
  private String badgeText;

  public LottieComposition getAnimation() {
    return animation;
  }

  public void setAnimation(LottieComposition animation) {
    this.animation = animation;
  }

  public String getAnimationUrl() {
    return animationUrl;
  }

  public void setAnimationUrl(String animationUrl) {
    this.animationUrl = animationUrl;
  }

  public void setSelectedColor(String selectedColor) {
    this.selectedColor = selectedColor;
  }

  public String getSelectedColor() {
    return selectedColor;
  }

  public void setNormalColor(String normalColor) {
    this.normalColor = normalColor;
  }

  public String getNormalColor() {
    return normalColor;
  }


  public int getTextSize() {
    return textSize;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public String getFontFamily() {
    return fontFamily;
  }

  public String getSelectedFontFamily() {
    return selectedFontFamily;
  }

  public void setSelectedFontFamily(String selectedFontFamily) {
    this.selectedFontFamily = selectedFontFamily;
  }

  public StateListDrawable getIconDrawable() {
    return iconDrawable;
  }

  public void setIconDrawable(StateListDrawable iconDrawable) {
    this.iconDrawable = iconDrawable;
  }

  public void setIconSize(int iconSize) {
    this.iconSize = iconSize;
  }

  public int getIconSize() {
    return iconSize;
  }

  public void setBadgeText(String badgeText) {
    this.badgeText = badgeText;
  }

  public String getBadgeText() {
    return badgeText;
  }
}
