/*
 * Parcels one ServerCartExtras.Extra in the same Parceler form as the other wrappers: an identity
 * key, then eleven fields in a fixed order. The ServerCartExtras wrapper calls write and read once
 * per entry with its shared IdentityCollection. This class hands that same collection to the
 * ServerCartIcon wrapper for the two icons.
 */
package me.ele.service.shopping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.booking.model.ServerCartIcon$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCartExtras$Extra$$Parcelable
implements Parcelable, ParcelWrapper<ServerCartExtras.Extra>
{
    /**
     * Same dispatch hook as in the other wrappers: a supported key sends the call to ipc$dispatch
     * instead of running the body below.
     */
    private static transient IpChange $ipChange;
    public static final Parcelable.Creator<ServerCartExtras$Extra$$Parcelable> CREATOR = new Parcelable.Creator() {
        private static transient IpChange $ipChange;

        public ServerCartExtras$Extra$$Parcelable readFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151553")) {
                return (ServerCartExtras$Extra$$Parcelable)ipChange.ipc$dispatch("151553", new Object[]{this, parcel});
            }
            // Standalone unparcel with its own IdentityCollection, used when an Extra is parcelled
            // by itself rather than inside ServerCartExtras.
            return new ServerCartExtras$Extra$$Parcelable(ServerCartExtras$Extra$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ServerCartExtras$Extra$$Parcelable[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151560")) {
                return (ServerCartExtras$Extra$$Parcelable[])ipChange.ipc$dispatch("151560", new Object[]{this, size});
            }
            return new ServerCartExtras$Extra$$Parcelable[size];
        }

        public Object createFromParcel(Parcel parcel) {
            return this.readFromParcel(parcel);
        }

        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
    private ServerCartExtras.Extra extra;

    public ServerCartExtras$Extra$$Parcelable(ServerCartExtras.Extra extra) {
        this.extra = extra;
    }

    /**
     * The field order here is the wire format and read consumes the same sequence, so adding or
     * moving a field needs the same change in both methods.
     */
    public static void write(ServerCartExtras.Extra extra, Parcel parcel, int flags, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151402")) {
            ipChange.ipc$dispatch("151402", new Object[]{extra, parcel, flags, identityCollection});
            return;
        }
        int key = identityCollection.getKey(extra);
        // an instance already written is referenced by its key only
        if (key != -1) {
            parcel.writeInt(key);
            return;
        }
        // The key goes first so read can tell a new record from a back-reference before touching
        // any fields.
        parcel.writeInt(identityCollection.put(extra));
        // Icons go through the ServerCartIcon wrapper with the same IdentityCollection.
        ServerCartIcon$$Parcelable.write(extra.iconV3, parcel, flags, identityCollection);
        parcel.writeString(extra.des);
        parcel.writeInt(extra.quantity);
        parcel.writeInt(extra.maxQuantity);
        // Doubles and ints are written raw, so an unset primitive goes out as 0 and comes back as
        // 0.
        parcel.writeDouble(extra.price);
        parcel.writeString(extra.nameV3);
        parcel.writeString(extra.name);
        ServerCartIcon$$Parcelable.write(extra.icon, parcel, flags, identityCollection);
        parcel.writeString(extra.id);
        parcel.writeDouble(extra.oPrice);
        parcel.writeInt(extra.type);
    }

    /**
     * Returns the earlier instance for a key already seen in this parcel; otherwise it builds a
     * new Extra, registers it before reading fields, and files it under the parcel's key once
     * complete.
     */
    public static ServerCartExtras.Extra read(Parcel parcel, IdentityCollection identityCollection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151393")) {
            return (ServerCartExtras.Extra)ipChange.ipc$dispatch("151393", new Object[]{parcel, identityCollection});
        }
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ServerCartExtras.Extra)identityCollection.get(identity);
        }
        // reserve a slot while the instance is being built to detect reference loops
        int reservation = identityCollection.reserve();
        ServerCartExtras.Extra extra = new ServerCartExtras.Extra();
        identityCollection.put(reservation, extra);
        // Reads in exactly write's order: iconV3, des, quantity, maxQuantity, price, nameV3, name,
        // icon, id, oPrice, type.
        extra.iconV3 = ServerCartIcon$$Parcelable.read(parcel, identityCollection);
        extra.des = parcel.readString();
        extra.quantity = parcel.readInt();
        extra.maxQuantity = parcel.readInt();
        extra.price = parcel.readDouble();
        extra.nameV3 = parcel.readString();
        extra.name = parcel.readString();
        extra.icon = ServerCartIcon$$Parcelable.read(parcel, identityCollection);
        extra.id = parcel.readString();
        extra.oPrice = parcel.readDouble();
        extra.type = parcel.readInt();
        identityCollection.put(identity, extra);
        return extra;
    }

    /**
     * 0 because no file descriptors are carried.
     */
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151383")) {
            return (Integer)ipChange.ipc$dispatch("151383", new Object[]{this});
        }
        return 0;
    }

    @Override
    public ServerCartExtras.Extra getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151388")) {
            return (ServerCartExtras.Extra)ipChange.ipc$dispatch("151388", new Object[]{this});
        }
        return this.extra;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151407")) {
            ipChange.ipc$dispatch("151407", new Object[]{this, parcel, flags});
            return;
        }
        // Fresh IdentityCollection per top-level write, matching the CREATOR's fresh one on read.
        ServerCartExtras$Extra$$Parcelable.write(this.extra, parcel, flags, new IdentityCollection());
    }
}
