/*
 * Holds one user address: ids, address text, contact name, phone and gender, status, last-used
 * time, city, and coordinates. Coordinates come from two sources: the lat and lng fields, and a
 * comma-separated location string that getLat and getLng parse when the fields hold no positive
 * value. getPoiId and setPoiId read and write the uid field, and getId overrides the base item's
 * id. status, last_used_time, location, in_regions, city_id and city_name have getters but no
 * setters, so they can only be written directly through their public fields.
 */
package me.ele.star.common.waimaihostutils.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.common.waimaihostutils.utils.TypeUtil;

public class AddressItemModel extends BaseListItemModel {

    /**
     * Fixed so that Java serialization keeps treating changed versions of this class as
     * compatible; changing the value makes earlier serialized instances fail to load.
     */
    public static final long serialVersionUID = 5065228283179839607L;

    public String id;
    public String address;
    public String sug_address;
    public String detail_address;
    public String user_phone;
    public String user_name;
    public String gender;
    public String last_used_time;
    public String status;
    public String uid;
    /**
     * Expected as "longitude,latitude": getLng reads the part before the first comma and getLat
     * reads the part after it.
     */
    public String location;
    /**
     * Zero is the default, and the getters treat any value that is not above zero as unset and
     * fall back to location.
     */
    public double lat = 0.0;
    public double lng = 0.0;
    public int in_regions = 0;
    public String city_id;
    public String city_name;

    public AddressItemModel() {
        super();
        InstantFixClassMap.get(14044, 69458);
    }

    /**
     * The POI id has no field of its own; it is the uid field, so setPoiId and direct writes to
     * uid overwrite each other.
     */
    public String getPoiId() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69459);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69459, this);
        }
        return uid;
    }

    public void setPoiId(String poiId) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69460);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69460, this, poiId);
        } else {
            uid = poiId;
        }
    }

    public int getIn_regions() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69461);
        if (fixPatch != null) {
            return ((Number) fixPatch._access$dispatch(69461, this)).intValue();
        }
        return in_regions;
    }

    /**
     * Returns lat when it is positive. Otherwise it parses the second comma-separated part of
     * location, so "121.47,31.23" gives 31.23. A null location, or one with no comma, throws
     * inside the try, and the method returns 0. Any exception from TypeUtil.parseDouble is also
     * turned into 0.
     */
    public double getLat() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69462);
        if (fixPatch != null) {
            return ((Number) fixPatch._access$dispatch(69462, this)).doubleValue();
        }
        if (lat > 0) {
            return lat;
        }
        try {
            return TypeUtil.parseDouble(location.split(",")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Mirrors getLat but uses the first part of location, so "121.47,31.23" gives 121.47. The same
     * conditions fall back to 0.
     */
    public double getLng() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69463);
        if (fixPatch != null) {
            return ((Number) fixPatch._access$dispatch(69463, this)).doubleValue();
        }
        if (lng > 0) {
            return lng;
        }
        try {
            return TypeUtil.parseDouble(location.split(",")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The primitive is boxed as a Double only for the forwarding path. Storing 0 or a negative
     * value does not hide location, because getLat still falls back to parsing it.
     */
    public void setLat(double lat) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69464);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69464, this, new Double(lat));
        } else {
            this.lat = lat;
        }
    }

    public void setLng(double lng) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69465);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69465, this, new Double(lng));
        } else {
            this.lng = lng;
        }
    }

    /**
     * Overrides the base list item's id with this model's own id field.
     */
    @Override
    public String getId() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69466);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69466, this);
        }
        return id;
    }

    public void setId(String id) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69467);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69467, this, id);
        } else {
            this.id = id;
        }
    }

    /**
     * status and last_used_time are returned as raw strings; no parsing or validation happens
     * here.
     */
    public String getStatus() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69468);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69468, this);
        }
        return status;
    }

    public String getLast_used_time() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69469);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69469, this);
        }
        return last_used_time;
    }

    public String getAddress() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69470);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69470, this);
        }
        return address;
    }

    public String getSug_address() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69471);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69471, this);
        }
        return sug_address;
    }

    public String getDetail_address() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69472);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69472, this);
        }
        return detail_address;
    }

    public String getUser_phone() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69473);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69473, this);
        }
        return user_phone;
    }

    public String getUser_name() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69474);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69474, this);
        }
        return user_name;
    }

    public String getGender() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69475);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69475, this);
        }
        return gender;
    }

    public void setAddress(String address) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69476);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69476, this, address);
        } else {
            this.address = address;
        }
    }

    public void setSug_address(String sug_address) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69477);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69477, this, sug_address);
        } else {
            this.sug_address = sug_address;
        }
    }

    public void setDetail_address(String detail_address) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69478);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69478, this, detail_address);
        } else {
            this.detail_address = detail_address;
        }
    }

    public void setUser_phone(String user_phone) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69479);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69479, this, user_phone);
        } else {
            this.user_phone = user_phone;
        }
    }

    public void setUser_name(String user_name) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69480);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69480, this, user_name);
        } else {
            this.user_name = user_name;
        }
    }

    public void setGender(String gender) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69481);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69481, this, gender);
        } else {
            this.gender = gender;
        }
    }

    /**
     * Returns the unparsed string that getLat and getLng split; it may be null.
     */
    public String getLocation() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69482);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69482, this);
        }
        return location;
    }

    /**
     * The getter names use camel case while the fields keep their snake_case names city_id and
     * city_name.
     */
    public String getCityId() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69483);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69483, this);
        }
        return city_id;
    }

    public String getCityName() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14044, 69484);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69484, this);
        }
        return city_name;
    }
}
