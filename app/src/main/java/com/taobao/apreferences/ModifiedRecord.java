/*
 * Parcelable change set for one preferences file, carrying the changed entries, a clear flag and a
 * version timestamp between processes.
 */
package com.taobao.apreferences;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ModifiedRecord implements Parcelable {

    public static final Creator<ModifiedRecord> CREATOR = new Creator<ModifiedRecord>() {

        @Override
        public ModifiedRecord createFromParcel(Parcel source) {
            return new ModifiedRecord(source);
        }

        @Override
        public ModifiedRecord[] newArray(int size) {
            return new ModifiedRecord[size];
        }
    };
    String name;
    Bundle modified;
    boolean isClear;
    long timestampVersion;

    ModifiedRecord(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, and the boolean travels as an
        // int of 1 or 0.
        dest.writeString(name);
        dest.writeBundle(modified);
        dest.writeInt(isClear ? 1 : 0);
        dest.writeLong(timestampVersion);
    }

    private ModifiedRecord(Parcel source) {
        name = source.readString();
        // Passes this class's loader so the Bundle can unparcel its values.
        modified = source.readBundle(getClass().getClassLoader());
        isClear = source.readInt() == 1;
        timestampVersion = source.readLong();
    }
}
