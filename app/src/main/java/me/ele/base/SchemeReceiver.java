/*
 * Carries scheme strings through a broadcast. buildIntent puts a scheme under a fixed extra key on
 * a custom action, and onReceive reads that same key back and hands it to
 * SchemeDispatcher.dispatchUrl.
 */
package me.ele.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.ele.base.utils.SchemeDispatcher;

public class SchemeReceiver extends BroadcastReceiver {

    private static final String SCHEME_KEY = "scheme";
    private static final String ACTION_DISPATCH = "me.ele.base.SchemeReceiver.ACTION_DISPATCH";

    /**
     * The Intent has only an action and no target component; whoever sends it must match the
     * receiver's registration.
     */
    public static Intent buildIntent(String scheme) {
        Intent intent = new Intent(ACTION_DISPATCH);
        intent.putExtra(SCHEME_KEY, scheme);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reaches dispatchUrl as null.
        SchemeDispatcher.dispatchUrl(context, intent.getStringExtra(SCHEME_KEY));
    }
}
