/*
 * Groups the UserTrack events of a checkout dialog or toast as Gson reads them from JSON: the
 * dialog exposure, the common toast exposure, and taps on the positive, negative and close
 * buttons. Each field maps to the JSON key in its @SerializedName, and a key missing from the JSON
 * leaves that field null, so callers must check for null before calling triggerTrack. The
 * accessors only read or replace the references, and like the other classes here they are routed
 * first through the $ipChange hook.
 */
package me.ele.booking.ui.checkout.dynamic.ut;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTrackMap implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * The JSON key keeps its underscores; the annotation ties parsing to the key, so the Java
     * field name can change as long as the annotation stays.
     */
    @SerializedName("Page_Check_Exposure_common_toast")
    private UserTrack PageCheckExposureCommonToast;
    /**
     * Each of these three button entries maps to a JSON key that matches its field name.
     */
    @SerializedName("closeBtn")
    private UserTrack closeBtn;
    @SerializedName("negativeBtn")
    private UserTrack negativeBtn;
    /**
     * Holds the exposure event for the dialog itself.
     */
    @SerializedName("Page_Check_Exposure_dialog")
    private UserTrack pageCheckExposureDialog;
    @SerializedName("positiveBtn")
    private UserTrack positiveBtn;

    /**
     * Returns the stored reference itself, or null when the JSON lacked
     * "Page_Check_Exposure_dialog".
     */
    public UserTrack getPageCheckExposureDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30778")) {
            return (UserTrack) ipChange.ipc$dispatch("30778", new Object[]{this});
        }
        return this.pageCheckExposureDialog;
    }

    public void setPageCheckExposureDialog(UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30864")) {
            ipChange.ipc$dispatch("30864", new Object[]{this, userTrack});
            return;
        }
        this.pageCheckExposureDialog = userTrack;
    }

    public UserTrack getPageCheckExposureCommonToast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30756")) {
            return (UserTrack) ipChange.ipc$dispatch("30756", new Object[]{this});
        }
        return this.PageCheckExposureCommonToast;
    }

    /**
     * Replaces the toast exposure entry; passing null clears it.
     */
    public void setPageCheckExposureCommonToast(UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30850")) {
            ipChange.ipc$dispatch("30850", new Object[]{this, userTrack});
            return;
        }
        this.PageCheckExposureCommonToast = userTrack;
    }

    /**
     * Returns the shared UserTrack instance, so setting values on the result changes this map's
     * entry.
     */
    public UserTrack getPositiveBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30795")) {
            return (UserTrack) ipChange.ipc$dispatch("30795", new Object[]{this});
        }
        return this.positiveBtn;
    }

    public void setPositiveBtn(UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30870")) {
            ipChange.ipc$dispatch("30870", new Object[]{this, userTrack});
            return;
        }
        this.positiveBtn = userTrack;
    }

    public UserTrack getNegativeBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30749")) {
            return (UserTrack) ipChange.ipc$dispatch("30749", new Object[]{this});
        }
        return this.negativeBtn;
    }

    public void setNegativeBtn(UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30838")) {
            ipChange.ipc$dispatch("30838", new Object[]{this, userTrack});
            return;
        }
        this.negativeBtn = userTrack;
    }

    public UserTrack getCloseBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30692")) {
            return (UserTrack) ipChange.ipc$dispatch("30692", new Object[]{this});
        }
        return this.closeBtn;
    }

    /**
     * Replaces the close-button entry; the previous UserTrack is no longer referenced from here.
     */
    public void setCloseBtn(UserTrack userTrack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30826")) {
            ipChange.ipc$dispatch("30826", new Object[]{this, userTrack});
            return;
        }
        this.closeBtn = userTrack;
    }
}
