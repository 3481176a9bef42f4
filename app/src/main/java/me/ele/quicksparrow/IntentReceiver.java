/*
 * Broadcast receiver whose onReceive is native; the static initializer runs the loader call when
 * the class is initialized.
 */
package me.ele.quicksparrow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class IntentReceiver extends BroadcastReceiver {
    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
