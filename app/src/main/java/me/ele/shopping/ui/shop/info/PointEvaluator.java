/*
 * Linearly interpolates Point values for property animations.
 */
package me.ele.shopping.ui.shop.info;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointEvaluator implements TypeEvaluator {

    Point point = new Point();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Point) startValue, (Point) endValue);
    }


    /**
     * Each coordinate is start plus the truncated scaled difference. For example, start (0,0), end
     * (10,-5) and fraction 0.5 give (5,-2). The same point field is overwritten and returned on
     * every call.
     */
    public Point interpolate(float fraction, Point startValue, Point endValue) {
        int x = startValue.x + (int) ((endValue.x - startValue.x) * fraction);
        int y = startValue.y + (int) ((endValue.y - startValue.y) * fraction);
        point.set(x, y);
        return point;
    }
}
