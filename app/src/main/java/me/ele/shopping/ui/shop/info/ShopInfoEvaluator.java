/*
 * Blends two InsideShopSearchLayoutModule values for an Android property animation. evaluate casts
 * both endpoints and passes them to interpolate, which linearly mixes position, scale and alpha by
 * the fraction. The Point and the result object are fields reused on every call, so a value
 * returned earlier changes on the next evaluation.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class ShopInfoEvaluator implements TypeEvaluator {

    private Point tempPoint = new Point();
    private InsideShopSearchLayoutModule result = new InsideShopSearchLayoutModule();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        InsideShopSearchLayoutModule start = (InsideShopSearchLayoutModule) startValue;
        InsideShopSearchLayoutModule end = (InsideShopSearchLayoutModule) endValue;
        return interpolate(fraction, start, end);
    }

    // Reuses the same result instance on every call.
    public InsideShopSearchLayoutModule interpolate(float fraction, InsideShopSearchLayoutModule start,
                                             InsideShopSearchLayoutModule end) {

        // Each coordinate delta is truncated toward zero by the int cast; start x 10, end x 15,
        // fraction 0.5 gives 10 + (int) 2.5 = 12.
        tempPoint.set(start.getPosition().x + (int) ((end.getPosition().x - start.getPosition().x) * fraction),
                start.getPosition().y + (int) ((end.getPosition().y - start.getPosition().y) * fraction));
        float scale = start.getScale() + (end.getScale() - start.getScale()) * fraction;
        float alpha = start.getAlpha() + (end.getAlpha() - start.getAlpha()) * fraction;
        result.set(tempPoint, scale, alpha);
        return result;
    }

}
