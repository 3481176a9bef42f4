/*
 * Writes one CartPindan.Owner to a Parcel as seven flat values and rebuilds it, using the same
 * identity scheme as the cart wrapper. CartPindan$$Parcelable calls the static write and read for
 * each list entry and passes its own IdentityCollection. That way an owner object that appears
 * twice in the list is written once and read back as one instance. The order of values in write,
 * comboGroupIndex first and ingredientGroupIndex last, is exactly the order read expects.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartPindan$Owner$$Parcelable implements Parcelable, ParcelWrapper<CartPindan.Owner> {
    private static transient IpChange $ipChange;
    public static final Creator<CartPindan$Owner$$Parcelable> CREATOR = new Creator<CartPindan$Owner$$Parcelable>() {
        private static transient IpChange $ipChange;

        public CartPindan$Owner$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            // Standalone unparceling uses its own empty collection, while nested use calls read
            // directly with the parent's collection.
            return AndroidInstantRuntime.support(change, "151611") ? (CartPindan$Owner$$Parcelable) change.ipc$dispatch("151611", new Object[]{this, parcel}) : new CartPindan$Owner$$Parcelable(CartPindan$Owner$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CartPindan$Owner$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151617") ? (CartPindan$Owner$$Parcelable[]) change.ipc$dispatch("151617", new Object[]{this, Integer.valueOf(size)}) : new CartPindan$Owner$$Parcelable[size];
        }
    };
    private CartPindan.Owner owner;

    public CartPindan$Owner$$Parcelable(CartPindan.Owner owner) {
        this.owner = owner;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151334")) {
            change.ipc$dispatch("151334", new Object[]{this, parcel, Integer.valueOf(flags)});
        } else {
            write(this.owner, parcel, flags, new IdentityCollection());
        }
    }

    public static void write(CartPindan.Owner owner, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151326")) {
            change.ipc$dispatch("151326", new Object[]{owner, parcel, Integer.valueOf(flags), identityCollection});
            return;
        }
        // An owner already written in this collection is stored as its identity int only, with no
        // field values after it.
        int identity = identityCollection.getKey(owner);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // The sequence is int, int, string, int, string, string, int, which differs from
        // declaration order. Swapping a line in only one of write or read shifts every later
        // value.
        parcel.writeInt(identityCollection.put(owner));
        parcel.writeInt(owner.comboGroupIndex);
        parcel.writeInt(owner.foodGroupIndex);
        parcel.writeString(owner.name);
        parcel.writeInt(owner.from);
        parcel.writeString(owner.avatar);
        parcel.writeString(owner.shortName);
        parcel.writeInt(owner.ingredientGroupIndex);
    }

    public int describeContents() {
        IpChange change = $ipChange;
        // 0 tells Android the parcel holds no file descriptors.
        return AndroidInstantRuntime.support(change, "151301") ? ((Integer) change.ipc$dispatch("151301", new Object[]{this})).intValue() : 0;
    }

    public CartPindan.Owner getParcel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151314") ? (CartPindan.Owner) change.ipc$dispatch("151314", new Object[]{this}) : this.owner;
    }

    public static CartPindan.Owner read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151319")) {
            return (CartPindan.Owner) change.ipc$dispatch("151319", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        // A previously read identity returns the shared instance. A reserved one means a loop
        // while building, which cannot be completed, so reading fails.
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (CartPindan.Owner) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int reserve = identityCollection.reserve();
        // The no-arg constructor sets the three indexes to -1 first, and the parceled values then
        // overwrite them.
        CartPindan.Owner owner = new CartPindan.Owner();
        identityCollection.put(reserve, owner);
        owner.comboGroupIndex = parcel.readInt();
        owner.foodGroupIndex = parcel.readInt();
        owner.name = parcel.readString();
        owner.from = parcel.readInt();
        owner.avatar = parcel.readString();
        owner.shortName = parcel.readString();
        owner.ingredientGroupIndex = parcel.readInt();
        // Registers the finished owner under the identity read from the parcel for later
        // back-references.
        identityCollection.put(identity, owner);
        return owner;
    }
}
