/*
 * Converts a LocalCartFood to and from an Android Parcel. It uses Parceler's IdentityCollection so
 * that an object already written in the same pass is stored only as its integer key, and is read
 * back as the same instance. write emits the fields in a fixed order and hands the nested
 * promotion rule, attribute foods, specs and id to their own wrappers, passing the same identity
 * collection along. read must consume the values in exactly that order. writeToParcel and the
 * Creator each start a fresh collection for every top-level parcel.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalCartFood$$Parcelable
        implements Parcelable, ParcelWrapper<LocalCartFood>
{

    public LocalCartFood$$Parcelable(LocalCartFood food)
    {
        localCartFood = food;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(localCartFood, parcel, flags, new IdentityCollection());
    }

    public static void write(LocalCartFood food, Parcel parcel, int flags, IdentityCollection identityCollection)
    {
        // getKey returns -1 for an object not yet seen in this pass. A known object is written as
        // its key alone, so every reference to it comes back as one shared instance.
        int key = identityCollection.getKey(food);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        }
        // put assigns the next key to this object, and read uses that key to register the rebuilt
        // instance.
        parcel.writeInt(identityCollection.put(food));
        parcel.writeDouble(food.unitWeight);
        // Every nested write gets the same identityCollection, so duplicates are detected across
        // the whole object graph and not just inside this class.
        LocalCartFood$PromotionRule$$Parcelable.write(food.promotionRule, parcel, flags, identityCollection);
        parcel.writeDouble(food.originalPrice);
        // A count of -1 marks a null list, which keeps it distinct from an empty list with count
        // 0. read turns these back into null or an empty ArrayList.
        if(food.attrFoods == null)
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(food.attrFoods.size());
            for(LocalAttrFood attrFood : food.attrFoods)
            {
                LocalAttrFood$$Parcelable.write(attrFood, parcel, flags, identityCollection);
            }
        }
        parcel.writeDouble(food.discountPrice);
        parcel.writeInt(food.minPurchaseQty);
        parcel.writeLong(food.categoryPromotionId);
        parcel.writeInt(food.dQuantity);
        if(food.specs == null)
            parcel.writeInt(-1);
        else
        {
            parcel.writeInt(food.specs.size());
            for(FoodSpec spec : food.specs)
            {
                FoodSpec$$Parcelable.write(spec, parcel, flags, identityCollection);
            }
        }
        parcel.writeDouble(food.packingFee);
        parcel.writeString(food.name);
        // Booleans travel as 1 or 0, and read treats only 1 as true.
        parcel.writeInt(food.isFlashSellFood ? 1 : 0);
        LocalCartFood$ID$$Parcelable.write(food.id, parcel, flags, identityCollection);
        parcel.writeInt(food.stock);
        parcel.writeInt(food.category);
        parcel.writeInt(food.isBaseFareReferOriginalPrice ? 1 : 0);
    }

    public LocalCartFood getParcel()
    {
        return localCartFood;
    }

    public static LocalCartFood read(Parcel parcel, IdentityCollection identityCollection)
    {

        // This is the identity key that write emitted first, either for a new object or as a
        // back-reference.
        int identity = parcel.readInt();
        if(identityCollection.containsKey(identity))
        {
            // A reserved key whose object is not finished yet means the parcel refers back into an
            // object still being built in this same read, so reading stops with an exception.
            if(identityCollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (LocalCartFood)identityCollection.get(identity);
        }
        // The empty instance is stored under a reserved key before any field is read. At the end
        // it is stored under the parceled identity as well.
        int reservation = identityCollection.reserve();
        LocalCartFood food = new LocalCartFood();
        identityCollection.put(reservation, food);
        food.unitWeight = parcel.readDouble();
        food.promotionRule = LocalCartFood$PromotionRule$$Parcelable.read(parcel, identityCollection);
        food.originalPrice = parcel.readDouble();
        int attrFoodCount = parcel.readInt();
        ArrayList<LocalAttrFood> attrFoods;
        // A negative count restores a null list. Any count of 0 or more rebuilds a list of that
        // size, replacing the empty list that the field initializer created.
        if(attrFoodCount < 0)
            attrFoods = null;
        else
        {
            attrFoods = new ArrayList<>(attrFoodCount);
            for(int index = 0; index < attrFoodCount; index++)
            {
                attrFoods.add(LocalAttrFood$$Parcelable.read(parcel, identityCollection));
            }

        }
        food.attrFoods = attrFoods;
        food.discountPrice = parcel.readDouble();
        food.minPurchaseQty = parcel.readInt();
        food.categoryPromotionId = parcel.readLong();
        food.dQuantity = parcel.readInt();
        int specCount = parcel.readInt();
        ArrayList<FoodSpec> specs;
        if(specCount < 0)
            specs = null;
        else
        {
            specs = new ArrayList<>(specCount);
            for(int index = 0; index < specCount; index++)
            {
                specs.add(FoodSpec$$Parcelable.read(parcel, identityCollection));
            }

        }
        food.specs = specs;
        food.packingFee = parcel.readDouble();
        food.name = parcel.readString();
        food.isFlashSellFood = parcel.readInt() == 1;
        food.id = LocalCartFood$ID$$Parcelable.read(parcel, identityCollection);
        food.stock = parcel.readInt();
        food.category = parcel.readInt();
        food.isBaseFareReferOriginalPrice = parcel.readInt() == 1;
        identityCollection.put(identity, food);
        return food;
    }

    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<LocalCartFood$$Parcelable> CREATOR = new Parcelable.Creator<LocalCartFood$$Parcelable>() {

        public LocalCartFood$$Parcelable createFromParcel(Parcel parcel)
        {
            // Every top-level unparcel gets its own identity collection, so keys never carry over
            // between parcels.
            return new LocalCartFood$$Parcelable(LocalCartFood$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LocalCartFood$$Parcelable[] newArray(int size)
        {
            return new LocalCartFood$$Parcelable[size];
        }

    }
;
    private LocalCartFood localCartFood;

}
