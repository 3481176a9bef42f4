/*
 * Buckets an integer quality into the strategy library's fixed levels, choosing the lowest level
 * at or above the value.
 */
package me.ele.base.image.cdn;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class ImageQualityMapper {

    /**
     * 55 maps to q60 and 80 to q90; 0 and anything above 100 map to q90, while a negative value
     * maps to q30.
     */
    public static TaobaoImageUrlStrategy.ImageQuality toImageQuality(int quality) {
        if (quality == 0) {
            return TaobaoImageUrlStrategy.ImageQuality.q90;
        }
        if (quality <= 30) {
            return TaobaoImageUrlStrategy.ImageQuality.q30;
        }
        if (quality <= 50) {
            return TaobaoImageUrlStrategy.ImageQuality.q50;
        }
        if (quality <= 60) {
            return TaobaoImageUrlStrategy.ImageQuality.q60;
        }
        if (quality <= 75) {
            return TaobaoImageUrlStrategy.ImageQuality.q75;
        }
        if (quality <= 100) {
            return TaobaoImageUrlStrategy.ImageQuality.q90;
        }
        return TaobaoImageUrlStrategy.ImageQuality.q90;
    }
}
