/*
 * Groups the UserTrack entries that belong to a dialog: one for its close button, one for its
 * exposure, and one each for its negative and positive buttons. Gson fills it from the
 * userTrackMap key of EleCommonDialogModel's JSON. As in the dialog model, a key supported by
 * $ipChange routes each accessor through ipc$dispatch. Otherwise the accessor reads or writes its
 * field directly.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.booking.ui.checkout.dynamic.ut.UserTrack;

public class EleCommonDialogModelUserTrackMap implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * These JSON keys match their field names. negativeBtn and positiveBtn reuse the key names of
     * the button fields in EleCommonDialogModel, but here they hold tracking data, not button
     * models.
     */
    @SerializedName("closeBtn")
    private UserTrack closeBtn;

    @SerializedName("dialogExposure")
    private UserTrack dialogExposure;

    @SerializedName("negativeBtn")
    private UserTrack negativeBtn;

    @SerializedName("positiveBtn")
    private UserTrack positiveBtn;

    /**
     * Any of the four getters returns null when its key was missing from the JSON, since no field
     * has an initializer.
     */
    public UserTrack getDialogExposure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30475")) {
            return (UserTrack) change.ipc$dispatch("30475", new Object[]{this});
        }
        return this.dialogExposure;
    }

    public void setDialogExposure(UserTrack dialogExposure) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30595")) {
            change.ipc$dispatch("30595", new Object[]{this, dialogExposure});
            return;
        }
        this.dialogExposure = dialogExposure;
    }

    public UserTrack getPositiveBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30516")) {
            return (UserTrack) change.ipc$dispatch("30516", new Object[]{this});
        }
        return this.positiveBtn;
    }

    public void setPositiveBtn(UserTrack positiveBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30620")) {
            change.ipc$dispatch("30620", new Object[]{this, positiveBtn});
            return;
        }
        this.positiveBtn = positiveBtn;
    }

    public UserTrack getNegativeBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30500")) {
            return (UserTrack) change.ipc$dispatch("30500", new Object[]{this});
        }
        return this.negativeBtn;
    }

    public void setNegativeBtn(UserTrack negativeBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30606")) {
            change.ipc$dispatch("30606", new Object[]{this, negativeBtn});
            return;
        }
        this.negativeBtn = negativeBtn;
    }

    public UserTrack getCloseBtn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30457")) {
            return (UserTrack) change.ipc$dispatch("30457", new Object[]{this});
        }
        return this.closeBtn;
    }

    public void setCloseBtn(UserTrack closeBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30564")) {
            change.ipc$dispatch("30564", new Object[]{this, closeBtn});
            return;
        }
        this.closeBtn = closeBtn;
    }
}
