/*
 * Moves a ServerCart.DeliveryTip through an Android Parcel as an identity key followed by its
 * color, scheme and content strings. writeToParcel and CREATOR.createFromParcel each create their
 * own IdentityCollection and call the static write and read. Other wrappers can also call those
 * two methods with a collection they share. A tip met a second time in one walk is written as its
 * key alone and reads back as the same instance.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCart$DeliveryTip$$Parcelable implements Parcelable, ParcelWrapper<ServerCart.DeliveryTip> {

  // Hot-patch hook: when set, calls are dispatched to the patch instead of the code below.
  private static transient IpChange $ipChange;

  /**
   * The wrapped tip; getParcel returns this same reference.
   */
  private ServerCart.DeliveryTip deliveryTip;

  public ServerCart$DeliveryTip$$Parcelable(ServerCart.DeliveryTip tip) {
    deliveryTip = tip;
  }

  @Override
  public int describeContents() {
    IpChange change = $ipChange;
    // If the hook reports support for this method, the dispatched result is returned and the body
    // below never runs; the other methods follow the same pattern.
    if (AndroidInstantRuntime.support(change, "151924")) {
      return (Integer) change.ipc$dispatch("151924", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151931")) {
      change.ipc$dispatch("151931", new Object[]{this, parcel, flags});
      return;
    }
    // A new collection per top-level write, so key sharing spans only this call.
    write(deliveryTip, parcel, flags, new IdentityCollection());
  }

  public static void write(ServerCart.DeliveryTip tip, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151929")) {
      change.ipc$dispatch("151929", new Object[]{tip, parcel, flags, identity});
      return;
    }
    // -1 means this tip has not been written through this collection yet; a known tip is emitted
    // as its key only.
    int identityKey = identity.getKey(tip);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      // put assigns the key before the strings go out, so the fields always follow their own key
      // in the stream.
      identityKey = identity.put(tip);
      parcel.writeInt(identityKey);
      // Parcel.writeString accepts null, so a missing color, scheme or content reads back as null.
      parcel.writeString(tip.color);
      parcel.writeString(tip.scheme);
      parcel.writeString(tip.content);
    }
  }

  @Override
  public me.ele.service.shopping.model.ServerCart.DeliveryTip getParcel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151926")) {
      return (ServerCart.DeliveryTip) change.ipc$dispatch("151926", new Object[]{this});
    }
    return deliveryTip;
  }

  public static final Parcelable.Creator<ServerCart$DeliveryTip$$Parcelable> CREATOR = new Parcelable.Creator<ServerCart$DeliveryTip$$Parcelable>() {
    private static transient IpChange $ipChange;

    @Override
    public ServerCart$DeliveryTip$$Parcelable createFromParcel(android.os.Parcel parcel) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151890")) {
        return (ServerCart$DeliveryTip$$Parcelable) change.ipc$dispatch("151890", new Object[]{this, parcel});
      }
      // Rebuilds through read with its own fresh collection, matching writeToParcel.
      return new ServerCart$DeliveryTip$$Parcelable(read(parcel, new IdentityCollection()));
    }
    @Override
    public ServerCart$DeliveryTip$$Parcelable[] newArray(int size) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151892")) {
        return (ServerCart$DeliveryTip$$Parcelable[]) change.ipc$dispatch("151892", new Object[]{this, size});
      }
      // The array holds nulls of the requested size.
      return new ServerCart$DeliveryTip$$Parcelable[size];
    }
  };

  public static me.ele.service.shopping.model.ServerCart.DeliveryTip read(android.os.Parcel parcel, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151927")) {
      return (ServerCart.DeliveryTip) change.ipc$dispatch("151927", new Object[]{parcel, identity});
    }
    int identityId = parcel.readInt();
    if (identity.containsKey(identityId)) {
      // A reserved key means this tip is still being built in the same read; returning it would
      // expose a half-filled object, so the read stops with an exception.
      if (identity.isReserved(identityId)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (me.ele.service.shopping.model.ServerCart.DeliveryTip) identity.get(identityId);
    }
    int reservation = identity.reserve();
    me.ele.service.shopping.model.ServerCart.DeliveryTip deliveryTip = new me.ele.service.shopping.model.ServerCart.DeliveryTip();
    // The tip stays under a reservation while its strings are read and is registered under the
    // stream's key only once all three are set.
    identity.put(reservation, deliveryTip);
    // The read order color, scheme, content must match write exactly; a swap on one side only
    // would put, for example, the content text into color.
    deliveryTip.color = parcel.readString();
    deliveryTip.scheme = parcel.readString();
    deliveryTip.content = parcel.readString();
    identity.put(identityId, deliveryTip);
    return deliveryTip;
  }

}
