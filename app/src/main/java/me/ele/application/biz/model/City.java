/*
 * Holds one city record: ids, names, coordinates, pinyin, abbreviation, prefecture adcode and a
 * source tag. parse and toJson go through Gson using the @SerializedName keys, Parceler's @Parcel
 * links the class to City$$Parcelable, which reads and writes the fields directly, and
 * Serializable allows Java serialization. After the patch guard, each getter and setter reads or
 * writes one field. Equality depends only on id.
 */
package me.ele.application.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.GsonProvider;

import org.parceler.Parcel;

@Parcel
public class City implements Serializable {
    /**
     * Static and transient, so Gson, Java serialization and the Parcel code all leave it out.
     * Guarded calls pass the receiver and arguments as an Object array, and primitives are boxed
     * first, as in setLongitude.
     */
    private static transient IpChange $ipChange;
    /**
     * cityId and id are separate fields with separate JSON keys, and nothing in this class keeps
     * them in step.
     */
    @SerializedName("cityId")
    protected String cityId;
    @SerializedName("cityName")
    protected String cityName;
    @SerializedName("id")
    protected String id;
    @SerializedName("name")
    protected String name;
    /**
     * Both coordinates stay at 0.0 when the no-argument constructor is used and nothing sets them,
     * or when Gson finds no such key.
     */
    @SerializedName("longitude")
    protected double longitude;
    @SerializedName("latitude")
    protected double latitude;
    @SerializedName("prefectureAdcode")
    protected String prefectureAdcode;

    /**
     * A static constant, so it is not part of the record: City$$Parcelable does not write it, and
     * Gson skips static fields by default.
     */
    public static final String LOCATION_ERROR = "定位失败";
    @SerializedName("pinyin")
    protected String pinyin;
    @SerializedName("abbr")
    protected String abbr;

    /**
     * Set only by the seven-argument constructor, setSource, Gson or the Parcel reader; the
     * six-argument constructor leaves it null.
     */
    @SerializedName("source")
    protected String source;

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89757")) {
            ipChange.ipc$dispatch("89757", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89778")) {
            ipChange.ipc$dispatch("89778", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setLongitude(double longitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89773")) {
            ipChange.ipc$dispatch("89773", new Object[]{this, Double.valueOf(longitude)});
            return;
        }
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89763")) {
            ipChange.ipc$dispatch("89763", new Object[]{this, Double.valueOf(latitude)});
            return;
        }
        this.latitude = latitude;
    }

    public void setPinyin(String pinyin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89781")) {
            ipChange.ipc$dispatch("89781", new Object[]{this, pinyin});
            return;
        }
        this.pinyin = pinyin;
    }

    public void setAbbr(String abbr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89745")) {
            ipChange.ipc$dispatch("89745", new Object[]{this, abbr});
            return;
        }
        this.abbr = abbr;
    }

    /**
     * City$$Parcelable.read calls this before filling the fields one by one, and Gson can also use
     * it to create instances.
     */
    public City() {
    }

    /**
     * Sets six fields; cityId, cityName, prefectureAdcode and source stay null until they are set
     * separately.
     */
    public City(String id, String name, double longitude, double latitude, String pinyin, String abbr) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pinyin = pinyin;
        this.abbr = abbr;
    }

    /**
     * Identical to the six-argument form except that it also records source.
     */
    public City(String id, String name, double longitude, double latitude, String pinyin, String abbr, String source) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pinyin = pinyin;
        this.abbr = abbr;
        this.source = source;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89722")) {
            return (String) ipChange.ipc$dispatch("89722", new Object[]{this});
        }
        return this.id;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89734")) {
            return (String) ipChange.ipc$dispatch("89734", new Object[]{this});
        }
        return this.name;
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89730")) {
            return ((Double) ipChange.ipc$dispatch("89730", new Object[]{this})).doubleValue();
        }
        return this.longitude;
    }

    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89727")) {
            return ((Double) ipChange.ipc$dispatch("89727", new Object[]{this})).doubleValue();
        }
        return this.latitude;
    }

    public String getPinyin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89736")) {
            return (String) ipChange.ipc$dispatch("89736", new Object[]{this});
        }
        return this.pinyin;
    }

    public String getAbbr() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89705")) {
            return (String) ipChange.ipc$dispatch("89705", new Object[]{this});
        }
        return this.abbr;
    }


    /**
     * No constructor takes this value; it arrives only through the setter, Gson or the Parcel
     * reader.
     */
    public String getPrefectureAdcode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89738")) {
            return (String) ipChange.ipc$dispatch("89738", new Object[]{this});
        }
        return this.prefectureAdcode;
    }

    public void setPrefectureAdcode(String prefectureAdcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89787")) {
            ipChange.ipc$dispatch("89787", new Object[]{this, prefectureAdcode});
            return;
        }
        this.prefectureAdcode = prefectureAdcode;
    }

    /**
     * Returns cityId, which is independent of getId; a City built by either constructor has a null
     * cityId until setCityId is called.
     */
    public String getCityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89706")) {
            return (String) ipChange.ipc$dispatch("89706", new Object[]{this});
        }
        return this.cityId;
    }

    public void setCityId(String cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89750")) {
            ipChange.ipc$dispatch("89750", new Object[]{this, cityId});
            return;
        }
        this.cityId = cityId;
    }

    public String getCityName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89711")) {
            return (String) ipChange.ipc$dispatch("89711", new Object[]{this});
        }
        return this.cityName;
    }

    public void setCityName(String cityName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89753")) {
            ipChange.ipc$dispatch("89753", new Object[]{this, cityName});
            return;
        }
        this.cityName = cityName;
    }

    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89740")) {
            return (String) ipChange.ipc$dispatch("89740", new Object[]{this});
        }
        return this.source;
    }

    public void setSource(String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89792")) {
            ipChange.ipc$dispatch("89792", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89699")) {
            return ((Boolean) ipChange.ipc$dispatch("89699", new Object[]{this, obj})).booleanValue();
        } else if (!(obj instanceof City)) {
            return false;
        } else {
            // Only id is compared, so two records with the same id but different names or
            // coordinates count as equal. Any object that is not a City, including null, gives
            // false through the instanceof check.
            return this.id.equals(((City) obj).getId());
        }
    }

    public static City parse(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89741")) {
            return (City) ipChange.ipc$dispatch("89741", new Object[]{json});
        }
        // Uses the shared Gson from GsonProvider and the @SerializedName keys; JSON keys that
        // match no field are ignored, and absent keys leave fields at their defaults.
        return GsonProvider.getGson().fromJson(json, City.class);
    }

    public String toJson() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89803")) {
            return (String) ipChange.ipc$dispatch("89803", new Object[]{this});
        }
        // Uses the same Gson instance and keys as parse, so parse(toJson()) restores every
        // non-static field.
        return GsonProvider.getGson().toJson(this);
    }
}
