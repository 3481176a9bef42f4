/*
 * Holds a list of entries inside a TypedObject and carries it across Android Parcels.
 * writeToParcel emits the TypedObject part and then hostSaysList, and the Parcel constructor
 * restores them in that order through super(parcel) and readArrayList. Unlike the sibling classes,
 * the no-argument constructor assigns no data type. Whenever the static $ipChange is set, each
 * Parcelable method forwards to its ipc$dispatch instead of running its own body.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class AdLayerHostSaysDataObj extends TypedObject {
    public static transient volatile IpChange $ipChange;

    /**
     * Each element is an AdLayerHostSaysItem, which is itself Parcelable, so writeList nests every
     * item's full parcel form; a null list is read back as null.
     */
    public ArrayList<AdLayerHostSaysItem> hostSaysList;
    /**
     * createFromParcel delegates to the Parcel constructor; newArray(n) yields n null slots.
     */
    public static final Parcelable.Creator<AdLayerHostSaysDataObj> CREATOR = new Parcelable.Creator<AdLayerHostSaysDataObj>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysDataObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysDataObj(parcel) : (AdLayerHostSaysDataObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysDataObj;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysDataObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysDataObj[i] : (AdLayerHostSaysDataObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysDataObj;", new Object[]{this, new Integer(i)});
        }
    };

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(131660452);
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
            // Must precede the list because the reader consumes the parent's fields first.
            super.writeToParcel(parcel, i);
            parcel.writeList(this.hostSaysList);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    /**
     * Sets no dataType, so the field keeps the value the TypedObject side starts with.
     */
    public AdLayerHostSaysDataObj() {
    }

    public AdLayerHostSaysDataObj(Parcel parcel) {
        super(parcel);
        // This class's loader resolves the element classes recorded in the parcel, so
        // AdLayerHostSaysItem's CREATOR can be found.
        this.hostSaysList = parcel.readArrayList(AdLayerHostSaysDataObj.class.getClassLoader());
    }

    // Instant-reload hook that dispatches calls to super methods by name hash.
    public static Object ipc$super(AdLayerHostSaysDataObj instance, String methodName, Object... args) throws InstantReloadException {
        // Routes the writeToParcel case to the parent's implementation; any other method name
        // throws InstantReloadException that names the method and its hash.
        switch (methodName.hashCode()) {
            case 603487776:
                instance.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysDataObj"));
        }
    }

    /**
     * Gives ipc$super a direct path to TypedObject.writeToParcel, avoiding this class's override.
     */
    private void super$writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
