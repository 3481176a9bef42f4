/*
 * Carries a ServerCart.DeliveryType through an Android Parcel as an identity key, its name and
 * textColor strings, and a length-prefixed list of color strings. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection for the static write and read.
 * Other wrappers can call those two methods with a collection they share. An instance already
 * written in that collection is sent as its key alone. read takes every value in the same order
 * write emits it, so both sides must change together.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCart$DeliveryType$$Parcelable implements Parcelable, ParcelWrapper<ServerCart.DeliveryType> {

  // Hot-patch hook: when set, calls are dispatched to the patch instead of the code below.
  private static transient IpChange $ipChange;

  /**
   * The wrapped type; getParcel returns this same reference.
   */
  private ServerCart.DeliveryType deliveryType;

  public ServerCart$DeliveryType$$Parcelable(ServerCart.DeliveryType type) {
    deliveryType = type;
  }

  @Override
  public int describeContents() {
    IpChange change = $ipChange;
    // If the hook reports support for this method, the dispatched result is returned and the body
    // below never runs; the other methods follow the same pattern.
    if (AndroidInstantRuntime.support(change, "151489")) {
      return (Integer) change.ipc$dispatch("151489", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151516")) {
      change.ipc$dispatch("151516", new Object[]{this, parcel, flags});
      return;
    }
    // A fresh collection per top-level write, so instance sharing spans only this call.
    write(deliveryType, parcel, flags, new IdentityCollection());
  }

  public static void write(ServerCart.DeliveryType type, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151508")) {
      change.ipc$dispatch("151508", new Object[]{type, parcel, flags, identity});
      return;
    }
    // -1 means this type has not been written through this collection; otherwise only its key is
    // written and every field is skipped.
    int identityKey = identity.getKey(type);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      // The key is assigned and written before any field, so later references to this type can
      // point back to it.
      identityKey = identity.put(type);
      parcel.writeInt(identityKey);
      parcel.writeString(type.name);
      parcel.writeString(type.textColor);
      // A null list is written as length -1 so read restores null; an empty list writes 0 and
      // reads back as an empty ArrayList.
      if (type.colors == null) {
        parcel.writeInt(-1);
      } else {
        // The count precedes the elements: a list of two colors writes the int 2 followed by both
        // strings, and read allocates capacity 2 and reads exactly two strings.
        parcel.writeInt(type.colors.size());
        java.util.Iterator iterator = type.colors.iterator();
        while (iterator.hasNext()) {
          parcel.writeString((java.lang.String) iterator.next());
        }
      }
    }
  }

  @Override
  public me.ele.service.shopping.model.ServerCart.DeliveryType getParcel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151497")) {
      return (ServerCart.DeliveryType) change.ipc$dispatch("151497", new Object[]{this});
    }
    return deliveryType;
  }

  public static final Parcelable.Creator<ServerCart$DeliveryType$$Parcelable> CREATOR = new Parcelable.Creator<ServerCart$DeliveryType$$Parcelable>() {
    private static transient IpChange $ipChange;

    @Override
    public ServerCart$DeliveryType$$Parcelable createFromParcel(android.os.Parcel parcel) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151905")) {
        return (ServerCart$DeliveryType$$Parcelable) change.ipc$dispatch("151905", new Object[]{this, parcel});
      }
      // Rebuilds through read with its own fresh collection, matching writeToParcel.
      return new ServerCart$DeliveryType$$Parcelable(read(parcel, new IdentityCollection()));
    }
    @Override
    public ServerCart$DeliveryType$$Parcelable[] newArray(int size) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151907")) {
        return (ServerCart$DeliveryType$$Parcelable[]) change.ipc$dispatch("151907", new Object[]{this, size});
      }
      // The array holds nulls of the requested size.
      return new ServerCart$DeliveryType$$Parcelable[size];
    }
  };

  public static me.ele.service.shopping.model.ServerCart.DeliveryType read(android.os.Parcel parcel, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151502")) {
      return (ServerCart.DeliveryType) change.ipc$dispatch("151502", new Object[]{parcel, identity});
    }
    int identityId = parcel.readInt();
    if (identity.containsKey(identityId)) {
      // A reserved key means this type is mid-construction in the same read, so the read aborts
      // instead of returning a partly filled object.
      if (identity.isReserved(identityId)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (me.ele.service.shopping.model.ServerCart.DeliveryType) identity.get(identityId);
    }
    int reservation = identity.reserve();
    me.ele.service.shopping.model.ServerCart.DeliveryType deliveryType = new me.ele.service.shopping.model.ServerCart.DeliveryType();
    // The type is held under a reservation while its fields are read and registered under the
    // stream's key only after colors is set.
    identity.put(reservation, deliveryType);
    // name, then textColor, then the color list: the same order write uses.
    java.lang.String name = parcel.readString();
    deliveryType.name = name;

    java.lang.String textColor = parcel.readString();
    deliveryType.textColor = textColor;

    java.util.ArrayList<java.lang.String> colors;
    int length = parcel.readInt();
    // Any negative length, not only -1, becomes a null list.
    if (length < 0) {
      colors = null;
    } else {
      colors = new java.util.ArrayList<java.lang.String>(length);
      // Color entries are read as plain strings, with no identity keys, so equal color strings are
      // not shared as instances.
      for (int i = 0; i<length; i++)colors.add(parcel.readString());
    }
    deliveryType.colors = colors;
    identity.put(identityId, deliveryType);
    return deliveryType;
  }

}
