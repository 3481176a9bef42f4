package com.taobao.taolive.room.business.mess;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.room.business.common.Saveable;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Asks for one room's extra info (sponsor, timer interactive, activity, head banner, blackboard
 * ...). The caller fills creatorId, liveId and the comma-separated type list. It is parceled and
 * copied with the blackboard list that pages with it.
 */
public class LiveDetailMessinfoRequest implements INetDataObject, Saveable {
    public static final Parcelable.Creator<LiveDetailMessinfoRequest> CREATOR = new Parcelable.Creator<LiveDetailMessinfoRequest>() {
        @Override
        public LiveDetailMessinfoRequest createFromParcel(Parcel source) {
            return new LiveDetailMessinfoRequest(source);
        }

        @Override
        public LiveDetailMessinfoRequest[] newArray(int size) {
            return new LiveDetailMessinfoRequest[size];
        }
    };

    public String API_NAME = "mtop.mediaplatform.livedetail.messinfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String creatorId = null;
    public String liveId = null;
    public String type = null;

    public LiveDetailMessinfoRequest() {
    }

    /** Reads in the order writeToParcel writes. */
    protected LiveDetailMessinfoRequest(Parcel in) {
        API_NAME = in.readString();
        VERSION = in.readString();
        NEED_ECODE = in.readByte() != 0;
        NEED_SESSION = in.readByte() != 0;
        creatorId = in.readString();
        liveId = in.readString();
        type = in.readString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(API_NAME);
        dest.writeString(VERSION);
        dest.writeByte((byte) (NEED_ECODE ? 1 : 0));
        dest.writeByte((byte) (NEED_SESSION ? 1 : 0));
        dest.writeString(creatorId);
        dest.writeString(liveId);
        dest.writeString(type);
    }
}
