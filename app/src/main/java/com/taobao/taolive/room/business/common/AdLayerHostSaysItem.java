/*
 * Holds one entry made of a timestamp string, text, an optional list of image URLs and two flag
 * bytes, tagged with data type 1015, and carries it through Android Parcels. writeToParcel emits
 * the TypedObject part, then timestamp, txtInfo, imgUrlList, mLstItemFlg and mFirstItemFlg, and
 * the Parcel constructor reads that exact sequence. Any new field must be added at the same
 * position on both sides. Calls go to ipc$dispatch whenever the static $ipChange is set.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class AdLayerHostSaysItem extends TypedObject {
    public static transient volatile IpChange $ipChange;

    /**
     * Defaults to the empty string, but reading a parcel in which null was written leaves it null.
     */
    public String timestamp;

    public String txtInfo;

    /**
     * Starts as null, and writeList with readArrayList carries null through unchanged, so readers
     * must handle both a null list and an empty one.
     */
    public ArrayList<String> imgUrlList;
    /**
     * A boxed Byte that defaults to 0; writeToParcel unboxes it, so setting it to null makes
     * parcelling throw NullPointerException.
     */
    public Byte mLstItemFlg;
    /**
     * Follows the same rule as mLstItemFlg: it must be non-null when writeToParcel runs.
     */
    public Byte mFirstItemFlg;
    /**
     * createFromParcel delegates to the Parcel constructor; newArray(n) returns n null slots.
     */
    public static final Parcelable.Creator<AdLayerHostSaysItem> CREATOR = new Parcelable.Creator<AdLayerHostSaysItem>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysItem(parcel) : (AdLayerHostSaysItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerHostSaysItem;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public AdLayerHostSaysItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerHostSaysItem[i] : (AdLayerHostSaysItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerHostSaysItem;", new Object[]{this, new Integer(i)});
        }
    };

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(-578527044);
    }

    public AdLayerHostSaysItem() {
        this.timestamp = "";
        this.txtInfo = "";
        this.imgUrlList = null;
        this.mLstItemFlg = (byte) 0;
        this.mFirstItemFlg = (byte) 0;
        // Only the no-argument constructor sets the type; the Parcel constructor relies on
        // super(parcel).
        this.dataType = 1015;
    }

    public AdLayerHostSaysItem(Parcel parcel) {
        // Restores the TypedObject part first, because the writer emitted it first.
        super(parcel);
        // These defaults mirror the no-argument constructor, and the reads below replace every one
        // of them.
        this.timestamp = "";
        this.txtInfo = "";
        this.imgUrlList = null;
        this.mLstItemFlg = (byte) 0;
        this.mFirstItemFlg = (byte) 0;
        this.timestamp = parcel.readString();
        this.txtInfo = parcel.readString();
        // String's loader is enough here because the elements are plain strings, which Parcel
        // decodes without loading an application class.
        this.imgUrlList = parcel.readArrayList(String.class.getClassLoader());
        // Byte.valueOf boxes the stored byte, so a written 1 comes back as Byte 1.
        this.mLstItemFlg = Byte.valueOf(parcel.readByte());
        this.mFirstItemFlg = Byte.valueOf(parcel.readByte());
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
            // The parent's fields lead the parcel to match super(parcel) in the reader.
            super.writeToParcel(parcel, i);
            parcel.writeString(this.timestamp);
            parcel.writeString(this.txtInfo);
            parcel.writeList(this.imgUrlList);
            // The two flags are written last and in this order, so the reader must take
            // mLstItemFlg before mFirstItemFlg.
            parcel.writeByte(this.mLstItemFlg.byteValue());
            parcel.writeByte(this.mFirstItemFlg.byteValue());
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }

    // Instant-reload hook that dispatches calls to super methods by name hash.
    public static Object ipc$super(AdLayerHostSaysItem item, String methodName, Object... args) throws InstantReloadException {
        // Forwards the writeToParcel case to the parent; any unknown name throws
        // InstantReloadException that reports the name and its hash.
        switch (methodName.hashCode()) {
            case 603487776:
                item.super$writeToParcel((Parcel) args[0], ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/common/AdLayerHostSaysItem"));
        }
    }

    /**
     * Gives ipc$super a route to TypedObject.writeToParcel that bypasses this override.
     */
    private void super$writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }
}
