/*
 * Parcels a TagCO tree in Parceler's identity-keyed format. write and read call themselves for
 * each entry of extensionList, passing one IdentityCollection through the whole tree, so a tag
 * reached twice within one record is written once and read back as the same object. The gradient
 * background goes through Java serialization instead of a wrapper. The other fields are strings
 * and an int, written in a fixed order that read must follow.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TagCO$$Parcelable
implements Parcelable, ParcelWrapper<TagCO>
{
    /**
     * Checked first in each method; a supported key makes the method return ipc$dispatch's result
     * instead.
     */
    private static transient IpChange $ipChange;
    public static final Parcelable.Creator<TagCO$$Parcelable> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        public TagCO$$Parcelable readFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151420")) {
                return (TagCO$$Parcelable)ipChange.ipc$dispatch("151420", new Object[]{this, parcel});
            }
            // Fresh IdentityCollection per top-level read.
            return new TagCO$$Parcelable(TagCO$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TagCO$$Parcelable[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151424")) {
                return (TagCO$$Parcelable[])ipChange.ipc$dispatch("151424", new Object[]{this, size});
            }
            return new TagCO$$Parcelable[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    private TagCO tagCO;

    public TagCO$$Parcelable(TagCO tagCO) {
        this.tagCO = tagCO;
    }

    /**
     * The order is key, backgroundVO, border, backgroundColor, color, the extension list, text,
     * type; read expects exactly this sequence.
     */
    public static void write(TagCO tagCO, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151406")) {
            ipChange.ipc$dispatch("151406", new Object[]{tagCO, parcel, flags, identityCollection});
            return;
        }
        int key = identityCollection.getKey(tagCO);
        // an instance already written is referenced by its key only
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(tagCO));
        // writeSerializable records a null backgroundVO as null, and readSerializable later
        // returns null for it.
        parcel.writeSerializable(tagCO.backgroundVO);
        parcel.writeString(tagCO.border);
        parcel.writeString(tagCO.backgroundColor);
        parcel.writeString(tagCO.color);
        // -1 marks a null list so read restores null; a non-null list writes its size, then one
        // nested record per child, each starting with its own key.
        if (tagCO.extensionList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(tagCO.extensionList.size());
            Iterator<TagCO> iterator = tagCO.extensionList.iterator();
            while (iterator.hasNext()) {
                // Recursion depth equals the nesting depth of extensionList.
                TagCO$$Parcelable.write(iterator.next(), parcel, flags, identityCollection);
            }
        }
        parcel.writeString(tagCO.text);
        parcel.writeInt(tagCO.type);
    }

    public static TagCO read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151399")) {
            return (TagCO)ipChange.ipc$dispatch("151399", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (TagCO)identityCollection.get(identity);
        }
        // reserve a slot while the instance is being built to detect reference loops
        int reservation = identityCollection.reserve();
        TagCO tagCO = new TagCO();
        identityCollection.put(reservation, tagCO);
        // Cast back to GradientColor, the type write placed here.
        tagCO.backgroundVO = (GradientColor)parcel.readSerializable();
        tagCO.border = parcel.readString();
        tagCO.backgroundColor = parcel.readString();
        tagCO.color = parcel.readString();
        // A negative size, written for a null list, keeps extensionList null, and 0 gives an empty
        // list. Example: a tag with two children reads 2, then two full nested records, before
        // text and type.
        int size = parcel.readInt();
        ArrayList<TagCO> arrayList = null;
        if (size >= 0) {
            arrayList = new ArrayList<TagCO>(size);
            for (int index = 0; index < size; ++index) {
                arrayList.add(TagCO$$Parcelable.read(parcel, identityCollection));
            }
        }
        tagCO.extensionList = arrayList;
        tagCO.text = parcel.readString();
        tagCO.type = parcel.readInt();
        // Files the finished tag under its parcel key so later back-references in this record
        // resolve to it.
        identityCollection.put(identity, tagCO);
        return tagCO;
    }

    /**
     * 0: the record carries no file descriptors.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151387")) {
            return (Integer)ipChange.ipc$dispatch("151387", new Object[]{this});
        }
        return 0;
    }

    @Override
    public TagCO getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151394")) {
            return (TagCO)ipChange.ipc$dispatch("151394", new Object[]{this});
        }
        return this.tagCO;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151409")) {
            ipChange.ipc$dispatch("151409", new Object[]{this, parcel, flags});
            return;
        }
        // Fresh IdentityCollection per top-level write.
        TagCO$$Parcelable.write(this.tagCO, parcel, flags, new IdentityCollection());
    }
}
