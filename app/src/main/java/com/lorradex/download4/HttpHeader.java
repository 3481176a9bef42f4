/*
 * Holds one HTTP header as an immutable name/value pair that can be passed through an Android
 * Parcel, sorted, or used as a hash key. Every method first asks AndroidInstantRuntime whether a
 * replacement is registered on $ipChange under that method's string key. If one is, the method
 * returns that dispatch result instead of running its own body. Writing to a Parcel and the Parcel
 * constructor must keep the same field order: name, then value.
 */
package com.lorradex.download4;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(versions = {0, 1, 817, 23})
public class HttpHeader implements Parcelable, Comparable {
    // Stays null unless the runtime installs a replacement, and each method reads it on every
    // call.
    private static transient /* synthetic */ IpChange $ipChange;
    // Rebuilds headers written by writeToParcel; both overrides forward to typed helpers, so those
    // helpers' own runtime checks still apply.
    public static final Parcelable.Creator<HttpHeader> CREATOR = new Parcelable.Creator() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int i) {
            return newArrayOf(i);
        }

        public HttpHeader readFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "201344")) {
                return (HttpHeader) ipChange.ipc$dispatch("201344", new Object[]{this, parcel});
            }
            // Reading is delegated to the Parcel constructor, so the order of fields is defined in
            // one place on the read side.
            return new HttpHeader(parcel);
        }

        public HttpHeader[] newArrayOf(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "201350")) {
                return (HttpHeader[]) ipChange.ipc$dispatch("201350", new Object[]{this, Integer.valueOf(i)});
            }
            return new HttpHeader[i];
        }
    };
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    // Reads name first, then value, mirroring writeToParcel; swapping either side would exchange
    // the two fields after a round trip.
    public HttpHeader(Parcel parcel) {
        this.name = parcel.readString();
        this.value = parcel.readString();
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201468")) {
            return (String) ipChange.ipc$dispatch("201468", new Object[]{this});
        }
        return this.name;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201428")) {
            return (String) ipChange.ipc$dispatch("201428", new Object[]{this});
        }
        return this.value;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201451")) {
            ipChange.ipc$dispatch("201451", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        parcel.writeString(this.name);
        parcel.writeString(this.value);
    }

    // Orders headers by name only; anything that is not a header sorts first.
    @Override
    public int compareTo(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201395")) {
            return (Integer) ipChange.ipc$dispatch("201395", new Object[]{this, other});
        } else if (!(other instanceof HttpHeader)) {
            return 1;
        } else {
            // TextUtils.equals treats two null names as equal, so two headers whose names are both
            // null compare as 0.
            if (TextUtils.equals(this.name, ((HttpHeader) other).getName())) {
                return 0;
            }
            String ownName = this.name;
            // A null name of its own sorts this header before any header with a non-null name.
            if (ownName == null) {
                return -1;
            }
            // String.compareTo returns a signed distance, e.g. "Accept" against "Cookie" gives -2,
            // which the next lines clamp to -1.
            int compareTo = ownName.compareTo(((HttpHeader) other).getName());
            if (compareTo > 0) {
                return 1;
            }
            return compareTo < 0 ? -1 : 0;
        }
    }

    @Override
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201415")) {
            return ((Boolean) ipChange.ipc$dispatch("201415", new Object[]{this, other})).booleanValue();
        } else if (this == other) {
            return true;
        } else {
            if (other == null || getClass() != other.getClass()) {
                return false;
            }
            HttpHeader httpHeader = (HttpHeader) other;
            // Unlike compareTo, equality needs both name and value to match, so "Accept: a" and
            // "Accept: b" compare as 0 but are not equal.
            if (TextUtils.equals(this.name, httpHeader.name) && TextUtils.equals(this.value, httpHeader.value)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201423")) {
            return (Integer) ipChange.ipc$dispatch("201423", new Object[]{this});
        }
        String ownName = this.name;
        int i = 0;
        // Combines the fields as 31 times the name hash plus the value hash, with null counted as
        // 0, so headers that are equal get the same hash; a header with both fields null hashes to
        // 0.
        int hashCode = (ownName != null ? ownName.hashCode() : 0) * 31;
        String ownValue = this.value;
        if (ownValue != null) {
            i = ownValue.hashCode();
        }
        return i + hashCode;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201437")) {
            return (String) ipChange.ipc$dispatch("201437", new Object[]{this});
        }
        // A null field prints as the text null inside the quotes.
        return "HttpHeader{name='" + this.name + '\'' + ", value='" + this.value + '\'' + '}';
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201401")) {
            return (Integer) ipChange.ipc$dispatch("201401", new Object[]{this});
        }
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
