package com.alipay.mobile.columbus.common;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Supplies the survey views' texts, colours, pictures and invite view by a numeric key, so that
 * the host app styles them.
 */
public interface UIConfigResolver {
    String getText(int key);

    int getColor(int key);

    Drawable getDrawable(int key);

    View getCustomInviteView(int key);

    int getTabBarHeight(int key);
}
