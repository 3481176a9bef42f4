/*
 * Parcels a ServerCart.BookingShop and rebuilds it with the same Parceler identity scheme as the
 * cart wrapper: a leading int key, then the shop's fields in a fixed order that read mirrors
 * exactly. The nested delivery type, delivery rule set and TagCO activities go through their own
 * generated writers and readers and share the caller's IdentityCollection. gCartRecentSoldNum,
 * gCartDeliverTime and gCartBusinessStatusVO travel as Java-serialized objects. The cart's write
 * and read reach it with their own identity map, while writeToParcel and CREATOR start a new one.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one shop for parcelling; getParcel returns that same instance.
 */
public class ServerCart$BookingShop$$Parcelable implements Parcelable, ParcelWrapper<ServerCart.BookingShop> {

    private static transient IpChange $ipChange;

    private ServerCart.BookingShop bookingShop;

    public ServerCart$BookingShop$$Parcelable(ServerCart.BookingShop bookingShop) {
        this.bookingShop = bookingShop;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151885")) {
            change.ipc$dispatch("151885", new Object[]{this, parcel, flags});
        } else {
            // Standalone use starts its own IdentityCollection, while the cart's write calls the
            // static write directly with the cart's map, so a shop shared elsewhere in the cart is
            // stored once.
            ServerCart$BookingShop$$Parcelable.write(bookingShop, parcel, flags, new IdentityCollection());
        }
    }

    public static void write(ServerCart.BookingShop shop, Parcel parcel, int flags, IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151883")) {
            change.ipc$dispatch("151883", new Object[]{shop, parcel, flags, identityMap});
        } else {
            // A key other than -1 means this shop was already written in the current graph, so
            // only the key is emitted.
            int identity = identityMap.getKey(shop);
            if (identity != -1) {
                parcel.writeInt(identity);
            } else {
                // The new key comes before the fields so read can tell a first occurrence from a
                // repeat.
                parcel.writeInt(identityMap.put(shop));
                parcel.writeString(shop.address);
                // gCartActivitys is written as its size or -1 for null, then each TagCO through
                // its own writer with the shared map.
                if (shop.gCartActivitys == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(shop.gCartActivitys.size());
                    Iterator<TagCO> activityIterator = shop.gCartActivitys.iterator();
                    while(activityIterator.hasNext()) {
                        TagCO$$Parcelable.write(activityIterator.next(), parcel, flags, identityMap);
                    }
                }
                parcel.writeString(shop.storeOpenTime);
                parcel.writeDouble(shop.latitude);
                ServerCart$DeliveryType$$Parcelable.write(shop.deliveryType, parcel, flags, identityMap);
                parcel.writeInt(shop.remainSeconds);
                // Java serialization is used for gCartRecentSoldNum, gCartDeliverTime and
                // gCartBusinessStatusVO; read casts them back to EngineCallback, EngineCallback
                // and StatusBadge.
                parcel.writeSerializable(shop.gCartRecentSoldNum);
                // receivingMode travels as its enum name, or as a null string when it is unset.
                if (shop.receivingMode == null) {
                    parcel.writeString(null);
                } else {
                    parcel.writeString(shop.receivingMode.name());
                }
                parcel.writeInt(shop.type);
                parcel.writeInt(shop.onlyUsePoi);
                parcel.writeInt(shop.isFengniao);
                parcel.writeInt(shop.takeBySelf);
                parcel.writeSerializable(shop.gCartDeliverTime);
                parcel.writeInt(shop.isClosed);
                parcel.writeString(shop.phone);
                parcel.writeSerializable(shop.gCartBusinessStatusVO);
                parcel.writeString(shop.name);
                parcel.writeString(shop.logo);
                parcel.writeString(shop.restaurantScheme);
                parcel.writeString(shop.id);
                parcel.writeString(shop.deliveryName);
                ServerCart$DeliveryRuleSet$$Parcelable.write(shop.deliveryRuleSet, parcel, flags, identityMap);
                // status is written as its ShopStatus name, or as a null string when unset; read
                // restores it with ShopStatus.valueOf.
                Object status = shop.status;
                parcel.writeString(status == null ? null : ((ServerCart.ShopStatus) status).name());
                // longitude is the last value here and in read, so any added field must go in at
                // matching positions in both.
                parcel.writeDouble(shop.longitude);
            }
        }
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151875")) {
            return (Integer) change.ipc$dispatch("151875", new Object[]{this});
        } else {
            return 0;
        }
    }

    @Override
    public ServerCart.BookingShop getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151879")) {
            return (ServerCart.BookingShop) change.ipc$dispatch("151879", new Object[]{this});
        } else {
            return bookingShop;
        }
    }

    /**
     * Android calls this Creator; like writeToParcel, a standalone read gets a fresh
     * IdentityCollection.
     */
    public static final Creator<ServerCart$BookingShop$$Parcelable> CREATOR = new Creator<ServerCart$BookingShop$$Parcelable>() {

        private static transient IpChange $ipChange;

        @Override
        public ServerCart$BookingShop$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151887")) {
                return (ServerCart$BookingShop$$Parcelable) change.ipc$dispatch("151887", new Object[]{this, parcel});
            } else {
                return new ServerCart$BookingShop$$Parcelable(ServerCart$BookingShop$$Parcelable.read(parcel, new IdentityCollection()));
            }
        }

        @Override
        public ServerCart$BookingShop$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151889")) {
                return (ServerCart$BookingShop$$Parcelable[]) change.ipc$dispatch("151889", new Object[]{this, size});
            } else {
                return new ServerCart$BookingShop$$Parcelable[size];
            }
        }
    };

    public static ServerCart.BookingShop read(Parcel parcel, IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151882")) {
            return (ServerCart.BookingShop) change.ipc$dispatch("151882", new Object[]{parcel, identityMap});
        } else {
            // Same identity protocol as write: a key already known returns the existing shop
            // without consuming any fields.
            int identity = parcel.readInt();
            if (identityMap.containsKey(identity)) {
                // A key still marked reserved cannot be resolved to a finished shop, so reading
                // stops with ParcelerRuntimeException.
                if (identityMap.isReserved(identity)) {
                    throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
                }
                return (ServerCart.BookingShop) identityMap.get(identity);
            }
            // The shop is registered under a reserved key before its fields are read, and the
            // identity from the parcel is bound to it at the end.
            int key = identityMap.reserve();
            ServerCart.BookingShop shop = new ServerCart.BookingShop();
            identityMap.put(key, shop);
            shop.address = parcel.readString();
            int activityCount = parcel.readInt();
            // A negative count restores null and zero restores an empty list.
            if (activityCount < 0) {
                shop.gCartActivitys = null;
            } else {
                List<TagCO> activities = new ArrayList<TagCO>(activityCount);
                for (int i = 0; i < activityCount; i++) {
                    activities.add(TagCO$$Parcelable.read(parcel, identityMap));
                }
                shop.gCartActivitys = activities;
            }
            shop.storeOpenTime = parcel.readString();
            shop.latitude = parcel.readDouble();
            shop.deliveryType = ServerCart$DeliveryType$$Parcelable.read(parcel, identityMap);
            shop.remainSeconds = parcel.readInt();
            shop.gCartRecentSoldNum = ((EngineCallback) parcel.readSerializable());
            String receivingModeName = parcel.readString();
            // valueOf throws IllegalArgumentException for a name that ReceivingMode lacks, and a
            // null string gives a null mode.
            shop.receivingMode = (receivingModeName == null ? null : ServerCart.ReceivingMode.valueOf(receivingModeName));
            shop.type = parcel.readInt();
            shop.onlyUsePoi = parcel.readInt();
            shop.isFengniao = parcel.readInt();
            shop.takeBySelf = parcel.readInt();
            shop.gCartDeliverTime = ((EngineCallback) parcel.readSerializable());
            shop.isClosed = parcel.readInt();
            shop.phone = parcel.readString();
            shop.gCartBusinessStatusVO = ((StatusBadge) parcel.readSerializable());
            shop.name = parcel.readString();
            shop.logo = parcel.readString();
            shop.restaurantScheme = parcel.readString();
            shop.id = parcel.readString();
            shop.deliveryName = parcel.readString();
            shop.deliveryRuleSet = ServerCart$DeliveryRuleSet$$Parcelable.read(parcel, identityMap);
            String statusName = parcel.readString();
            shop.status = (statusName != null ? ServerCart.ShopStatus.valueOf(statusName) : null);
            shop.longitude = parcel.readDouble();
            // Binding the parcel's identity makes later references to this key in the same read
            // return this shop.
            identityMap.put(identity, shop);
            return shop;
        }
    }

}
