/*
 * Writes and reads OrderCache.DataHolder to and from an Android Parcel field by field. An
 * IdentityCollection makes an instance met twice in one pass get written once and then referred to
 * by key. write and read must keep the same field order: tableware, anonymous flag, remark matrix,
 * address-selected flag, shop id, invoice, hummingbird flag, deliver address, remarks, green-plan
 * flag. Both writeToParcel and the CREATOR start a fresh IdentityCollection, so keys only have
 * meaning within one parcel.
 */
package me.ele.booking.biz;

import android.os.Parcel;
import android.os.Parcelable;

import me.ele.service.booking.model.InvoiceInfo;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

// Parceler wrapper for OrderCache.DataHolder; the class name is resolved by Parceler at runtime.
public class OrderCache$DataHolder$$Parcelable
        implements Parcelable, ParcelWrapper<OrderCache.DataHolder> {
    public static final Parcelable.Creator<OrderCache$DataHolder$$Parcelable>
            CREATOR = new Parcelable.Creator<OrderCache$DataHolder$$Parcelable>() {
        public OrderCache$DataHolder$$Parcelable readParcel(Parcel parcel) {
            return new OrderCache$DataHolder$$Parcelable(OrderCache$DataHolder$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public OrderCache$DataHolder$$Parcelable createFromParcel(Parcel parcel) {
            return readParcel(parcel);
        }

        public OrderCache$DataHolder$$Parcelable[] newArrayOf(int size) {
            return new OrderCache$DataHolder$$Parcelable[size];
        }

        @Override
        public OrderCache$DataHolder$$Parcelable[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    /**
     * The wrapped holder, returned as it is by getParcel and written by writeToParcel.
     */
    private OrderCache.DataHolder mDataHolder;

    public OrderCache$DataHolder$$Parcelable(OrderCache.DataHolder holder) {
        mDataHolder = holder;
    }

    public static void write(OrderCache.DataHolder holder, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key of -1 means this holder has not been written in this pass yet. Any other key means
        // only that int is written, and the reader resolves it from its own map.
        int key = identityMap.getKey(holder);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // The new key goes out before the fields, so the reader can register the instance
            // under that key before reading nested objects.
            int newKey = identityMap.put(holder);
            parcel.writeInt(newKey);
            parcel.writeString(holder.tableware);
            // Booleans are encoded as int 1 or 0, and read back as true only when the value equals
            // 1.
            parcel.writeInt(holder.isAnonymous ? 1 : 0);
            // A null array is marked by length -1, which is distinct from 0 for an empty array.
            // For example, {{"a","b"}, null} writes 2, 2, "a", "b", -1.
            if (holder.remarkData == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(holder.remarkData.length);
                int rowCount = holder.remarkData.length;
                int row = 0;
                while (row < rowCount) {
                    String[] remarkRow = holder.remarkData[row];
                    if (remarkRow == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(remarkRow.length);
                        int columnCount = remarkRow.length;
                        int column = 0;
                        while (column < columnCount) {
                            parcel.writeString(remarkRow[column]);
                            column += 1;
                        }
                    }
                    row += 1;
                }
            }
            parcel.writeInt(holder.isAddressSelectedByUser ? 1 : 0);
            parcel.writeString(holder.shopId);
            // The invoice goes through Java serialization and is cast back to InvoiceInfo on read,
            // so it must be Serializable.
            parcel.writeSerializable(holder.invoice);
            parcel.writeInt(holder.isDeliveryByHummingBird ? 1 : 0);
            // The nested address is written with the same identity map, so an instance shared with
            // other objects in this pass is written only once.
            me.ele.service.booking.model.DeliverAddress$$Parcelable.write(holder.deliverAddress, parcel, flags, identityMap);
            parcel.writeString(holder.remarks);
            parcel.writeInt(holder.isJoinGreenPlan ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        OrderCache$DataHolder$$Parcelable.write(mDataHolder, parcel, flags, new IdentityCollection());
    }

    @Override
    public OrderCache.DataHolder getParcel() {
        return mDataHolder;
    }

    /**
     * Mirrors write. The first int is either a key already seen, which returns the cached holder,
     * or a new identity, whose fields follow.
     */
    public static OrderCache.DataHolder read(Parcel parcel, IdentityCollection identityMap) {
        boolean hummingBird = true;
        int identity = parcel.readInt();
        OrderCache.DataHolder holder;
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an object still being built, so meeting it again means a
            // reference cycle that cannot be resolved here.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            holder = ((OrderCache.DataHolder) identityMap.get(identity));
        } else {
            // Registers the fresh holder before its fields are read, so references to it met
            // during the nested address read resolve to this same instance.
            int reservation = identityMap.reserve();
            holder = new OrderCache.DataHolder();
            identityMap.put(reservation, holder);
            holder.tableware = parcel.readString();
            holder.isAnonymous = parcel.readInt() == 1;
            String[][] remarkData;
            int rowCount = parcel.readInt();
            // A negative count restores null, matching the -1 marker written for a null array or
            // row.
            if (rowCount < 0) {
                remarkData = null;
            } else {
                remarkData = new String[rowCount][];
                int row = 0;
                while (row < rowCount) {
                    String[] remarkRow;
                    int columnCount = parcel.readInt();
                    if (columnCount < 0) {
                        remarkRow = null;
                    } else {
                        String[] columns = new String[columnCount];
                        int column = 0;
                        while (column < columnCount) {
                            columns[column] = parcel.readString();
                            column += 1;
                        }
                        remarkRow = columns;
                    }
                    remarkData[row] = remarkRow;
                    row += 1;
                }
            }
            holder.remarkData = remarkData;
            holder.isAddressSelectedByUser = parcel.readInt() == 1;
            holder.shopId = parcel.readString();
            holder.invoice = ((InvoiceInfo) parcel.readSerializable());
            // Any value other than 1 gives false, matching the ==1 rule used for the other flags;
            // the local starts as true and is lowered here.
            int hummingBirdFlag = parcel.readInt();
            if (hummingBirdFlag != 1) {
                hummingBird = false;
            }
            holder.isDeliveryByHummingBird = hummingBird;
            holder.deliverAddress = me.ele.service.booking.model.DeliverAddress$$Parcelable.read(parcel, identityMap);
            holder.remarks = parcel.readString();
            holder.isJoinGreenPlan = parcel.readInt() == 1;
            // Also stores the holder under the identity read from the parcel, so later keys
            // pointing at it resolve to this object.
            identityMap.put(identity, holder);
        }
        return holder;
    }
}
