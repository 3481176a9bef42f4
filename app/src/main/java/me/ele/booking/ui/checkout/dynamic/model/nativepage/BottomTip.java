/*
 * Holds one checkout bottom tip as read from JSON by either fastjson or Gson, and turns its two
 * lists of styled text pieces into Android spannable text. isAvailable() decides whether there is
 * anything to show, and buildText() and buildFrontText() each render one list into a
 * SpannableStringBuilder for display. The getters and setters only read and write the parsed
 * fields. Every method first checks the static $ipChange hook and, if it takes the call, returns
 * its result without running the local body.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.wm.utils.WmLogger;

public class BottomTip implements Serializable {
  /**
   * Static and transient, so it is never written out with the object. When
   * AndroidInstantRuntime.support accepts it for a method's key, that method forwards its
   * arguments to ipc$dispatch instead of running its own body.
   */
  private static transient /* synthetic */ IpChange $ipChange;
  /**
   * Raw flag from the JSON. isAvailable() also requires content to be present, so setting this to
   * true alone does not make the tip available.
   */
  @JSONField(name="is_available")
  @SerializedName(value="is_available")
  private boolean isAvailable;
  @JSONField(name="icon_hash")
  @SerializedName(value="icon_hash")
  private String iconHash;
  /**
   * Main tip text, one styled piece per element, rendered by buildText().
   */
  @JSONField(name="content")
  @SerializedName(value="content")
  private TextSegment[] textSegments;
  @JSONField(name="product_type")
  @SerializedName(value="product_type")
  private String type;
  /**
   * Instance field rather than a constant, used only as the WmLogger tag in the two build methods;
   * it is not transient, so Java serialization writes it too.
   */
  private String TAG = "BottomTip";
  /**
   * Second list of styled pieces, rendered separately by buildFrontText().
   */
  @JSONField(name="frontContent")
  @SerializedName(value="frontContent")
  private TextSegment[] frontContent;
  /**
   * Left out when fastjson writes the object, and it has no Gson name, so Gson maps it under its
   * own field name.
   */
  @JSONField(serialize=false)
  private String anchorCellId;

  public String getIconHash() {
    IpChange ipChange = $ipChange;
    // Same hook check as in every method here: a true result hands the call to the dispatcher with
    // this as the first argument.
    boolean supported = AndroidInstantRuntime.support(ipChange, "30483");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30483", new Object[]{this});
    }
    return this.iconHash;
  }

  public void setIconHash(String iconHash) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30584");
    if (supported) {
      ipChange.ipc$dispatch("30584", new Object[]{this, iconHash});
      return;
    }
    this.iconHash = iconHash;
  }

  public TextSegment[] getTextSegments() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30492");
    if (supported) {
      return (TextSegment[])ipChange.ipc$dispatch("30492", new Object[]{this});
    }
    return this.textSegments;
  }

  public void setTextSegments(TextSegment[] textSegments) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30621");
    if (supported) {
      ipChange.ipc$dispatch("30621", new Object[]{this, textSegments});
      return;
    }
    this.textSegments = textSegments;
  }

  public boolean isAvailable() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30532");
    if (supported) {
      return (Boolean)ipChange.ipc$dispatch("30532", new Object[]{this});
    }
    // True only when the flag is set and at least one list is non-empty. For example, flag true,
    // textSegments null and frontContent of length 1 gives true, while flag true with both lists
    // empty gives false.
    if (this.isAvailable && (this.textSegments != null && this.textSegments.length > 0 || this.frontContent != null && this.frontContent.length > 0)) {
      return true;
    }
    return false;
  }

  public void setAvailable(boolean isAvailable) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30549");
    if (supported) {
      ipChange.ipc$dispatch("30549", new Object[]{this, isAvailable});
      return;
    }
    this.isAvailable = isAvailable;
  }

  public String getType() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30501");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30501", new Object[]{this});
    }
    return this.type;
  }

  public void setType(String type) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30628");
    if (supported) {
      ipChange.ipc$dispatch("30628", new Object[]{this, type});
      return;
    }
    this.type = type;
  }

  public TextSegment[] getFrontContent() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30465");
    if (supported) {
      return (TextSegment[])ipChange.ipc$dispatch("30465", new Object[]{this});
    }
    return this.frontContent;
  }

  public void setFrontContent(TextSegment[] frontContent) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30558");
    if (supported) {
      ipChange.ipc$dispatch("30558", new Object[]{this, frontContent});
      return;
    }
    this.frontContent = frontContent;
  }

  public SpannableStringBuilder buildText() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30443");
    if (supported) {
      return (SpannableStringBuilder)ipChange.ipc$dispatch("30443", new Object[]{this});
    }
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    try {
      String text;
      int size;
      // Null and empty lists both give an empty builder, and nothing is logged in that case.
      if (this.textSegments == null || this.textSegments.length == 0) {
        return spannableStringBuilder;
      }
      for (TextSegment textSegment : this.textSegments) {
        text = textSegment.getText();
        size = textSegment.getSize();
        // Pieces with empty text add nothing, so their color and size are never parsed.
        if (StringUtils2.isEmpty(text)) continue;
        int length = textSegment.getText().length();
        SpannableString spannableString = new SpannableString(text);
        // The color is stored without a leading '#', which is added here; a value parseColor
        // rejects throws IllegalArgumentException, and the catch below handles it.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + textSegment.getColor())), 0, length, 33);
        // A size of 0 applies no size span, so the piece keeps the hosting view's text size; any
        // other value is read as sp and turned into pixels for AbsoluteSizeSpan.
        if (size != 0) {
          spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(size)), 0, length, 33);
        }
        spannableStringBuilder.append(spannableString);
      }
    }
    catch (IllegalArgumentException e) {
      Crashlytics.logException(e);
    }
    // Logs the built text, including a result cut short by the catch above.
    WmLogger.log(this.TAG, "content=" + spannableStringBuilder);
    return spannableStringBuilder;
  }

  public SpannableStringBuilder buildFrontText() {
    String text;
    int size;
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30423");
    if (supported) {
      return (SpannableStringBuilder)ipChange.ipc$dispatch("30423", new Object[]{this});
    }
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    try {
      // Same steps as buildText() applied to frontContent, with a null or empty list returning an
      // empty builder and a bad color cutting the result short.
      if (this.frontContent == null || this.frontContent.length == 0) return spannableStringBuilder;
      for (TextSegment textSegment : this.frontContent) {
        text = textSegment.getText();
        size = textSegment.getSize();
        if (StringUtils2.isEmpty(text)) continue;
        int length = textSegment.getText().length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + textSegment.getColor())), 0, length, 33);
        if (size != 0) {
          spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtil2.spToPx(size)), 0, length, 33);
        }
        spannableStringBuilder.append(spannableString);
      }
    }
    catch (IllegalArgumentException e) {
      Crashlytics.logException(e);
    }
    // Logs under the same tag with a different prefix so the two outputs can be told apart.
    WmLogger.log(this.TAG, "frontContent=" + spannableStringBuilder);
    return spannableStringBuilder;
  }

  public String getAnchorCellId() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30448");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30448", new Object[]{this});
    }
    return this.anchorCellId;
  }

  public void setAnchorCellId(String anchorCellId) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30543");
    if (supported) {
      ipChange.ipc$dispatch("30543", new Object[]{this, anchorCellId});
      return;
    }
    this.anchorCellId = anchorCellId;
  }
}
