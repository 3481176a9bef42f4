/*
 * Lets a CartAbandonedExtraItem cross an Android Parcel by wrapping it as a Parcelable and
 * ParcelWrapper. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection
 * and hand off to the static write and read. Those two methods must handle fields in exactly the
 * same order: statsQuantity, quantity, price, name, icon, description, id, type. The identity map
 * lets an item met twice in one pass be written once and then referred to by its int key. The
 * nested icon gets the same map, so its references share that numbering.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartAbandonedExtraItem$$Parcelable implements Parcelable, ParcelWrapper<CartAbandonedExtraItem> {
    private static transient IpChange $ipChange;

    private CartAbandonedExtraItem cartAbandonedExtraItem;

    public CartAbandonedExtraItem$$Parcelable(CartAbandonedExtraItem item) {
        cartAbandonedExtraItem = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151668")) {
            change.ipc$dispatch("151668", new Object[]{this, parcel, flags});
            return;
        }
        write(cartAbandonedExtraItem, parcel, flags, new IdentityCollection());
    }

    public static void write(
            final CartAbandonedExtraItem item, Parcel parcel,
            final int flags,
            IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151659")) {
            change.ipc$dispatch("151659", new Object[]{item, parcel, flags, identityMap});
            return;
        }
        // A key other than -1 means this item was already written with this map, so only its key
        // is stored. For example, writing the same item twice gives its full fields the first time
        // and just the recorded key the second time.
        final int key = identityMap.getKey(item);
        if (key != (-1))
            parcel.writeInt(key);
        else {
            // put records the item and returns its new key, which is written ahead of the fields
            // so read can look it up.
            parcel.writeInt(identityMap.put(item));
            parcel.writeInt(item.statsQuantity);
            parcel.writeInt(item.quantity);
            parcel.writeDouble(item.price);
            parcel.writeString(item.name);
            // The icon sits between name and description; moving it here without the same move in
            // read shifts every later field.
            me.ele.service.booking.model.ServerCartIcon$$Parcelable.write(item.icon, parcel, flags, identityMap);
            parcel.writeString(item.description);
            parcel.writeString(item.id);
            parcel.writeInt(item.type);
        }
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151643")) {
            return (Integer) change.ipc$dispatch("151643", new Object[]{this});
        }

        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override public CartAbandonedExtraItem getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151650")) {
            return (CartAbandonedExtraItem) change.ipc$dispatch("151650", new Object[]{this});
        }

        return cartAbandonedExtraItem;
    }

    public static final Creator<CartAbandonedExtraItem$$Parcelable> CREATOR = new Creator<CartAbandonedExtraItem$$Parcelable>() {
        private static transient IpChange $ipChange;

        @Override
        public CartAbandonedExtraItem$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151428")) {
                return (CartAbandonedExtraItem$$Parcelable) change.ipc$dispatch("151428", new Object[]{this, parcel});
            }

            // Each top-level read gets its own IdentityCollection, so keys only resolve within
            // this one parcel entry.
            return new CartAbandonedExtraItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CartAbandonedExtraItem$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151433")) {
                return (CartAbandonedExtraItem$$Parcelable[]) change.ipc$dispatch("151433", new Object[]{this, size});
            }

            // Returns an array of the requested size with every slot null.
            return new CartAbandonedExtraItem$$Parcelable[size];
        }
    }; 

    public static CartAbandonedExtraItem read(Parcel parcel,
                                              IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151654")) {
            return (CartAbandonedExtraItem) change.ipc$dispatch("151654", new Object[]{parcel, identityMap});
        }

        final int id = parcel.readInt();
        // An id already in the map is a back-reference to an item read earlier in this pass, and
        // the same instance is returned.
        if (identityMap.containsKey(id)) {
            // Per the exception text, a still-reserved id signals an instance loop, so reading
            // stops with ParcelerRuntimeException.
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CartAbandonedExtraItem) identityMap.get(id);
        }
        final int reservedKey = identityMap.reserve();
        final CartAbandonedExtraItem item;
            item = new CartAbandonedExtraItem();
            // Registering the item under the reserved key before the nested icon is read lets any
            // reference back to it during that read find it.
            identityMap.put(reservedKey, item);
            item.statsQuantity = parcel.readInt();
            item.quantity = parcel.readInt();
            item.price = parcel.readDouble();
            item.name = parcel.readString();
            item.icon = me.ele.service.booking.model.ServerCartIcon$$Parcelable.read(parcel, identityMap);
            item.description = parcel.readString();
            item.id = parcel.readString();
            item.type = parcel.readInt();
        // Once all fields are read, the item is also stored under the id taken from the parcel,
        // the key that back-references use.
        identityMap.put(id, item);
        return item;
    }
}
