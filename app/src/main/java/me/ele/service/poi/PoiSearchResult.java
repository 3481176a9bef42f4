/*
 * Models one place returned by a POI search, filled from JSON through the serialized names below
 * or built from a Poi2. Getters and setters are plain field access, except that each first offers
 * the call to an installed hot-patch and returns its result instead. Identity rests only on id,
 * which drives both equals and hashCode. toPoi converts back to a Poi2, choosing the city name and
 * mapping the lorrezo adcodes, while improve overwrites the coordinates, name and short address in
 * place.
 */
package me.ele.service.poi;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Key("PoiSearchResult")
public class PoiSearchResult implements Serializable {

    // hot-patch hook; when a patch is installed, calls are dispatched to it
    private static transient IpChange $ipChange;

    /**
     * A fixed version id keeps Java-serialized instances readable after the class changes, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = -3191104445895178507L;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("short_address")
    private String shortAddress;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("geohash")
    private String geohash;

    @SerializedName("request_id")
    private String requestId;

    @SerializedName("city")
    private String city;

    @SerializedName("city_id")
    private String cityId;

    @SerializedName("district_id")
    private String districtId;

    @SerializedName("prefecture_id")
    private String prefectureId;

    /**
     * Unlike the other keys, this JSON name is camelCase, so a snake_case select_from key would
     * not be read into it.
     */
    @SerializedName("selectFrom")
    private String selectFrom;

    @SerializedName("distance")
    private String distance;

    @SerializedName("district_adcode")
    private String districtAdcode;

    @SerializedName("prefecture_adcode")
    private String prefectureAdcode;

    /**
     * Protected, unlike the fields above; toPoi copies this field and the next into Poi2's KB
     * adcode setters.
     */
    @SerializedName("lorrezo_district_adcode")
    protected String lorrezoDistrictAdcode;

    @SerializedName("lorrezo_prefecture_adcode")
    protected String lorrezoPrefectureAdcode;

    /**
     * When non-empty, this wins over city as the Poi2 city name in toPoi.
     */
    @SerializedName("prefecture_city_name")
    protected String prefectureCityName;

    @SerializedName("source")
    protected String source;

