/*
 * Opens a panel item's URL through SchemeDispatcher on click, ignoring null or empty URLs.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.uikit.EIMPanelCallback;

public class PanelClickCallback implements EIMPanelCallback {
    @Override
    public void onClick(Context context, String url) {
        if(!TextUtils.isEmpty(url)){
            SchemeDispatcher.dispatchUrl(context, url);
        }
    }
}
