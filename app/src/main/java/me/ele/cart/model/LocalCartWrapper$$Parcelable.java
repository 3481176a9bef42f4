/*
 * Flattens a LocalCartWrapper into an Android Parcel and rebuilds it, so the cart can travel
 * inside Intents and Bundles. The CREATOR rebuilds an instance through read, and writeToParcel
 * goes through write; both start a fresh IdentityCollection. That collection gives each object a
 * key on its first write, so an object met again is written as its key alone. read must consume
 * values in exactly the order write emits them, and any field added to one method must be added to
 * the other at the same position.
 */
package me.ele.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.cart.model.CartItemType;
import me.ele.service.shopping.model.ActionInfo.TyingType;
import me.ele.service.shopping.model.ServerCartFoodItem;
import me.ele.service.shopping.model.ServerCartFoodItem$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one LocalCartWrapper, and getParcel hands it back to the caller after the Parcelable is
 * unpacked.
 */
public class LocalCartWrapper$$Parcelable implements Parcelable, ParcelWrapper<LocalCartWrapper> {
    /**
     * When an IpChange is set and supports a method's key, that method forwards its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1359802008);
        ReportUtil.addClassCallTime(1630535278);
        ReportUtil.addClassCallTime(1525120988);
    }

    /**
     * Android finds this field by name to rebuild instances of this Parcelable, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LocalCartWrapper$$Parcelable> CREATOR = new Parcelable.Creator<LocalCartWrapper$$Parcelable>() {
        private static transient /* synthetic */ IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1099672869);
            ReportUtil.addClassCallTime(-1712646186);
        }

        @Override
        public LocalCartWrapper$$Parcelable createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public LocalCartWrapper$$Parcelable[] newArray(int i) {
            return createArray(i);
        }

        public LocalCartWrapper$$Parcelable fromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9002")) {
                return (LocalCartWrapper$$Parcelable) ipChange.ipc$dispatch("9002", new Object[]{this, parcel});
            }
            // Each top-level read gets its own IdentityCollection, so keys written by one parcel
            // never resolve against objects from another.
            return new LocalCartWrapper$$Parcelable(LocalCartWrapper$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LocalCartWrapper$$Parcelable[] createArray(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9004")) {
                return (LocalCartWrapper$$Parcelable[]) ipChange.ipc$dispatch("9004", new Object[]{this, Integer.valueOf(i)});
            }
            // Returns an array of nulls; Android fills the slots itself.
            return new LocalCartWrapper$$Parcelable[i];
        }
    };
    private LocalCartWrapper localCartWrapper;

    /**
     * Stores the reference as given; a null wrapper would only fail later in write, when its
     * fields are read.
     */
    public LocalCartWrapper$$Parcelable(LocalCartWrapper localCartWrapper2) {
        this.localCartWrapper = localCartWrapper2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8982")) {
            ipChange.ipc$dispatch("8982", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        // Starts key numbering afresh for this parcel, which matches the new collection that
        // fromParcel creates.
        write(this.localCartWrapper, parcel, i, new IdentityCollection());
    }

    /**
     * Writes the wrapper's key, then every field in a fixed order. Each list is written as its
     * size followed by its elements, and -1 marks a null list. An empty list writes 0 and no
     * elements.
     */
    public static void write(LocalCartWrapper localCartWrapper2, Parcel parcel, int i, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8974")) {
            ipChange.ipc$dispatch("8974", new Object[]{localCartWrapper2, parcel, Integer.valueOf(i), identityCollection});
            return;
        }
        // getKey returns -1 for an object not yet written; otherwise only the existing key is
        // written and the fields are not repeated.
        int key = identityCollection.getKey(localCartWrapper2);
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put assigns the next key and returns it, and that key is written as the first int of the
        // record read expects.
        parcel.writeInt(identityCollection.put(localCartWrapper2));
        if (localCartWrapper2.tyingProducts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(localCartWrapper2.tyingProducts.size());
            for (TyingProduct tyingProduct : localCartWrapper2.tyingProducts) {
                // These elements go through Java serialization rather than Parceler, so their
                // classes must be Serializable, and they are not tracked in the identity
                // collection.
                parcel.writeSerializable(tyingProduct);
            }
        }
        if (localCartWrapper2.tyingFoods == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(localCartWrapper2.tyingFoods.size());
            for (CartFoodItem tyingFood : localCartWrapper2.tyingFoods) {
                parcel.writeSerializable(tyingFood);
            }
        }
        if (localCartWrapper2.foods == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(localCartWrapper2.foods.size());
            for (ServerCartFoodItem serverCartFoodItem : localCartWrapper2.foods) {
                // Passing the shared collection down means a food item that also appears in combos
                // is written in full once; the second time only its key is written.
                ServerCartFoodItem$$Parcelable.write(serverCartFoodItem, parcel, i, identityCollection);
            }
        }
        parcel.writeDouble(localCartWrapper2.totalPrice);
        if (localCartWrapper2.forbiddenTypes == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(localCartWrapper2.forbiddenTypes.size());
            for (TyingType forbiddenType : localCartWrapper2.forbiddenTypes) {
                // Enums travel by constant name, and a null element is kept as a null string.
                // Renaming a constant would break reading of parcels written under the old name.
                parcel.writeString(forbiddenType == null ? null : forbiddenType.name());
            }
        }
        CartItemType cartType = localCartWrapper2.type;
        parcel.writeString(cartType != null ? cartType.name() : null);
        parcel.writeInt(localCartWrapper2.totalQuantity);
        parcel.writeDouble(localCartWrapper2.totalWeight);
        parcel.writeDouble(localCartWrapper2.totalDiscount);
        if (localCartWrapper2.combos == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(localCartWrapper2.combos.size());
            for (ServerCartFoodItem serverCartFoodItem2 : localCartWrapper2.combos) {
                ServerCartFoodItem$$Parcelable.write(serverCartFoodItem2, parcel, i, identityCollection);
            }
        }
        parcel.writeString(localCartWrapper2.shopId);
        parcel.writeInt(localCartWrapper2.businessType);
        parcel.writeDouble(localCartWrapper2.totalOriginalPrice);
    }

    @Override
    public LocalCartWrapper getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8959")) {
            return (LocalCartWrapper) ipChange.ipc$dispatch("8959", new Object[]{this});
        }
        return this.localCartWrapper;
    }

    /**
     * A first int of a key already in the collection returns the stored object, unless that key is
     * still reserved because the object is mid-build. That case throws, because it means the
     * object refers back to itself through a constructor.
     */
    public static LocalCartWrapper read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8963")) {
            return (LocalCartWrapper) ipChange.ipc$dispatch("8963", new Object[]{parcel, identityCollection});
        }
        int readInt = parcel.readInt();
        if (identityCollection.containsKey(readInt)) {
            if (identityCollection.isReserved(readInt)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LocalCartWrapper) identityCollection.get(readInt);
        }
        // The new wrapper is registered under a reserved key before its fields are read, so nested
        // reads can find it.
        int reserve = identityCollection.reserve();
        LocalCartWrapper localCartWrapper2 = new LocalCartWrapper();
        identityCollection.put(reserve, localCartWrapper2);
        int readInt2 = parcel.readInt();
        // A negative count gives a null list and the loop runs zero times; for example, -1
        // restores null, while 0 restores an empty ArrayList.
        ArrayList arrayList = readInt2 < 0 ? null : new ArrayList(readInt2);
        for (int i = 0; i < readInt2; i++) {
            arrayList.add((TyingProduct) parcel.readSerializable());
        }
        localCartWrapper2.tyingProducts = arrayList;
        int readInt3 = parcel.readInt();
        ArrayList arrayList2 = readInt3 < 0 ? null : new ArrayList(readInt3);
        for (int i2 = 0; i2 < readInt3; i2++) {
            arrayList2.add((CartFoodItem) parcel.readSerializable());
        }
        localCartWrapper2.tyingFoods = arrayList2;
        int readInt4 = parcel.readInt();
        ArrayList arrayList3 = readInt4 < 0 ? null : new ArrayList(readInt4);
        for (int i3 = 0; i3 < readInt4; i3++) {
            arrayList3.add(ServerCartFoodItem$$Parcelable.read(parcel, identityCollection));
        }
        localCartWrapper2.foods = arrayList3;
        localCartWrapper2.totalPrice = parcel.readDouble();
        int readInt5 = parcel.readInt();
        ArrayList arrayList4 = readInt5 < 0 ? null : new ArrayList(readInt5);
        for (int i4 = 0; i4 < readInt5; i4++) {
            String readString = parcel.readString();
            // Enum.valueOf throws IllegalArgumentException if the name matches no TyingType
            // constant, so the reading build must know every name the writer used.
            arrayList4.add(readString == null ? null : Enum.valueOf(TyingType.class, readString));
        }
        localCartWrapper2.forbiddenTypes = arrayList4;
        String readString2 = parcel.readString();
        // The cart type also goes by name; a null string restores a null type.
        localCartWrapper2.type = readString2 == null ? null : Enum.valueOf(CartItemType.class, readString2);
        localCartWrapper2.totalQuantity = parcel.readInt();
        localCartWrapper2.totalWeight = parcel.readDouble();
        localCartWrapper2.totalDiscount = parcel.readDouble();
        int readInt6 = parcel.readInt();
        ArrayList arrayList5 = readInt6 < 0 ? null : new ArrayList(readInt6);
        for (int i5 = 0; i5 < readInt6; i5++) {
            arrayList5.add(ServerCartFoodItem$$Parcelable.read(parcel, identityCollection));
        }
        localCartWrapper2.combos = arrayList5;
        localCartWrapper2.shopId = parcel.readString();
        localCartWrapper2.businessType = parcel.readInt();
        localCartWrapper2.totalOriginalPrice = parcel.readDouble();
        // Stores the finished wrapper under the key read at the start, so later references to that
        // key in the same parcel return this instance.
        identityCollection.put(readInt, localCartWrapper2);
        return localCartWrapper2;
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8953")) {
            return ((Integer) ipChange.ipc$dispatch("8953", new Object[]{this})).intValue();
        }
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }
}
