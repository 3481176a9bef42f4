/*
 * Formats a distance in meters as a short display string.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.content.Context;

import me.ele.star.common.waimaihostutils.widget.NumberTextView;

public class ShopListUtil {


    /**
     * 获取距离字符串
     *
     * @param distance
     * @return
     */
    public static String getDistanceStr(int distance) {

        // Anything below 100, including negative values, shows as "<100 m".
        if (distance < 100) {
            return "<100 m";
        } else if (distance >= 1000) { //大于1km
            // Integer division truncates to whole hundreds before dividing by 10F, so 1234 gives
            // 1.2 km and 1999 gives 1.9 km; the result is never rounded up.
            return (distance / 100) / 10F + " km";
        } else {
            //其他情况，即100~999米
            return distance + " m";
        }

    }


    public static void showShoppedNums(Context context, NumberTextView numberTextView, String text) {
    }


}
