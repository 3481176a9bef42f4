/*
 * Wraps a CartConditionalExtraItem so it can be passed through an Android Parcel. Writing and
 * reading each begin with a new IdentityCollection and go through the static write and read. Those
 * carry just two fields in a fixed order, the icon and then the description. The icon is handed
 * the same identity map, so an object seen twice in one pass is written once and afterward
 * referred to by its int key.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartConditionalExtraItem$$Parcelable implements Parcelable, ParcelWrapper<CartConditionalExtraItem> {
    private static transient IpChange $ipChange;

    private CartConditionalExtraItem cartConditionalExtraItem;

    public CartConditionalExtraItem$$Parcelable(CartConditionalExtraItem item) {
        cartConditionalExtraItem = item;
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151335")) {
            change.ipc$dispatch("151335", new Object[]{this, parcel, flags});
            return;
        }
        write(cartConditionalExtraItem, parcel, flags, new IdentityCollection());
    }

    public static void write(
            final CartConditionalExtraItem item, Parcel parcel,
            final int flags,
            IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151325")) {
            change.ipc$dispatch("151325", new Object[]{item, parcel, flags, identityMap});
            return;
        }
        final int key = identityMap.getKey(item);
        // -1 means the item is not yet recorded in this map. Any other key is written alone as a
        // back-reference, so a second write of the same item in one pass costs one int.
        if (key != (-1))
            parcel.writeInt(key);
        else {
            parcel.writeInt(identityMap.put(item));
            // Icon first, then description: read must consume them in this order, or the
            // description string would be taken from the icon's data.
            me.ele.service.booking.model.ServerCartIcon$$Parcelable.write(item.icon, parcel, flags, identityMap);
            parcel.writeString(item.description);
        }
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151295")) {
            return (Integer) change.ipc$dispatch("151295", new Object[]{this});
        }

        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override public CartConditionalExtraItem getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151306")) {
            return (CartConditionalExtraItem) change.ipc$dispatch("151306", new Object[]{this});
        }

        return cartConditionalExtraItem;
    }

    public static final Creator<CartConditionalExtraItem$$Parcelable> CREATOR = new Creator<CartConditionalExtraItem$$Parcelable>() {
        private static transient IpChange $ipChange;

        @Override
        public CartConditionalExtraItem$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151474")) {
                return (CartConditionalExtraItem$$Parcelable) change.ipc$dispatch("151474", new Object[]{this, parcel});
            }

            // Each top-level read gets its own IdentityCollection, so keys from a different parcel
            // entry never resolve here.
            return new CartConditionalExtraItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CartConditionalExtraItem$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151480")) {
                return (CartConditionalExtraItem$$Parcelable[]) change.ipc$dispatch("151480", new Object[]{this, size});
            }

            return new CartConditionalExtraItem$$Parcelable[size];
        }
    }; 

    public static CartConditionalExtraItem read(Parcel parcel,
                                                IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151318")) {
            return (CartConditionalExtraItem) change.ipc$dispatch("151318", new Object[]{parcel, identityMap});
        }

        final int id = parcel.readInt();
        // A known id returns the already built instance, so shared references stay shared after
        // reading.
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                // Per the exception text, a reserved id signals an instance loop and reading
                // cannot continue.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CartConditionalExtraItem) identityMap.get(id);
        }
        final int reservedKey = identityMap.reserve();
        final CartConditionalExtraItem item;
            item = new CartConditionalExtraItem();
            // Registering under the reserved key before reading the icon lets references to this
            // item inside the icon's data resolve.
            identityMap.put(reservedKey, item);
            item.icon = me.ele.service.booking.model.ServerCartIcon$$Parcelable.read(parcel, identityMap);
            item.description = parcel.readString();
        // The item is also stored under the id read from the parcel, which completes its entry.
        identityMap.put(id, item);
        return item;
    }
}
