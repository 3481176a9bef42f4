/*
 * Forwards panel clicks to SchemeDispatcher, which handles the URL in the given context.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.uikit.EIMPanelCallback;

public class PanelClickHandler implements EIMPanelCallback {

    @Override
    public void onClick(Context context, String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            SchemeDispatcher.dispatch(context, url);
        }
    }
}
