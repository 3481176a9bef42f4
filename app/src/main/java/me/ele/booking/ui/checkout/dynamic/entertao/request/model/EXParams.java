/*
 * Collects extra request values as a mutable bean with one getter and one setter per field:
 * payment SDK version, geohash, GPS latitude and longitude, ultron_ttid, country code, extra info,
 * a bizInfo string, a come_from marker and a union-container flag. Each accessor checks the static
 * $ipChange with AndroidInstantRuntime.support using its own key. If that check passes, the call
 * goes to ipc$dispatch instead of touching the field. Unlike BizInfo and PopupApiAction in the
 * same package, this class does not implement Serializable.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.request.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Every field starts out null except unionContainer, which starts false.
 */
public class EXParams {
    private static transient IpChange $ipChange;
    private String payment_sdk_version;

    public String getPayment_sdk_version() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30225")) return (String) change.ipc$dispatch("30225", new Object[]{this});
        return payment_sdk_version;
    }

    public void setPayment_sdk_version(String payment_sdk_version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30291")) change.ipc$dispatch("30291", new Object[]{this, payment_sdk_version});
        else
            this.payment_sdk_version = payment_sdk_version;
    }

    /**
     * The geohash is stored as a String; nothing here checks it against the gps fields, so the two
     * can disagree.
     */
    private String geohash;

    public String getGeohash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30210")) return (String) change.ipc$dispatch("30210", new Object[]{this});
        return geohash;
    }

    public void setGeohash(String geohash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30274")) change.ipc$dispatch("30274", new Object[]{this, geohash});
        else
            this.geohash = geohash;
    }


    /**
     * These are boxed Doubles, so a missing coordinate is null rather than 0.0, which would itself
     * be a valid latitude or longitude.
     */
    private Double gps_latitude;
    private Double gps_longitude;

    public Double getGps_latitude() {
        IpChange change = $ipChange;
        // The cast to Double is not unboxed, so a null dispatched result passes through to the
        // caller.
        if (AndroidInstantRuntime.support(change, "30215")) return (Double) change.ipc$dispatch("30215", new Object[]{this});
        return gps_latitude;
    }

    public void setGps_latitude(Double gps_latitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30280")) change.ipc$dispatch("30280", new Object[]{this, gps_latitude});
        else
            this.gps_latitude = gps_latitude;
    }

    public Double getGps_longitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30220")) return (Double) change.ipc$dispatch("30220", new Object[]{this});
        return gps_longitude;
    }

    public void setGps_longitude(Double gps_longitude) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30282")) change.ipc$dispatch("30282", new Object[]{this, gps_longitude});
        else
            this.gps_longitude = gps_longitude;
    }


    /**
     * Stored and returned unchanged, with no format check.
     */
    private String ultron_ttid;

    public String getUltron_ttid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30230")) return (String) change.ipc$dispatch("30230", new Object[]{this});
        return ultron_ttid;
    }

    public void setUltron_ttid(String ultron_ttid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30295")) change.ipc$dispatch("30295", new Object[]{this, ultron_ttid});
        else
            this.ultron_ttid = ultron_ttid;
    }


    /**
     * The country code is a free String; no list of allowed values is enforced here.
     */
    private String countryCode;

    public String getCountryCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30197")) return (String) change.ipc$dispatch("30197", new Object[]{this});
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30261")) change.ipc$dispatch("30261", new Object[]{this, countryCode});
        else
            this.countryCode = countryCode;
    }


    /**
     * extraInfo is a String held as given; this class never parses it.
     */
    private String extraInfo;

    public String getExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30206")) return (String) change.ipc$dispatch("30206", new Object[]{this});
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30268")) change.ipc$dispatch("30268", new Object[]{this, extraInfo});
        else
            this.extraInfo = extraInfo;
    }

    /**
     * This is typed as a String, not as the BizInfo class in this package, and this class does no
     * conversion to or from that type.
     */
    private String bizInfo;


    public String getBizInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30177")) return (String) change.ipc$dispatch("30177", new Object[]{this});
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30244")) change.ipc$dispatch("30244", new Object[]{this, bizInfo});
        else
            this.bizInfo = bizInfo;
    }

    /**
     * come_from is stored as given and stays null until set.
     */
    private String come_from;

    public String getCome_from() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30192")) return (String) change.ipc$dispatch("30192", new Object[]{this});
        return come_from;
    }

    public void setCome_from(String come_from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30253")) change.ipc$dispatch("30253", new Object[]{this, come_from});
        else
            this.come_from = come_from;
    }

    /**
     * A primitive boolean, so an unset flag reads as false, never null.
     */
    private boolean unionContainer;

    /**
     * The boolean getter uses a get prefix rather than is; its dispatched result is cast to
     * Boolean and unboxed, so it must not be null.
     */
    public boolean getUnionContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30238")) return (Boolean) change.ipc$dispatch("30238", new Object[]{this});
        return unionContainer;
    }

    public void setUnionContainer(boolean unionContainer) {
        IpChange change = $ipChange;
        // On dispatch, the boolean argument is boxed into the array and the field is left
        // untouched.
        if (AndroidInstantRuntime.support(change, "30302")) change.ipc$dispatch("30302", new Object[]{this, unionContainer});
        else
            this.unionContainer = unionContainer;
    }
}
