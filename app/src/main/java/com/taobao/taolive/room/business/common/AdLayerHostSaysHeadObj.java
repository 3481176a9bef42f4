/*
 * Defines a TypedObject subclass with no fields of its own, whose no-argument constructor sets
 * data type 1013. Parcelling writes and reads only the TypedObject part, through
 * super.writeToParcel and super(parcel). When the static $ipChange is set, the Parcelable methods
 * hand off to its ipc$dispatch with a method descriptor string instead.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdLayerHostSaysHeadObj extends TypedObject {
    public static transient volatile IpChange $ipChange;
    /**
     * createFromParcel rebuilds the object through the Parcel constructor; newArray(n) gives n
     * null entries.
     */
    public static final Parcelable.Creator<AdLayerHostSaysHeadObj> CREATOR = new Parcelable.Creator<AdLayerHostSaysHeadObj>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysHeadObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysHeadObj(parcel) : (AdLayerHostSaysHeadObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysHeadObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysHeadObj[i] : (AdLayerHostSaysHeadObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj;", new Object[]{this, new Integer(i)});
        }
    };

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(-516233042);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing beyond the parent's state is written, so the Parcel constructor must read
            // nothing after super(parcel).
            super.writeToParcel(parcel, i);
        } else {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
        }
    }

    public AdLayerHostSaysHeadObj() {
        // The type is set only here; an instance rebuilt from a parcel takes dataType from
        // whatever super(parcel) restores.
        this.dataType = 1013;
    }

    public AdLayerHostSaysHeadObj(Parcel parcel) {
        // Reads exactly what the parent wrote, which keeps the parcel position aligned for any
        // data that follows.
        super(parcel);
    }

    // Instant-reload hook that dispatches calls to super methods by name hash.
    public static Object ipc$super(AdLayerHostSaysHeadObj instance, String methodName, Object... args) throws InstantReloadException {
        // The single case forwards writeToParcel to the parent; any other name raises
        // InstantReloadException with its hash.
        switch (methodName.hashCode()) {
            case 603487776:
                instance.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysHeadObj"));
        }
    }

    /**
     * Allows ipc$super to call TypedObject.writeToParcel without re-entering this override.
     */
    private void super$writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
