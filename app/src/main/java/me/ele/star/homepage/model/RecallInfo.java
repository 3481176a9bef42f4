/*
 * Holds one address record as six Strings, including longitude, latitude and city. It exposes them
 * through read-only getters and a toString that lists every field. Each method first checks
 * InstantFixClassMap for a registered IncrementalChange and forwards the call to it when one
 * exists.
 */
package me.ele.star.homepage.model;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class RecallInfo {
    public RecallInfo() {
        InstantFixClassMap.get(14557, 73260);
    }

    public String address;
    public String address_id;
    /**
     * Coordinates are kept as text, so callers must parse lng and lat themselves and handle null
     * or non-numeric values.
     */
    public String lng;
    public String lat;
    public String city_id;
    public String city_name;

    public String getAddress_id() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73261);
        if (change != null) {
            return (String) change._access$dispatch(73261, this);
        }
        return this.address_id;
    }

    public String getCity_id() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73262);
        if (change != null) {
            return (String) change._access$dispatch(73262, this);
        }
        return this.city_id;
    }

    public String getCity_name() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73263);
        if (change != null) {
            return (String) change._access$dispatch(73263, this);
        }
        return this.city_name;
    }

    public String getAddress() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73264);
        if (change != null) {
            return (String) change._access$dispatch(73264, this);
        }
        return this.address;
    }

    public String getLng() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73265);
        if (change != null) {
            return (String) change._access$dispatch(73265, this);
        }
        return this.lng;
    }

    public String getLat() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73266);
        if (change != null) {
            return (String) change._access$dispatch(73266, this);
        }
        return this.lat;
    }

    @Override
    public String toString() {
        IncrementalChange change = InstantFixClassMap.get(14557, 73267);
        if (change != null) {
            return (String) change._access$dispatch(73267, this);
        }
        // Writes the fields in declaration order, each wrapped in single quotes. StringBuilder
        // writes a null field as the word null, so with address "A" and nothing else set the
        // result starts RecallInfo{address='A', address_id='null', lng='null' and continues the
        // same way.
        StringBuilder sb = new StringBuilder();
        sb.append("RecallInfo{");
        sb.append("address='").append(this.address).append('\'');
        sb.append(", address_id='").append(this.address_id).append('\'');
        sb.append(", lng='").append(this.lng).append('\'');
        sb.append(", lat='").append(this.lat).append('\'');
        sb.append(", city_id='").append(this.city_id).append('\'');
        sb.append(", city_name='").append(this.city_name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
