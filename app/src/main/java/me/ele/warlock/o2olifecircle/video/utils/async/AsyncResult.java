/*
 * Callback that receives a possibly null result together with an optional caller-supplied context
 * object.
 */
package me.ele.warlock.o2olifecircle.video.utils.async;

import android.support.annotation.Nullable;

public interface AsyncResult<R> {
    void on(@Nullable R r, @Nullable Object obj);
}
