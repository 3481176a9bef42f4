/*
 * Gson model for a dialog's title, body text, two button labels and the scheme tied to each
 * button, read from snake_case JSON keys such as yes_text. Any key missing from the JSON leaves
 * its field null.
 */
package me.ele.component.web;

import com.google.gson.annotations.SerializedName;

public class WebExitDialogInfo {
  @SerializedName("title")
  private String title;
  @SerializedName("content")
  private String content;
  @SerializedName("yes_text")
  private String yesText;
  @SerializedName("no_text")
  private String noText;
  @SerializedName("yes_scheme")
  private String yesScheme;
  @SerializedName("no_scheme")
  private String noScheme;
  /**
   * This field has no annotation, so Gson matches it by its field name. It is also the only field
   * with a setter, so callers can change it after parsing.
   */
  private boolean cancelable;

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getYesText() {
    return yesText;
  }

  public String getNoText() {
    return noText;
  }

  public String getYesScheme() {
    return yesScheme;
  }

  public String getNoScheme() {
    return noScheme;
  }

  public boolean isCancelable() {
    return cancelable;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

}
