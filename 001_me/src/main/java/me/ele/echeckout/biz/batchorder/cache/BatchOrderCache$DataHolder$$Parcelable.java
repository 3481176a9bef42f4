/*
 * Serializes a BatchOrderCache.DataHolder to and from an Android Parcel through the Parceler
 * runtime. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand off to the
 * static write and read. These two must visit the fields in exactly the same order and encoding,
 * since a Parcel carries no field names. The identity map is also passed to
 * DeliverAddress$$Parcelable, so an instance met twice is written once and later referenced by its
 * integer key. Booleans travel as ints 1/0, and the nullable arrays and the Integer carry a -1
 * marker.
 */
package me.ele.echeckout.biz.batchorder.cache;

import android.os.Parcel;
import android.os.Parcelable;

import me.ele.service.booking.model.DeliverAddress$$Parcelable;
import me.ele.service.booking.model.Invoice;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BatchOrderCache$DataHolder$$Parcelable implements Parcelable, ParcelWrapper<BatchOrderCache.DataHolder> {

  private BatchOrderCache.DataHolder dataHolder;

  public BatchOrderCache$DataHolder$$Parcelable(BatchOrderCache.DataHolder dataHolder) {
    this.dataHolder = dataHolder;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new IdentityCollection per top-level write means shared references are only recognised
    // within this one parcel.
    write(dataHolder, parcel, flags, new IdentityCollection());
  }

  public static void write(BatchOrderCache.DataHolder holder, Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey returns -1 for an unseen instance; otherwise only the key is written, so a repeated
    // holder costs one int and read resolves it to the same object.
    int identity = identityMap.getKey(holder);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the key that read will look up in its own map, and the fields follow directly
      // after it.
      parcel.writeInt(identityMap.put(holder));
      parcel.writeString(holder.tableware);
      parcel.writeLong(holder.buildAddressId);
      parcel.writeLong(holder.lastSelectAddressId);
      parcel.writeInt(holder.isAddressSelectedByUser ? 1 : 0);
      parcel.writeLong(holder.newAddressId);
      parcel.writeInt(holder.isDeliveryByHummingBird ? 1 : 0);
      // Shares identityMap so a DeliverAddress already written elsewhere in the same parcel goes
      // out as a key only.
      DeliverAddress$$Parcelable.write(holder.deliverAddress, parcel, flags, identityMap);
      parcel.writeInt(holder.isAnonymous ? 1 : 0);
      parcel.writeInt(holder.useEatChant ? 1 : 0);
      parcel.writeString(holder.buyerPhone);
      // A -1 count stands for a null array, and each row gets its own count or -1, so {{"a"},
      // null} is written as 2, 1, "a", -1.
      if ((holder.remarkData) == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt((holder.remarkData).length);
        for (String[] row : (holder.remarkData)) {
          if (row == null) {
            parcel.writeInt(-1);
          } else {
            parcel.writeInt(row.length);
            for (String remark : row) {
              parcel.writeString(remark);
            }
          }
        }
      }
      parcel.writeString(holder.reservePhone);
      parcel.writeString(holder.shopId);
      parcel.writeSerializable(holder.invoice);
      parcel.writeInt(holder.needRefresh ? 1 : 0);
      // Unlike the primitives, the Integer can be null, so a 1/-1 presence flag precedes the
      // value.
      if (holder.businessType == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeInt(holder.businessType);
      }
      parcel.writeString(holder.remarks);
      parcel.writeInt(holder.isJoinGreenPlan ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public BatchOrderCache.DataHolder getParcel() {
    return dataHolder;
  }

  public static final Parcelable.Creator<BatchOrderCache$DataHolder$$Parcelable> CREATOR = new Parcelable.Creator<BatchOrderCache$DataHolder$$Parcelable>() {
    @Override
    public BatchOrderCache$DataHolder$$Parcelable createFromParcel(Parcel parcel) {
      return new BatchOrderCache$DataHolder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public BatchOrderCache$DataHolder$$Parcelable[] newArray(int size) {
      return new BatchOrderCache$DataHolder$$Parcelable[size];
    }
  };

  public static BatchOrderCache.DataHolder read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    // A key that is reserved but not yet filled means this holder is still being built, so the
    // stream refers back to it from inside its own fields.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BatchOrderCache.DataHolder) identityMap.get(identity);
    } else {
      // The placeholder is registered before any field is read, so nested reads that meet this key
      // see it as under construction rather than unknown.
      int reservation = identityMap.reserve();
      BatchOrderCache.DataHolder holder = new BatchOrderCache.DataHolder();
      identityMap.put(reservation, holder);
      holder.tableware = parcel.readString();
      holder.buildAddressId = parcel.readLong();
      holder.lastSelectAddressId = parcel.readLong();
      holder.isAddressSelectedByUser = parcel.readInt() == 1;
      holder.newAddressId = parcel.readLong();
      holder.isDeliveryByHummingBird = parcel.readInt() == 1;
      holder.deliverAddress = DeliverAddress$$Parcelable.read(parcel, identityMap);
      holder.isAnonymous = parcel.readInt() == 1;
      holder.useEatChant = parcel.readInt() == 1;
      holder.buyerPhone = parcel.readString();
      String[][] remarkData;
      int rowCount = parcel.readInt();
      // Any negative count restores null, mirroring the -1 written by write; a count of 0 gives an
      // empty array instead.
      if (rowCount < 0) {
        remarkData = null;
      } else {
        remarkData = new String[rowCount][];
        for (int i = 0; i < rowCount; i++) {
          String[] row;
          int remarkCount = parcel.readInt();
          if (remarkCount < 0) {
            row = null;
          } else {
            row = new String[remarkCount];
            for (int j = 0; j < remarkCount; j++) {
              row[j] = parcel.readString();
            }
          }
          remarkData[i] = row;
        }
      }
      holder.remarkData = remarkData;
      holder.reservePhone = parcel.readString();
      holder.shopId = parcel.readString();
      holder.invoice = (Invoice) parcel.readSerializable();
      holder.needRefresh = parcel.readInt() == 1;
      // The first readInt is the presence flag, and the value is read only when the flag is
      // non-negative, which keeps the stream aligned with the 1/-1 written by write.
      holder.businessType = parcel.readInt() < 0 ? null : parcel.readInt();
      holder.remarks = parcel.readString();
      holder.isJoinGreenPlan = parcel.readInt() == 1;
      // Also maps the key read from the parcel, so later references to that key return this same
      // holder.
      identityMap.put(identity, holder);
      return holder;
    }
  }
}
