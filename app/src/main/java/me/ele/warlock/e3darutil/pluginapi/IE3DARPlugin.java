package me.ele.warlock.e3darutil.pluginapi;

import android.content.Context;

import java.util.Map;

/**
 * The implementation lives in the "e3darcamera" module and is created by reflection or by plugin
 * install.
 */
public interface IE3DARPlugin {

    void showVideo(Context context, String params);

    /**
     * 判断ARCore/AREngine(能否使用),判断的几个维度
     * 1. os版本支持
     * 2. 是否支持opengl v3
     * 3. 是否支持ARCore/AREngine
     *
     * @param context 上下文
     * @return canUse = true，表示1，2，3都支持，直接操作
     * 否则，返回的map里面，显示的哪个维度不支持
     */
    Map<String, Boolean> canUse(Context context);
}
