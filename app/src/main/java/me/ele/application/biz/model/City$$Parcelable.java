/*
 * Wraps a City so it can travel through an Android Parcel, writing and reading its fields by hand
 * in a fixed order. An IdentityCollection tracks the objects already handled in one pass. A City
 * seen before is written only as its key, and reading a key that is already known returns the
 * earlier instance. CREATOR rebuilds the wrapper with a fresh collection, and getParcel returns
 * the wrapped City.
 */
package me.ele.application.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings({"unchecked", "deprecation"})
public class City$$Parcelable
    implements Parcelable, ParcelWrapper<me.ele.application.biz.model.City>
{
    private static transient IpChange $ipChange;

    public final static Parcelable.Creator<me.ele.application.biz.model.City$$Parcelable> CREATOR = new Creator<me.ele.application.biz.model.City$$Parcelable>() {
        private static transient IpChange $ipChange;

        @Override
        public me.ele.application.biz.model.City$$Parcelable createFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89824")) {
                return (me.ele.application.biz.model.City$$Parcelable) ipChange.ipc$dispatch("89824", new Object[]{this, parcel});
            }
            // Each top-level read starts a new IdentityCollection, so instance sharing reaches
            // only across a single parcel pass.
            return new me.ele.application.biz.model.City$$Parcelable(me.ele.application.biz.model.City$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public me.ele.application.biz.model.City$$Parcelable[] newArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89838")) {
                return (me.ele.application.biz.model.City$$Parcelable[]) ipChange.ipc$dispatch("89838", new Object[]{this, size});
            }
            // The new array holds only nulls; the platform fills it with instances.
            return new me.ele.application.biz.model.City$$Parcelable[size] ;
        }
    }
    ;
    // The wrapped City, set in the constructor and returned unchanged by getParcel.
    private me.ele.application.biz.model.City city$$0;

    public City$$Parcelable(me.ele.application.biz.model.City city) {
        city$$0 = city;
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90081")) {
            return ((Integer) ipChange.ipc$dispatch("90081", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90097")) {
            ipChange.ipc$dispatch("90097", new Object[]{this, parcel, Integer.valueOf(flags)});
            return;
        }
        // A new IdentityCollection is created for each writeToParcel call, which matches the fresh
        // one that CREATOR uses when reading.
        me.ele.application.biz.model.City$$Parcelable.write(city$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(me.ele.application.biz.model.City city, Parcel parcel, int flags, IdentityCollection identity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90092")) {
            ipChange.ipc$dispatch("90092", new Object[]{city, parcel, Integer.valueOf(flags), identity});
            return;
        }
        // getKey gives -1 when this City has not yet been written in this pass. In that case a
        // newly assigned key is written ahead of the fields, and read depends on that leading int.
        // Writing the same City twice in one pass gives the key plus ten fields the first time,
        // and only the key the second time.
        int key = identity.getKey(city);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identity.put(city));
            // The order of these ten writes must match the reads in read exactly, because a Parcel
            // carries no field names; a new field must be added at the same position in both
            // methods.
            parcel.writeString(city.prefectureAdcode);
            parcel.writeString(city.pinyin);
            parcel.writeString(city.cityName);
            parcel.writeDouble(city.latitude);
            parcel.writeString(city.name);
            parcel.writeString(city.id);
            parcel.writeString(city.source);
            parcel.writeString(city.cityId);
            parcel.writeString(city.abbr);
            parcel.writeDouble(city.longitude);
        }
    }

    @Override
    public me.ele.application.biz.model.City getParcel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90085")) {
            return (me.ele.application.biz.model.City) ipChange.ipc$dispatch("90085", new Object[]{this});
        }
        return city$$0;
    }

    public static me.ele.application.biz.model.City read(Parcel parcel, IdentityCollection identity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90089")) {
            return (me.ele.application.biz.model.City) ipChange.ipc$dispatch("90089", new Object[]{parcel, identity});
        }
        int key = parcel.readInt();
        // A known key means this City has already been read, so the stored instance is returned
        // and no fields are consumed. A key that is still only reserved signals a loop, and
        // reading stops with an exception.
        if (identity.containsKey(key)) {
            if (identity.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (me.ele.application.biz.model.City) identity.get(key);
        }
        // Reserving a slot and storing the new City there before its fields are read lets nested
        // lookups find it; the final put also registers the City under the key read from the
        // parcel.
        int reservedKey = identity.reserve();
        me.ele.application.biz.model.City city = new me.ele.application.biz.model.City();
        identity.put(reservedKey, city);
        city.prefectureAdcode = parcel.readString();
        city.pinyin = parcel.readString();
        city.cityName = parcel.readString();
        city.latitude = parcel.readDouble();
        city.name = parcel.readString();
        city.id = parcel.readString();
        city.source = parcel.readString();
        city.cityId = parcel.readString();
        city.abbr = parcel.readString();
        city.longitude = parcel.readDouble();
        identity.put(key, city);
        return city;
    }

}
