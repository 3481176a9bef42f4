/*
 * Callback receiving each animated value as a plain Object.
 */
package com.lorrezo.android.mist.core.animation;

public interface AnimatorUpdateListener {
    void onAnimatorUpdate(Object value);
}
