/*
 * Parcelable tag with a name and a numeric id, passed between activities in intent extras.
 * Equality and hashing use both fields.
 */
package me.ele.order.ui.rate.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag implements Parcelable {

    private String name;
    private long id;

    public Tag(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tag tag = (Tag) o;

        if (id != tag.id) return false;
        // Two tags are equal only if their ids match and their names are both null or equal.
        return name != null ? name.equals(tag.name) : tag.name == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR of its high and low halves. For example, id 1
        // with a null name gives 31*0 + 1 = 1.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Returns the name alone, which may be null; this is the value that
        // TaggedPictureEvent.getTagNames collects.
        return this.name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.id);
    }

    /**
     * Reads name then id, the same order in which writeToParcel writes them. Changing one order
     * without the other corrupts both values.
     */
    protected Tag(Parcel in) {
        this.name = in.readString();
        this.id = in.readLong();
    }

    public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
