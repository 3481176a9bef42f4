/*
 * Flattens a ServerCart into an Android Parcel and rebuilds it, following Parceler's wrapper
 * scheme. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * hand it to the static write and read, which pass it down to the nested $$Parcelable writers and
 * readers, so an object met twice is stored once and later referenced by its integer key. read
 * must consume values in exactly the order write emits them: a leading identity int, then each
 * field, with -1 marking a null list and enums travelling as their names. Every method first
 * checks its $ipChange dispatcher and may forward the call instead of running its body.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.service.booking.model.CartFoodItem;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one ServerCart so it can be passed wherever a Parcelable is required; getParcel hands back
 * that same instance.
 */
public class ServerCart$$Parcelable implements Parcelable, ParcelWrapper<ServerCart> {

    /**
     * When AndroidInstantRuntime.support accepts this dispatcher for a method's key, that method's
     * work is forwarded to ipc$dispatch and the body below it is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * The wrapped cart, set by the constructor or by createFromParcel, and the object that
     * writeToParcel serializes.
     */
    private ServerCart serverCart;

    public ServerCart$$Parcelable(ServerCart serverCart) {
        this.serverCart = serverCart;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151460")) {
            change.ipc$dispatch("151460", new Object[]{this, parcel, flags});
        } else {
            // A new IdentityCollection per top-level write means identity keys are shared only
            // within this one cart's object graph, not across separate parcel writes.
            ServerCart$$Parcelable.write(serverCart, parcel, flags, new IdentityCollection());
        }
    }

    public static void write(ServerCart serverCart, Parcel parcel, int flags, IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151447")) {
            change.ipc$dispatch("151447", new Object[]{serverCart, parcel, flags, identityMap});
        } else {
            // getKey returns -1 for an object not yet written; any other value means this cart was
            // already emitted earlier in the same graph, so only its key is written and read will
            // hand back the earlier instance.
            int identity = identityMap.getKey(serverCart);
            if (identity != -1) {
                parcel.writeInt(identity);
            } else {
                // put registers the cart and returns its new key, which is written ahead of the
                // fields so read can tell a first occurrence from a repeat.
                parcel.writeInt(identityMap.put(serverCart));
                // From here on the field order is the wire format: read mirrors it value for
                // value, so adding, removing or reordering a field here needs the same change at
                // the matching spot in read.
                parcel.writeDouble(serverCart.originalTotal);
                // Enums are stored by name(), with a null string for a null value; read turns the
                // name back into a constant with valueOf.
                if (serverCart.onTimeStatus == null) {
                    parcel.writeString(null);
                } else {
                    parcel.writeString(serverCart.onTimeStatus.name());
                }
                // Nested list layout: the outer size or -1 for null, then for each inner list its
                // size or -1 for null, followed by its items. Example: [[a, b], null] is written
                // as 2, 2, a, b, -1.
                if (serverCart.ingredientGroup == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.ingredientGroup.size());
                    Iterator<List<ServerCartFoodItem>> groupIterator = serverCart.ingredientGroup.iterator();
                    while(groupIterator.hasNext()) {
                        List<ServerCartFoodItem> group = groupIterator.next();
                        if (group == null) {
                            parcel.writeInt(-1);
                        } else {
                            parcel.writeInt(group.size());
                            Iterator<ServerCartFoodItem> itemIterator = group.iterator();
                            while(itemIterator.hasNext()) {
                                // Items go through ServerCartFoodItem's own writer with the shared
                                // identityMap, so an item object that appears in several groups is
                                // written in full only once.
                                ServerCartFoodItem$$Parcelable.write(itemIterator.next(), parcel, flags, identityMap);
                            }
                        }
                    }
                }
                if (serverCart.tyingProducts == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.tyingProducts.size());
                    Iterator<CartFoodItem> productIterator = serverCart.tyingProducts.iterator();
                    while(productIterator.hasNext()) {
                        // tyingProducts elements are written with Java serialization rather than a
                        // Parceler writer, so they take no part in identity sharing; read casts
                        // each one back to CartFoodItem.
                        parcel.writeSerializable(productIterator.next());
                    }
                }
                // The shop and the delivery tip use their own generated writers with the same
                // identityMap; the shop writer starts with the same identity-key check as this
                // method.
                ServerCart$BookingShop$$Parcelable.write(serverCart.shop, parcel, flags, identityMap);
                ServerCart$DeliveryTip$$Parcelable.write(serverCart.deliveryTip, parcel, flags, identityMap);
                parcel.writeString(serverCart.onTimeAvailTip);
                parcel.writeDouble(serverCart.deliveryAmount);
                parcel.writeDouble(serverCart.tyingFoodTotal);
                parcel.writeDouble(serverCart.discountAmount);
                // comboGroup uses the same outer and inner count layout as ingredientGroup.
                if (serverCart.comboGroup == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.comboGroup.size());
                    Iterator<List<ServerCartFoodItem>> groupIterator = serverCart.comboGroup.iterator();
                    while(groupIterator.hasNext()) {
                        List<ServerCartFoodItem> group = groupIterator.next();
                        if (group == null) {
                            parcel.writeInt(-1);
                        } else {
                            parcel.writeInt(group.size());
                            Iterator<ServerCartFoodItem> itemIterator = group.iterator();
                            while(itemIterator.hasNext()) {
                                ServerCartFoodItem$$Parcelable.write(itemIterator.next(), parcel, flags, identityMap);
                            }
                        }
                    }
                }
                parcel.writeString(serverCart.deliveryScheduledTime);
                parcel.writeString(serverCart.sig);
                parcel.writeDouble(serverCart.total);
                parcel.writeString(serverCart.onTimeLogo);
                parcel.writeString(serverCart.onTimeUnavailReason);
                // Flat lists write their size or -1 for null, then each element; an empty list
                // writes 0 and nothing more, which read keeps distinct from null.
                if (serverCart.cartConditionalExtras == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.cartConditionalExtras.size());
                    Iterator<CartConditionalExtraItem> extraIterator = serverCart.cartConditionalExtras.iterator();
                    while(extraIterator.hasNext()) {
                        CartConditionalExtraItem$$Parcelable.write(extraIterator.next(), parcel, flags, identityMap);
                    }
                }
                parcel.writeString(serverCart.bottomTip);
                parcel.writeString(serverCart.requiredFoodScheme);
                parcel.writeString(serverCart.id);
                parcel.writeInt(serverCart.isAddressTooFar);
                if (serverCart.tyingFoods == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.tyingFoods.size());
                    Iterator<CartFoodItem> foodIterator = serverCart.tyingFoods.iterator();
                    while(foodIterator.hasNext()) {
                        parcel.writeSerializable(foodIterator.next());
                    }
                }
                parcel.writeString(serverCart.onTimeDescScheme);
                // gCartAddonPopup is stored with writeSerializable and cast back to SchemeTips in
                // read.
                parcel.writeSerializable(serverCart.gCartAddonPopup);
                parcel.writeDouble(serverCart.tyingProductTotal);
                parcel.writeString(serverCart.pickUpTime);
                parcel.writeInt(serverCart.maxWeight);
                CartPindan$$Parcelable.write(serverCart.cartPindan, parcel, flags, identityMap);
                parcel.writeDouble(serverCart.minimumOrderAmount);
                // foodGroups repeats the nested count layout used for ingredientGroup and
                // comboGroup.
                if (serverCart.foodGroups == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.foodGroups.size());
                    Iterator<List<ServerCartFoodItem>> groupIterator = serverCart.foodGroups.iterator();
                    while(groupIterator.hasNext()) {
                        List<ServerCartFoodItem> group = groupIterator.next();
                        if (group == null) {
                            parcel.writeInt(-1);
                        } else {
                            parcel.writeInt(group.size());
                            Iterator<ServerCartFoodItem> itemIterator = group.iterator();
                            while(itemIterator.hasNext()) {
                                ServerCartFoodItem$$Parcelable.write(itemIterator.next(), parcel, flags, identityMap);
                            }
                        }
                    }
                }
                if (serverCart.gCartAgentFeeTipV2 == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.gCartAgentFeeTipV2.size());
                    // gCartAgentFeeTipV2 elements are Java-serialized one by one and read back as
                    // EngineCallback.
                    Iterator<EngineCallback> tipIterator = serverCart.gCartAgentFeeTipV2.iterator();
                    while(tipIterator.hasNext()) {
                        parcel.writeSerializable(tipIterator.next());
                    }
                }
                parcel.writeInt(serverCart.gCartShowLimit);
                parcel.writeString(serverCart.serviceFeeExplanation);
                parcel.writeInt(serverCart.totalWeight);
                // The boxed category uses a presence marker instead of a count: -1 for null, or 1
                // followed by the int value. Example: category 7 is written as 1, 7, and null as
                // -1 alone.
                if (serverCart.category == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeInt(serverCart.category.intValue());
                }
                // extraFees and then cartAbandonedExtraItems close the record, and read consumes
                // them last in the same order.
                ServerCartExtras$$Parcelable.write(serverCart.extraFees, parcel, flags, identityMap);
                if (serverCart.cartAbandonedExtraItems == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(serverCart.cartAbandonedExtraItems.size());
                    Iterator<CartAbandonedExtraItem> abandonedIterator = serverCart.cartAbandonedExtraItems.iterator();
                    while(abandonedIterator.hasNext()) {
                        CartAbandonedExtraItem$$Parcelable.write(abandonedIterator.next(), parcel, flags, identityMap);
                    }
                }
            }
        }
    }

    /**
     * The local body returns 0, so the wrapper reports no special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151426")) {
            return (Integer) change.ipc$dispatch("151426", new Object[]{this});
        } else {
            return 0;
        }
    }

    /**
     * Unwraps the cart held by this wrapper, which is the ParcelWrapper side of the class.
     */
    @Override
    public ServerCart getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151430")) {
            return (ServerCart) change.ipc$dispatch("151430", new Object[]{this});
        } else {
            return serverCart;
        }
    }

    /**
     * Android calls this Creator to rebuild the wrapper from a parcel; it has its own $ipChange
     * dispatcher, separate from the outer class's.
     */
    public static final Creator<ServerCart$$Parcelable> CREATOR = new Creator<ServerCart$$Parcelable>() {

        private static transient IpChange $ipChange;

        @Override
        public ServerCart$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151353")) {
                return (ServerCart$$Parcelable) change.ipc$dispatch("151353", new Object[]{this, parcel});
            } else {
                // A fresh IdentityCollection here matches the fresh one made in writeToParcel, so
                // keys read back line up with the keys that were written.
                return new ServerCart$$Parcelable(ServerCart$$Parcelable.read(parcel, new IdentityCollection()));
            }
        }

        @Override
        public ServerCart$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151365")) {
                return (ServerCart$$Parcelable[]) change.ipc$dispatch("151365", new Object[]{this, size});
            } else {
                // Returns an array of the requested size with every slot null, as
                // Parcelable.Creator requires.
                return new ServerCart$$Parcelable[size];
            }
        }
    };

    public static ServerCart read(Parcel parcel, IdentityCollection identityMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151432")) {
            return (ServerCart) change.ipc$dispatch("151432", new Object[]{parcel, identityMap});
        } else {
            // The first int is either a key already seen in this parcel, in which case the known
            // instance is returned without reading any fields, or a new key followed by the full
            // field list.
            int identity = parcel.readInt();
            if (identityMap.containsKey(identity)) {
                // A key still marked reserved in identityMap cannot be resolved to a finished
                // instance, so reading stops with ParcelerRuntimeException.
                if (identityMap.isReserved(identity)) {
                    throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
                }
                return (ServerCart) identityMap.get(identity);
            }
            // The empty cart is registered under a reserved key before any field is read; at the
            // end it is also stored under the identity taken from the parcel.
            int key = identityMap.reserve();
            ServerCart serverCart = new ServerCart();
            identityMap.put(key, serverCart);
            serverCart.originalTotal = parcel.readDouble();
            String onTimeStatusName = parcel.readString();
            // valueOf throws IllegalArgumentException if the parcel holds a name that OnTimeStatus
            // does not define.
            serverCart.onTimeStatus = (onTimeStatusName == null ? null : ServerCart.OnTimeStatus.valueOf(onTimeStatusName));
            int ingredientGroupCount = parcel.readInt();
            // A negative count restores null and zero gives an empty list, so null and empty
            // survive the round trip as different values.
            if (ingredientGroupCount < 0) {
                serverCart.ingredientGroup = null;
            } else {
                // Inner lists are rebuilt the same way: a negative inner count adds a null
                // element, which keeps the positions of the groups after it.
                List<List<ServerCartFoodItem>> groups = new ArrayList<List<ServerCartFoodItem>>(ingredientGroupCount);
                for (int i = 0; i < ingredientGroupCount; i++) {
                    int itemCount = parcel.readInt();
                    if (itemCount < 0) {
                        groups.add(null);
                    } else {
                        List<ServerCartFoodItem> items = new ArrayList<ServerCartFoodItem>(itemCount);
                        for (int j = 0; j < itemCount; j++) {
                            items.add(ServerCartFoodItem$$Parcelable.read(parcel, identityMap));
                        }
                        groups.add(items);
                    }
                }
                serverCart.ingredientGroup = groups;
            }
            int tyingProductCount = parcel.readInt();
            if (tyingProductCount < 0) {
                serverCart.tyingProducts = null;
            } else {
                List<CartFoodItem> products = new ArrayList<CartFoodItem>(tyingProductCount);
                for (int i = 0; i < tyingProductCount; i++) {
                    // Each readSerializable result is cast to CartFoodItem; a stream holding
                    // another type fails here with ClassCastException.
                    products.add(((CartFoodItem) parcel.readSerializable()));
                }
                serverCart.tyingProducts = products;
            }
            // The shop and delivery tip are read at the same point where write emitted them,
            // between tyingProducts and onTimeAvailTip.
            serverCart.shop = ServerCart$BookingShop$$Parcelable.read(parcel, identityMap);
            serverCart.deliveryTip = ServerCart$DeliveryTip$$Parcelable.read(parcel, identityMap);
            serverCart.onTimeAvailTip = parcel.readString();
            serverCart.deliveryAmount = parcel.readDouble();
            serverCart.tyingFoodTotal = parcel.readDouble();
            serverCart.discountAmount = parcel.readDouble();
            int comboGroupCount = parcel.readInt();
            if (comboGroupCount < 0) {
                serverCart.comboGroup = null;
            } else {
                List<List<ServerCartFoodItem>> groups = new ArrayList<List<ServerCartFoodItem>>(comboGroupCount);
                for (int i = 0; i < comboGroupCount; i++) {
                    int itemCount = parcel.readInt();
                    if (itemCount < 0) {
                        groups.add(null);
                    } else {
                        List<ServerCartFoodItem> items = new ArrayList<ServerCartFoodItem>(itemCount);
                        for (int j = 0; j < itemCount; j++) {
                            items.add(ServerCartFoodItem$$Parcelable.read(parcel, identityMap));
                        }
                        groups.add(items);
                    }
                }
                serverCart.comboGroup = groups;
            }
            serverCart.deliveryScheduledTime = parcel.readString();
            serverCart.sig = parcel.readString();
            serverCart.total = parcel.readDouble();
            serverCart.onTimeLogo = parcel.readString();
            serverCart.onTimeUnavailReason = parcel.readString();
            int conditionalExtraCount = parcel.readInt();
            if (conditionalExtraCount < 0) {
                serverCart.cartConditionalExtras = null;
            } else {
                List<CartConditionalExtraItem> extras = new ArrayList<CartConditionalExtraItem>(conditionalExtraCount);
                for (int i = 0; i < conditionalExtraCount; i++) {
                    extras.add(CartConditionalExtraItem$$Parcelable.read(parcel, identityMap));
                }
                serverCart.cartConditionalExtras = extras;
            }
            serverCart.bottomTip = parcel.readString();
            serverCart.requiredFoodScheme = parcel.readString();
            serverCart.id = parcel.readString();
            serverCart.isAddressTooFar = parcel.readInt();
            int tyingFoodCount = parcel.readInt();
            if (tyingFoodCount < 0) {
                serverCart.tyingFoods = null;
            } else {
                List<CartFoodItem> foods = new ArrayList<CartFoodItem>(tyingFoodCount);
                for (int i = 0; i < tyingFoodCount; i++) {
                    foods.add(((CartFoodItem) parcel.readSerializable()));
                }
                serverCart.tyingFoods = foods;
            }
            serverCart.onTimeDescScheme = parcel.readString();
            // This cast mirrors the writeSerializable call for gCartAddonPopup in write.
            serverCart.gCartAddonPopup = ((SchemeTips) parcel.readSerializable());
            serverCart.tyingProductTotal = parcel.readDouble();
            serverCart.pickUpTime = parcel.readString();
            serverCart.maxWeight = parcel.readInt();
            serverCart.cartPindan = CartPindan$$Parcelable.read(parcel, identityMap);
            serverCart.minimumOrderAmount = parcel.readDouble();
            int foodGroupCount = parcel.readInt();
            if (foodGroupCount < 0) {
                serverCart.foodGroups = null;
            } else {
                List<List<ServerCartFoodItem>> groups = new ArrayList<List<ServerCartFoodItem>>(foodGroupCount);
                for (int i = 0; i < foodGroupCount; i++) {
                    int itemCount = parcel.readInt();
                    if (itemCount < 0) {
                        groups.add(null);
                    } else {
                        List<ServerCartFoodItem> items = new ArrayList<ServerCartFoodItem>(itemCount);
                        for (int j = 0; j < itemCount; j++) {
                            items.add(ServerCartFoodItem$$Parcelable.read(parcel, identityMap));
                        }
                        groups.add(items);
                    }
                }
                serverCart.foodGroups = groups;
            }
            int agentFeeTipCount = parcel.readInt();
            if (agentFeeTipCount < 0) {
                serverCart.gCartAgentFeeTipV2 = null;
            } else {
                List<EngineCallback> tips = new ArrayList<EngineCallback>(agentFeeTipCount);
                for (int i = 0; i < agentFeeTipCount; i++) {
                    tips.add(((EngineCallback) parcel.readSerializable()));
                }
                serverCart.gCartAgentFeeTipV2 = tips;
            }
            serverCart.gCartShowLimit = parcel.readInt();
            serverCart.serviceFeeExplanation = parcel.readString();
            serverCart.totalWeight = parcel.readInt();
            int categoryFlag = parcel.readInt();
            // A second int is read only when the marker is non-negative; write emits only 1 or -1
            // here, so a non-negative marker always means a value follows.
            serverCart.category = (categoryFlag < 0 ? null : Integer.valueOf(parcel.readInt()));
            // extraFees and the abandoned-item list are the last values read, matching the tail of
            // write.
            serverCart.extraFees = ServerCartExtras$$Parcelable.read(parcel, identityMap);
            int abandonedExtraCount = parcel.readInt();
            if (abandonedExtraCount < 0) {
                serverCart.cartAbandonedExtraItems = null;
            } else {
                List<CartAbandonedExtraItem> abandonedItems = new ArrayList<CartAbandonedExtraItem>(abandonedExtraCount);
                for (int i = 0; i < abandonedExtraCount; i++) {
                    abandonedItems.add(CartAbandonedExtraItem$$Parcelable.read(parcel, identityMap));
                }
                serverCart.cartAbandonedExtraItems = abandonedItems;
            }
            // Binding the identity from the parcel means later occurrences of that key in the same
            // read return this finished cart.
            identityMap.put(identity, serverCart);
            return serverCart;
        }
    }

}
