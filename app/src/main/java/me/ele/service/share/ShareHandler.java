/*
 * A singleton that shares to a channel given by name, and reports whether sharing is available and
 * whether an Intent is a share link it can handle.
 */
package me.ele.service.share;

import android.content.Intent;

import javax.inject.Singleton;

import me.ele.j.reflect.ModuleMarker;

@Singleton
@ModuleMarker
public interface ShareHandler {


    void shareTo(String channel);

    /**
     * 显示分享按钮
     */
    boolean isAvailable();

    /**
     * 是否能处理分享
     */
    boolean canHandleIntent(Intent intent);

    /**
     * 处理分享链接
     */
    boolean handleIntent(Intent intent);
}
