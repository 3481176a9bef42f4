package com.taobao.android.searchbaseframe.uikit;

import android.view.animation.Interpolator;

/**
 * Holds the animator backend contract that ValueAnimatorCompatImplHoneycombMr1 fills in, and the
 * listener proxies through which its callers hear of updates without the framework types.
 */
class ValueAnimatorCompat {

    abstract static class Impl {

        interface AnimatorUpdateListenerProxy {
            void onAnimationUpdate();
        }

        interface AnimatorListenerProxy {
            void onAnimationStart();

            void onAnimationEnd();

            void onAnimationCancel();
        }

        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addUpdateListener(AnimatorUpdateListenerProxy updateListener);

        abstract void addListener(AnimatorListenerProxy listener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedIntValue();

        abstract void setFloatValues(float from, float to);

        abstract float getAnimatedFloatValue();

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract void end();

        abstract long getDuration();
    }
}
