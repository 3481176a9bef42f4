/*
 * Holds one city: its names, codes, mainland flag, coordinates and a bizmap of extra string
 * values, such as the area id and selection timestamp that UserSelectCity reads. It can be passed
 * in a Parcel and is also Serializable and Cloneable.
 */
package me.ele.warlock.o2okb.location.cityselect;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class CityVO implements Parcelable, Serializable, Cloneable {
    /**
     * 所在的省份，如“浙江省”，非必要字段
     */
    public String province;

    /**
     * 城市名，如“杭州市”
     */
    public String city;

    /**
     * 拼音名，如hangzhou
     */
    public String pinyin;

    /**
     * 高德地图城市代码
     */
    public String adCode;

    /**
     * 是否是大陆城市
     */
    public boolean isMainLand = true;
    /**
     * Coordinates stay 0.0 unless they are set.
     */
    public double latitude;
    public double longitude;

    public HashMap<String, String> bizmap;

    public CityVO(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. bizmap is not in the
     * parcel, so it is null on the new object.
     */
    protected CityVO(Parcel in) {
        province = in.readString();
        city = in.readString();
        pinyin = in.readString();
        adCode = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isMainLand = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<CityVO> CREATOR = new Creator<CityVO>() {
        @Override
        public CityVO createFromParcel(Parcel in) {
            return new CityVO(in);
        }

        @Override
        public CityVO[] newArray(int size) {
            return new CityVO[size];
        }
    };

    /**
     * Sets only the name and the mainland flag; adCode and bizmap stay null.
     */
    public CityVO(String city, boolean isMainLand) {
        this.city = city;
        this.isMainLand = isMainLand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(pinyin);
        dest.writeString(adCode);
        dest.writeByte((byte) (isMainLand ? 1 : 0));
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field values, so the clone shares the same bizmap HashMap as the
        // original.
        return super.clone();
    }

    @Override
    public String toString() {
        return "CityVO={" +
                "\"province\"=\"" + province + "\", " +
                "\"city\"=\"" + city + "\", " +
                "\"pinyin=\"" + pinyin + "\", " +
                "adCode=\"" + adCode + "\", " +
                "isMainLand=\"" + isMainLand + "\", " +
                "latitude=\"" + latitude + "\", " +
                "longitude=\"" + longitude + "\"" +
                "}";
    }
}
