/*
 * Converts an OrderCache.DataHolder to and from an Android Parcel through Parceler's
 * ParcelWrapper, so the holder can be stored in a Bundle. writeToParcel and CREATOR each start a
 * fresh IdentityCollection and hand off to the static write and read methods. Those two methods
 * take a shared collection so that nested objects, such as the delivery address, keep their
 * identity within one parcel. A Parcel carries no field names, so read must consume the values in
 * exactly the order that write produced them; adding, removing or reordering a field in only one
 * of the two corrupts every field after it.
 */
package me.ele.booking.biz;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.ui.checkout.dynamic.model.GiverPhone;
import me.ele.service.booking.model.DeliverAddress$$Parcelable;
import me.ele.service.booking.model.Invoice;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class OrderCache$DataHolder$$Parcelable
        implements Parcelable, ParcelWrapper<OrderCache.DataHolder> {

    private OrderCache.DataHolder dataHolder;

    public OrderCache$DataHolder$$Parcelable(OrderCache.DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Android calls this to rebuild the wrapper on the receiving side; each parcel gets its own
     * IdentityCollection, so identity ids only have meaning inside one parcel.
     */
    public static final Parcelable.Creator<OrderCache$DataHolder$$Parcelable> CREATOR = new Parcelable.Creator<OrderCache$DataHolder$$Parcelable>() {

        @Override
        public OrderCache$DataHolder$$Parcelable[] newArray(int size) {
            return new OrderCache$DataHolder$$Parcelable[size];
        }

        @Override
        public OrderCache$DataHolder$$Parcelable createFromParcel(Parcel parcel) {
            return new OrderCache$DataHolder$$Parcelable(read(parcel, new IdentityCollection()));
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(dataHolder, parcel, flags, new IdentityCollection());
    }

    public static void write(OrderCache.DataHolder dataHolder, Parcel parcel, int flags,
            IdentityCollection identityCollection) {
        // getKey returns -1 for an instance not yet written in this parcel; an instance seen
        // before is written as its id alone, and read hands back the object it already built.
        int id = identityCollection.getKey(dataHolder);
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // The new id goes out before the fields so that read can register the instance before it
        // reads anything nested.
        parcel.writeInt(identityCollection.put(dataHolder));
        parcel.writeString(dataHolder.tableware);
        parcel.writeSerializable(dataHolder.giftInfo);
        parcel.writeInt(dataHolder.addressType);
        // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
        parcel.writeInt(dataHolder.isAddressSelectedByUser ? 1 : 0);
        parcel.writeLong(dataHolder.newAddressId);
        parcel.writeInt(dataHolder.isDeliveryByHummingBird ? 1 : 0);
        // Passing the same identity collection means an address instance that appears twice in
        // this parcel is written once and referenced by id after that.
        DeliverAddress$$Parcelable.write(dataHolder.deliverAddress, parcel, flags, identityCollection);
        parcel.writeSerializable(dataHolder.nodeActionRestaurantCache);
        parcel.writeInt(dataHolder.isAnonymous ? 1 : 0);
        parcel.writeInt(dataHolder.useEatChant ? 1 : 0);
        parcel.writeString(dataHolder.buyerPhone);
        parcel.writeSerializable(dataHolder.giverPhone);
        parcel.writeInt(dataHolder.receivedFavourCollectParam ? 1 : 0);
        // A null outer array is written as -1; otherwise the row count is followed by each row's
        // length (or -1 for a null row) and its strings. For example, {{"a","b"}, null} becomes 2,
        // 2, "a", "b", -1.
        if (dataHolder.remarkData != null) {
            parcel.writeInt(dataHolder.remarkData.length);
            for (String[] remarkRow : dataHolder.remarkData) {
                if (remarkRow != null) {
                    parcel.writeInt(remarkRow.length);
                    for (String remark : remarkRow) {
                        parcel.writeString(remark);
                    }
                } else {
                    parcel.writeInt(-1);
                }
            }
        } else {
            parcel.writeInt(-1);
        }
        parcel.writeSerializable(dataHolder.nodeActionRestaurantCacheNotBuild);
        parcel.writeString(dataHolder.reservePhone);
        parcel.writeSerializable(dataHolder.nodeActionCache);
        parcel.writeString(dataHolder.shopId);
        parcel.writeSerializable(dataHolder.invoice);
        parcel.writeInt(dataHolder.needRefresh ? 1 : 0);
        parcel.writeString(dataHolder.remarks);
        parcel.writeInt(dataHolder.isJoinGreenPlan ? 1 : 0);
    }

    @Override
    public OrderCache.DataHolder getParcel() {
        return dataHolder;
    }

    public static OrderCache.DataHolder read(Parcel parcel,
            IdentityCollection identityCollection) {
        int id = parcel.readInt();
        // The id is already known, either from a finished instance or from one that is still being
        // read further up the same call chain.
        if (identityCollection.containsKey(id)) {
            // A reserved id means this holder is still being built and is referenced from inside
            // itself, so the read cannot finish and Parceler aborts.
            if (identityCollection.isReserved(id)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (OrderCache.DataHolder) identityCollection.get(id);
        }
        // The empty instance is registered before its fields are read, so a nested reference back
        // to it resolves to this object instead of recursing.
        int reservation = identityCollection.reserve();
        OrderCache.DataHolder dataHolder = new OrderCache.DataHolder();
        identityCollection.put(reservation, dataHolder);
        // From here on, each read follows the same order as the writes in write.
        String tableware = parcel.readString();
        dataHolder.tableware = tableware;
        GiftInfo giftInfo = (GiftInfo) parcel.readSerializable();
        dataHolder.giftInfo = giftInfo;
        int addressType = parcel.readInt();
        dataHolder.addressType = addressType;
        boolean isAddressSelectedByUser = parcel.readInt() == 1;
        dataHolder.isAddressSelectedByUser = isAddressSelectedByUser;
        long newAddressId = parcel.readLong();
        dataHolder.newAddressId = newAddressId;
        boolean isDeliveryByHummingBird = parcel.readInt() == 1;
        dataHolder.isDeliveryByHummingBird = isDeliveryByHummingBird;
        dataHolder.deliverAddress =
                me.ele.service.booking.model.DeliverAddress$$Parcelable.read(parcel,
                        identityCollection);
        TemplateObject nodeActionRestaurantCache =
                (TemplateObject) parcel.readSerializable();
        dataHolder.nodeActionRestaurantCache = nodeActionRestaurantCache;
        boolean isAnonymous = parcel.readInt() == 1;
        dataHolder.isAnonymous = isAnonymous;
        boolean useEatChant = parcel.readInt() == 1;
        dataHolder.useEatChant = useEatChant;
        String buyerPhone = parcel.readString();
        dataHolder.buyerPhone = buyerPhone;
        GiverPhone giverPhone = (GiverPhone) parcel.readSerializable();
        dataHolder.giverPhone = giverPhone;
        boolean receivedFavourCollectParam = parcel.readInt() == 1;
        dataHolder.receivedFavourCollectParam = receivedFavourCollectParam;
        String[][] remarkData;
        int rowCount = parcel.readInt();
        // A negative count restores null; a count of zero yields an empty array rather than null.
        if (rowCount < 0) {
            remarkData = null;
        } else {
            remarkData = new String[rowCount][];
            for (int row = 0; row < rowCount; row++) {
                int columnCount = parcel.readInt();
                String[] remarkRow;
                // A row length of -1 restores that row as null inside a non-null outer array.
                if (columnCount < 0) {
                    remarkRow = null;
                } else {
                    remarkRow = new String[columnCount];
                    for (int column = 0; column < columnCount; column++) {
                        remarkRow[column] = parcel.readString();
                    }
                }
                remarkData[row] = remarkRow;
            }
        }
        dataHolder.remarkData = remarkData;
        TemplateObject nodeActionRestaurantCacheNotBuild =
                (TemplateObject) parcel.readSerializable();
        dataHolder.nodeActionRestaurantCacheNotBuild = nodeActionRestaurantCacheNotBuild;
        String reservePhone = parcel.readString();
        dataHolder.reservePhone = reservePhone;
        TemplateObject nodeActionCache = (TemplateObject) parcel.readSerializable();
        dataHolder.nodeActionCache = nodeActionCache;
        String shopId = parcel.readString();
        dataHolder.shopId = shopId;
        Invoice invoice = (Invoice) parcel.readSerializable();
        dataHolder.invoice = invoice;
        boolean needRefresh = parcel.readInt() == 1;
        dataHolder.needRefresh = needRefresh;
        String remarks = parcel.readString();
        dataHolder.remarks = remarks;
        boolean isJoinGreenPlan = parcel.readInt() == 1;
        dataHolder.isJoinGreenPlan = isJoinGreenPlan;
        // The finished holder is registered under the id taken from the parcel, so later
        // references to that id return this instance.
        identityCollection.put(id, dataHolder);
        return dataHolder;
    }
}
