/*
 * Callback for a menu title click that also reports whether the custom view is folded.
 */
package me.ele.im.uikit.menu;

import android.content.Context;

public interface IMenuTitleClickListener {
    void onClick(Context context);

    boolean isCustomViewFold();
}
