/*
 * Parceler wrapper that flattens a ServerCartFoodItem and its nested specs, attributes,
 * ingredients, sub-items, activities, package SKUs and labels into an Android Parcel, and rebuilds
 * it in the same order. The static write and read methods are the codec; writeToParcel and the
 * CREATOR each start a fresh IdentityCollection and call them. The collection maps item instances
 * to integer keys, so an instance already written is sent again only as its key. Ingredients and
 * sub-items are themselves ServerCartFoodItem instances, so they go through the same recursive
 * write and read. Most methods first ask AndroidInstantRuntime whether a handler is registered for
 * their key and, if one is, return the result of ipc$dispatch instead of running their own body.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.ele.service.cart.model.FoodAttr;
import me.ele.service.cart.model.FoodAttr$$Parcelable;
import me.ele.service.cart.model.FoodSpec;
import me.ele.service.cart.model.FoodSpec$$Parcelable;
import me.ele.service.cart.model.CartSku;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCartFoodItem$$Parcelable implements Parcelable, ParcelWrapper<ServerCartFoodItem> {

    /**
     * Handler slot checked by AndroidInstantRuntime.support at the top of most methods below;
     * while nothing is registered for a method's key, the method runs its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Android finds this by name to rebuild the wrapper on the receiving side. The two interface
     * methods only forward to the typed helpers below.
     */
    public static final Parcelable.Creator<ServerCartFoodItem$$Parcelable> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }

        // Each top-level read gets a new IdentityCollection, so keys read here only ever refer to
        // objects from this one parcel. This matches writeToParcel, which also starts from an
        // empty collection.
        public ServerCartFoodItem$$Parcelable readFromParcel(Parcel in) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151638")) {
                return (ServerCartFoodItem$$Parcelable) ipChange.ipc$dispatch("151638", new Object[]{this, in});
            }
            return new ServerCartFoodItem$$Parcelable(ServerCartFoodItem$$Parcelable.read(in, new IdentityCollection()));
        }

        public ServerCartFoodItem$$Parcelable[] newTypedArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151642")) {
                return (ServerCartFoodItem$$Parcelable[]) ipChange.ipc$dispatch("151642", new Object[]{this, Integer.valueOf(size)});
            }
            return new ServerCartFoodItem$$Parcelable[size];
        }
    };
    /**
     * The wrapped model; it may be null after construction, and getParcel hands back this same
     * reference.
     */
    private ServerCartFoodItem serverCartFoodItem;

    public ServerCartFoodItem$$Parcelable(ServerCartFoodItem item) {
        this.serverCartFoodItem = item;
    }

    /**
     * Writes the wrapped item with an empty identity collection. The key numbering on write and
     * read then starts from the same state, which read relies on to resolve repeated instances.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151623")) {
            ipChange.ipc$dispatch("151623", new Object[]{this, parcel, Integer.valueOf(flags)});
            return;
        }
        write(this.serverCartFoodItem, parcel, flags, new IdentityCollection());
    }

    /**
     * Record layout: an identity int, then every field in a fixed order. read must consume the
     * fields in exactly this order and with the same types, so any field added here must be added
     * at the matching position in read.
     */
    public static void write(ServerCartFoodItem item, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151607")) {
            ipChange.ipc$dispatch("151607", new Object[]{item, parcel, Integer.valueOf(flags), identityCollection});
            return;
        }
        // A key other than -1 means this exact instance was already written earlier in the same
        // parcel. Only that key is emitted, so an item shared by two lists is sent once, and the
        // second occurrence costs four bytes.
        int identity = identityCollection.getKey(item);
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        // First occurrence: the instance is registered and its new key is written ahead of its
        // fields, so the reader can tell a full record from a back-reference.
        parcel.writeInt(identityCollection.put(item));
        parcel.writeInt(item.isBeyondSaleTime);
        // Booleans travel as ints, 1 for true and 0 for false. read treats only 1 as true.
        parcel.writeInt(item.isFlashSell ? 1 : 0);
        parcel.writeDouble(item.totalPrice);
        parcel.writeString(item.groupId);
        parcel.writeString(item.restaurantId);
        parcel.writeInt(item.quantityChanged ? 1 : 0);
        parcel.writeDouble(item.saleTotalWeight);
        // A null list is written as size -1, and an empty list as size 0 followed by no elements.
        // Null and empty therefore survive the round trip as different values, for example null
        // gives -1, while a two-spec list gives 2 followed by two FoodSpec records.
        if (item.specs == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.specs.size());
            for (FoodSpec foodSpec : item.specs) {
                FoodSpec$$Parcelable.write(foodSpec, parcel, flags, identityCollection);
            }
        }
        parcel.writeString(item.subTitle);
        parcel.writeDouble(item.price);
        parcel.writeInt(item.isUnderStock);
        parcel.writeInt(item.isSoldout);
        parcel.writeInt(item.weightFlag);
        parcel.writeInt(item.minPurchase);
        if (item.ingredients == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.ingredients.size());
            // Ingredients are full ServerCartFoodItem records, so this recurses with the same
            // identity collection and the same flags.
            for (ServerCartFoodItem ingredient : item.ingredients) {
                write(ingredient, parcel, flags, identityCollection);
            }
        }
        parcel.writeInt(item.mFoodType);
        parcel.writeString(item.restaurantScheme);
        parcel.writeString(item.id);
        parcel.writeInt(item.stock);
        // Value objects without a generated wrapper go through Java serialization. Their classes
        // must implement Serializable at runtime, or writeSerializable throws.
        parcel.writeSerializable(item.quantityTip);
        parcel.writeString(item.skuId);
        TagCO$$Parcelable.write(item.discountTag, parcel, flags, identityCollection);
        parcel.writeInt(item.quantity);
        parcel.writeDouble(item.totalDiscountAmount);
        parcel.writeInt(item.isValid);
        parcel.writeSerializable(item.mTopPriceDesc);
        // The enum is written by constant name (Common or Flash), not by its JSON value, and null
        // is written as a null string.
        ServerCartFoodItem.SaleMode saleMode = item.saleMode;
        parcel.writeString(saleMode == null ? null : saleMode.name());
        parcel.writeString(item.imageHash);
        if (item.mPackageSkuList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.mPackageSkuList.size());
            // Two levels of counts: the outer list size, then for each group its own size or -1
            // for a null group, followed by that many serialized CartSku objects.
            for (List<CartSku> group : item.mPackageSkuList) {
                if (group == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(group.size());
                    for (CartSku skuItem : group) {
                        parcel.writeSerializable(skuItem);
                    }
                }
            }
        }
        // The set is written in its own iteration order. read puts the elements back into a
        // HashSet, so their order is not kept.
        if (item.attrs == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.attrs.size());
            for (FoodAttr foodAttr : item.attrs) {
                FoodAttr$$Parcelable.write(foodAttr, parcel, flags, identityCollection);
            }
        }
        if (item.subItems == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.subItems.size());
            for (ServerCartFoodItem subItem : item.subItems) {
                write(subItem, parcel, flags, identityCollection);
            }
        }
        if (item.activities == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.activities.size());
            for (ServerCartExtras.Extra extra : item.activities) {
                ServerCartExtras$Extra$$Parcelable.write(extra, parcel, flags, identityCollection);
            }
        }
        parcel.writeString(item.name);
        parcel.writeString(item.displayWeight);
        if (item.mTopTag == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(item.mTopTag.size());
            for (BadgeStyle badgeStyle : item.mTopTag) {
                parcel.writeSerializable(badgeStyle);
            }
        }
        parcel.writeString(item.categoryId);
    }

    /**
     * Returns the wrapped item as it was given to the constructor or created by readFromParcel.
     */
    @Override
    public ServerCartFoodItem getParcel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "151599") ? (ServerCartFoodItem) ipChange.ipc$dispatch("151599", new Object[]{this}) : this.serverCartFoodItem;
    }

    /**
     * Mirrors write field by field. A leading key already present in the collection is a
     * back-reference and returns the stored instance without reading any more data.
     */
    public static ServerCartFoodItem read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151602")) {
            return (ServerCartFoodItem) ipChange.ipc$dispatch("151602", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved but unfilled key means the record refers to an item that is still being
            // built, and reading is aborted with an exception.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ServerCartFoodItem) identityCollection.get(identity);
        }
        // A fresh slot is reserved and filled with the new, still-empty item before any field is
        // read, so the nested reads below run with this item already registered.
        int key = identityCollection.reserve();
        ServerCartFoodItem item = new ServerCartFoodItem();
        identityCollection.put(key, item);
        item.isBeyondSaleTime = parcel.readInt();
        // Any value other than 1 reads as false, matching the 1 or 0 written by write.
        item.isFlashSell = parcel.readInt() == 1;
        item.totalPrice = parcel.readDouble();
        item.groupId = parcel.readString();
        item.restaurantId = parcel.readString();
        item.quantityChanged = parcel.readInt() == 1;
        item.saleTotalWeight = parcel.readDouble();
        int specsSize = parcel.readInt();
        ArrayList<FoodSpec> specs;
        // A negative size restores null, keeping null separate from an empty list. The presized
        // ArrayList is filled by the nested reader in the order it was written.
        if (specsSize < 0) {
            specs = null;
        } else {
            specs = new ArrayList<>(specsSize);
            for (int index = 0; index < specsSize; index++) {
                specs.add(FoodSpec$$Parcelable.read(parcel, identityCollection));
            }
        }
        item.specs = specs;
        item.subTitle = parcel.readString();
        item.price = parcel.readDouble();
        item.isUnderStock = parcel.readInt();
        item.isSoldout = parcel.readInt();
        item.weightFlag = parcel.readInt();
        item.minPurchase = parcel.readInt();
        int ingredientsSize = parcel.readInt();
        ArrayList<ServerCartFoodItem> ingredients;
        if (ingredientsSize < 0) {
            ingredients = null;
        } else {
            ingredients = new ArrayList<>(ingredientsSize);
            for (int index = 0; index < ingredientsSize; index++) {
                // Ingredients and sub-items recurse into this method with the same collection, so
                // instances shared between them are rebuilt once and reused.
                ingredients.add(read(parcel, identityCollection));
            }
        }
        item.ingredients = ingredients;
        item.mFoodType = parcel.readInt();
        item.restaurantScheme = parcel.readString();
        item.id = parcel.readString();
        item.stock = parcel.readInt();
        item.quantityTip = (TextStyle) parcel.readSerializable();
        item.skuId = parcel.readString();
        item.discountTag = TagCO$$Parcelable.read(parcel, identityCollection);
        item.quantity = parcel.readInt();
        item.totalDiscountAmount = parcel.readDouble();
        item.isValid = parcel.readInt();
        item.mTopPriceDesc = (TextInfo) parcel.readSerializable();
        String saleModeName = parcel.readString();
        // Enum.valueOf throws IllegalArgumentException if the name matches no SaleMode constant,
        // so constants must not be renamed while parcels written under the old names can still be
        // read.
        item.saleMode = saleModeName == null ? null : Enum.valueOf(ServerCartFoodItem.SaleMode.class, saleModeName);
        item.imageHash = parcel.readString();
        int packageSkuSize = parcel.readInt();
        ArrayList<List<CartSku>> packageSkuList;
        if (packageSkuSize < 0) {
            packageSkuList = null;
        } else {
            packageSkuList = new ArrayList<>(packageSkuSize);
            for (int index = 0; index < packageSkuSize; index++) {
                int groupSize = parcel.readInt();
                ArrayList<CartSku> group;
                if (groupSize < 0) {
                    group = null;
                } else {
                    group = new ArrayList<>(groupSize);
                    for (int groupIndex = 0; groupIndex < groupSize; groupIndex++) {
                        group.add((CartSku) parcel.readSerializable());
                    }
                }
                packageSkuList.add(group);
            }
        }
        item.mPackageSkuList = packageSkuList;
        int attrsSize = parcel.readInt();
        HashSet<FoodAttr> attrs;
        if (attrsSize < 0) {
            attrs = null;
        } else {
            // A HashSet drops elements that compare equal, so a set that held distinct-but-equal
            // attributes may come back smaller.
            attrs = new HashSet<>(attrsSize);
            for (int index = 0; index < attrsSize; index++) {
                attrs.add(FoodAttr$$Parcelable.read(parcel, identityCollection));
            }
        }
        item.attrs = attrs;
        int subItemsSize = parcel.readInt();
        ArrayList<ServerCartFoodItem> subItems;
        if (subItemsSize < 0) {
            subItems = null;
        } else {
            subItems = new ArrayList<>(subItemsSize);
            for (int index = 0; index < subItemsSize; index++) {
                subItems.add(read(parcel, identityCollection));
            }
        }
        item.subItems = subItems;
        int activitiesSize = parcel.readInt();
        ArrayList<ServerCartExtras.Extra> activities;
        if (activitiesSize < 0) {
            activities = null;
        } else {
            activities = new ArrayList<>(activitiesSize);
            for (int index = 0; index < activitiesSize; index++) {
                activities.add(ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection));
            }
        }
        item.activities = activities;
        item.name = parcel.readString();
        item.displayWeight = parcel.readString();
        int topTagSize = parcel.readInt();
        ArrayList<BadgeStyle> topTags = null;
        if (topTagSize >= 0) {
            topTags = new ArrayList<>(topTagSize);
            for (int index = 0; index < topTagSize; index++) {
                topTags.add((BadgeStyle) parcel.readSerializable());
            }
        }
        item.mTopTag = topTags;
        item.categoryId = parcel.readString();
        // Once all fields are filled, the item is also stored under the identity read at the start
        // of the record.
        identityCollection.put(identity, item);
        return item;
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no file descriptors in the flattened data, unless a dispatched
        // handler answers.
        return AndroidInstantRuntime.support($ipChange, "151595") ? ((Integer) $ipChange.ipc$dispatch("151595", new Object[]{this})).intValue() : 0;
    }
}
