/*
 * Wraps a City so it can travel through an Android Parcel, writing and reading its six fields in
 * one fixed order. An IdentityCollection shared across a write or read pass maps each instance to
 * an integer key. An instance already seen is written as its key only, and reading a known key
 * returns the earlier instance. writeToParcel and CREATOR each start a fresh collection, while the
 * static write and read can take a collection shared by an enclosing object.
 */
package me.ele.application.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class City$$Parcelable
    implements Parcelable, ParcelWrapper<City>
{

  private City city;

  public City$$Parcelable(City city) {
    this.city = city;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(city, parcel, flags, new IdentityCollection());
  }

  /**
   * Example: writing the same City twice with one collection emits the full record first, then
   * only the key that the first put returned.
   */
  public static void write(City city, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int key = identityCollection .getKey(city);
    if (key != -1) {
      parcel .writeInt(key);
    } else {
      parcel .writeInt(identityCollection .put(city));
      // Field order must match read exactly: pinyin, latitude, name, id, abbr, longitude. Changing
      // one side alone misaligns every later value.
      parcel .writeString(city .pinyin);
      parcel .writeDouble(city .latitude);
      parcel .writeString(city .name);
      parcel .writeString(city .id);
      parcel .writeString(city .abbr);
      parcel .writeDouble(city .longitude);
    }
  }

  public City getParcel() {
    return city;
  }

  public static final Parcelable.Creator<City$$Parcelable> CREATOR = new Parcelable.Creator<City$$Parcelable>() {


    public City$$Parcelable createFromParcel(Parcel parcel) {
      return new City$$Parcelable(read(parcel, new IdentityCollection()));
    }

    public City$$Parcelable[] newArray(int size) {
      return new City$$Parcelable[size] ;
    }

  } ;

  public static City read(Parcel parcel, IdentityCollection identityCollection) {
    City city;
    int key = parcel .readInt();
    // A reserved key means this instance is still being built, so reaching it again is a reference
    // loop, and reading stops with an exception.
    if (identityCollection .containsKey(key)) {
      if (identityCollection .isReserved(key)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      city = (City) identityCollection .get(key);
    } else {
      // reserve a slot first so that a reference back to this instance is detected as a loop
      int reservation = identityCollection .reserve();
      city = new City();
      // The new City is stored under the reservation before its fields are read, then under the
      // key read from the parcel once it is filled.
      identityCollection .put(reservation, city);
      city .pinyin = parcel .readString();
      city .latitude = parcel .readDouble();
      city .name = parcel .readString();
      city .id = parcel .readString();
      city .abbr = parcel .readString();
      city .longitude = parcel .readDouble();
      identityCollection .put(key, city);
    }
    return city;
  }

}
