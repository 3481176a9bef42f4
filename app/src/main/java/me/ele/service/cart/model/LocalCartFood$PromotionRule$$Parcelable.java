/*
 * Parcels a LocalCartFood.PromotionRule as three ints: id, upper limit and threshold. It follows
 * the same identity-key scheme as the other cart wrappers, and a rule is rebuilt through its
 * three-argument constructor once all three values have been read. Because the threshold is read
 * through its getter, a negative threshold is stored as 0 and is rebuilt with 0.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalCartFood$PromotionRule$$Parcelable
        implements Parcelable, ParcelWrapper<me.ele.service.cart.model.LocalCartFood.PromotionRule>
{

    public LocalCartFood$PromotionRule$$Parcelable(me.ele.service.cart.model.LocalCartFood.PromotionRule promotionrule)
    {
        promotionRule = promotionrule;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(promotionRule, parcel, flags, new IdentityCollection());
    }

    public static void write(me.ele.service.cart.model.LocalCartFood.PromotionRule promotionrule, Parcel parcel, int flags, IdentityCollection identityCollection)
    {
        // A rule already written in this pass is emitted as its key only.
        int key = identityCollection.getKey(promotionrule);
        if(key != -1)
        {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identityCollection.put(promotionrule));
        parcel.writeInt(promotionrule.getId());
        parcel.writeInt(promotionrule.getUpperLimit());
        // getThreshold clamps negative values, so a rule built with threshold -3 is written, and
        // later read, as threshold 0.
        parcel.writeInt(promotionrule.getThreshold());
    }

    public me.ele.service.cart.model.LocalCartFood.PromotionRule getParcel()
    {
        return promotionRule;
    }

    public static me.ele.service.cart.model.LocalCartFood.PromotionRule read(Parcel parcel, IdentityCollection identityCollection)
    {
        int identity = parcel.readInt();
        if(identityCollection.containsKey(identity))
        {
            // A reserved key points back to a rule still under construction, which cannot be
            // returned.
            if(identityCollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (me.ele.service.cart.model.LocalCartFood.PromotionRule)identityCollection.get(identity);
        }
        // The key is reserved first. The rule is created only after id, upperLimit and threshold
        // are read, in the same order write used.
        int reservation = identityCollection.reserve();
        int id = parcel.readInt();
        int upperLimit = parcel.readInt();
        int threshold = parcel.readInt();
        me.ele.service.cart.model.LocalCartFood.PromotionRule promotionrule = new me.ele.service.cart.model.LocalCartFood.PromotionRule(id, upperLimit, threshold);
        identityCollection.put(reservation, promotionrule);
        // The rule is registered under the parceled identity, so later back-references to it in
        // the same parcel return this instance.
        identityCollection.put(identity, promotionrule);
        return promotionrule;
    }

    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<LocalCartFood$PromotionRule$$Parcelable> CREATOR = new Parcelable.Creator<LocalCartFood$PromotionRule$$Parcelable>() {

        public LocalCartFood$PromotionRule$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each top-level read starts a new identity collection.
            return new LocalCartFood$PromotionRule$$Parcelable(LocalCartFood$PromotionRule$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LocalCartFood$PromotionRule$$Parcelable[] newArray(int size)
        {
            return new LocalCartFood$PromotionRule$$Parcelable[size];
        }

    }
;
    private me.ele.service.cart.model.LocalCartFood.PromotionRule promotionRule;

}
