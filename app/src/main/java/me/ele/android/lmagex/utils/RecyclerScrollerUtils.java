/*
 * Swaps the scroller inside an AndroidX RecyclerView's internal fling helper for a
 * CatchCrashOverScroller with a quintic ease-out curve. It does this by reflecting on the private
 * fields mViewFlinger and mScroller. installScroller makes one attempt and, if that returns false,
 * repeats the same steps once. Reflection lookup and access errors are printed and reported as
 * false.
 */
package me.ele.android.lmagex.utils;

import android.content.Context;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import me.ele.android.lmagex.render.impl.CatchCrashOverScroller;

public class RecyclerScrollerUtils {

    /**
     * recyclerView must be an androidx RecyclerView. Otherwise the field read throws
     * IllegalArgumentException, which is not in either catch list.
     */
    public static void installScroller(Context context, Object recyclerView) {
        if (!tryInstallScroller(context, recyclerView)) {
            installScrollerFallback(context, recyclerView);
        }
    }

    private static boolean tryInstallScroller(Context context, Object recyclerView) {
        try {
            Class recyclerViewClass = Class.forName("androidx.recyclerview.widget.RecyclerView");
            Field mViewFlinger = recyclerViewClass.getDeclaredField("mViewFlinger");
            mViewFlinger.setAccessible(true);

            // The new scroller goes into the ViewFlinger instance that the RecyclerView holds at
            // this moment.
            Object viewFlinger = mViewFlinger.get(recyclerView);
            Class viewFlingerClass = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewFlinger");
            Field mScroller = viewFlingerClass.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator quinticInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Ease-out curve: t=0 gives 0, t=0.5 gives 0.96875 and t=1 gives 1, so most of
                    // the distance is covered early.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
            CatchCrashOverScroller scroller = new CatchCrashOverScroller(context, quinticInterpolator);
            mScroller.set(viewFlinger, scroller);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same reflection steps and interpolator as tryInstallScroller; installScroller
     * ignores its result.
     */
    private static boolean installScrollerFallback(Context context, Object recyclerView) {
        try {
            Class recyclerViewClass = Class.forName("androidx.recyclerview.widget.RecyclerView");
            Field mViewFlinger = recyclerViewClass.getDeclaredField("mViewFlinger");
            mViewFlinger.setAccessible(true);

            Object viewFlinger = mViewFlinger.get(recyclerView);
            Class viewFlingerClass = Class.forName("androidx.recyclerview.widget.RecyclerView$ViewFlinger");
            Field mScroller = viewFlingerClass.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator quinticInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            };
            CatchCrashOverScroller scroller = new CatchCrashOverScroller(context, quinticInterpolator);
            mScroller.set(viewFlinger, scroller);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

}
