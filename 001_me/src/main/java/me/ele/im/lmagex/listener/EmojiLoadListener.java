/*
 * Forwards the result of an emoji load to the chat activity, showing its input when the load
 * succeeded and hiding it otherwise, via setInputVisible. The activity is held only through a weak
 * reference, so this listener never keeps it alive.
 */
package me.ele.im.lmagex.listener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.im.base.emoji.network.IMEmojiloadListener;
import me.ele.im.lmagex.activity.EIMActivity;

public class EmojiLoadListener implements IMEmojiloadListener {
    private static transient IpChange $ipChange;

    public EmojiLoadListener(EIMActivity eimActivity) {
        activityRef = new WeakReference<>(eimActivity);
    }

    private WeakReference<EIMActivity> activityRef;

    @Override
    public void loadEnd(boolean loadSuccess) {
        // When the runtime reports a patch for this method key, the call is handed to $ipChange
        // and the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "70170")) {
            $ipChange.ipc$dispatch("70170", new Object[]{this, loadSuccess});
            return;
        }
        // The callback is dropped once the activity has been collected, destroyed or is finishing.
        if (activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
            return;
        }
        activityRef.get().setInputVisible(loadSuccess);
    }
}
