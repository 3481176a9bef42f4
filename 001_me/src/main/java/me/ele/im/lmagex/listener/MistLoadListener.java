/*
 * Reloads the chat activity's messages for the given message ID when a load finishes, by calling
 * refreshMessages. The activity is held through a weak reference, and the callback does nothing
 * once it has been collected, destroyed or is finishing.
 */
package me.ele.im.lmagex.listener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.im.base.mist.IMistLoadListener;
import me.ele.im.lmagex.activity.EIMActivity;

public class MistLoadListener implements IMistLoadListener {
    private static transient IpChange $ipChange;
    private WeakReference<EIMActivity> activityRef;

    public MistLoadListener(EIMActivity eimActivity) {
        activityRef = new WeakReference<>(eimActivity);
    }

    @Override
    public void loadEnd(String msgId, String msg) {
        // When the runtime reports a patch for this method key, the call is forwarded to $ipChange
        // and the refresh below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "70184")) {
            $ipChange.ipc$dispatch("70184", new Object[]{this, msgId, msg});
            return;
        }
        if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
            return;
        }
        activityRef.get().refreshMessages(msgId);
    }
}
