/*
 * Returns the user's coordinates from AddressManager, using raw latitude and longitude when the
 * locationApiChange experiment is enabled and the manager's bounds otherwise.
 */
package me.ele.booking.ui.checkout.utils;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ExperimentHelper;
import me.ele.service.address.AddressManager;

public class LocationHelper {
    public static double[] getCoordinates() {
        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        if (ExperimentHelper.isExperimentEnabled("locationApiChange", "enable")) {
            return addressManager.getRawLatLng();
        } else {
            return addressManager.getBounds();
        }
    }
}
