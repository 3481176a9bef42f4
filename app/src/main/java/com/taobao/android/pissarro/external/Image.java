/*
 * Carries one picked picture through Intents and Parcels and orders pictures by their sequence
 * number. Pictures with equal sequence numbers compare as equal, whatever their paths.
 */
package com.taobao.android.pissarro.external;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture the picker hands back: its file path and its place in the user's choice, by which
 * pictures sort.
 */
public class Image implements Parcelable, Comparable<Image> {
    private String path;
    /**
     * Defaults to 0, so an Image built without setSequence sorts with the first ones.
     */
    private int sequence;

    public Image() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, path then sequence. Changing one
     * order without the other misaligns the parcel.
     */
    protected Image(Parcel in) {
        path = in.readString();
        sequence = in.readInt();
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(sequence);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int compareTo(Image other) {
        // Compares without subtraction, so extreme values such as Integer.MIN_VALUE against 1
        // cannot overflow. For example, sequences 2 and 5 give -1.
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }

    @Override
    public String toString() {
        return "Image{path=" + path + ", sequence=" + sequence + "}";
    }
}
