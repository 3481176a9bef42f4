/*
 * Base record that tags a list entry with an integer dataType and carries that tag through an
 * Android Parcel. writeToParcel writes only dataType, and the protected Parcel constructor reads
 * it back from the same position. A subclass that parcels more fields must therefore write and
 * read them after this int, in matching order.
 */
package com.taobao.taolive.room.business.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TypedObject implements Parcelable, INetDataObject {
    private static transient IpChange $ipChange;
    /**
     * Type codes run from 1000 to 1034; 1023 and 1032 are each declared under two names, so a
     * dataType of either value matches both names in a comparison.
     */
    public static final int TYPE_AD_BANNER = 1012;
    public static final int TYPE_AD_HOST_COMMENT_HEAD = 1013;
    public static final int TYPE_AD_HOST_COMMENT_ITEM = 1015;
    public static final int TYPE_AD_HOST_COMMENT_NONE = 1014;
    public static final int TYPE_AD_INTRODUCTION = 1011;
    public static final int TYPE_APPOINTMENT = 1004;
    public static final int TYPE_APPOINTMENT_ITEM = 1005;
    public static final int TYPE_BANNER = 1000;
    public static final int TYPE_CONTENT_AGGRGATION = 1010;
    public static final int TYPE_FOLLOW = 1003;
    public static final int TYPE_FOLLOW_FOOTER = 1016;
    public static final int TYPE_FOLLOW_ITEM = 1017;
    public static final int TYPE_LIVE_GOOD = 1008;
    public static final int TYPE_NEW_HOMEPAGE_BANNER = 1023;
    public static final int TYPE_NEW_HOMEPAGE_CHANNEL_HEAD = 1027;
    public static final int TYPE_NEW_HOMEPAGE_LIVE_MENU = 1032;
    public static final int TYPE_NEW_HOMEPAGE_ONLOOK = 1031;
    public static final int TYPE_NEW_HOMEPAGE_ONLOOK_BIG_CARD = 1030;
    public static final int TYPE_NEW_HOMEPAGE_ONLOOK_HEAD = 1029;
    public static final int TYPE_NEW_HOMEPAGE_ONLOOK_SMALL_TWO = 1028;
    public static final int TYPE_NEW_HOMEPAGE_PGC = 1025;
    public static final int TYPE_NEW_HOMEPAGE_SINGLE_CARD = 1034;
    public static final int TYPE_NEW_HOMEPAGE_SLICE = 1024;
    public static final int TYPE_NEW_HOMEPAGE_TRIPPLE_CARD = 1026;
    public static final int TYPE_PGC_VIDEO = 1007;
    public static final int TYPE_REPLAY_VIDEO = 1006;
    public static final int TYPE_SEARCH_ALL_HOST_INFO_HD = 1019;
    public static final int TYPE_SEARCH_ALL_LIVE_INFO_HD = 1020;
    public static final int TYPE_SEARCH_HOST_INFO = 1018;
    public static final int TYPE_SEARCH_LIVE_INFO = 1021;
    public static final int TYPE_SEARCH_RECOMMEND_INFO = 1023;
    public static final int TYPE_SEARCH_ROOM_INFO = 1022;
    public static final int TYPE_SUOJIANSUODE_LIVE = 1033;
    public static final int TYPE_SUOJIANSUODE_SLICE = 1032;
    public static final int TYPE_VIDEO = 1001;
    public static final int TYPE_VIDEO_GROUP = 1002;
    public static final int TYPE_VIDEOX = 1009;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants, until a caller sets it or it is
     * read from a Parcel.
     */
    public int dataType;

    static {
        ReportUtil.addClassCallTime(357353236);
        ReportUtil.addClassCallTime(-540945145);
        ReportUtil.addClassCallTime(1630535278);
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        // Returns 0, meaning the parcel holds no file descriptors, unless the dispatch above
        // supplies the answer instead.
        return AndroidInstantRuntime.support(ipChange, "87942") ? ((Integer) ipChange.ipc$dispatch("87942", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87950")) {
            ipChange.ipc$dispatch("87950", new Object[]{this, parcel, new Integer(i)});
            return;
        }
        // The flags argument i is not consulted, so every write produces the same output.
        parcel.writeInt(this.dataType);
    }

    public TypedObject() {
    }

    /**
     * Chains to the no-argument constructor before reading, and dataType is the only field filled
     * from the parcel.
     */
    protected TypedObject(Parcel parcel) {
        this();
        this.dataType = parcel.readInt();
    }
}
