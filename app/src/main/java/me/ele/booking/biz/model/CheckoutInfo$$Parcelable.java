/*
 * Turns a CheckoutInfo into Android Parcel data and back, so the object can be passed where a
 * Parcelable is required. write emits a fixed sequence of fields and read consumes the same
 * sequence, so both methods must list the fields in exactly the same order and with the same
 * encodings. One IdentityCollection travels through the whole pass, including the nested
 * ServerCart and DeliverAddress calls. An object already seen in that pass is written only as its
 * integer key, and read maps that key back to the same instance.
 */
package me.ele.booking.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.service.booking.model.DeliverAddress$$Parcelable;
import me.ele.service.booking.model.CartFoodItem;
import me.ele.service.shopping.model.ServerCart$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CheckoutInfo$$Parcelable
    implements Parcelable, ParcelWrapper<CheckoutInfo> {

  static {
    // Runs once when the class is initialized, before any parceling, and passes each constant
    // unchanged.
    ReportUtil.addClassCallTime(-1790955465);
    ReportUtil.addClassCallTime(1630535278);
    ReportUtil.addClassCallTime(1525120988);
  }

  /**
   * The wrapped instance. writeToParcel sends it out and getParcel returns it.
   */
  private CheckoutInfo checkoutInfo;

  public CheckoutInfo$$Parcelable(CheckoutInfo checkoutInfo) {
    this.checkoutInfo = checkoutInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts an empty IdentityCollection, so keys are only meaningful within
    // one parcel. createFromParcel also starts an empty one, so the keys line up on the reading
    // side.
    write(checkoutInfo, parcel, flags, new IdentityCollection());
  }

  public static void write(CheckoutInfo checkoutInfo,
      Parcel parcel,
      int flags,
      IdentityCollection identityMap) {
    // getKey gives -1 for an object not yet seen in this pass. For an object already seen, only
    // its key is written and read later resolves it from the map.
    int identity = identityMap.getKey(checkoutInfo);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new key, which is written ahead of the fields so read can register the
      // instance before filling it.
      parcel.writeInt(identityMap.put(checkoutInfo));
      parcel.writeSerializable(checkoutInfo.insurance);
      // Lists are encoded as -1 for null, or as the size followed by each element. For example,
      // two items write 2 and then two serializable entries. An empty list writes 0, so read can
      // tell empty apart from null.
      if (checkoutInfo.tyingProducts == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(checkoutInfo.tyingProducts.size());
        for (CartFoodItem product : checkoutInfo.tyingProducts) {
          parcel.writeSerializable(product);
        }
      }
      parcel.writeSerializable(checkoutInfo.superVipHint);
      parcel.writeString(checkoutInfo.deliveryReachTime);
      parcel.writeSerializable(checkoutInfo.payMethodExtra);
      parcel.writeString(checkoutInfo.friendlyTip);
      parcel.writeSerializable(checkoutInfo.remark);
      parcel.writeSerializable(checkoutInfo.deliverTimesExtra);
      if (checkoutInfo.directPayMethods == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(checkoutInfo.directPayMethods.size());
        for (PayMethod payMethod : checkoutInfo.directPayMethods) {
          parcel.writeSerializable(payMethod);
        }
      }
      parcel.writeSerializable(checkoutInfo.eatChant);
      // Primitive ints are written directly, with no null marker.
      parcel.writeInt(checkoutInfo.addressCount);
      parcel.writeSerializable(checkoutInfo.retailGiftMoney);
      parcel.writeSerializable(checkoutInfo.tablewares);
      parcel.writeString(checkoutInfo.toastTips);
      parcel.writeString(checkoutInfo.popupLayerUrl);
      parcel.writeSerializable(checkoutInfo.merchantPromise);
      parcel.writeSerializable(checkoutInfo.giftOption);
      if (checkoutInfo.deliveryDates == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(checkoutInfo.deliveryDates.size());
        for (DeliveryDay deliveryDate : checkoutInfo.deliveryDates) {
          parcel.writeSerializable(deliveryDate);
        }
      }
      parcel.writeString(checkoutInfo.announcement);
      parcel.writeSerializable(checkoutInfo.totalPromotionTip);
      // The nested writer gets the same identityMap, so a cart referenced again elsewhere in this
      // pass is written only as its key.
      ServerCart$$Parcelable.write(checkoutInfo.serverCart, parcel, flags, identityMap);
      parcel.writeSerializable(checkoutInfo.checkoutInvoice);
      if (checkoutInfo.tyingFoods == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(checkoutInfo.tyingFoods.size());
        for (CartFoodItem food : checkoutInfo.tyingFoods) {
          parcel.writeSerializable(food);
        }
      }
      parcel.writeString(checkoutInfo.tyingFoodRankId);
      parcel.writeSerializable(checkoutInfo.serviceRemindItem);
      parcel.writeSerializable(checkoutInfo.superVipMission);
      // The position of this call must match the DeliverAddress$$Parcelable.read call in read, or
      // every later field would be decoded from the wrong bytes.
      DeliverAddress$$Parcelable.write(checkoutInfo.currentAddress, parcel, flags, identityMap);
      parcel.writeSerializable(checkoutInfo.checkoutBottomTip);
      parcel.writeSerializable(checkoutInfo.discountInfo);
      parcel.writeSerializable(checkoutInfo.buyerPhone);
      parcel.writeString(checkoutInfo.phone);
      parcel.writeString(checkoutInfo.distanceDesc);
      parcel.writeSerializable(checkoutInfo.anonymous);
      parcel.writeSerializable(checkoutInfo.phone_protection);
      parcel.writeInt(checkoutInfo.businessType);
      parcel.writeSerializable(checkoutInfo.compatibility);
    }
  }

  @Override
  public int describeContents() {
    // Returns 0, so no special contents such as file descriptors are declared.
    return 0;
  }

  @Override
  public CheckoutInfo getParcel() {
    return checkoutInfo;
  }

  public static final Parcelable.Creator<CheckoutInfo$$Parcelable> CREATOR = new Parcelable.Creator<CheckoutInfo$$Parcelable>() {

    @Override
    public CheckoutInfo$$Parcelable[] newArray(int size) {
      return new CheckoutInfo$$Parcelable[size];
    }

    @Override
    public CheckoutInfo$$Parcelable createFromParcel(Parcel parcel) {
      // Rebuilds the wrapped object from the parcel with an empty identity map, mirroring
      // writeToParcel.
      return new CheckoutInfo$$Parcelable(read(parcel, new IdentityCollection()));
    }

  };

  public static CheckoutInfo read(Parcel parcel, IdentityCollection identityMap) {
    CheckoutInfo checkoutInfo;
    ArrayList<PayMethod> directPayMethods;
    ArrayList<CartFoodItem> tyingProducts;
    ArrayList<DeliveryDay> deliveryDates;
    ArrayList<CartFoodItem> tyingFoods;
    // The first int is either a key already resolved in this pass or the new key written by put in
    // write.
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key means the object under that key has a slot but is not yet available. The
      // code treats reaching it again as a construction loop and stops with an exception.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CheckoutInfo) identityMap.get(identity);
    }
    // Reserving a slot and storing the empty instance before reading any field lets nested reads
    // that point back to this object receive this same instance instead of recursing.
    int reservation = identityMap.reserve();
    checkoutInfo = new CheckoutInfo();
    identityMap.put(reservation, checkoutInfo);
    checkoutInfo.insurance = ((ArticleBanner) (parcel.readSerializable()));
    // A negative size means the list was null. Zero gives an empty list, and a positive size gives
    // that many elements read in order.
    int tyingProductsSize = parcel.readInt();
    if (tyingProductsSize < 0) {
      tyingProducts = null;
    } else {
      // The list is presized to the count read from the parcel, so adding the elements does not
      // grow it.
      tyingProducts = new ArrayList<CartFoodItem>(tyingProductsSize);
      for (int i = 0; i < tyingProductsSize; i++) {
        tyingProducts.add((CartFoodItem) (parcel.readSerializable()));
      }
    }
    checkoutInfo.tyingProducts = tyingProducts;
    checkoutInfo.superVipHint = ((BannerInfo) (parcel.readSerializable()));
    // readString already returns a String, so the cast changes nothing and null passes through.
    checkoutInfo.deliveryReachTime = ((String) (parcel.readString()));
    checkoutInfo.payMethodExtra = ((CheckoutInfo.PayMethodExtra) (parcel.readSerializable()));
    checkoutInfo.friendlyTip = ((String) (parcel.readString()));
    checkoutInfo.remark = ((GiftInfo) (parcel.readSerializable()));
    checkoutInfo.deliverTimesExtra = ((CheckoutInfo.DeliverTimesExtra) (parcel.readSerializable()));
    int directPayMethodsSize = parcel.readInt();
    if (directPayMethodsSize < 0) {
      directPayMethods = null;
    } else {
      directPayMethods = new ArrayList<PayMethod>(directPayMethodsSize);
      for (int i = 0; i < directPayMethodsSize; i++) {
        directPayMethods.add((PayMethod) (parcel.readSerializable()));
      }
    }
    checkoutInfo.directPayMethods = directPayMethods;
    checkoutInfo.eatChant = ((EatChantInfo) (parcel.readSerializable()));
    // Read as a plain int, which matches the writeInt in write.
    checkoutInfo.addressCount = parcel.readInt();
    checkoutInfo.retailGiftMoney = ((GiftCashInfo) (parcel.readSerializable()));
    checkoutInfo.tablewares = ((GreenPlanInfo) (parcel.readSerializable()));
    checkoutInfo.toastTips = ((String) (parcel.readString()));
    checkoutInfo.popupLayerUrl = ((String) (parcel.readString()));
    checkoutInfo.merchantPromise = ((ServicePromise) (parcel.readSerializable()));
    checkoutInfo.giftOption = ((GiftPhoneInfo) (parcel.readSerializable()));
    int deliveryDatesSize = parcel.readInt();
    if (deliveryDatesSize < 0) {
      deliveryDates = null;
    } else {
      deliveryDates = new ArrayList<DeliveryDay>(deliveryDatesSize);
      for (int i = 0; i < deliveryDatesSize; i++) {
        deliveryDates.add((DeliveryDay) (parcel.readSerializable()));
      }
    }
    checkoutInfo.deliveryDates = deliveryDates;
    checkoutInfo.announcement = ((String) (parcel.readString()));
    checkoutInfo.totalPromotionTip = ((TipsInfo) (parcel.readSerializable()));
    // The nested reader shares identityMap, so a cart written only as a key resolves to the
    // instance built earlier in this pass.
    checkoutInfo.serverCart = ServerCart$$Parcelable.read(parcel, identityMap);
    checkoutInfo.checkoutInvoice = ((EInvoiceInfo) (parcel.readSerializable()));
    int tyingFoodsSize = parcel.readInt();
    if (tyingFoodsSize < 0) {
      tyingFoods = null;
    } else {
      tyingFoods = new ArrayList<CartFoodItem>(tyingFoodsSize);
      for (int i = 0; i < tyingFoodsSize; i++) {
        tyingFoods.add((CartFoodItem) (parcel.readSerializable()));
      }
    }
    checkoutInfo.tyingFoods = tyingFoods;
    checkoutInfo.tyingFoodRankId = ((String) (parcel.readString()));
    checkoutInfo.serviceRemindItem = ((ServiceRemindItem) (parcel.readSerializable()));
    checkoutInfo.superVipMission = ((MissionCard) (parcel.readSerializable()));
    // The same sharing applies to the address, and this call sits at the same position as its
    // counterpart in write.
    checkoutInfo.currentAddress = DeliverAddress$$Parcelable.read(parcel, identityMap);
    checkoutInfo.checkoutBottomTip = ((ProductBadge) (parcel.readSerializable()));
    checkoutInfo.discountInfo = ((Coupon) (parcel.readSerializable()));
    checkoutInfo.buyerPhone = ((ContactInfo) (parcel.readSerializable()));
    checkoutInfo.phone = ((String) (parcel.readString()));
    checkoutInfo.distanceDesc = ((String) (parcel.readString()));
    checkoutInfo.anonymous = ((AnonymousSettings) (parcel.readSerializable()));
    checkoutInfo.phone_protection = ((TitledStatus) (parcel.readSerializable()));
    // businessType is a primitive int, so it comes back as written with no null case.
    checkoutInfo.businessType = parcel.readInt();
    checkoutInfo.compatibility = ((DeprecatedVersionInfo) (parcel.readSerializable()));
    // The finished object is stored again under the key read from the parcel, so later references
    // written with that key resolve to this instance.
    identityMap.put(identity, checkoutInfo);
    return checkoutInfo;
  }

}
