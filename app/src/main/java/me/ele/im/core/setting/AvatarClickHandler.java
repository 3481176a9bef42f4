/*
 * Handles a tap on a chat avatar: when the tapped message's sender id begins with "3", it opens an
 * IM session for that id minus its first two characters, while null messages and any exception in
 * the lookup are ignored.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.util.ImGroupUtils;

public class AvatarClickHandler implements EIMAvatarCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onClick(Context context, Message message, Bundle data) {
        IpChange change = $ipChange;
        // Hot-patch hook: hand the call to a patched implementation if one is installed
        if (AndroidInstantRuntime.support(change, "16526")) {
            change.ipc$dispatch("16526", new Object[]{this, context, message, data});
            return;
        }
        if (message == null) {
            return;
        }
        try {
            String sessionId = message.getRawMessage().getSenderId();
            // Other ids do nothing; for example "3_42" opens session "42", because substring(2)
            // drops the first two characters.
            if (sessionId.startsWith("3")) {
                ImGroupUtils.openImSession(context,  sessionId.substring(2));
            }
        } catch (Exception e) {
        }
    }
}
