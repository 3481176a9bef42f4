/*
 * Gives the host the context and the url of the tapped panel item.
 */
package me.ele.im.uikit;

import android.content.Context;

/**
 * 点击扩展面板里的链接项时的回调。
 */
public interface EIMPanelCallback {

    void onClick(Context context, String url);
}
