package me.ele.base.network;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

/**
 * The city of the current address, as the address service holds it.
 */
public class CityHelper {

    /**
     * Empty when no address service is registered or it knows no city yet.
     */
    public static String getCityId() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        String cityId = addressService == null ? null : addressService.getCityId();
        return cityId == null ? "" : cityId;
    }
}
