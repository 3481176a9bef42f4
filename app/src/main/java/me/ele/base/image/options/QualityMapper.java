/*
 * Maps an integer quality onto the fixed ImageQuality buckets by rounding up to the next of 30,
 * 50, 60, 75 and 90.
 */
package me.ele.base.image.options;

import com.taobao.tao.util.TaobaoImageUrlStrategy;

public class QualityMapper {

    /**
     * 0 and anything above 75 give q90, and negatives fall into q30; for example 55 gives q60 and
     * 110 gives q90.
     */
    public static TaobaoImageUrlStrategy.ImageQuality toImageQuality(int quality) {
        if (quality == 0) {
            return TaobaoImageUrlStrategy.ImageQuality.q90;
        } else if (quality <= 30) {
            return TaobaoImageUrlStrategy.ImageQuality.q30;
        } else if (quality <= 50) {
            return TaobaoImageUrlStrategy.ImageQuality.q50;
        } else if (quality <= 60) {
            return TaobaoImageUrlStrategy.ImageQuality.q60;
        } else if (quality <= 75) {
            return TaobaoImageUrlStrategy.ImageQuality.q75;
        } else if (quality <= 100) {
            return TaobaoImageUrlStrategy.ImageQuality.q90;
        } else {
            return TaobaoImageUrlStrategy.ImageQuality.q90;
        }
    }
}
