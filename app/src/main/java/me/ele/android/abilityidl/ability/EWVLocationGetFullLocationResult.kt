/*
 * Carries a full location result back to the caller as an IAbilityResult. Every field is nullable
 * and starts null, so a consumer must treat any field that was never set as unknown.
 */
package me.ele.android.abilityidl.ability

import com.alibaba.ability.result.IAbilityResult

class EWVLocationGetFullLocationResult : IAbilityResult {
    @JvmField var pois: String? = null
    @JvmField var accuracy: String? = null
    @JvmField var province: String? = null
    /**
     * Address ids are nullable Int, so an unset id (null) stays distinct from an id of 0.
     */
    @JvmField var eucAddressId: Int? = null
    @JvmField var countryCode: String? = null
    @JvmField var cityAdcode: String? = null
    @JvmField var displayName: String? = null
    @JvmField var uicAddressId: Int? = null
    @JvmField var horizontalAccuracy: String? = null
    @JvmField var city: String? = null
    /**
     * Latitude and longitude are Double here, unlike the String coordinates in the GPS and sync
     * location results.
     */
    @JvmField var latitude: Double? = null
    @JvmField var country: String? = null
    @JvmField var district: String? = null
    @JvmField var longitude: Double? = null
    @JvmField var locationName: String? = null
    @JvmField var geohash: String? = null
    @JvmField var addressId: Int? = null
    @JvmField var source: String? = null
    @JvmField var cityId: String? = null
    @JvmField var districtAdcode: String? = null
    @JvmField var streetNumber: String? = null
    @JvmField var addressType: Int? = null
    @JvmField var kbCityAdcode: String? = null
    @JvmField var kbDistrictAdcode: String? = null
}
