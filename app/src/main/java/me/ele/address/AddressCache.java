/*
 * Holds constant key strings for caching a delivery address, its timestamp and its city id.
 */
package me.ele.address;

public class AddressCache {
    public static final String DELIVER_ADDRESS_CACHE_KEY = "deliver_address_cache";   //位置信息缓存
    public static final String LOCATION_TIME_STAMP_KEY = "location_time_stamp";   //位置信息缓存时间戳
    public static final String CITY_ID_CACHE_KEY = "city_id_cache";   //位置信息缓存cityId
}
