/*
 * Flattens a LocalAttrFood into an Android Parcel and rebuilds it, acting as the Parceler wrapper
 * for that type. CREATOR and writeToParcel each start a fresh IdentityCollection and call the
 * static read or write. Those static methods also take a collection that is already in use, so an
 * enclosing wrapper can share one collection across a whole object graph. Writing emits an
 * identity int, then the attribute set, the ingredient list and the quantity, and reading must
 * consume the same values in the same order.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class LocalAttrFood$$Parcelable implements Parcelable, ParcelWrapper<me.ele.service.cart.model.LocalAttrFood> {

    /**
     * Never assigned in this class. Each method passes it to AndroidInstantRuntime.support, and
     * when that returns true the call goes to ipc$dispatch with the method's key string and that
     * result is returned instead of running the body.
     */
    private static transient IpChange $ipChange;

    /**
     * The object this wrapper carries. getParcel returns it as is, and writeToParcel serializes
     * it.
     */
    private me.ele.service.cart.model.LocalAttrFood localAttrFood;


    public static final Parcelable.Creator<LocalAttrFood$$Parcelable> CREATOR = new Parcelable.Creator<LocalAttrFood$$Parcelable>() {

        private static transient IpChange $ipChange;

        @Override
        public LocalAttrFood$$Parcelable[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150915")) {
                return (me.ele.service.cart.model.LocalAttrFood$$Parcelable[]) change.ipc$dispatch("150915", new java.lang.Object[]{this, size});
            }

            return new LocalAttrFood$$Parcelable[size];
        }


        @Override
        public LocalAttrFood$$Parcelable createFromParcel(Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "150904")) {
                return (me.ele.service.cart.model.LocalAttrFood$$Parcelable) change.ipc$dispatch("150904", new java.lang.Object[]{this, parcel});
            }

            // Each top-level read gets its own IdentityCollection, so identity numbers never leak
            // between separate parcels.
            return new LocalAttrFood$$Parcelable(LocalAttrFood$$Parcelable.read(parcel, new IdentityCollection()));
        }
    };


    public LocalAttrFood$$Parcelable(me.ele.service.cart.model.LocalAttrFood localAttrFood) {

        this.localAttrFood = localAttrFood;
    }


    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151239")) {
            return (Integer) change.ipc$dispatch("151239", new java.lang.Object[]{this});
        }

        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151270")) {
            change.ipc$dispatch("151270", new java.lang.Object[]{this, parcel, flags});
            return;
        }

        write(localAttrFood, parcel, flags, new IdentityCollection());
    }


    public static void write(me.ele.service.cart.model.LocalAttrFood localAttrFood, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151260")) {
            change.ipc$dispatch("151260", new java.lang.Object[]{localAttrFood, parcel, flags, identityCollection});
            return;
        }


        // getKey yields -1 for an object not yet written through this collection. Any other value
        // means an earlier write in the same pass already carried its fields.
        int identity = identityCollection.getKey(localAttrFood);

        if (identity != -1) {

            // Only the back-reference number is written. A food shared by several parents is
            // therefore serialized once and read back as one instance.
            parcel.writeInt(identity);
        } else {

            // put registers the object and returns its new number. That number goes ahead of the
            // fields so read can register the rebuilt object under the same key.
            parcel.writeInt(identityCollection.put(localAttrFood));

            if (localAttrFood.attrs == null) {

                // A count of -1 marks a null set, distinct from 0 for an empty one. read turns it
                // back into null, and the constructor then swaps that for NO_ATTR.
                parcel.writeInt(-1);

            } else {

                // Each element goes through its own wrapper with the shared collection, so
                // identities stay consistent across nested objects. For two attributes the stream
                // holds the count 2 followed by both attribute records.
                parcel.writeInt(localAttrFood.attrs.size());

                java.util.Iterator<me.ele.service.cart.model.FoodAttr> attrIterator = localAttrFood.attrs.iterator();

                while (attrIterator.hasNext()) {

                    me.ele.service.cart.model.FoodAttr foodAttr = attrIterator.next();

                    me.ele.service.cart.model.FoodAttr$$Parcelable.write(foodAttr, parcel, flags, identityCollection);
                }

            }

            // Uses the same count-then-elements layout as the attributes, with -1 for null.
            if (localAttrFood.ingredients == null) {

                parcel.writeInt(-1);

            } else {

                parcel.writeInt(localAttrFood.ingredients.size());

                java.util.Iterator<me.ele.service.cart.model.LocalIngredient> ingredientIterator = localAttrFood.ingredients.iterator();

                while (ingredientIterator.hasNext()) {

                    me.ele.service.cart.model.LocalIngredient localIngredient = ingredientIterator.next();

                    me.ele.service.cart.model.LocalIngredient$$Parcelable.write(localIngredient, parcel, flags, identityCollection);
                }

            }

            // The quantity comes last, after both collections, and read takes it last too.
            parcel.writeInt(localAttrFood.quantity);

        }
    }


    @Override
    public me.ele.service.cart.model.LocalAttrFood getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151247")) {
            return (me.ele.service.cart.model.LocalAttrFood) change.ipc$dispatch("151247", new java.lang.Object[]{this});
        }

        return localAttrFood;
    }


    public static me.ele.service.cart.model.LocalAttrFood read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151253")) {
            return (me.ele.service.cart.model.LocalAttrFood) change.ipc$dispatch("151253", new java.lang.Object[]{parcel, identityCollection});
        }


        // The first int is the number write produced: either a fresh key or a back-reference to an
        // instance read earlier.
        int identity = parcel.readInt();

        if (identityCollection.containsKey(identity)) {

            // A reserved key belongs to an instance whose fields are still being read. This type
            // is only constructed after all its fields are read, so a nested reference back to it
            // cannot be resolved and reading stops.
            if (identityCollection.isReserved(identity)) {

                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (me.ele.service.cart.model.LocalAttrFood) identityCollection.get(identity);

        } else {

            // The slot is taken before any nested read, so nested objects get later keys, matching
            // the order in which write numbered them.
            int reservation = identityCollection.reserve();

            java.util.Set attrSet;

            int attrCount = parcel.readInt();

            if (attrCount < 0) {

                attrSet = null;

            } else {

                // Rebuilt as a HashSet sized by the count, so any iteration order the written set
                // had is not carried over.
                attrSet = new java.util.HashSet(attrCount);

                for (int i = 0; i < attrCount; i++) {

                    me.ele.service.cart.model.FoodAttr foodAttr = me.ele.service.cart.model.FoodAttr$$Parcelable.read(parcel, identityCollection);

                    attrSet.add(foodAttr);
                }

            }

            java.util.List ingredientList;

            int ingredientCount = parcel.readInt();

            if (ingredientCount < 0) {

                ingredientList = null;

            } else {

                // The ingredient list is rebuilt in stream order, so element order survives the
                // round trip.
                ingredientList = new java.util.ArrayList(ingredientCount);

                for (int i = 0; i < ingredientCount; i++) {

                    me.ele.service.cart.model.LocalIngredient localIngredient = me.ele.service.cart.model.LocalIngredient$$Parcelable.read(parcel, identityCollection);

                    ingredientList.add(localIngredient);
                }

            }

            int quantity = parcel.readInt();

            // Built through the annotated constructor, which replaces a null set or list with the
            // shared empty constants. For example, counts -1 and -1 with quantity 2 yield NO_ATTR,
            // NO_INGREDIENT and 2.
            me.ele.service.cart.model.LocalAttrFood localAttrFood = new me.ele.service.cart.model.LocalAttrFood(attrSet, ingredientList, quantity);

            // Stored under both the reservation and the identity read from the stream, so later
            // back-references by either number resolve to this instance.
            identityCollection.put(reservation, localAttrFood);

            identityCollection.put(identity, localAttrFood);

            return localAttrFood;
        }
    }
}
