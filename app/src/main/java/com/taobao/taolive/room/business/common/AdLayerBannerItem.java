/*
 * Carries the four text fields of one banner entry and flattens them into an Android Parcel, which
 * CREATOR turns back into an object. It implements Parcelable directly rather than extending
 * TypedObject, so no parent state is written and the parcel holds just four strings. Each
 * Parcelable method hands the call to the static $ipChange's ipc$dispatch when that field is set.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class AdLayerBannerItem implements Parcelable, INetDataObject {
    public static transient volatile IpChange $ipChange;

    public String title;
    /**
     * createFromParcel builds the item through the Parcel constructor; newArray(n) returns n null
     * slots.
     */
    public static final Parcelable.Creator<AdLayerBannerItem> CREATOR = new Parcelable.Creator<AdLayerBannerItem>() {
        public static transient volatile IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public AdLayerBannerItem createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerItem(parcel) : (AdLayerBannerItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/business/common/AdLayerBannerItem;", new Object[]{this, parcel});
        }

        @Override // android.os.Parcelable.Creator
        public AdLayerBannerItem[] newArray(int i) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new AdLayerBannerItem[i] : (AdLayerBannerItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/business/common/AdLayerBannerItem;", new Object[]{this, new Integer(i)});
        }
    };

    public String subTitle;

    public String adUrl;
    public String picUrl;

    static {
        // Runs once at class initialization, with one call per id.
        ReportUtil.addClassCallTime(1447119992);
        ReportUtil.addClassCallTime(-540945145);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Leaves all four strings null; Parcel.writeString accepts null and readString returns null
     * for it, so null fields survive a round trip.
     */
    public AdLayerBannerItem() {
    }

    public AdLayerBannerItem(Parcel parcel) {
        // The read order is title, subTitle, picUrl, adUrl, which matches writeToParcel. picUrl
        // comes before adUrl even though adUrl is declared first, so reordering only one side
        // would swap the two URLs.
        this.title = parcel.readString();
        this.subTitle = parcel.readString();
        this.picUrl = parcel.readString();
        this.adUrl = parcel.readString();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            parcel.writeString(this.title);
            parcel.writeString(this.subTitle);
            parcel.writeString(this.picUrl);
            parcel.writeString(this.adUrl);
            return;
        }
        ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, parcel, new Integer(i)});
    }
}
