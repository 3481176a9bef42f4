/*
 * Interpolates android Points in a straight line for property animators. Each call returns one
 * shared Point and overwrites it, so callers must copy it if they keep it.
 */
package me.ele.shopping.ui.food;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class PointEvaluator implements TypeEvaluator {

    private Point point = new Point();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return this.interpolate(fraction, (Point) startValue, (Point) endValue);
    }

    public Point interpolate(float fraction, Point startValue, Point endValue) {
        float x = startValue.x + (endValue.x - startValue.x) * fraction;
        float y = startValue.y + (endValue.y - startValue.y) * fraction;
        // Casting to int truncates toward zero, so 2.7 becomes 2.
        point.set((int) x, (int) y);
        return point;
    }
}
