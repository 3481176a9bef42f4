/*
 * Host hook that displays the given AI toast text within a context.
 */
package me.ele.im.base.ai;

import android.content.Context;

public interface EIMAiToastShow {
    void show(Context context, String toastText);
}
