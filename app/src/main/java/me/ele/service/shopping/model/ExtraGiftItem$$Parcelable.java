/*
 * Wraps an ExtraGiftItem so it can be written to and rebuilt from an Android Parcel. Writing goes
 * from writeToParcel into the static write, and reading goes from CREATOR through createWrapper
 * into the static read. Both sides give each instance a key in an IdentityCollection, so an object
 * met again in the same parcel is sent only as its key. The nested icon tag goes to
 * TagCO$$Parcelable with the same collection. Most methods first ask $ipChange and return its
 * dispatched result when it supports that method's key.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ExtraGiftItem$$Parcelable implements Parcelable, ParcelWrapper<ExtraGiftItem>
{
    /**
     * Checked at the top of most method bodies below; when it does not support a method's key,
     * that method runs its own code.
     */
    private static transient IpChange $ipChange;
    public static final Creator<ExtraGiftItem$$Parcelable> CREATOR = new Creator< ExtraGiftItem$$Parcelable >()
    {
        private static transient IpChange $ipChange;

        public ExtraGiftItem$$Parcelable createFromParcel(final Parcel parcel)
        {
            // Goes through createWrapper so the same hook check also covers creation by the
            // Android framework.
            return this.createWrapper(parcel);
        }

        public ExtraGiftItem$$Parcelable[] newArray(final int n)
        {
            return this.createWrapperArray(n);
        }

        public ExtraGiftItem$$Parcelable createWrapper(final Parcel parcel) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151531")) {
                return (ExtraGiftItem$$Parcelable) change.ipc$dispatch("151531", new Object[]{this, parcel});
            }
            // Each incoming parcel gets a fresh IdentityCollection, so keys are resolved only
            // within that one parcel's objects.
            return new ExtraGiftItem$$Parcelable(ExtraGiftItem$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ExtraGiftItem$$Parcelable[] createWrapperArray(final int n) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "151537")) {
                return (ExtraGiftItem$$Parcelable[]) change.ipc$dispatch("151537", new Object[]{this, n});
            }
            return new ExtraGiftItem$$Parcelable[n];
        }
    };
    private ExtraGiftItem extraGiftItem;

    public ExtraGiftItem$$Parcelable(final ExtraGiftItem extraGiftItem) {
        this.extraGiftItem = extraGiftItem;
    }

    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151440")) {
            return (Integer) change.ipc$dispatch("151440", new Object[]{this});
        }
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151463")) {
            change.ipc$dispatch("151463", new Object[]{this, parcel, n});
            return;
        }
        // A fresh collection per top-level write restarts keys for every parcel, matching the
        // fresh collection createWrapper uses when reading.
        write(this.extraGiftItem, parcel, n, new IdentityCollection());
    }

    public static void write(final ExtraGiftItem extraGiftItem, final Parcel parcel, final int n, final IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151454")) {
            change.ipc$dispatch("151454", new Object[]{extraGiftItem, parcel, n, identityCollection});
            return;
        }
        // If the same item appears twice in one write pass, its second occurrence writes only the
        // existing key and none of its fields.
        final int key = identityCollection.getKey(extraGiftItem);
        if (key != -1) {
            parcel.writeInt(key);
        }
        else {
            // A new instance writes its key and then its fields in exactly the order read consumes
            // them; changing one side alone misaligns every later value.
            parcel.writeInt(identityCollection.put(extraGiftItem));
            parcel.writeInt(extraGiftItem.quantity);
            parcel.writeDouble(extraGiftItem.originalPrice);
            parcel.writeDouble(extraGiftItem.price);
            parcel.writeString(extraGiftItem.name);
            parcel.writeString(extraGiftItem.imageHash);
            TagCO$$Parcelable.write(extraGiftItem.iconTag, parcel, n, identityCollection);
        }
    }

    @Override
    public ExtraGiftItem getParcel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151446")) {
            return (ExtraGiftItem) change.ipc$dispatch("151446", new Object[]{this});
        }
        return this.extraGiftItem;
    }

    public static ExtraGiftItem read(final Parcel parcel, final IdentityCollection identityCollection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "151449")) {
            return (ExtraGiftItem) change.ipc$dispatch("151449", new Object[]{parcel, identityCollection});
        }
        // The first int is always the identity key that write emitted.
        final int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved key means this object is still being built further up the call stack, so
            // returning it would hand back a half-filled instance.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ExtraGiftItem)identityCollection.get(identity);
        }
        else {
            // The empty object is registered under a reserved key before any field is read, so a
            // nested reference back to it is seen as in progress.
            final int reserve = identityCollection.reserve();
            final ExtraGiftItem extraGiftItem = new ExtraGiftItem();
            identityCollection.put(reserve, extraGiftItem);
            extraGiftItem.quantity = parcel.readInt();
            extraGiftItem.originalPrice = parcel.readDouble();
            extraGiftItem.price = parcel.readDouble();
            extraGiftItem.name = parcel.readString();
            extraGiftItem.imageHash = parcel.readString();
            extraGiftItem.iconTag = TagCO$$Parcelable.read(parcel, identityCollection);
            // Storing it under the key from the parcel lets later occurrences of that key return
            // this same instance.
            identityCollection.put(identity, extraGiftItem);
            return extraGiftItem;
        }
    }
}
