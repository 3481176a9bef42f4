/*
 * Parcels a LocalCartFood.ID as its food ID string followed by its SKU ID string. It uses the same
 * identity-key scheme as the other cart wrappers, so a repeated ID in one graph is written once
 * and read back as one shared instance. Unlike the LocalCartFood reader, it builds the ID through
 * its two-argument constructor only after both strings have been read.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalCartFood$ID$$Parcelable
        implements Parcelable, ParcelWrapper<LocalCartFood.ID>
{

    public LocalCartFood$ID$$Parcelable(LocalCartFood.ID id)
    {
        this.id = id;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(id, parcel, flags, new IdentityCollection());
    }

    public static void write(LocalCartFood.ID id, Parcel parcel, int flags, IdentityCollection identityCollection)
    {
        // -1 means this ID has not been written in the current pass. Any other key is written
        // alone as a back-reference.
        int key = identityCollection.getKey(id);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        }
        // foodID is written before skuID, and read takes them in that same order. Either string
        // may be null, and readString returns it as null.
        parcel.writeInt(identityCollection.put(id));
        parcel.writeString(id.foodID);
        parcel.writeString(id.skuID);
    }

    public LocalCartFood.ID getParcel()
    {
        return id;
    }

    public static LocalCartFood.ID read(Parcel parcel, IdentityCollection identityCollection)
    {
        int identity = parcel.readInt();
        if(identityCollection.containsKey(identity))
        {
            // A reserved key here means a reference to an ID that has not been built yet, which
            // this reader cannot resolve.
            if(identityCollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (LocalCartFood.ID)identityCollection.get(identity);
        }
        // A key is reserved before the strings are read. The ID can only be created once both
        // values are known, and it is then stored under both the reservation and the parceled
        // identity.
        int reservation = identityCollection.reserve();
        String foodID = parcel.readString();
        String skuID = parcel.readString();
        LocalCartFood.ID id = new LocalCartFood.ID(foodID, skuID);
        identityCollection.put(reservation, id);
        identityCollection.put(identity, id);
        return id;
    }

    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<LocalCartFood$ID$$Parcelable> CREATOR = new Parcelable.Creator<LocalCartFood$ID$$Parcelable>() {

        public LocalCartFood$ID$$Parcelable createFromParcel(Parcel parcel)
        {
            // A fresh identity collection is used for each top-level parcel.
            return new LocalCartFood$ID$$Parcelable(LocalCartFood$ID$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LocalCartFood$ID$$Parcelable[] newArray(int size)
        {
            return new LocalCartFood$ID$$Parcelable[size];
        }

    }
;
    private LocalCartFood.ID id;

}
