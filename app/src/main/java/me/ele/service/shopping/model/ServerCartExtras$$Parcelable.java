/*
 * Serializes a ServerCartExtras into an Android Parcel and rebuilds it, in Parceler's wrapper
 * form. The static write and read methods define the whole record format. writeToParcel and the
 * CREATOR each start them with a fresh IdentityCollection. Nested calls pass that same collection
 * down to the Extra and ExtraGiftItem wrappers, so an object referenced twice in one graph is
 * written once and read back as one shared instance. read must consume values in exactly the order
 * write emits them: the others list, the packing, merchant coupon, hongbao and agent entries, then
 * the gift list.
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

public class ServerCartExtras$$Parcelable
implements Parcelable, ParcelWrapper<ServerCartExtras>
{
    /**
     * Hook checked at the start of each method here; when AndroidInstantRuntime.support accepts it
     * for the method's key, the call goes to ipc$dispatch and that result is returned in place of
     * the local body.
     */
    private static transient IpChange $ipChange;
    /**
     * Creator used by the Android framework; createFromParcel and newArray only forward to
     * readFromParcel and createArray, which hold the logic.
     */
    public static final Parcelable.Creator<ServerCartExtras$$Parcelable> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        public ServerCartExtras$$Parcelable readFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151297")) {
                return (ServerCartExtras$$Parcelable)ipChange.ipc$dispatch("151297", new Object[]{this, parcel});
            }
            // Each top-level unparcel gets its own IdentityCollection, so identity keys only have
            // meaning within one parcel record.
            return new ServerCartExtras$$Parcelable(ServerCartExtras$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ServerCartExtras$$Parcelable[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151307")) {
                return (ServerCartExtras$$Parcelable[])ipChange.ipc$dispatch("151307", new Object[]{this, size});
            }
            return new ServerCartExtras$$Parcelable[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    private ServerCartExtras serverCartExtras;

    public ServerCartExtras$$Parcelable(ServerCartExtras serverCartExtras) {
        this.serverCartExtras = serverCartExtras;
    }

    /**
     * Writes the identity key first, then the fields in a fixed order; lists are length-prefixed,
     * with -1 standing for a null list so read can tell null from empty.
     */
    public static void write(ServerCartExtras serverCartExtras, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151468")) {
            ipChange.ipc$dispatch("151468", new Object[]{serverCartExtras, parcel, flags, identityCollection});
            return;
        }
        int key = identityCollection.getKey(serverCartExtras);
        // an instance already written is referenced by its key only
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // put registers the instance and returns its new key, which read later uses to map the
        // same number back to the rebuilt object.
        parcel.writeInt(identityCollection.put(serverCartExtras));
        if (serverCartExtras.othersExtra == null) {
            parcel.writeInt(-1);
        } else {
            // Example: two others entries write 2 followed by two Extra records; an empty list
            // writes 0 and no records.
            parcel.writeInt(serverCartExtras.othersExtra.size());
            for (ServerCartExtras.Extra extra : serverCartExtras.othersExtra) {
                ServerCartExtras$Extra$$Parcelable.write(extra, parcel, flags, identityCollection);
            }
        }
        // These four single entries have no length prefix; each Extra record begins with its own
        // identity key.
        ServerCartExtras$Extra$$Parcelable.write(serverCartExtras.packingExtra, parcel, flags, identityCollection);
        ServerCartExtras$Extra$$Parcelable.write(serverCartExtras.merchantCouponExtra, parcel, flags, identityCollection);
        ServerCartExtras$Extra$$Parcelable.write(serverCartExtras.hongbaoExtra, parcel, flags, identityCollection);
        ServerCartExtras$Extra$$Parcelable.write(serverCartExtras.agentExtra, parcel, flags, identityCollection);
        if (serverCartExtras.giftItems == null) {
            parcel.writeInt(-1);
            // Returning here only skips the gift loop, since the gift list is the last value in
            // the record.
            return;
        }
        parcel.writeInt(serverCartExtras.giftItems.size());
        for (ExtraGiftItem extraGiftItem : serverCartExtras.giftItems) {
            ExtraGiftItem$$Parcelable.write(extraGiftItem, parcel, flags, identityCollection);
        }
    }

    /**
     * Returns the instance already built for a key seen earlier in this parcel; otherwise it
     * creates a new object and fills it in write's order, where reading any value out of order
     * would shift every later field.
     */
    public static ServerCartExtras read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151461")) {
            return (ServerCartExtras)ipChange.ipc$dispatch("151461", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ServerCartExtras)identityCollection.get(identity);
        }
        // reserve a slot while the instance is being built to detect reference loops
        int reservation = identityCollection.reserve();
        ServerCartExtras serverCartExtras = new ServerCartExtras();
        identityCollection.put(reservation, serverCartExtras);
        // A negative size, as written for a null list, leaves the field null; 0 yields an empty
        // list.
        int othersSize = parcel.readInt();
        ArrayList<ServerCartExtras.Extra> arrayList = null;
        if (othersSize >= 0) {
            arrayList = new ArrayList<ServerCartExtras.Extra>(othersSize);
            for (int index = 0; index < othersSize; ++index) {
                arrayList.add(ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection));
            }
        }
        serverCartExtras.othersExtra = arrayList;
        serverCartExtras.packingExtra = ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection);
        serverCartExtras.merchantCouponExtra = ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection);
        serverCartExtras.hongbaoExtra = ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection);
        serverCartExtras.agentExtra = ServerCartExtras$Extra$$Parcelable.read(parcel, identityCollection);
        int giftSize = parcel.readInt();
        ArrayList<ExtraGiftItem> arrayList2 = null;
        if (giftSize >= 0) {
            arrayList2 = new ArrayList<ExtraGiftItem>(giftSize);
            for (int index = 0; index < giftSize; ++index) {
                arrayList2.add(ExtraGiftItem$$Parcelable.read(parcel, identityCollection));
            }
        }
        serverCartExtras.giftItems = arrayList2;
        // Stores the finished object under the key read from the parcel, so later references to
        // that key resolve to it.
        identityCollection.put(identity, serverCartExtras);
        return serverCartExtras;
    }

    /**
     * Returns 0 because the record carries no file descriptors.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151450")) {
            return (Integer)ipChange.ipc$dispatch("151450", new Object[]{this});
        }
        return 0;
    }

    @Override
    public ServerCartExtras getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151457")) {
            return (ServerCartExtras)ipChange.ipc$dispatch("151457", new Object[]{this});
        }
        return this.serverCartExtras;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151471")) {
            ipChange.ipc$dispatch("151471", new Object[]{this, parcel, flags});
            return;
        }
        // Starts a fresh IdentityCollection, matching the one the CREATOR uses on the reading
        // side.
        ServerCartExtras$$Parcelable.write(this.serverCartExtras, parcel, flags, new IdentityCollection());
    }
}
