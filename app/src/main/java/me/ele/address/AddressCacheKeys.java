/*
 * Declares four string constants used as cache key names; changing a value orphans entries stored
 * under the old name.
 */
package me.ele.address;

public class AddressCacheKeys {

    public static final String DELIVER_ADDRESS_CACHE = "deliver_address_cache";
    public static final String LOCATION_TIME_STAMP = "location_time_stamp";
    public static final String CITY_ID_CACHE = "city_id_cache";
    public static final String IS_WEB_LOCATION_CACHE = "is_web_location_cache";

}
