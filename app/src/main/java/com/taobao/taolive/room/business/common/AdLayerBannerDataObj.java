/*
 * Holds a list of banner items inside a TypedObject and carries it across Android Parcels. The
 * no-argument constructor tags the object with data type 1012. writeToParcel writes the
 * TypedObject part first and then bannerList, and the Parcel constructor reads them back in that
 * same order, so the two must always change together. Each Parcelable method first reads the
 * static $ipChange; when it is set, the call goes to its ipc$dispatch with a method descriptor
 * string, and the local body is skipped.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class AdLayerBannerDataObj extends TypedObject {
    public static transient volatile IpChange $ipChange;

    /**
     * Written with Parcel.writeList, so each element carries its own type marker; a null list is
     * written as a null marker and read back as null, not as an empty list.
     */
    public ArrayList<AdLayerBannerItem> bannerList;
    /**
     * Required by the Parcelable contract: createFromParcel delegates to the Parcel constructor,
     * and newArray(3) returns an array of three nulls.
     */
    public static final Parcelable.Creator<AdLayerBannerDataObj> CREATOR = new Parcelable.Creator<AdLayerBannerDataObj>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public AdLayerBannerDataObj createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerDataObj(parcel) : (AdLayerBannerDataObj) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerBannerDataObj;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public AdLayerBannerDataObj[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerDataObj[i] : (AdLayerBannerDataObj[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerBannerDataObj;", new Object[]{this, new Integer(i)});
        }
    };

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(1892001128);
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
            // The parent's fields go first because the Parcel constructor calls super(parcel)
            // before it reads the list.
            super.writeToParcel(parcel, i);
            parcel.writeList(this.bannerList);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    public AdLayerBannerDataObj() {
        // Only this constructor sets the type; the Parcel constructor leaves dataType to whatever
        // super(parcel) restores.
        this.dataType = 1012;
    }

    public AdLayerBannerDataObj(Parcel parcel) {
        super(parcel);
        // This class's loader is used to resolve the class of each Parcelable element named in the
        // parcel, such as AdLayerBannerItem.
        this.bannerList = parcel.readArrayList(AdLayerBannerDataObj.class.getClassLoader());
    }

    // Instant-reload hook that dispatches calls to super methods by name hash.
    public static Object ipc$super(AdLayerBannerDataObj instance, String methodName, Object... args) throws InstantReloadException {
        // Only the single writeToParcel case is handled; any other name throws
        // InstantReloadException carrying the name, its hash and this class path.
        switch (methodName.hashCode()) {
            case 603487776:
                instance.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerBannerDataObj"));
        }
    }

    /**
     * Lets ipc$super reach TypedObject.writeToParcel directly, because calling writeToParcel on
     * the instance would dispatch back to this class's override.
     */
    private void super$writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
