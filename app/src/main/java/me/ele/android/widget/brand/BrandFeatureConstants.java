/*
 * Holds the feature tag that the brand classes pass to AppLogger.
 */
package me.ele.android.widget.brand;

public class BrandFeatureConstants {

    public static final String FEATURE_NAME = "Brand_Order_Feature";
}
