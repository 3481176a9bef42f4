/*
 * Holds one followed account's profile and stats as public fields and moves them across Android
 * Parcels. writeToParcel first lets TypedObject write its own part, then writes this class's
 * fields in a fixed order; the Parcel constructor reads them back in that exact order after
 * super(in) consumes the TypedObject part, and CREATOR calls that constructor. Any field added or
 * reordered has to change in both places together, or every later value is read into the wrong
 * field. When $ipChange is set, the parcel methods and CREATOR forward to ipc$dispatch instead.
 */
package com.taobao.taolive.room.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.business.common.VideoAppointmentItem;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowItem extends TypedObject implements Parcelable,INetDataObject {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-942088795);
        ReportUtil.addClassCallTime(-540945145);
        ReportUtil.addClassCallTime(1630535278);
    }

    /**
     * Written last as a nested Parcelable and read back with VideoAppointmentItem's class loader;
     * a null value comes back as null.
     */
    public VideoAppointmentItem appointment;
    public String accountId;

    public String accountName;

    /**
     * 关注人数
     */
    public long fansNum;
    public String accountDes;
    public String accountExplain;
    public String accountIntroduce;
    public String url;

    public String strDes;

    public String jumpUrl;

    public String wangwangLink;

    /**
     * 关注对象的类型   daren/shop
     */
    public String type;

    /**
     * 头像地址
     */
    public String headImg;

    public String typeLogo;

    public long hotsNum;

    public int status;

    public boolean v;

    public boolean follow;

    public String backGroundImg;

    public boolean subscribe;

    /**
     * Zero until set, and copied through the parcel as plain longs.
     */
    public long lastTime = 0;
    public long lastVideoId = 0;

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("describeContents.()I", new Object[]{this})).intValue();
        }
        // Reports 0, meaning no special contents flags.
        return 0;
    }

    /**
     * Constants for the two type values; nothing in this class checks type against them.
     */
    public static final String TYPE_SHOP = "shop";
    public static final String TYPE_DAREN = "daren";

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeToParcel.(Landroid/os/Parcel;I)V", new Object[]{this, dest, new Integer(flags)});
            return;
        }
        // TypedObject's part goes first because the Parcel constructor hands the parcel to
        // super(in) before reading any field below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.accountId);
        dest.writeString(this.accountName);
        dest.writeString(this.accountDes);
        dest.writeString(this.accountExplain);
        dest.writeString(this.accountIntroduce);
        dest.writeString(this.url);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.wangwangLink);
        dest.writeString(this.type);
        dest.writeString(this.headImg);
        dest.writeString(this.typeLogo);
        dest.writeLong(this.fansNum);
        dest.writeLong(this.hotsNum);
        dest.writeInt(this.status);
        // Booleans travel as one byte each, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true; v=true, follow=false, subscribe=true goes out as 1, 0, 1 and
        // comes back unchanged.
        dest.writeByte(this.v ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
        // strDes and backGroundImg come after the three flags here rather than beside the other
        // strings, and the reader keeps that same position.
        dest.writeString(this.strDes);
        dest.writeString(this.backGroundImg);
        dest.writeLong(this.lastTime);
        dest.writeLong(this.lastVideoId);
        dest.writeParcelable(this.appointment, flags);

    }

    /**
     * Leaves strings null, numbers 0 and flags false until the fields are assigned directly.
     */
    public FollowItem() {
    }

    public FollowItem(Parcel in) {
        super(in);
        this.accountId = in.readString();
        this.accountName = in.readString();
        this.accountDes = in.readString();
        this.accountExplain = in.readString();
        this.accountIntroduce = in.readString();
        this.url = in.readString();
        this.jumpUrl = in.readString();
        this.wangwangLink = in.readString();
        this.type = in.readString();
        this.headImg = in.readString();
        this.typeLogo = in.readString();
        this.fansNum = in.readLong();
        this.hotsNum = in.readLong();
        this.status = in.readInt();
        this.v = in.readByte() != 0;
        this.follow = in.readByte() != 0;
        this.subscribe = in.readByte() != 0;
        this.strDes = in.readString();
        this.backGroundImg = in.readString();
        this.lastTime = in.readLong();
        this.lastVideoId = in.readLong();
        this.appointment = in.readParcelable(VideoAppointmentItem.class.getClassLoader());
    }

    /**
     * Rebuilds items through the Parcel constructor and sizes arrays on request; both methods
     * check this creator's own $ipChange, separate from the outer class's field.
     */
    public static final Creator<FollowItem> CREATOR = new Creator<FollowItem>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public FollowItem createFromParcel(Parcel source) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (FollowItem) ipChange.ipc$dispatch("createFromParcel.(Landroid/os/Parcel;)Lcom/taobao/taolive/room/ui/model/FollowItem;", new Object[]{this, source});
            }
            return new FollowItem(source);
        }

        @Override
        public FollowItem[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (FollowItem[]) ipChange.ipc$dispatch("newArray.(I)[Lcom/taobao/taolive/room/ui/model/FollowItem;", new Object[]{this, new Integer(size)});
            }
            return new FollowItem[size];
        }
    };

    /**
     * Exposes the base writeToParcel to the dispatcher: the one known hash unpacks os[0] as the
     * Parcel and os[1] as the flags, and any other name throws InstantReloadException.
     */
    public static Object ipc$super(FollowItem item, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case 603487776:
                item.super$writeToParcel((Parcel) os[0], ((Number) os[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/taobao/taolive/room/ui/model/FollowItem"));
        }
    }

    private void super$writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
