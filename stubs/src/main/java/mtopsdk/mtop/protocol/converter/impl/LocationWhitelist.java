/*
 * Stand-in for the maker's network client SDK's LocationWhitelist: the location sent with requests.
 */
package mtopsdk.mtop.protocol.converter.impl;

import java.util.Collections;
import java.util.Set;

public class LocationWhitelist {

    private static final LocationWhitelist INSTANCE = new LocationWhitelist();
    private volatile String lat;
    private volatile String lng;
    private volatile Set<String> apis = Collections.emptySet();

    public static LocationWhitelist getInstance() {
        return INSTANCE;
    }

    /** The APIs whose requests carry the location. */
    public void setApis(Set<String> apis) {
        this.apis = apis == null ? Collections.<String>emptySet() : apis;
    }

    public boolean isInWhitelist(String api) {
        return api != null && apis.contains(api);
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
