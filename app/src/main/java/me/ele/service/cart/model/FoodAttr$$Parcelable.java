/*
 * Carries a FoodAttr through an Android Parcel for the Parceler library. writeToParcel and
 * CREATOR.createFromParcel each start a new IdentityCollection and then call the static write or
 * read. The static pair takes the collection as a parameter, so one collection can cover several
 * objects in the same parcel. Each instance goes out as an int identity, followed by its name and
 * value strings only the first time it appears. A repeat writes just the identity, and read
 * returns the object it already built for that identity.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FoodAttr$$Parcelable implements Parcelable, ParcelWrapper<FoodAttr> {
    private static transient IpChange $ipChange;

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper; createFromParcel
     * reads the FoodAttr and wraps it.
     */
    public static final Parcelable.Creator<FoodAttr$$Parcelable> CREATOR = new Parcelable.Creator<FoodAttr$$Parcelable>() {
        private static transient IpChange $ipChange;

        public FoodAttr$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151178")) {
                return (FoodAttr$$Parcelable) change.ipc$dispatch("151178", new Object[]{this, parcel});
            }
            return new FoodAttr$$Parcelable(FoodAttr$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FoodAttr$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151185")) {
                return (FoodAttr$$Parcelable[]) change.ipc$dispatch("151185", new Object[]{this, size});
            }
            // Every slot starts as null, for the caller to fill.
            return new FoodAttr$$Parcelable[size];
        }
    };

    private FoodAttr foodAttr;

    public FoodAttr$$Parcelable(FoodAttr attr) {
        this.foodAttr = attr;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151162")) {
            change.ipc$dispatch("151162", new Object[]{this, parcel, flags});
            return;
        }
        FoodAttr$$Parcelable.write(this.foodAttr, parcel, flags, new IdentityCollection());
    }

    public static void write(FoodAttr attr, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151154")) {
            change.ipc$dispatch("151154", new Object[]{attr, parcel, flags, identityCollection});
            return;
        }
        // getKey gives -1 when this attr has not yet been written with this collection; any other
        // value is its earlier identity, which is written alone.
        int identity = identityCollection.getKey(attr);
        if (identity!=-1) {
            parcel.writeInt(identity);
        } else {
            // read expects the name before the value, so changing this order on one side only
            // breaks the other. E.g. writing the same attr twice gives identity n, name, value,
            // and then just n.
            identity = identityCollection.put(attr);
            parcel.writeInt(identity);
            parcel.writeString(attr.getName());
            parcel.writeString(attr.getValue());
        }
    }

    @Override
    public FoodAttr getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151143")) {
            return (FoodAttr) change.ipc$dispatch("151143", new Object[]{this});
        }
        return foodAttr;
    }

    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151138")) {
            return (Integer) change.ipc$dispatch("151138", new Object[]{this});
        }
        return 0;
    }

    public static FoodAttr read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151148")) {
            return (FoodAttr) change.ipc$dispatch("151148", new Object[]{parcel, identityCollection});
        }
        FoodAttr foodAttr;
        String name;
        String value;
        int identity = parcel.readInt();
        // A known identity means the object was already read from this parcel. If its slot is
        // still only reserved, that object is still being built, which means there is a reference
        // loop.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return identityCollection.get(identity);
        }
        // Reserving a slot before reading the strings marks the object as in progress for the loop
        // check above.
        int reservedId = identityCollection.reserve();
        name = parcel.readString();
        value = parcel.readString();
        FoodAttr created = new FoodAttr(name, value);
        identityCollection.put(reservedId, created);
        foodAttr = created;
        // Also stored under the identity read from the parcel, so a later repeat of n returns this
        // same instance rather than a copy.
        identityCollection.put(identity, foodAttr);
        return foodAttr;
    }

}
