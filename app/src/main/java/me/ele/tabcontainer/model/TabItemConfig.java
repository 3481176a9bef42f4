/*
 * Mutable per-tab settings bean holding icon URLs for the normal and selected states, the raw and
 * displayed text, text colours kept as strings, and visibility, selection, red-dot and
 * text-enabled flags. Every accessor reads or writes one field with no checks, except
 * setTextEnabled, which also syncs the displayed text.
 */
package me.ele.tabcontainer.model;

/**
 * tab定制化配置
 */
public class TabItemConfig {
  private String iconUrl; // 默认图标url
  private String selectedIconUrl;// 图标被选中url
  private String text; // 文字
  /**
   * Kept apart from text: it changes only through setDisplayText, or when setTextEnabled(true)
   * copies text into it, so a later setText call leaves it stale.
   */
  private String displayText; // 展示的文字
  private String normalColor; // 文字颜色
  private String selectedColor; // 选中文字颜色
  private boolean visible; // 是否显示
  private boolean selected; // 是否选中
  private boolean dotVisible; // 是否显示小红点
  private boolean textEnabled; // 文字是否可用

  public String getDisplayText() {
    return displayText;
  }

  public void setDisplayText(String displayText) {
    this.displayText = displayText;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getSelectedIconUrl() {
    return selectedIconUrl;
  }

  public void setSelectedIconUrl(String selectedIconUrl) {
    this.selectedIconUrl = selectedIconUrl;
  }

  public String getNormalColor() {
    return normalColor;
  }

  public void setNormalColor(String normalColor) {
    this.normalColor = normalColor;
  }

  public String getSelectedColor() {
    return selectedColor;
  }

  public void setSelectedColor(String selectedColor) {
    this.selectedColor = selectedColor;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isDotVisible() {
    return dotVisible;
  }

  public void setDotVisible(boolean dotVisible) {
    this.dotVisible = dotVisible;
  }

  public boolean isTextEnabled() {
    return textEnabled;
  }

  /**
   * Order matters: call setText first, since enabling copies whatever text holds at that moment,
   * which may be null. Passing false keeps the previous displayText.
   */
  public void setTextEnabled(boolean textEnabled) {
    this.textEnabled = textEnabled;
    if (this.textEnabled) {
      this.displayText = text;
    }
  }
}
