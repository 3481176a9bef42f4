/*
 * Holds tracking info, filled from JSON by Gson, for a dialog's exposure and for its negative,
 * positive and close buttons. DialogPresenter calls the exposure trigger before showing and each
 * button trigger after the matching tap.
 */
package me.ele.component.dialog.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogTrackMap implements Serializable {

    @SerializedName("dialogExposure")
    private TrackInfo dialogExposure;
    @SerializedName("negativeBtn")
    private TrackInfo negativeBtn;
    @SerializedName("positiveBtn")
    private TrackInfo positiveBtn;
    @SerializedName("closeBtn")
    private TrackInfo closeBtn;

    public void closeBtnTriggerTrack() {
    }

    public void dialogExposureTriggerTrack() {
    }

    public void negativeBtnTriggerTrack() {
    }

    public void positiveBtnTriggerTrack() {
    }
}
