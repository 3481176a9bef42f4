/*
 * Flattens a CartPindan, together with its owner list and nested CartShare, into an Android Parcel
 * and rebuilds it, using Parceler's identity scheme. writeToParcel and CREATOR wrap the static
 * write and read, each with a fresh IdentityCollection. The static pair is also what a parent
 * calls to nest this object. write and read must visit the fields in the same order. Owners and
 * the share are handed to their own wrappers with the same collection, so every object in the tree
 * is tracked in one place and a repeated reference is stored once.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartPindan$$Parcelable implements Parcelable, ParcelWrapper<CartPindan> {
    /**
     * Every method checks this first. When AndroidInstantRuntime.support accepts it for the
     * method's key, the call goes to ipc$dispatch with the receiver and arguments, and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final Creator<CartPindan$$Parcelable> CREATOR = new Creator<CartPindan$$Parcelable>() {
        private static transient IpChange $ipChange;

        public CartPindan$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            // Each standalone unparcel starts with an empty IdentityCollection, so shared
            // references are resolved only within one parcel.
            return AndroidInstantRuntime.support(change, "151386") ? (CartPindan$$Parcelable) change.ipc$dispatch("151386", new Object[]{this, parcel}) : new CartPindan$$Parcelable(CartPindan$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CartPindan$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151396") ? (CartPindan$$Parcelable[]) change.ipc$dispatch("151396", new Object[]{this, Integer.valueOf(size)}) : new CartPindan$$Parcelable[size];
        }
    };
    private CartPindan cartPindan;

    public CartPindan$$Parcelable(CartPindan pindan) {
        this.cartPindan = pindan;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151669")) {
            change.ipc$dispatch("151669", new Object[]{this, parcel, Integer.valueOf(flags)});
        } else {
            write(this.cartPindan, parcel, flags, new IdentityCollection());
        }
    }

    public static void write(CartPindan pindan, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151658")) {
            change.ipc$dispatch("151658", new Object[]{pindan, parcel, Integer.valueOf(flags), identityCollection});
            return;
        }
        // getKey returns -1 for an object not yet written. An object already written is stored as
        // its identity alone, so a second reference costs one int.
        int identity = identityCollection.getKey(pindan);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // put assigns a new identity, and it is written first so read can tell a full record from
        // a back-reference.
        parcel.writeInt(identityCollection.put(pindan));
        parcel.writeInt(pindan.isPindan);
        parcel.writeString(pindan.orderId);
        // A null list is written as -1 and an empty one as 0, and read turns -1 back into null, so
        // the two stay distinct. For example, two owners write 2 followed by two owner records.
        if (pindan.groupOwners == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(pindan.groupOwners.size());
            for (CartPindan.Owner owner : pindan.groupOwners) {
                CartPindan$Owner$$Parcelable.write(owner, parcel, flags, identityCollection);
            }
        }
        parcel.writeInt(pindan.locked);
        CartShare$$Parcelable.write(pindan.cartShare, parcel, flags, identityCollection);
    }

    public int describeContents() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151644") ? ((Integer) change.ipc$dispatch("151644", new Object[]{this})).intValue() : 0;
    }

    public CartPindan getParcel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151649") ? (CartPindan) change.ipc$dispatch("151649", new Object[]{this}) : this.cartPindan;
    }

    public static CartPindan read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151653")) {
            return (CartPindan) change.ipc$dispatch("151653", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        // A known identity returns the instance already built. One that is still reserved means
        // the object is being built inside itself, so reading stops with an exception.
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (CartPindan) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        int i;
        // The empty object is registered before its fields are read, so nested reads that point
        // back to it can find it in the collection.
        int reserve = identityCollection.reserve();
        CartPindan pindan = new CartPindan();
        identityCollection.put(reserve, pindan);
        ArrayList<CartPindan.Owner> arrayList;
        pindan.isPindan = parcel.readInt();
        pindan.orderId = parcel.readString();
        // Reads the count that write put down: -1 yields null, and 0 yields an empty list.
        int size = parcel.readInt();
        if (size < 0) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<>(size);
            for (i = 0; i < size; i++) {
                arrayList.add(CartPindan$Owner$$Parcelable.read(parcel, identityCollection));
            }
        }
        pindan.groupOwners = arrayList;
        pindan.locked = parcel.readInt();
        pindan.cartShare = CartShare$$Parcelable.read(parcel, identityCollection);
        // Registers the finished object under the identity read from the parcel, so later
        // references carrying that number return this instance.
        identityCollection.put(identity, pindan);
        return pindan;
    }
}
