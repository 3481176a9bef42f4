package com.lorradex.rei;

import android.content.Context;
import android.view.View;

/**
 * Builds a view only when it is needed, for a placeholder that is replaced by it.
 */
public interface ViewFactory<T extends View> {

    T createView(Context context);
}
