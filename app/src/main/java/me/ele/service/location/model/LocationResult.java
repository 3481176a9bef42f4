/*
 * Carries a list of DeliverAddress, two MatchType values, a separate other address and a
 * has-address flag. Gson fills it from the JSON keys named in the SerializedName annotations, or
 * callers build it directly from a type and an address list. Each getter first offers the call to
 * $ipChange and otherwise returns the stored field unchanged.
 */
package me.ele.service.location.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.service.booking.model.DeliverAddress;

public class LocationResult implements Serializable {
  private static transient IpChange $ipChange;

  @SerializedName("addresses")
  private List<DeliverAddress> addresses;
  @SerializedName("type")
  private MatchType type;
  @SerializedName("locateMatchType")
  private MatchType locateMatchType;
  @SerializedName("other_address")
  private DeliverAddress otherAddress;
  @SerializedName("has_address")
  private boolean hasAddress;

  static {
    ReportUtil.addClassCallTime(1924246876);
    ReportUtil.addClassCallTime(1028243835);
  }

  /**
   * Leaves every field null, or false for hasAddress, until Gson or a caller fills them.
   */
  public LocationResult() {
  }

  /**
   * Sets only type and addresses. locateMatchType and otherAddress stay null and hasAddress stays
   * false.
   */
  public LocationResult(MatchType type, List<DeliverAddress> addresses) {
    this.type = type;
    this.addresses = addresses;
  }

  public MatchType getType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "106927")) {
      return (MatchType) change.ipc$dispatch("106927", new Object[]{this});
    }
    return type;
  }

  public MatchType getLocateMatchType() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "106918")) {
      return (MatchType) change.ipc$dispatch("106918", new Object[]{this});
    }
    return locateMatchType;
  }

  public List<DeliverAddress> getAddresses() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "106910")) {
      return (List) change.ipc$dispatch("106910", new Object[]{this});
    }
    // Returns the stored list itself, so changes a caller makes to it show up in this object.
    return addresses;
  }

  public DeliverAddress getOtherAddress() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "106923")) {
      return (DeliverAddress) change.ipc$dispatch("106923", new Object[]{this});
    }
    return otherAddress;
  }

  public boolean hasAddress() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "106931")) {
      // The dispatch result is unboxed from Boolean, so a null return here would throw
      // NullPointerException.
      return (Boolean) change.ipc$dispatch("106931", new Object[]{this});
    }
    return hasAddress;
  }

  /**
   * Gson maps these by the SerializedName strings: "2" becomes SINGLE, for example. It does not
   * use the constant names or ordinals, and a string outside "1" to "3" yields null.
   */
  public enum MatchType {
    @SerializedName("1")
    NONE,
    @SerializedName("2")
    SINGLE,
    @SerializedName("3")
    MULTIPLE
  }
}
