/*
 * Carries a ServerCart.DeliveryRule across an Android Parcel as an identity key followed by its
 * price and fee doubles. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and hand it to the static write and read, which other wrappers also call
 * directly with a collection they share. Because of that sharing, an instance already seen is
 * written as its key only. read must consume values in exactly the order write produced them.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCart$DeliveryRule$$Parcelable implements Parcelable, ParcelWrapper<ServerCart.DeliveryRule> {

  // Hot-patch hook: when set, calls are dispatched to the patch instead of the code below.
  private static transient IpChange $ipChange;

  /**
   * The wrapped rule; getParcel returns this same reference.
   */
  private ServerCart.DeliveryRule deliveryRule;

  public ServerCart$DeliveryRule$$Parcelable(ServerCart.DeliveryRule rule) {
    deliveryRule = rule;
  }

  @Override
  public int describeContents() {
    IpChange change = $ipChange;
    // If the hook reports support for this method, the dispatched result is returned and the body
    // below never runs; every method here follows the same pattern.
    if (AndroidInstantRuntime.support(change, "151912")) {
      return (Integer) change.ipc$dispatch("151912", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151919")) {
      change.ipc$dispatch("151919", new Object[]{this, parcel, flags});
      return;
    }
    // A new collection per top-level write means instance sharing only spans this one
    // writeToParcel call.
    write(deliveryRule, parcel, flags, new IdentityCollection());
  }

  public static void write(ServerCart.DeliveryRule rule, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151917")) {
      change.ipc$dispatch("151917", new Object[]{rule, parcel, flags, identity});
      return;
    }
    // getKey gives -1 for a rule not yet written through this collection; a known rule is written
    // as its key alone, so a second reference costs one int and reads back as the same object.
    int identityKey = identity.getKey(rule);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      // Registering before the fields are written gives any later reference to this rule a key to
      // point back to.
      identityKey = identity.put(rule);
      parcel.writeInt(identityKey);
      // Price precedes fee, and read takes the doubles in that same order; changing one side only
      // would silently swap the two values, e.g. price 20.0 and fee 5.0 reading back as price 5.0
      // and fee 20.0.
      parcel.writeDouble(rule.price);
      parcel.writeDouble(rule.fee);
    }
  }

  @Override
  public me.ele.service.shopping.model.ServerCart.DeliveryRule getParcel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151914")) {
      return (ServerCart.DeliveryRule) change.ipc$dispatch("151914", new Object[]{this});
    }
    return deliveryRule;
  }

  public static final Parcelable.Creator<ServerCart$DeliveryRule$$Parcelable> CREATOR = new Parcelable.Creator<ServerCart$DeliveryRule$$Parcelable>() {
    private static transient IpChange $ipChange;

    @Override
    public ServerCart$DeliveryRule$$Parcelable createFromParcel(android.os.Parcel parcel) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151898")) {
        return (ServerCart$DeliveryRule$$Parcelable) change.ipc$dispatch("151898", new Object[]{this, parcel});
      }
      // Rebuilds through read with its own fresh collection, matching the fresh collection
      // writeToParcel uses.
      return new ServerCart$DeliveryRule$$Parcelable(read(parcel, new IdentityCollection()));
    }
    @Override
    public ServerCart$DeliveryRule$$Parcelable[] newArray(int size) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151901")) {
        return (ServerCart$DeliveryRule$$Parcelable[]) change.ipc$dispatch("151901", new Object[]{this, size});
      }
      // The array holds nulls of the requested size, as Parcelable.Creator expects.
      return new ServerCart$DeliveryRule$$Parcelable[size];
    }
  };

  public static me.ele.service.shopping.model.ServerCart.DeliveryRule read(android.os.Parcel parcel, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151915")) {
      return (ServerCart.DeliveryRule) change.ipc$dispatch("151915", new Object[]{parcel, identity});
    }
    int identityId = parcel.readInt();
    if (identity.containsKey(identityId)) {
      // A key still reserved means this rule is mid-construction in the same read, so returning it
      // would hand back a half-filled object; the read aborts instead.
      if (identity.isReserved(identityId)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (me.ele.service.shopping.model.ServerCart.DeliveryRule) identity.get(identityId);
    }
    // The new rule sits under a reservation while its fields are read and is registered under the
    // key from the stream only after both doubles are set.
    int reservation = identity.reserve();
    me.ele.service.shopping.model.ServerCart.DeliveryRule deliveryRule = new me.ele.service.shopping.model.ServerCart.DeliveryRule();
    identity.put(reservation, deliveryRule);
    double price = parcel.readDouble();
    deliveryRule.price = price;

    double fee = parcel.readDouble();
    deliveryRule.fee = fee;

    identity.put(identityId, deliveryRule);
    return deliveryRule;
  }

}
