package me.ele.homepage.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import me.ele.base.BaseApplication;

/**
 * LocationSwitcherUtil once called the home config by a letter name; it now reads the location
 * switcher setting through HomeConfig, whichever implementation HomeConfigManager chooses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationSwitcherUtilTest.HostApplication.class)
public class LocationSwitcherUtilTest {

    /** The program's Application base, without the launch work of the real one. */
    public static class HostApplication extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
        }
    }

    @Test
    public void theHomeConfigSwitchChoosesTheSystemWideCheck() {
        Context context = RuntimeEnvironment.getApplication();
        me.ele.foundation.Application.setApplicationContext(context);
        ShadowLocationManager locations = Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLocationEnabled(false);

        // The switch defaults to on, which checks the device's location switch rather than the
        // providers: with the switch off, location is off although GPS is enabled.
        assertTrue(HomeConfigManager.getInstance().isLocationSwitcherMethod());
        assertFalse(LocationSwitcherUtil.isLocationOn(context));
    }
}
