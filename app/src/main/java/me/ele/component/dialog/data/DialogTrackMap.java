/*
 * Carries the tracking data for a dialog, one TrackInfo per event, which Gson reads from the keys
 * dialogExposure, closeBtn, negativeBtn and positiveBtn. DialogPresenter calls
 * dialogExposureTriggerTrack before showing the dialog, and the negative or positive trigger after
 * that button's action has run. Each trigger first checks AndroidInstantRuntime.support and
 * forwards to ipc$dispatch when it is supported.
 */
package me.ele.component.dialog.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogTrackMap implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Any of the four TrackInfo fields is left null when its key is missing from the JSON.
     */
    @SerializedName("dialogExposure")
    private TrackInfo dialogExposure;
    @SerializedName("closeBtn")
    private TrackInfo closeBtn;
    @SerializedName("negativeBtn")
    private TrackInfo negativeBtn;
    @SerializedName("positiveBtn")
    private TrackInfo positiveBtn;

    public void closeBtnTriggerTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45874")) {
            ipChange.ipc$dispatch("45874", new Object[]{this});
        }
    }

    public void dialogExposureTriggerTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45877")) {
            ipChange.ipc$dispatch("45877", new Object[]{this});
        }
    }

    public void negativeBtnTriggerTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45880")) {
            ipChange.ipc$dispatch("45880", new Object[]{this});
        }
    }

    public void positiveBtnTriggerTrack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45881")) {
            ipChange.ipc$dispatch("45881", new Object[]{this});
        }
    }
}
