/*
 * Moves a FoodSpec into and out of an Android Parcel for Parceler. The instance methods
 * writeToParcel and createFromParcel each open a new IdentityCollection and then call the static
 * write or read, which take the collection as an argument so it can be shared across one parcel.
 * The wire form of a spec is an identity int, followed only the first time by its name and then
 * its value. A repeat within the same collection writes just the int, and read returns the object
 * already rebuilt for that int.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FoodSpec$$Parcelable implements Parcelable, ParcelWrapper<FoodSpec> {
    private static transient IpChange $ipChange;

    /**
     * Android finds the Parcelable's static CREATOR by name; createFromParcel rebuilds the spec
     * through read and puts it in a new wrapper.
     */
    public static final Parcelable.Creator<FoodSpec$$Parcelable> CREATOR = new Parcelable.Creator<FoodSpec$$Parcelable>() {
        private static transient IpChange $ipChange;

        public FoodSpec$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150905")) {
                return (FoodSpec$$Parcelable) change.ipc$dispatch("150905", new Object[]{this, parcel});
            }
            return new FoodSpec$$Parcelable(FoodSpec$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public FoodSpec$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150924")) {
                return (FoodSpec$$Parcelable[]) change.ipc$dispatch("150924", new Object[]{this, size});
            }
            // Returns an array of the given size with all slots null.
            return new FoodSpec$$Parcelable[size];
        }
    };

    private FoodSpec foodSpec;

    public FoodSpec$$Parcelable(FoodSpec spec) {
        this.foodSpec = spec;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151234")) {
            change.ipc$dispatch("151234", new Object[]{this, parcel, flags});
            return;
        }
        FoodSpec$$Parcelable.write(this.foodSpec, parcel, flags, new IdentityCollection());
    }

    public static void write(FoodSpec spec, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151226")) {
            change.ipc$dispatch("151226", new Object[]{spec, parcel, flags, identityCollection});
            return;
        }
        // -1 from getKey means this collection has not seen the spec; otherwise only the stored
        // identity is written, so the reader can reuse its object.
        int identity = identityCollection.getKey(spec);
        if (identity!=-1) {
            parcel.writeInt(identity);
        } else {
            // Registering before writing the strings gives the spec its identity. read takes name
            // and then value, so the two methods must keep the same field order, e.g. a spec
            // written twice gives n, name, value, n.
            identity = identityCollection.put(spec);
            parcel.writeInt(identity);
            parcel.writeString(spec.getName());
            parcel.writeString(spec.getValue());
        }
    }

    @Override
    public FoodSpec getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151213")) {
            return (FoodSpec) change.ipc$dispatch("151213", new Object[]{this});
        }
        return foodSpec;
    }

    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151205")) {
            return (Integer) change.ipc$dispatch("151205", new Object[]{this});
        }
        return 0;
    }

    public static FoodSpec read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151218")) {
            return (FoodSpec) change.ipc$dispatch("151218", new Object[]{parcel, identityCollection});
        }
        FoodSpec foodSpec;
        String name;
        String value;
        int identity = parcel.readInt();
        // An identity seen before means the spec is already known. If it is still reserved, the
        // object is half-built, and deserialization stops with the exception instead of looping.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return identityCollection.get(identity);
        }
        // Reserving first flags the spec as under construction while its strings are read.
        int reservedId = identityCollection.reserve();
        name = parcel.readString();
        value = parcel.readString();
        FoodSpec created = new FoodSpec(name, value);
        identityCollection.put(reservedId, created);
        foodSpec = created;
        // Storing the object under the identity from the parcel as well lets a later repeat of
        // that identity return the same instance.
        identityCollection.put(identity, foodSpec);
        return foodSpec;
    }

}