    static {
        ReportUtil.addClassCallTime(1261780889);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Gson uses a no-arg constructor when one exists, leaving any field it does not read null or
     * 0.0.
     */
    public PoiSearchResult() {

    }

    /**
     * Copies only id, name, address, coordinates, geohash and source; city, district, adcode and
     * the other fields stay null. A Poi2 with a city id therefore comes back from a later toPoi()
     * with a null city id.
     */
    public PoiSearchResult(Poi2 poi) {
        this.id = poi.getPoiId();
        this.name = poi.getPoiName();
        this.address = poi.getAddress();
        this.latitude = poi.getLatitude();
        this.longitude = poi.getLongitude();
        this.geohash = poi.getGeoHash();
        this.source = poi.getSource();
    }

    public String getId() {
        IpChange change = $ipChange;
        // If the patch runtime supports this key, the patched value is cast and returned and the
        // field read is skipped; every method below starts with the same check under its own key.
        if (AndroidInstantRuntime.support(change, "106990")) {
            return (String) change.ipc$dispatch("106990", new Object[]{this});
        }
        return id;
    }

    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106958")) {
            return (String) change.ipc$dispatch("106958", new Object[]{this});
        }
        return address;
    }

    public String getShortAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107023")) {
            return (String) change.ipc$dispatch("107023", new Object[]{this});
        }
        return shortAddress;
    }

    public double getLatitude() {
        IpChange change = $ipChange;
        // The patched value is cast to Double and unboxed, so the patch must return a non-null
        // Double.
        if (AndroidInstantRuntime.support(change, "106996")) {
            return (Double) change.ipc$dispatch("106996", new Object[]{this});
        }
        return latitude;
    }

    public double getLongitude() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107002")) {
            return (Double) change.ipc$dispatch("107002", new Object[]{this});
        }
        return longitude;
    }

    public String getGeoHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106986")) {
            return (String) change.ipc$dispatch("106986", new Object[]{this});
        }
        return geohash;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107006")) {
            return (String) change.ipc$dispatch("107006", new Object[]{this});
        }
        return name;
    }

    public String getRequestId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107013")) {
            return (String) change.ipc$dispatch("107013", new Object[]{this});
        }
        return requestId;
    }

    public String getCityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106968")) {
            return (String) change.ipc$dispatch("106968", new Object[]{this});
        }
        return cityId;
    }

    public String getDistrictId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106977")) {
            return (String) change.ipc$dispatch("106977", new Object[]{this});
        }
        return districtId;
    }

    public String getDistance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106972")) {
            return (String) change.ipc$dispatch("106972", new Object[]{this});
        }
        return distance;
    }

    public void setShortAddress(String shortAddress) {
        IpChange change = $ipChange;
        // A patched setter returns right after the dispatch, so this method leaves the field
        // untouched.
        if (AndroidInstantRuntime.support(change, "107075")) {
            change.ipc$dispatch("107075", new Object[]{this, shortAddress});
            return;
        }
        this.shortAddress = shortAddress;
    }

    public String getSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107027")) {
            return (String) change.ipc$dispatch("107027", new Object[]{this});
        }
        return source;
    }

    public void setSource(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107080")) {
            change.ipc$dispatch("107080", new Object[]{this, source});
            return;
        }
        // Changing source also changes what isSEB reports.
        this.source = source;
    }

    public boolean isSEB() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107050")) {
            return (Boolean) change.ipc$dispatch("107050", new Object[]{this});
        }
        // This is an exact, case-sensitive match; a null source and "seb" both give false.
        return "SEB".equals(source);
    }

    public String getSelectFrom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107019")) {
            return (String) change.ipc$dispatch("107019", new Object[]{this});
        }
        return selectFrom;
    }

    public void setSelectFrom(String selectFrom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107060")) {
            change.ipc$dispatch("107060", new Object[]{this, selectFrom});
            return;
        }
        this.selectFrom = selectFrom;
    }

    @Override
    public boolean equals(final Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "106948")) {
            return (Boolean) change.ipc$dispatch("106948", new Object[]{this, o});
        }
        // The same reference short-circuits to true; any object that is not a PoiSearchResult,
        // including null, is unequal.
        if (this == o) return true;
        if (!(o instanceof PoiSearchResult)) return false;

        final PoiSearchResult other = (PoiSearchResult) o;
        // Only id is compared, so two results with the same id but different names or coordinates
        // count as equal.
        if (!id.equals(other.id)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107035")) {
            return (Integer) change.ipc$dispatch("107035", new Object[]{this});
        }
        // The hash comes from id alone to match equals, so a HashSet keeps one result per id.
        int result = id.hashCode();
        return result;
    }

    public Poi2 toPoi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107094")) {
            return (Poi2) change.ipc$dispatch("107094", new Object[]{this});
        }
        // Builds a fresh Poi2 on each call; shortAddress, requestId, selectFrom and distance are
        // not copied.
        Poi2 poi = new Poi2();
        poi.setAddress(address);
        poi.setGeohash(geohash);
        poi.setLatitude(latitude);
        poi.setLongitude(longitude);
        // name fills both the Poi2 name and the POI name.
        poi.setName(name);
        poi.setCityId(cityId);
        poi.setDistrictId(districtId);
        poi.setPoiName(name);
        poi.setPoiId(id);
        poi.setDistrictAdcode(districtAdcode);
        poi.setPrefectureAdcode(prefectureAdcode);
        poi.setPrefectureId(prefectureId);
        // Example: with prefectureCityName empty and city "A", the Poi2 city name is "A"; with
        // prefectureCityName "B" it is "B" whatever city holds. TextUtils.isEmpty treats null like
        // an empty string.
        if (!TextUtils.isEmpty(prefectureCityName)) {
            poi.setCityName(prefectureCityName);
        } else {
            poi.setCityName(city);
        }
        // The lorrezo adcodes go to the KB setters; the plain district and prefecture adcodes were
        // set above.
        poi.setKBDistrictAdcode(lorrezoDistrictAdcode);
        poi.setKBPrefectureAdcode(lorrezoPrefectureAdcode);
        poi.setSource(source);
        return poi;
    }

    /**
     * Mutates this instance and returns it rather than a copy, so any holder of the same object
     * sees the new values; id is untouched, so equals and hashCode do not change.
     */
    public PoiSearchResult improve(double latitude, double longitude, String name, String shortAddress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107041")) {
            return (PoiSearchResult) change.ipc$dispatch("107041", new Object[]{this, latitude, longitude, name, shortAddress});
        }
        // Example: improve(30.1, 120.2, "Gate 2", "North St") sets latitude to 30.1 and name to
        // "Gate 2", while address and geohash keep their old values; geohash is not recomputed.
        this.latitude = latitude;
        this.longitude = longitude;
        this.shortAddress = shortAddress;
        this.name = name;
        return this;
    }
}
