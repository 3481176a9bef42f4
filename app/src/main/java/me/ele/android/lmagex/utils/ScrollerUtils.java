/*
 * Swaps the fling scroller of an androidx RecyclerView for a CatchCrashOverScroller driven by a
 * quintic ease-out curve, by reaching into the view's private fields through reflection.
 * applyOverScroller tries injectOverScrollerV1 and calls injectOverScrollerV2 only when the first
 * returns false. Both methods run identical steps, so the second attempt repeats the same lookups.
 * Missing classes, missing fields and access errors are printed and reported as false rather than
 * thrown.
 */
package me.ele.android.lmagex.utils;

import android.content.Context;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import me.ele.android.lmagex.render.impl.CatchCrashOverScroller;

public class ScrollerUtils {

    /**
     * Returns nothing, so callers cannot tell whether the scroller was replaced.
     */
    public static void applyOverScroller(Context context, Object recyclerView) {
        boolean result = injectOverScrollerV1(context, recyclerView);
        if (!result) {
            injectOverScrollerV2(context, recyclerView);
        }
    }

    private static boolean injectOverScrollerV1(Context context, Object recyclerView) {
        try {
            Class<?> recyclerViewClazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
            // mViewFlinger holds the object that owns the fling scroller; recyclerView must be a
            // RecyclerView instance, or field.get throws an IllegalArgumentException that is not
            // caught here.
            Field field = recyclerViewClazz.getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            Object viewFlinger = field.get(recyclerView);
            Class<?> viewFlingerClazz = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewFlinger");
            Field field2 = viewFlingerClazz.getDeclaredField("mScroller");
            field2.setAccessible(true);
            Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    // Maps t in [0,1] to (t-1)^5+1, which rises fast and then flattens: t=0 gives
                    // 0, t=0.5 gives -0.03125+1=0.96875, t=1 gives 1.
                    return t * t * t * t * t + 1.0f;
                }
            };
            Object overScroller = new CatchCrashOverScroller(context, interpolator);
            // Only the flinger of this one view gets the new scroller, so every other RecyclerView
            // keeps its default scroller.
            field2.set(viewFlinger, overScroller);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean injectOverScrollerV2(Context context, Object recyclerView) {
        try {
            Class<?> recyclerViewClazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
            Field field = recyclerViewClazz.getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            Object viewFlinger = field.get(recyclerView);

            Class<?> viewFlingerClazz = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewFlinger");
            Field field2 = viewFlingerClazz.getDeclaredField("mScroller");
            field2.setAccessible(true);

            Interpolator interpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    // The same curve as in injectOverScrollerV1, so both attempts give identical
                    // fling behaviour.
                    return t * t * t * t * t + 1.0f;
                }
            };

            Object overScroller = new CatchCrashOverScroller(context, interpolator);
            field2.set(viewFlinger, overScroller);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
