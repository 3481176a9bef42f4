/*
 * Carries a ServerCart.DeliveryRuleSet across an Android Parcel as an identity key followed by its
 * list of DeliveryRule objects. Each element is handed to the DeliveryRule wrapper's static write
 * and read. The same IdentityCollection is passed down to every rule, so a rule instance appearing
 * more than once in the list is written fully once and afterwards only as its key. Reading mirrors
 * writing step for step; changing the order or encoding on one side only corrupts every value that
 * follows in the parcel.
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

public class ServerCart$DeliveryRuleSet$$Parcelable implements Parcelable, ParcelWrapper<ServerCart.DeliveryRuleSet> {

  // Hot-patch hook: when set, calls are dispatched to the patch instead of the code below.
  private static transient IpChange $ipChange;

  /**
   * The wrapped set; getParcel returns this same reference.
   */
  private ServerCart.DeliveryRuleSet deliveryRuleSet;

  public ServerCart$DeliveryRuleSet$$Parcelable(ServerCart.DeliveryRuleSet deliveryRuleSet) {
    this.deliveryRuleSet = deliveryRuleSet;
  }

  @Override
  public int describeContents() {
    IpChange change = $ipChange;
    // If the hook reports support for this method, the dispatched result is returned and the body
    // below never runs; the other methods follow the same pattern.
    if (AndroidInstantRuntime.support(change, "151379")) {
      return (Integer) change.ipc$dispatch("151379", new Object[]{this});
    }
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151403")) {
      change.ipc$dispatch("151403", new Object[]{this, parcel, flags});
      return;
    }
    // A fresh collection, so instance sharing covers only this one top-level write.
    write(deliveryRuleSet, parcel, flags, new IdentityCollection());
  }

  public static void write(ServerCart.DeliveryRuleSet set, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151397")) {
      change.ipc$dispatch("151397", new Object[]{set, parcel, flags, identity});
      return;
    }
    // -1 from getKey means this set has not been written through this collection; otherwise only
    // its key is written and the list is skipped entirely.
    int identityKey = identity.getKey(set);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      identityKey = identity.put(set);
      parcel.writeInt(identityKey);
      // A null list is encoded as length -1 so read can restore null rather than an empty list; an
      // empty list writes 0 and comes back as an empty ArrayList.
      if (set.deliveryRuleList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(set.deliveryRuleList.size());
        java.util.Iterator iterator = set.deliveryRuleList.iterator();
        while (iterator.hasNext()) {
          // Passing the shared collection is what collapses duplicates: for a list [a, a], the
          // first a is written as key, price, fee and the second as a's key only, so read yields
          // the same object twice.
          me.ele.service.shopping.model.ServerCart$DeliveryRule$$Parcelable.write((me.ele.service.shopping.model.ServerCart.DeliveryRule) iterator.next(), parcel, flags, identity);
        }
      }
    }
  }

  public me.ele.service.shopping.model.ServerCart.DeliveryRuleSet getParcel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151384")) {
      return (ServerCart.DeliveryRuleSet) change.ipc$dispatch("151384", new Object[]{this});
    }
    return deliveryRuleSet;
  }

  public static final Parcelable.Creator<ServerCart$DeliveryRuleSet$$Parcelable> CREATOR = new Parcelable.Creator<ServerCart$DeliveryRuleSet$$Parcelable>() {
    private static transient IpChange $ipChange;

    @Override
    public ServerCart$DeliveryRuleSet$$Parcelable createFromParcel(android.os.Parcel parcel) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151940")) {
        return (ServerCart$DeliveryRuleSet$$Parcelable) change.ipc$dispatch("151940", new Object[]{this, parcel});
      }
      // Uses its own fresh collection, matching writeToParcel.
      return new ServerCart$DeliveryRuleSet$$Parcelable(read(parcel, new IdentityCollection()));
    }
    @Override
    public ServerCart$DeliveryRuleSet$$Parcelable[] newArray(int size) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "151944")) {
        return (ServerCart$DeliveryRuleSet$$Parcelable[]) change.ipc$dispatch("151944", new Object[]{this, size});
      }
      // The array holds nulls of the requested size, as Parcelable.Creator expects.
      return new ServerCart$DeliveryRuleSet$$Parcelable[size];
    }
  };

  public static me.ele.service.shopping.model.ServerCart.DeliveryRuleSet read(android.os.Parcel parcel, org.parceler.IdentityCollection identity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "151390")) {
      return (ServerCart.DeliveryRuleSet) change.ipc$dispatch("151390", new Object[]{parcel, identity});
    }
    int identityId = parcel.readInt();
    if (identity.containsKey(identityId)) {
      // Reserved means this set is still being built higher in the same read; the loop is reported
      // rather than returning an unfinished object.
      if (identity.isReserved(identityId)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (me.ele.service.shopping.model.ServerCart.DeliveryRuleSet) identity.get(identityId);
    }
    int reservation = identity.reserve();
    me.ele.service.shopping.model.ServerCart.DeliveryRuleSet deliveryRuleSet = new me.ele.service.shopping.model.ServerCart.DeliveryRuleSet();
    // The empty set is registered under a reservation first and under identityId only at the end,
    // which keeps the loop check above in force while the nested rule reads run.
    identity.put(reservation, deliveryRuleSet);
    java.util.ArrayList<me.ele.service.shopping.model.ServerCart.DeliveryRule> deliveryRuleList;
    int length = parcel.readInt();
    // Any negative length, not only -1, reads as a null list.
    if (length < 0) {
      deliveryRuleList = null;
    } else {
      // Capacity is the exact count; each element is read with the same collection so
      // back-referenced rules resolve to instances already built.
      deliveryRuleList = new java.util.ArrayList<me.ele.service.shopping.model.ServerCart.DeliveryRule>(length);
      for (int i = 0; i<length; i++)deliveryRuleList.add((me.ele.service.shopping.model.ServerCart.DeliveryRule)me.ele.service.shopping.model.ServerCart$DeliveryRule$$Parcelable.read(parcel, identity));
    }
    deliveryRuleSet.deliveryRuleList = deliveryRuleList;
    identity.put(identityId, deliveryRuleSet);
    return deliveryRuleSet;
  }

}
