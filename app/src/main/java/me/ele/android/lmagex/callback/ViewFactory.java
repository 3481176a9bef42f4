/*
 * Supplies the engine with a ProgressTracker for a given Android Context.
 */
package me.ele.android.lmagex.callback;

import android.content.Context;

public interface ViewFactory {

    /**
     * 创建一个进度追踪器
     */
    ProgressTracker createTracker(Context context);

}
