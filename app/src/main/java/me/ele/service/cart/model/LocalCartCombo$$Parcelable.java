/*
 * Serializes a LocalCartCombo into an Android Parcel and restores it, as the Parceler wrapper for
 * that type. writeToParcel and CREATOR.createFromParcel each open a new IdentityCollection and
 * delegate to the static write and read. Those static methods can also be called with a shared
 * collection, and they hand each contained LocalCartFood to that type's wrapper with the same
 * collection. Unlike a constructor-built type, the combo is created empty and registered before
 * its fields are read.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class LocalCartCombo$$Parcelable implements Parcelable, ParcelWrapper<me.ele.service.cart.model.LocalCartCombo> {

    /**
     * Never assigned in this class. When AndroidInstantRuntime.support accepts it for a method's
     * key string, that method returns the ipc$dispatch result instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * The combo this wrapper holds. getParcel returns it unchanged.
     */
    private me.ele.service.cart.model.LocalCartCombo localCartCombo;


    public static final Parcelable.Creator<LocalCartCombo$$Parcelable> CREATOR = new Parcelable.Creator<LocalCartCombo$$Parcelable>() {

        private static transient IpChange $ipChange;

        @Override
        public LocalCartCombo$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150913")) {
                return (me.ele.service.cart.model.LocalCartCombo$$Parcelable[]) change.ipc$dispatch("150913", new java.lang.Object[]{this, size});
            }

            return new LocalCartCombo$$Parcelable[size];
        }


        @Override
        public LocalCartCombo$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150900")) {
                return (me.ele.service.cart.model.LocalCartCombo$$Parcelable) change.ipc$dispatch("150900", new java.lang.Object[]{this, parcel});
            }

            return new LocalCartCombo$$Parcelable(LocalCartCombo$$Parcelable.read(parcel, new IdentityCollection()));
        }
    };


    public LocalCartCombo$$Parcelable(me.ele.service.cart.model.LocalCartCombo localCartCombo) {

        this.localCartCombo = localCartCombo;
    }


    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151160")) {
            return (Integer) change.ipc$dispatch("151160", new java.lang.Object[]{this});
        }

        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151182")) {
            change.ipc$dispatch("151182", new java.lang.Object[]{this, parcel, flags});
            return;
        }

        // A fresh collection per top-level write starts the identity numbering anew for this
        // parcel.
        write(localCartCombo, parcel, flags, new IdentityCollection());
    }


    public static void write(me.ele.service.cart.model.LocalCartCombo localCartCombo, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151174")) {
            change.ipc$dispatch("151174", new java.lang.Object[]{localCartCombo, parcel, flags, identityCollection});
            return;
        }


        // A value other than -1 means this combo was already written in the current pass, so only
        // its number is emitted.
        int identity = identityCollection.getKey(localCartCombo);

        if (identity != -1) {

            parcel.writeInt(identity);
        } else {

            // The number returned by put is written first, so read can map it back to the rebuilt
            // object.
            parcel.writeInt(identityCollection.put(localCartCombo));

            // The quantity is written before the food list, and read follows this exact order:
            // identity, quantity, food count and foods, original price, combo id, name, discount
            // price.
            parcel.writeInt(localCartCombo.quantity);

            if (localCartCombo.localCartFoods == null) {

                // -1 stands for a null food list, as opposed to 0 for an empty one.
                parcel.writeInt(-1);

            } else {

                parcel.writeInt(localCartCombo.localCartFoods.size());

                java.util.Iterator<me.ele.service.cart.model.LocalCartFood> foodIterator = localCartCombo.localCartFoods.iterator();

                while (foodIterator.hasNext()) {

                    me.ele.service.cart.model.LocalCartFood localCartFood = foodIterator.next();

                    // Each food is written through its own wrapper with the shared collection, so
                    // a food appearing twice is written once and referenced thereafter.
                    me.ele.service.cart.model.LocalCartFood$$Parcelable.write(localCartFood, parcel, flags, identityCollection);
                }

            }

            parcel.writeDouble(localCartCombo.originalPrice);

            // Parcel.writeString accepts null, so a missing id or name comes back as null.
            parcel.writeString(localCartCombo.comboId);

            parcel.writeString(localCartCombo.name);

            parcel.writeDouble(localCartCombo.discountPrice);

        }
    }


    @Override
    public me.ele.service.cart.model.LocalCartCombo getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151167")) {
            return (me.ele.service.cart.model.LocalCartCombo) change.ipc$dispatch("151167", new java.lang.Object[]{this});
        }

        return localCartCombo;
    }


    public static me.ele.service.cart.model.LocalCartCombo read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151170")) {
            return (me.ele.service.cart.model.LocalCartCombo) change.ipc$dispatch("151170", new java.lang.Object[]{parcel, identityCollection});
        }


        // The first int is either a new identity or a back-reference written by write.
        int identity = parcel.readInt();

        if (identityCollection.containsKey(identity)) {

            // A reserved key means the instance is still under construction and cannot be handed
            // out.
            if (identityCollection.isReserved(identity)) {

                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (me.ele.service.cart.model.LocalCartCombo) identityCollection.get(identity);

        } else {

            // The slot is taken before any nested read, so keys for the foods follow the same
            // numbering write used.
            int reservation = identityCollection.reserve();

            me.ele.service.cart.model.LocalCartCombo localCartCombo = new LocalCartCombo();

            // Filling the reservation before any field is read means a nested reference back to
            // this combo, if one occurs, finds the partly built instance rather than a reserved
            // slot.
            identityCollection.put(reservation, localCartCombo);

            localCartCombo.quantity = parcel.readInt();

            java.util.List foodList;

            int foodCount = parcel.readInt();

            if (foodCount < 0) {

                foodList = null;

            } else {

                foodList = new java.util.ArrayList(foodCount);

                for (int i = 0; i < foodCount; i++) {

                    me.ele.service.cart.model.LocalCartFood localCartFood = me.ele.service.cart.model.LocalCartFood$$Parcelable.read(parcel, identityCollection);

                    foodList.add(localCartFood);
                }

            }

            // The list is assigned exactly as read, so a count of -1 leaves localCartFoods null.
            localCartCombo.localCartFoods = foodList;

            localCartCombo.originalPrice = parcel.readDouble();

            localCartCombo.comboId = parcel.readString();

            localCartCombo.name = parcel.readString();

            localCartCombo.discountPrice = parcel.readDouble();

            // Also registered under the stream's identity, so later back-references by that number
            // return this same instance.
            identityCollection.put(identity, localCartCombo);

            return localCartCombo;
        }
    }
}
