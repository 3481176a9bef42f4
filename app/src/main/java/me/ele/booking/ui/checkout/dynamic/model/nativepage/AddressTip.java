/*
 * Holds an address tip: a title, a subtitle, and a consignee name and phone number, each read
 * under the gson key of the same name. Title and subtitle are guarded against null at different
 * points: getTitle replaces a null title with an empty string when it is read and stores that
 * string, while setSubTitle replaces null when it is written. The consignee fields and toString do
 * no such replacement. Each method first defers to ipc$dispatch when AndroidInstantRuntime
 * supports its key for $ipChange.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressTip implements Serializable {
  private static transient /* synthetic */ IpChange $ipChange;
  @SerializedName(value="title")
  private String title;
  @SerializedName(value="subTitle")
  private String subTitle;
  @SerializedName(value="consigneeName")
  private String consigneeName;
  @SerializedName(value="consigneePhoneNumber")
  private String consigneePhoneNumber;

  public String getTitle() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30512");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30512", new Object[]{this});
    }
    // The empty string is written back to the field, so after the first call the field is no
    // longer null and toString shows it as empty.
    if (this.title == null) {
      this.title = "";
    }
    return this.title;
  }

  public void setTitle(String title) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30591");
    if (supported) {
      ipChange.ipc$dispatch("30591", new Object[]{this, title});
      return;
    }
    // Accepts null; the next getTitle call turns it into an empty string.
    this.title = title;
  }

  public String getSubTitle() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30508");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30508", new Object[]{this});
    }
    // There is no null check here, because only setSubTitle normalizes; a subtitle stored any
    // other way can still come back null.
    return this.subTitle;
  }

  public void setSubTitle(String subTitle) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30571");
    if (supported) {
      ipChange.ipc$dispatch("30571", new Object[]{this, subTitle});
      return;
    }
    // Passing null stores an empty string, so after this setter runs getSubTitle does not return
    // null.
    if (subTitle == null) {
      subTitle = "";
    }
    this.subTitle = subTitle;
  }

  public String getConsigneeName() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30464");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30464", new Object[]{this});
    }
    return this.consigneeName;
  }

  public void setConsigneeName(String consigneeName) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30528");
    if (supported) {
      ipChange.ipc$dispatch("30528", new Object[]{this, consigneeName});
      return;
    }
    this.consigneeName = consigneeName;
  }

  public String getConsigneePhoneNumber() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30490");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30490", new Object[]{this});
    }
    return this.consigneePhoneNumber;
  }

  public void setConsigneePhoneNumber(String consigneePhoneNumber) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30544");
    if (supported) {
      ipChange.ipc$dispatch("30544", new Object[]{this, consigneePhoneNumber});
      return;
    }
    this.consigneePhoneNumber = consigneePhoneNumber;
  }

  @Override
  public String toString() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "30599");
    if (supported) {
      return (String)ipChange.ipc$dispatch("30599", new Object[]{this});
    }
    // Reads the fields directly rather than through the getters, so a title that getTitle has not
    // yet replaced prints as null; the output includes the consignee name and phone number.
    return "AddressTip{title='" + this.title + '\'' + ", subTitle='" + this.subTitle + '\'' + ", consigneeName='" + this.consigneeName + '\'' + ", consigneePhoneNumber='" + this.consigneePhoneNumber + '\'' + '}';
  }
}
