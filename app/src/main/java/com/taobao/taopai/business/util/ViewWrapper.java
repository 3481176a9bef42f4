package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.View;

/**
 * Makes a view that a page shows in a container of its own.
 */
public interface ViewWrapper {
    View getView(Context context);
}
