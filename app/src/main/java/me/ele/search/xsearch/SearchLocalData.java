/*
 * Parcelable local-data holder for the search framework that carries no state of its own.
 * writeToParcel writes nothing unless a runtime replacement is registered, and the Parcel
 * constructor reads nothing. A parcel round trip through CREATOR therefore yields a fresh, empty
 * instance.
 */
package me.ele.search.xsearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;

public class SearchLocalData implements LocalDataManager {
    private static transient IpChange $ipChange;
    /**
     * createFromParcel and newArray delegate to parseParcel and allocArray. Each of those checks
     * for a registered runtime replacement under its own id before building the instance or the
     * array.
     */
    public static final Parcelable.Creator<SearchLocalData> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        @Override
        public SearchLocalData createFromParcel(Parcel in) {
            return this.parseParcel(in);
        }

        @Override
        public SearchLocalData[] newArray(int size) {
            return this.allocArray(size);
        }

        public SearchLocalData parseParcel(Parcel in) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "3190") ? (SearchLocalData) change.ipc$dispatch("3190", new Object[]{this, in}) : new SearchLocalData(in);
        }

        public SearchLocalData[] allocArray(int size) {
            return AndroidInstantRuntime.support($ipChange, "3198") ? (SearchLocalData[]) $ipChange.ipc$dispatch("3198", new Object[]{this, size}) : new SearchLocalData[size];
        }
    };

    /**
     * Reads nothing from in, matching writeToParcel, which writes nothing; the two must stay in
     * step if fields are ever added.
     */
    protected SearchLocalData(Parcel in) {
    }

    public SearchLocalData() {
    }

    @Override
    public int describeContents() {
        IpChange $ipChange = SearchLocalData.$ipChange;
        // Returns 0 by default, declaring that the parceled contents hold no special objects such
        // as file descriptors.
        return AndroidInstantRuntime.support($ipChange, "3967") ? ((Integer) $ipChange.ipc$dispatch("3967", new Object[]{this})).intValue() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange $ipChange = SearchLocalData.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "3984")) {
            $ipChange.ipc$dispatch("3984", new Object[]{this, dest, flags});
        }
    }
}
