/*
 * Runnable that captures an IntentReceiver, an Intent and a Context, mirroring the arguments of
 * onReceive, so the work can run later on another thread. The run method is native.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.content.Intent;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class ReceiverTask implements Runnable {
    public final IntentReceiver intentReceiver;
    public final Intent intent;
    /**
     * All three fields are final, so a task always works on the values given at construction.
     */
    public final Context context;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public ReceiverTask(IntentReceiver intentReceiver, Intent intent, Context context) {
        this.intentReceiver = intentReceiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public native void run();
}
