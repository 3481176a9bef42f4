/*
 * Parcelable wrapper that pairs the framework's shared-element snapshot with the element's alpha
 * and an optional transition name. This lets a snapshot captured in one activity be rebuilt in
 * another with the same alpha. Fields are written and read in the fixed order snapshot, alpha,
 * name, so this constructor and writeToParcel must change together.
 */
package me.ele.lightinteraction.scene.transition;

import android.os.Parcel;
import android.os.Parcelable;

public class SharedElementSnapshot implements Parcelable {

    Parcelable snapshot;
    float alpha;
    String transitionName;

    public SharedElementSnapshot(Parcelable snapshot, float alpha) {
        this.snapshot = snapshot;
        this.alpha = alpha;
    }

    protected SharedElementSnapshot(Parcel in) {
        snapshot = in.readParcelable(Parcelable.class.getClassLoader());
        alpha = in.readFloat();
        // The two-argument constructor never sets transitionName, so it is written and read back
        // as null unless setTransitionName was called.
        transitionName = in.readString();
    }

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
        // flags are passed through to the nested snapshot's own writeToParcel.
        dest.writeParcelable(snapshot, flags);
        dest.writeFloat(alpha);
        dest.writeString(transitionName);
    }


}
