/*
 * Flattens a CheckoutInfo into an Android Parcel and rebuilds it, following Parceler's
 * ParcelWrapper contract. write and read must visit the fields in exactly the same order, because
 * a Parcel carries no field names; a field added to one must go in at the same position in the
 * other. An IdentityCollection is created fresh for each top-level writeToParcel or
 * createFromParcel. It tracks the instances already handled, so a repeated object is sent once and
 * is then referenced by its key. The nested cart and address go through their own wrappers, which
 * share that collection, while the other fields travel as Java-serialized objects or as plain
 * strings and ints.
 */
package me.ele.booking.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import me.ele.service.booking.model.DeliverAddress$$Parcelable;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.ServerCart$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CheckoutInfo$$Parcelable implements Parcelable, ParcelWrapper<me.ele.booking.biz.model.CheckoutInfo> {

    /**
     * The wrapped instance. The constructor sets it, writeToParcel writes it and getParcel returns
     * it.
     */
    private CheckoutInfo checkoutInfo$$0;

    /**
     * Writes the identity key first. An instance already in the collection gets only its key, so
     * the reader returns the shared instance instead of a copy. Otherwise put registers the
     * instance and returns a new key, which is written ahead of its fields. A non-null
     * checkoutinfo is required, since its fields are read directly.
     */
    public static void write(me.ele.booking.biz.model.CheckoutInfo checkoutinfo, Parcel parcel, int i, IdentityCollection identitycollection) {
        int key = identitycollection.getKey(checkoutinfo);
        // A key of -1 means this instance has not yet been written into this collection.
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        parcel.writeInt(identitycollection.put(checkoutinfo));
        parcel.writeSerializable(checkoutinfo.hongbao);
        parcel.writeSerializable(checkoutinfo.totalPromotionTip);
        // The cart is written with the same IdentityCollection, so an object it shares with
        // another part of this graph is written only once.
        ServerCart$$Parcelable.write(checkoutinfo.serverCart, parcel, i, identitycollection);
        // Each list is prefixed by its size, or by -1 when it is null, so read can tell null apart
        // from empty. A null list writes only -1, and an empty list writes 0 and no items. For
        // example, two items write 2 and then each item serialized in iteration order.
        if (checkoutinfo.tyingProducts == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(checkoutinfo.tyingProducts.size());
            Iterator productIterator = checkoutinfo.tyingProducts.iterator();
            do {
                if (!productIterator.hasNext()) {
                    break;
                }
                CartFoodItem tyingProduct = (CartFoodItem) productIterator.next();
                parcel.writeSerializable(tyingProduct);
            } while (true);
        }
        parcel.writeSerializable(checkoutinfo.checkoutInvoice);
        if (checkoutinfo.tyingFoods == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(checkoutinfo.tyingFoods.size());
            Iterator foodIterator = checkoutinfo.tyingFoods.iterator();
            do {
                if (!foodIterator.hasNext()) {
                    break;
                }
                CartFoodItem tyingFood = (CartFoodItem) foodIterator.next();
                parcel.writeSerializable(tyingFood);
            } while (true);
        }
        parcel.writeSerializable(checkoutinfo.superVipHint);
        parcel.writeString(checkoutinfo.tyingFoodRankId);
        parcel.writeString(checkoutinfo.deliveryReachTime);
        parcel.writeSerializable(checkoutinfo.couponInfo);
        parcel.writeString(checkoutinfo.friendlyTip);
        if (checkoutinfo.directPayMethods == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(checkoutinfo.directPayMethods.size());
            Iterator payMethodIterator = checkoutinfo.directPayMethods.iterator();
            do {
                if (!payMethodIterator.hasNext()) {
                    break;
                }
                me.ele.booking.biz.model.PayMethod paymethod = (me.ele.booking.biz.model.PayMethod) payMethodIterator.next();
                parcel.writeSerializable(paymethod);
            } while (true);
        }
        parcel.writeString(checkoutinfo.hongbaoPromotionTip);
        // The address also uses the shared collection, so the same identity rules apply to it.
        DeliverAddress$$Parcelable.write(checkoutinfo.currentAddress, parcel, i, identitycollection);
        parcel.writeInt(checkoutinfo.addressCount);
        parcel.writeSerializable(checkoutinfo.checkoutBottomTip);
        parcel.writeSerializable(checkoutinfo.tablewares);
        parcel.writeInt(checkoutinfo.isSupportAnonymous);
        parcel.writeString(checkoutinfo.toastTips);
        parcel.writeSerializable(checkoutinfo.merchantPromise);
        parcel.writeSerializable(checkoutinfo.compatibility);
        // This is the last field in the stream, and read consumes it last as well.
        if (checkoutinfo.deliveryDates == null) {
            parcel.writeInt(-1);
            return;
        } else {
            parcel.writeInt(checkoutinfo.deliveryDates.size());
            for (Iterator dateIterator = checkoutinfo.deliveryDates.iterator(); dateIterator.hasNext();
                parcel.writeSerializable((DeliveryDay) dateIterator.next()));
            return;
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public CheckoutInfo getParcel() {
        return checkoutInfo$$0;
    }

    public CheckoutInfo$$Parcelable(me.ele.booking.biz.model.CheckoutInfo checkoutinfo) {
        checkoutInfo$$0 = checkoutinfo;
    }

    /**
     * Each top-level write starts a new IdentityCollection, so instance sharing is kept only
     * within one parcel.
     */
    public void writeToParcel(Parcel parcel, int i) {
        write(checkoutInfo$$0, parcel, i, new IdentityCollection());
    }

    /**
     * Reads the key first. If the key is already present and the instance behind it is finished,
     * that instance is returned. If the key is only reserved, that instance is still being built,
     * and this is reported as a loop that stops reading. Otherwise a new CheckoutInfo is created
     * through its no-argument constructor and filled field by field in write's order.
     */
    public static me.ele.booking.biz.model.CheckoutInfo read(Parcel parcel, IdentityCollection identitycollection) {
        int key = parcel.readInt();
        me.ele.booking.biz.model.CheckoutInfo checkoutinfo;
        if (identitycollection.containsKey(key)) {
            if (identitycollection.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (me.ele.booking.biz.model.CheckoutInfo) identitycollection.get(key);
            }
        }
        // The new instance is registered before any nested read, so it is already in the
        // collection while the cart and address are read.
        int reservedKey = identitycollection.reserve();
        checkoutinfo = new CheckoutInfo();
        identitycollection.put(reservedKey, checkoutinfo);
        checkoutinfo.hongbao = (Hongbao) parcel.readSerializable();
        checkoutinfo.totalPromotionTip = (Tips) parcel.readSerializable();
        checkoutinfo.serverCart = ServerCart$$Parcelable.read(parcel, identitycollection);
        // Any negative count is read as null, matching write's -1, and zero gives an empty list.
        // For example, a count of 3 reads three serialized items into positions 0, 1 and 2 of a
        // list created with that capacity.
        int productCount = parcel.readInt();
        if (productCount < 0) {
            checkoutinfo.tyingProducts = null;
        } else {
            ArrayList products = new ArrayList(productCount);
            for (int index = 0; index < productCount; index++) {
                CartFoodItem tyingProduct = (CartFoodItem) parcel.readSerializable();
                products.add(index, tyingProduct);
            }

            checkoutinfo.tyingProducts = products;
        }
        checkoutinfo.checkoutInvoice = (AvailabilityStatus) parcel.readSerializable();
        int foodCount = parcel.readInt();
        if (foodCount < 0) {
            checkoutinfo.tyingFoods = null;
        } else {
            ArrayList foods = new ArrayList(foodCount);
            for (int index = 0; index < foodCount; index++) {
                CartFoodItem tyingFood = (CartFoodItem) parcel.readSerializable();
                foods.add(index, tyingFood);
            }

            checkoutinfo.tyingFoods = foods;
        }
        checkoutinfo.superVipHint = (MemberPrompt) parcel.readSerializable();
        checkoutinfo.tyingFoodRankId = parcel.readString();
        checkoutinfo.deliveryReachTime = parcel.readString();
        checkoutinfo.couponInfo = (Coupon) parcel.readSerializable();
        checkoutinfo.friendlyTip = parcel.readString();
        int payMethodCount = parcel.readInt();
        if (payMethodCount < 0) {
            checkoutinfo.directPayMethods = null;
        } else {
            ArrayList payMethods = new ArrayList(payMethodCount);
            for (int index = 0; index < payMethodCount; index++) {
                me.ele.booking.biz.model.PayMethod paymethod = (me.ele.booking.biz.model.PayMethod) parcel.readSerializable();
                payMethods.add(index, paymethod);
            }

            checkoutinfo.directPayMethods = payMethods;
        }
        checkoutinfo.hongbaoPromotionTip = parcel.readString();
        checkoutinfo.currentAddress = DeliverAddress$$Parcelable.read(parcel, identitycollection);
        checkoutinfo.addressCount = parcel.readInt();
        checkoutinfo.checkoutBottomTip = (RichTip) parcel.readSerializable();
        checkoutinfo.tablewares = (GreenPlan) parcel.readSerializable();
        checkoutinfo.isSupportAnonymous = parcel.readInt();
        checkoutinfo.toastTips = parcel.readString();
        checkoutinfo.merchantPromise = (PromiseService) parcel.readSerializable();
        checkoutinfo.compatibility = (DeprecationNotice) parcel.readSerializable();
        int dateCount = parcel.readInt();
        if (dateCount < 0) {
            checkoutinfo.deliveryDates = null;
        } else {
            ArrayList dates = new ArrayList(dateCount);
            for (int index = 0; index < dateCount; index++) {
                me.ele.booking.biz.model.DeliveryDay deliveryday = (me.ele.booking.biz.model.DeliveryDay) parcel.readSerializable();
                dates.add(index, deliveryday);
            }

            checkoutinfo.deliveryDates = dates;
        }
        // Registers the finished instance under the key read from the parcel, so later
        // back-references to that key return it.
        identitycollection.put(key, checkoutinfo);
        return checkoutinfo;
    }

    /**
     * Android looks up this static CREATOR field to unmarshal the wrapper. readInstance starts a
     * new IdentityCollection for each parcel, just as writeToParcel does.
     */
    public static final Parcelable.Creator<CheckoutInfo$$Parcelable> CREATOR = new Parcelable.Creator() {

        public CheckoutInfo$$Parcelable createFromParcel(Parcel parcel) {
            return readInstance(parcel);
        }

        // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
        public CheckoutInfo$$Parcelable[] newArray(int i) {
            return createArray(i);
        }

        public CheckoutInfo$$Parcelable readInstance(Parcel parcel) {
            return new CheckoutInfo$$Parcelable(CheckoutInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CheckoutInfo$$Parcelable[] createArray(int i) {
            return new CheckoutInfo$$Parcelable[i];
        }

    };

}
