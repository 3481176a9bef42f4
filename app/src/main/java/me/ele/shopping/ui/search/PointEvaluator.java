/*
 * Animation evaluator that moves an integer point linearly between two Point2 values, reusing one
 * Point2 for every result.
 */
package me.ele.shopping.ui.search;

import android.animation.TypeEvaluator;

public class PointEvaluator implements TypeEvaluator {

    private PointEvaluator.Point2 reusablePoint = new PointEvaluator.Point2();

    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointEvaluator.Point2 startPoint = (PointEvaluator.Point2) startValue;
        PointEvaluator.Point2 endPoint = (PointEvaluator.Point2) endValue;
        // Both values must be Point2; anything else throws ClassCastException here.
        return this.interpolate(fraction, startPoint, endPoint);
    }

    public PointEvaluator.Point2 interpolate(float fraction, PointEvaluator.Point2 startValue, PointEvaluator.Point2 endValue) {
        // Example: from (0,0) to (10,-10) at fraction 0.25 gives 2.5 and -2.5, which the int cast
        // truncates toward zero to (2,-2).
        int x = (int) ((float) startValue.getX() + fraction * (float) (endValue.getX() - startValue.getX()));
        int y = (int) ((float) startValue.getY() + fraction * (float) (endValue.getY() - startValue.getY()));
        this.reusablePoint.set(x, y);
        // The same object is returned on every call and overwritten by the next, so a caller that
        // keeps a point must copy it.
        return this.reusablePoint;
    }

    public static class Point2 {
        private int posX;
        private int posY;

        public Point2() {
        }

        public Point2(int x, int y) {
            this.posX = x;
            this.posY = y;
        }

        public void set(int x, int y) {
            this.posX = x;
            this.posY = y;
        }

        public int getX() {
            return this.posX;
        }

        public int getY() {
            return this.posY;
        }
    }
}
