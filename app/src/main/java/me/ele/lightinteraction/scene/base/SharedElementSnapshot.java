/*
 * Parcelable holder that wraps a framework snapshot together with an alpha and an optional
 * transition name. The Parcel constructor must read fields in the same order that writeToParcel
 * writes them: snapshot, alpha, then name.
 */
package me.ele.lightinteraction.scene.base;

import android.os.Parcel;
import android.os.Parcelable;

public class SharedElementSnapshot implements Parcelable {
    Parcelable snapshot;
    float alpha;
    /**
     * The public constructor leaves this null; only the setter or unparceling fills it.
     */
    String transitionName;

    public SharedElementSnapshot(Parcelable snapshot, float alpha) {
        this.snapshot = snapshot;
        this.alpha = alpha;
    }

    protected SharedElementSnapshot(Parcel in) {
        snapshot = in.readParcelable(Parcelable.class.getClassLoader());
        alpha = in.readFloat();
        transitionName = in.readString();
    }

    public Parcelable getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Parcelable snapshot) {
        this.snapshot = snapshot;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getTransitionName() {
        return transitionName;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(snapshot, flags);
        dest.writeFloat(alpha);
        dest.writeString(transitionName);
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<SharedElementSnapshot> CREATOR = new Creator<SharedElementSnapshot>() {
        @Override
        public SharedElementSnapshot createFromParcel(Parcel in) {
            return new SharedElementSnapshot(in);
        }

        @Override
        public SharedElementSnapshot[] newArray(int size) {
            return new SharedElementSnapshot[size];
        }
    };
}
