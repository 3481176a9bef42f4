/*
 * Lets a BatchOrderCache.DataHolder travel through an Android Parcel. An IdentityCollection tracks
 * instances already handled, so an instance seen again is written as its key alone. CREATOR and
 * writeToParcel each start a fresh collection and pass it to read and write. Those two methods
 * must handle the fields in the same order, ending with the nested DeliverAddress, which goes
 * through its own wrapper using the same collection.
 */
package me.ele.service.echeckout;

import android.os.Parcel;
import android.os.Parcelable;

import me.ele.service.booking.model.DeliverAddress$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BatchOrderCache$DataHolder$$Parcelable implements Parcelable, ParcelWrapper<BatchOrderCache.DataHolder> {
public static final Parcelable.Creator<BatchOrderCache$DataHolder$$Parcelable> CREATOR = new Parcelable.Creator<BatchOrderCache$DataHolder$$Parcelable>() {
@Override
public BatchOrderCache$DataHolder$$Parcelable createFromParcel(Parcel parcel) {
return new BatchOrderCache$DataHolder$$Parcelable(read(parcel, new IdentityCollection())); }
@Override
public BatchOrderCache$DataHolder$$Parcelable[] newArray(int size) {
return new BatchOrderCache$DataHolder$$Parcelable[size]; } };
private BatchOrderCache.DataHolder dataHolder;
public BatchOrderCache$DataHolder$$Parcelable(BatchOrderCache.DataHolder dataHolder) {
this.dataHolder = dataHolder;
}

@Override
public int describeContents() {
return 0;
}

@Override
public void writeToParcel(Parcel parcel, int flags) {
write(dataHolder, parcel, flags, new IdentityCollection());
}

public static void write(BatchOrderCache.DataHolder holder, Parcel parcel, int flags, IdentityCollection identity) {
// getKey returns -1 for a holder not yet written; otherwise only its key is emitted, and read maps
// that key back to the instance it already built.
int identityHash = identity.getKey(holder);
if (identityHash != -1) {
parcel.writeInt(identityHash);
} else {
// The new key is written before the fields so that read can tell a first occurrence from a repeat.
parcel.writeInt(identity.put(holder));
parcel.writeLong(holder.buildAddressId);
parcel.writeString(holder.addressType);
parcel.writeLong(holder.lastSelectAddressId);
// The boolean is stored as 1 or 0, and read treats only 1 as true.
parcel.writeInt(holder.isAddressSelectedByUser ? 1 : 0);
parcel.writeLong(holder.uicAddressId);
parcel.writeLong(holder.newAddressId);
DeliverAddress$$Parcelable.write(holder.deliverAddress, parcel, flags, identity);
}
}

public static BatchOrderCache.DataHolder read(Parcel parcel, IdentityCollection identity) {
int identityKey = parcel.readInt();
if (identity.containsKey(identityKey)) {
// A reserved key means this holder is still being read, so a reference back to it cannot be
// resolved.
if (identity.isReserved(identityKey)) {
throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
}
return (BatchOrderCache.DataHolder) identity.get(identityKey);
} else {
// Reserving a key before reading any fields is what lets the check above detect a reference loop.
int realIdentityKey = identity.reserve();
BatchOrderCache.DataHolder holder = new BatchOrderCache.DataHolder();
// The holder is registered under the reserved key before the nested DeliverAddress is read, so a
// reference back to this holder resolves to this object.
identity.put(realIdentityKey, holder);
holder.buildAddressId = parcel.readLong();
holder.addressType = parcel.readString();
holder.lastSelectAddressId = parcel.readLong();
holder.isAddressSelectedByUser = parcel.readInt() == 1;
holder.uicAddressId = parcel.readLong();
holder.newAddressId = parcel.readLong();
holder.deliverAddress = DeliverAddress$$Parcelable.read(parcel, identity);
// Registering the holder under the key read from the parcel makes later occurrences of that key
// return this same instance.
identity.put(identityKey, holder);
return holder;
}
}

@Override
public BatchOrderCache.DataHolder getParcel() {
return dataHolder;
}

}
