/*
 * Writes a LocalIngredient into an Android Parcel and reads it back using Parceler's
 * IdentityCollection. An object met twice in one payload is written once and is later referred to
 * by its integer key. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand
 * off to the static write and read. Those two static methods also take a shared map when a
 * LocalIngredient sits inside another object being parcelled. read must consume values in exactly
 * the order write produces them: key, id, skuId, spec count and specs, quantity, attr count and
 * attrs.
 */
package me.ele.service.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalIngredient$$Parcelable
  implements Parcelable, ParcelWrapper<me.ele.service.cart.model.LocalIngredient>
{
  private static transient IpChange $ipChange;
  /**
   * The wrapped object, set once by the constructor and returned by getParcel.
   */
  private LocalIngredient localIngredient$$0;
  
  public LocalIngredient$$Parcelable(LocalIngredient localIngredient) {
    this.localIngredient$$0 = localIngredient;
  }
  
  @Override
  public int describeContents() {
      IpChange ipChange = $ipChange;
          if(AndroidInstantRuntime.support(ipChange,"151257"))  {
              return ((Integer)ipChange.ipc$dispatch("151257", new Object[]{this})).intValue();
          }
          // 0 states that the parcel carries no file descriptors.
          return 0;
      }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
      IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"151284"))  {
          ipChange.ipc$dispatch("151284", new Object[]{this,parcel,Integer.valueOf(flags)});
          return;
      }
    // A new IdentityCollection for each top-level write means keys are shared only among objects
    // written in this one call.
    write(this.localIngredient$$0, parcel, flags, new org.parceler.IdentityCollection());
  }
  
  public static void write(LocalIngredient localIngredient, Parcel parcel, int flags, IdentityCollection identityMap) {
      IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"151276"))  {
          ipChange.ipc$dispatch("151276", new Object[]{localIngredient,parcel,Integer.valueOf(flags),identityMap});
          return;
      }
    // getKey gives -1 for an object not yet in the map; any other value means it was already
    // written, so only its key goes out and the reader resolves it from its own map.
    int identity = identityMap.getKey(localIngredient);
    if (identity != -1) {
        parcel.writeInt(identity);
    }
    else {
        // put registers the object and returns its new key, written first so the reader can file
        // the rebuilt object under the same key.
        parcel.writeInt(identityMap.put(localIngredient));
        parcel.writeString(localIngredient.id);
        parcel.writeString(localIngredient.skuId);
        if (localIngredient.specs == null) {
            // -1 marks a null list, distinct from 0 for an empty one, so read restores null rather
            // than an empty list.
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(localIngredient.specs.size());
            Iterator specIterator = localIngredient.specs.iterator();
            while (specIterator.hasNext()) {
                // Specs share identityMap, so a FoodSpec instance reached twice in the payload is
                // written in full only once.
                FoodSpec$$Parcelable.write((FoodSpec)specIterator.next(), parcel, flags, identityMap);
            }
        }
        parcel.writeInt(localIngredient.quantity);
        if (localIngredient.attrs == null) {
            parcel.writeInt(-1);
        } else {
            // Attrs go out in the set's iteration order; read rebuilds them into a HashSet, so
            // neither that order nor the original set class survives.
            parcel.writeInt(localIngredient.attrs.size());
            Iterator attrIterator = localIngredient.attrs.iterator();
            while (attrIterator.hasNext()) {
                FoodAttr$$Parcelable.write((FoodAttr)attrIterator.next(), parcel, flags, identityMap);
            }
        }
    }
  }
  
  @Override
  public LocalIngredient getParcel() {
      IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"151263"))  {
          return (LocalIngredient)ipChange.ipc$dispatch("151263",new Object[]{this});
      }
    return this.localIngredient$$0;
  }
  
  public static LocalIngredient read(Parcel parcel, IdentityCollection identityMap) {
      IpChange ipChange = $ipChange;
      if(AndroidInstantRuntime.support(ipChange,"151266"))  {
          return (LocalIngredient)ipChange.ipc$dispatch("151266",new Object[]{parcel,identityMap});
      }
    int identity = parcel.readInt();
    // A known key means this object was already rebuilt earlier in the same parcel, so that
    // instance is returned and no fields are read.
    if (identityMap.containsKey(identity)) {
        // A key that is present but only reserved belongs to an object still being built further
        // up the same read.
        if (identityMap.isReserved(identity)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (LocalIngredient)identityMap.get(identity);
    }
    // reserve a slot so that nested reads can detect construction loops
    int reservation = identityMap.reserve();
    // Java evaluates the arguments left to right, so the first string becomes id and the second
    // skuId, matching write.
    LocalIngredient localIngredient = new LocalIngredient(parcel.readString(), parcel.readString());
    // Filed under the reservation before specs and attrs are read, so any nested reference back to
    // it finds this instance.
    identityMap.put(reservation, localIngredient);
    int specCount = parcel.readInt();
    List<FoodSpec> specList;
    // A negative count can only be write's -1 marker for a null list.
    if (specCount < 0) {
        specList = null;
    } else {
        ArrayList<FoodSpec> specArrayList = new ArrayList<>(specCount);
        for (int index = 0; index < specCount; index++) {
            specArrayList.add(FoodSpec$$Parcelable.read(parcel, identityMap));
        }
        specList = specArrayList;
    }
    localIngredient.specs = specList;
    // Quantity sits between specs and attrs in the stream, so it must be read at exactly this
    // point.
    localIngredient.quantity = parcel.readInt();
    int attrCount = parcel.readInt();
    // A count of 0 yields an empty HashSet; only a negative count leaves attrs null.
    Set<FoodAttr> attrSet = null;
    if (attrCount >= 0) {
        Set<FoodAttr> attrHashSet = new HashSet<>(attrCount);
        for (int index = 0; index < attrCount; index++) {
            attrHashSet.add(FoodAttr$$Parcelable.read(parcel, identityMap));
        }
        attrSet = attrHashSet;
    }
    localIngredient.attrs = attrSet;
    // Also files the instance under the key read from the parcel, so later occurrences of that key
    // in this payload resolve to it.
    identityMap.put(identity, localIngredient);
    return localIngredient;
  }
  
  public static final Parcelable.Creator<LocalIngredient$$Parcelable> CREATOR = new Parcelable.Creator<LocalIngredient$$Parcelable>()
  {
      private static transient IpChange $ipChange;

    @Override
    public LocalIngredient$$Parcelable createFromParcel(Parcel parcel) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"150970"))  {
            return (LocalIngredient$$Parcelable)ipChange.ipc$dispatch("150970",new Object[]{this,parcel});
        }
      // A fresh IdentityCollection per parcel keeps keys from one payload from resolving against
      // another.
      return new LocalIngredient$$Parcelable(LocalIngredient$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    @Override
    public LocalIngredient$$Parcelable[] newArray(int size) {
        IpChange ipChange = $ipChange;
         if(AndroidInstantRuntime.support(ipChange,"150976"))  {
             return (LocalIngredient$$Parcelable[])ipChange.ipc$dispatch("150976",new Object[]{this,Integer.valueOf(size)});
         }
      // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
      return new LocalIngredient$$Parcelable[size];
    }
  };
}
