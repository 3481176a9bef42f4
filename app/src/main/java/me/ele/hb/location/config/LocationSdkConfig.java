/*
 * Lazily created singleton reader for its namespace that exposes the credible accuracy maximum,
 * which falls back to 10000 when the key is absent.
 */
package me.ele.hb.location.config;

public class LocationSdkConfig extends AbstractOrangeConfigReader {

    private static final String NAMESPACE = "android_ele_location_sdk_configs";

    public static LocationSdkConfig getInstance() {
        return LocationSdkConfig.SingletonHolder.INSTANCE;
    }

    protected LocationSdkConfig() {
    }

    public float getCredibleAccuracyMaximum() {
        return getFloat("credible_accuracy_maximum", 10000);
    }

    @Override
    protected String getNamespace() {
        return NAMESPACE;
    }

    /**
     * The holder class is initialized on first getInstance, and JVM class initialization makes
     * creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final LocationSdkConfig INSTANCE = new LocationSdkConfig();
    }

}
