package com.alibaba.mobile.canvas.plugin;

import android.util.Log;

/** Lets the native canvas engine write through the registered log plugin, by Android log level. */
public class DefaultNativeLogPlugin extends BasePlugin {

    public void log(int level, String tag, String msg) {
        CanvasLogPlugin plugin = CanvasPluginManager.getInstance().getLogPlugin();
        switch (level) {
            case Log.VERBOSE:
                plugin.v(tag, msg);
                break;
            case Log.DEBUG:
                plugin.d(tag, msg);
                break;
            case Log.WARN:
                plugin.w(tag, msg);
                break;
            case Log.ERROR:
                plugin.e(tag, msg);
                break;
            default:
                plugin.i(tag, msg);
                break;
        }
    }
}
