// Stand-in for the push channel's broadcast receiver base (com.taobao.accs.base.BaseReceiver). The channel's server
// is not here: there is no connection whose events a broadcast could carry, so a received broadcast is dropped.
package com.taobao.accs.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the push channel's broadcasts. */
public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
