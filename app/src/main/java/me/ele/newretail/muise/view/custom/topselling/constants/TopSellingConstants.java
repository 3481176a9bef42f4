/*
 * Holds shared values for the top-selling views: remote image addresses and three cubic Bezier
 * easing curves.
 */
package me.ele.newretail.muise.view.custom.topselling.constants;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class TopSellingConstants {

    public static final String priceLineTagImageUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01t7MMwk1lANHChzR3k_!!6000000004778-2-tps-207-54.png";
    public static final String buyButtonImageUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01CYQHAD1XZeVo1SdwF_!!6000000002938-2-tps-120-120.png";
    public static final String backgroundImageUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01YJRhnb1oOWMD6Sx7g_!!6000000005215-0-tps-1053-540.jpg";
    public static final String buttonImageUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01m6n4oa1k1NsxTjxoe_!!6000000004623-2-tps-84-66.png";

    /**
     * Control points (0.42, 0, 0.58, 1) give the standard ease-in-out curve, which is slow at both
     * ends.
     */
    public final static Interpolator easeInOutInterpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f);


    /**
     * Starts at full speed and slows into the end.
     */
    public final static Interpolator easeOutInterpolator = PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f);


    /**
     * Starts slowly and reaches full speed at the end.
     */
    public final static Interpolator easeInInterpolator = PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f);
}
