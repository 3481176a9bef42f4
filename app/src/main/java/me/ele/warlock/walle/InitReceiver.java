/*
 * On any broadcast it reports "end" for the walle and jarvis environment entries, then initialises
 * the shared JarvisEngine instance.
 */
package me.ele.warlock.walle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.jarviswe.JarvisEngine;

import me.ele.warlock.walle.util.Monitor;

public class InitReceiver extends BroadcastReceiver {
    private static final String TAG = "InitReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Monitor.environment("end", "env_walle", true);
        Monitor.environment("end", "env_jarvis", true);
        // Runs after both reports on every broadcast; the intent's action and extras are never
        // read.
        JarvisEngine.getInstance().init();
    }

}
