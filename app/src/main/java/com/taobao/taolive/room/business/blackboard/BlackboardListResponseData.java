/*
 * Holds the typed blackboard items and moves them across a Parcel: writeToParcel writes the list,
 * and the Parcel constructor reads it back using this class's loader.
 */
package com.taobao.taolive.room.business.blackboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

public class BlackboardListResponseData implements Parcelable, INetDataObject {
    /**
     * Assigned by responseConvert only when the response has a non-empty dataList array; otherwise
     * it stays null.
     */
    public ArrayList<TypedObject> dataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(dataList);
    }

    public static final Parcelable.Creator<BlackboardListResponseData> CREATOR = new Parcelable.Creator<BlackboardListResponseData>() {

        @Override
        public BlackboardListResponseData[] newArray(int size) {
            return new BlackboardListResponseData[size];
        }

        @Override
        public BlackboardListResponseData createFromParcel(Parcel source) {
            return new BlackboardListResponseData(source);
        }
    };

    public BlackboardListResponseData() {

    }

    public BlackboardListResponseData(Parcel parcel) {
        // A list written as null reads back as null; elements are unmarshalled with this class's
        // class loader.
        dataList = parcel.readArrayList(BlackboardListResponseData.class.getClassLoader());
    }
}
