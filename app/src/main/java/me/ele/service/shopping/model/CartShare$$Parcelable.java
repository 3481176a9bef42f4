/*
 * Parcels a CartShare as four strings and rebuilds it with Parceler's identity scheme.
 * CartPindan$$Parcelable calls the static write and read with its shared IdentityCollection to
 * nest the share. writeToParcel and CREATOR start a fresh collection for standalone use. A share
 * already written in the same collection is stored as its identity only.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartShare$$Parcelable implements Parcelable, ParcelWrapper<CartShare> {
    private static transient IpChange $ipChange;
    public static final Creator<CartShare$$Parcelable> CREATOR = new Creator<CartShare$$Parcelable>() {
        private static transient IpChange $ipChange;

        public CartShare$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            // A new IdentityCollection per call means identities from one parcel never carry into
            // another.
            return AndroidInstantRuntime.support(change, "151525") ? (CartShare$$Parcelable) change.ipc$dispatch("151525", new Object[]{this, parcel}) : new CartShare$$Parcelable(CartShare$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CartShare$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "151528") ? (CartShare$$Parcelable[]) change.ipc$dispatch("151528", new Object[]{this, Integer.valueOf(size)}) : new CartShare$$Parcelable[size];
        }
    };
    private CartShare cartShare;

    public CartShare$$Parcelable(CartShare share) {
        this.cartShare = share;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151453")) {
            change.ipc$dispatch("151453", new Object[]{this, parcel, Integer.valueOf(flags)});
        } else {
            write(this.cartShare, parcel, flags, new IdentityCollection());
        }
    }

    public static void write(CartShare share, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151444")) {
            change.ipc$dispatch("151444", new Object[]{share, parcel, Integer.valueOf(flags), identityCollection});
            return;
        }
        // -1 means not yet written; otherwise the existing identity alone stands for the whole
        // share.
        int identity = identityCollection.getKey(share);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityCollection.put(share));
        // The order is imagePath, description, title, url, unlike declaration order, and read
        // takes the strings in this same order. A null string comes back as null.
        parcel.writeString(share.imagePath);
        parcel.writeString(share.description);
        parcel.writeString(share.title);
        parcel.writeString(share.url);
    }

    public int describeContents() {
        IpChange change = $ipChange;
        // 0 means no file descriptors are flattened.
        return AndroidInstantRuntime.support(change, "151431") ? ((Integer) change.ipc$dispatch("151431", new Object[]{this})).intValue() : 0;
    }

    public CartShare getParcel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151437") ? (CartShare) change.ipc$dispatch("151437", new Object[]{this}) : this.cartShare;
    }

    public static CartShare read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151442")) {
            return (CartShare) change.ipc$dispatch("151442", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        // A known identity returns the same instance, and a still-reserved one stops reading with
        // an exception because the object cannot be finished.
        if (identityCollection.containsKey(identity)) {
            if (!identityCollection.isReserved(identity)) {
                return (CartShare) identityCollection.get(identity);
            }
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        // The new share is registered before its strings are read, matching the pattern of the
        // other readers.
        int reserve = identityCollection.reserve();
        CartShare share = new CartShare();
        identityCollection.put(reserve, share);
        share.imagePath = parcel.readString();
        share.description = parcel.readString();
        share.title = parcel.readString();
        share.url = parcel.readString();
        // Registers the finished share under the identity from the parcel so later references
        // resolve to it.
        identityCollection.put(identity, share);
        return share;
    }
}
