package com.lorradex.proxy;

import android.content.Context;
import android.os.Looper;
import com.lorradex.ipc.AdListener;
import com.lorradex.ipc.ISettings;
import com.lorradex.ipc.VideoPlayer;
import org.json.JSONObject;

/**
 * Opens players and hands out the settings and status of a session. RemoteSessionProxy carries its calls across a Function.
 */
public interface SessionApi {
    int getVersion();

    AdListener getSettings();

    ISettings getStatus();

    VideoPlayer open(Context context, String value);

    VideoPlayer openWithOptions(Context context, boolean flag, long time, JSONObject options, Looper looper);

    void init(Context context, String value, int number, String[] strings, long[] longs, boolean flag);

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
