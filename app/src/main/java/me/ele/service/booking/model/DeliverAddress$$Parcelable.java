/*
 * Serializes a DeliverAddress into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so that an instance met twice in one parcel is written once and afterwards
 * referenced by key. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and hand off to the static write and read, which can also be called with a
 * map shared across several objects. read must consume values in exactly the order write produced
 * them, so the two field lists have to change together. Each method except the constructor first
 * asks AndroidInstantRuntime.support whether its key is handled; if it is, the method forwards its
 * arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.service.booking.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.address.entity.AddressCheckInfo;
import me.ele.address.entity.CorrectPopup;
import me.ele.address.entity.TitledLink;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeliverAddress$$Parcelable
        implements Parcelable, ParcelWrapper<DeliverAddress> {

    /**
     * Dispatcher checked at the top of each method but the constructor; when the support check
     * fails for a method's key, that method's own body runs.
     */
    private static transient IpChange $ipChange;

    /**
     * The wrapped instance: set once by the constructor, written by writeToParcel and returned
     * unchanged by getParcel.
     */
    private DeliverAddress deliverAddress;

    /**
     * Android finds this field by its required name CREATOR to unparcel the wrapper; the anonymous
     * creator has its own dispatcher field, separate from the outer class's.
     */
    public static final Parcelable.Creator<DeliverAddress$$Parcelable> CREATOR = new Parcelable.Creator<DeliverAddress$$Parcelable>() {
        private static transient IpChange $ipChange;

        @Override public DeliverAddress$$Parcelable createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92109")) {
                return (DeliverAddress$$Parcelable) ipChange.ipc$dispatch("92109", new Object[]{this, parcel});
            } else {
                // A new IdentityCollection for each top-level read mirrors the new one made in
                // writeToParcel, so writer and reader both start their keys from an empty map.
                return new DeliverAddress$$Parcelable(DeliverAddress$$Parcelable.read(parcel, new IdentityCollection()));
            }
        }

        @Override public DeliverAddress$$Parcelable[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "92111")) {
                return (DeliverAddress$$Parcelable[]) ipChange.ipc$dispatch("92111", new Object[]{this, size});
            } else {
                // Returns an array of the requested length filled with nulls, as
                // Parcelable.Creator expects.
                return new DeliverAddress$$Parcelable[size];
            }
        }
    };

    /**
     * Keeps a reference to the given address, so whatever state it has when writeToParcel runs is
     * what gets written.
     */
    public DeliverAddress$$Parcelable(DeliverAddress address) {
        deliverAddress = address;
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92154")) {
            ipChange.ipc$dispatch("92154", new Object[]{this, parcel, flags});
        } else {
            // Each top-level write begins with an empty identity map; sharing one map across
            // objects is left to direct callers of the static write.
            DeliverAddress$$Parcelable.write(deliverAddress, parcel, flags, new IdentityCollection());
        }
    }

    /**
     * Layout: one int key, then, only when this instance is not yet in identityMap, every parceled
     * field in a fixed order. Booleans go out as int 1 or 0, enums as their constant name() or
     * null, nested objects through Java serialization, and longs and doubles at full width.
     * Example: writing one address twice into a parcel with one map emits the key plus all fields
     * the first time and only that key the second time.
     */
    public static void write(DeliverAddress address, Parcel parcel, int flags, IdentityCollection identityMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92140")) {
            ipChange.ipc$dispatch("92140", new Object[]{address, parcel, flags, identityMap});
        } else {
            // getKey yields -1 for an instance the map has not seen; any other value means its
            // fields are already in this parcel.
            int key = identityMap.getKey(address);
            if (key != -1) {
                parcel.writeInt(key);
            } else {
                // put assigns and returns a new key, written ahead of the fields so that read can
                // register the rebuilt instance under the same key.
                parcel.writeInt(identityMap.put(address));
                parcel.writeSerializable(address.correct);
                parcel.writeInt(address.isAccessInterfaceForPopup ? 1 : 0);
                parcel.writeInt(address.isReliable ? 1 : 0);
                parcel.writeString(address.cityFullName);
                parcel.writeString(address.cityId);
                parcel.writeString(address.addressCheckNotice);
                parcel.writeInt(address.isBrandMember ? 1 : 0);
                parcel.writeSerializable(address.userSpecifiedPoiActionPoint);
                parcel.writeLong(address.addressId);
                parcel.writeString(address.districtFullName);
                parcel.writeString(address.addressDetail);
                parcel.writeString(address.encryptedPhone);
                parcel.writeSerializable(address.deliverInfo);
                parcel.writeLong(address.id);
                // Enums travel as name(), so a parcel holding a constant name that no longer
                // exists cannot be read back.
                parcel.writeString(address.tag == null ? null : address.tag.name());
                parcel.writeSerializable(address.mCheckInfo);
                parcel.writeInt(address.isDeliverable ? 1 : 0);
                parcel.writeInt(address.selected ? 1 : 0);
                parcel.writeDouble(address.longitude);
                parcel.writeString(address.missingSelfTake);
                parcel.writeString(address.mDisplayRegionFullName);
                parcel.writeDouble(address.originalLng);
                parcel.writeSerializable(address.addressTips);
                parcel.writeString(address.districtAdcode);
                parcel.writeString(address.mtopTraceId);
                parcel.writeString(address.userSpecifiedCoorsReason);
                parcel.writeString(address.provinceId);
                parcel.writeString(address.areaCode);
                parcel.writeInt(address.isInValid ? 1 : 0);
                parcel.writeString(address.phone);
                parcel.writeString(address.poiType == null ? null : address.poiType.name());
                parcel.writeString(address.lorrezoPrefectureAdcode);
                parcel.writeString(address.name);
                parcel.writeString(address.fullAddress);
                parcel.writeDouble(address.originalLat);
                parcel.writeSerializable(address.status);
                parcel.writeSerializable(address.globalContext);
                parcel.writeString(address.provinceFullName);
                parcel.writeString(address.coordinatesSource);
                parcel.writeString(address.gender == null ? null : address.gender.name());
                parcel.writeString(address.showPhone);
                parcel.writeString(address.geoHash);
                parcel.writeDouble(address.latitude);
                parcel.writeDouble(address.deliveryAmount);
                parcel.writeDouble(address.agentFee);
                parcel.writeString(address.lorrezoDistrictAdcode);
                parcel.writeString(address.cityName);
                parcel.writeString(address.prefectureCityName);
                parcel.writeString(address.poiId);
                parcel.writeString(address.prefectureAdcode);
                parcel.writeString(address.address);
                parcel.writeSerializable(address.preTag);
                parcel.writeString(address.poiName);
                // isValid is an int code rather than a flag, so it is written as is instead of as
                // 1 or 0.
                parcel.writeInt(address.isValid);
                parcel.writeString(address.addressDetailShadingDesc);
                parcel.writeString(address.userId);
                parcel.writeString(address.aoiIds);
                parcel.writeSerializable(address.poiExtra);
                parcel.writeInt(address.inaccurate ? 1 : 0);
                parcel.writeString(address.districtId);
                parcel.writeString(address.aoiId);
            }
        }
    }

    /**
     * Returns the wrapped instance itself: the object given to the constructor, or the one
     * produced by read.
     */
    @Override public DeliverAddress getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92132")) {
            return (DeliverAddress) ipChange.ipc$dispatch("92132", new Object[]{this});
        } else {
            return deliverAddress;
        }
    }

    /**
     * Reads the key that write emitted. A key already in identityMap returns the earlier instance
     * and consumes nothing more; a new key rebuilds the object field by field in write's order.
     * Example: two references to one address in one parcel produce the same key twice, and the
     * second read returns the same Java object as the first.
     */
    public static DeliverAddress read(Parcel parcel, IdentityCollection identityMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92134")) {
            return (DeliverAddress) ipChange.ipc$dispatch("92134", new Object[]{parcel, identityMap});
        } else {
            int identity = parcel.readInt();
            if (identityMap.containsKey(identity)) {
                // A reserved key means that instance is still being built further up the call
                // stack; returning it would hand out a half-built object, so reading stops with
                // ParcelerRuntimeException.
                if (identityMap.isReserved(identity)) {
                    throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
                }
                return (DeliverAddress) identityMap.get(identity);
            } else {
                // The new, still empty instance is registered before its fields are read, so any
                // reference back to it during this read resolves to this object.
                int reservation = identityMap.reserve();
                // phoneBak and the transient isWebLocation are not in the layout, so a rebuilt
                // address keeps their defaults of null and false.
                DeliverAddress address = new DeliverAddress();
                identityMap.put(reservation, address);
                // Each read below must match the type and position of the corresponding write; one
                // mismatch shifts every later value.
                address.correct = (CorrectPopup) parcel.readSerializable();
                // Only the value 1 reads as true; any other int, not just 0, reads as false.
                address.isAccessInterfaceForPopup = parcel.readInt() == 1;
                address.isReliable = parcel.readInt() == 1;
                address.cityFullName = parcel.readString();
                address.cityId = parcel.readString();
                address.addressCheckNotice = parcel.readString();
                address.isBrandMember = parcel.readInt() == 1;
                address.userSpecifiedPoiActionPoint = (TitledLink) parcel.readSerializable();
                address.addressId = parcel.readLong();
                address.districtFullName = parcel.readString();
                address.addressDetail = parcel.readString();
                address.encryptedPhone = parcel.readString();
                address.deliverInfo = (DeliveryFeeInfo) parcel.readSerializable();
                address.id = parcel.readLong();
                String tagName = parcel.readString();
                // Enum.valueOf throws IllegalArgumentException if the stored name has no matching
                // constant; a null name restores a null tag.
                address.tag = tagName == null ? null : (DeliverAddress.AddressTag) Enum.valueOf(DeliverAddress.AddressTag.class, tagName);
                address.mCheckInfo = (AddressCheckInfo) parcel.readSerializable();
                address.isDeliverable = parcel.readInt() == 1;
                address.selected = parcel.readInt() == 1;
                address.longitude = parcel.readDouble();
                address.missingSelfTake = parcel.readString();
                address.mDisplayRegionFullName = parcel.readString();
                address.originalLng = parcel.readDouble();
                address.addressTips = (DeliverAddress.AddressTips) parcel.readSerializable();
                address.districtAdcode = parcel.readString();
                address.mtopTraceId = parcel.readString();
                address.userSpecifiedCoorsReason = parcel.readString();
                address.provinceId = parcel.readString();
                address.areaCode = parcel.readString();
                address.isInValid = parcel.readInt() == 1;
                address.phone = parcel.readString();
                String poiTypeName = parcel.readString();
                address.poiType = poiTypeName == null ? null : (DeliverAddress.PoiType) Enum.valueOf(DeliverAddress.PoiType.class, poiTypeName);
                address.lorrezoPrefectureAdcode = parcel.readString();
                address.name = parcel.readString();
                address.fullAddress = parcel.readString();
                address.originalLat = parcel.readDouble();
                address.status = (ToastStatus) parcel.readSerializable();
                address.globalContext = (DeliverAddress.GlobalContext) parcel.readSerializable();
                address.provinceFullName = parcel.readString();
                address.coordinatesSource = parcel.readString();
                String genderName = parcel.readString();
                address.gender = genderName == null ? null : (DeliverAddress.Gender) Enum.valueOf(DeliverAddress.Gender.class, genderName);
                address.showPhone = parcel.readString();
                address.geoHash = parcel.readString();
                address.latitude = parcel.readDouble();
                address.deliveryAmount = parcel.readDouble();
                address.agentFee = parcel.readDouble();
                address.lorrezoDistrictAdcode = parcel.readString();
                address.cityName = parcel.readString();
                address.prefectureCityName = parcel.readString();
                address.poiId = parcel.readString();
                address.prefectureAdcode = parcel.readString();
                address.address = parcel.readString();
                address.preTag = (TagInfo) parcel.readSerializable();
                address.poiName = parcel.readString();
                address.isValid = parcel.readInt();
                address.addressDetailShadingDesc = parcel.readString();
                address.userId = parcel.readString();
                address.aoiIds = parcel.readString();
                address.poiExtra = (SecurityInfo) parcel.readSerializable();
                address.inaccurate = parcel.readInt() == 1;
                address.districtId = parcel.readString();
                address.aoiId = parcel.readString();
                // Also records the address under the key taken from the parcel, so later
                // occurrences of that key in this parcel resolve to it.
                identityMap.put(identity, address);
                return address;
            }
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92126")) {
            return (Integer) ipChange.ipc$dispatch("92126", new Object[]{this});
        } else {
            return 0;
        }
    }
}
