/*
 * Moves ServerCartIcon objects through an Android Parcel with Parceler's identity tracking.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and delegate to the static write
 * and read, which must agree on one field order. An instance met again is written as its key
 * alone, and read hands back the object already built for that key.
 */
package me.ele.service.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ServerCartIcon$$Parcelable implements Parcelable, ParcelWrapper<ServerCartIcon> {

    private ServerCartIcon serverCartIcon;

    public ServerCartIcon$$Parcelable(ServerCartIcon icon) {
        serverCartIcon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(serverCartIcon, parcel, flags, new IdentityCollection());
    }

    public static void write(ServerCartIcon icon, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not yet been written with this identity map.
        int identity = identityMap.getKey(icon);
        // An instance already written is referenced by its key only
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key returned by put goes out first so read can register the new object under
            // that same key.
            parcel.writeInt(identityMap.put(icon));
            // Border color precedes icon name here; read mirrors this order, so reordering one
            // side alone corrupts every field after it.
            parcel.writeString(icon.borderColor);
            parcel.writeString(icon.iconName);
            parcel.writeString(icon.textColor);
            if (icon.bgColors == null) {
                // Writing -1 rather than 0 keeps a null array apart from an empty one, which is
                // written as count 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(icon.bgColors.length);
                String[] bgColors = icon.bgColors;
                int length = bgColors.length;
                for (int i = 0; i < length; i++) {
                    parcel.writeString(bgColors[i]);
                }
            }
        }
    }

    @Override
    public ServerCartIcon getParcel() {
        return serverCartIcon;
    }

    public static ServerCartIcon read(Parcel parcel, IdentityCollection identityMap) {
        ServerCartIcon icon;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ServerCartIcon) identityMap.get(identity);
        } else {
            // A fresh key is reserved and filled with the empty icon before any field is read, so
            // the object is registered while it is still being built.
            int reservedKey = identityMap.reserve();
            icon = new ServerCartIcon();
            identityMap.put(reservedKey, icon);
            icon.borderColor = parcel.readString();
            icon.iconName = parcel.readString();
            icon.textColor = parcel.readString();
            int colorCount = parcel.readInt();
            String[] bgColors;
            // A negative count marks a null array
            if (colorCount < 0) {
                bgColors = null;
            } else {
                bgColors = new String[colorCount];
                for (int i = 0; i < colorCount; i++) {
                    bgColors[i] = parcel.readString();
                }
            }
            icon.bgColors = bgColors;
            // The object is also stored under the key read from the parcel, which later references
            // to this instance look up.
            identityMap.put(identity, icon);
        }
        return icon;
    }

    public static final Parcelable.Creator<ServerCartIcon$$Parcelable> CREATOR = new Parcelable.Creator<ServerCartIcon$$Parcelable>() {
        @Override
        public ServerCartIcon$$Parcelable createFromParcel(Parcel parcel) {
            return new ServerCartIcon$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ServerCartIcon$$Parcelable[] newArray(int size) {
            return new ServerCartIcon$$Parcelable[size];
        }
    };
}
