/*
 * Holds the feature tag that the brand code passes to AppLogger calls.
 */
package me.ele.android.widget.brand;

public class BrandOrderFeatures {

    public static final String FEATURE_NAME = "Brand_Order_Feature";
}
