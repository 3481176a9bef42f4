/*
 * LocalDataManager that carries no state: writeToParcel writes nothing, and CREATOR rebuilds blank
 * instances.
 */
package me.ele.search.xsearch;

import android.os.Parcel;

import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

public class XSearchLocalData implements LocalDataManager{

    public static final Creator<XSearchLocalData> CREATOR = new Creator<XSearchLocalData>() {
        @Override
        public XSearchLocalData createFromParcel(Parcel in) {
            return new XSearchLocalData(in);
        }

        @Override
        public XSearchLocalData[] newArray(int size) {
            return new XSearchLocalData[size];
        }
    };

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    protected XSearchLocalData(Parcel in) {
    }

    public XSearchLocalData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
