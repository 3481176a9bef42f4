/*
 * Removes a group conversation from local storage when the kickout callback fires, passing both
 * ids to LIMManager.removeLocalConversation; the anonymous EIMCallback only unboxes the reported
 * result and does nothing else with it.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMGroupKickoutCallback;

public class KickoutConversationRemover implements EIMGroupKickoutCallback {
    private static transient IpChange $ipChange;

    @Override
    public void onCallBack(Context context, String conversationId, String cid) {
        IpChange ipChange = $ipChange;
        // When $ipChange supports this method id, the whole call is handed to it with the receiver
        // and all three arguments, and the local body does not run.
        if (AndroidInstantRuntime.support(ipChange, "54201")) {
            ipChange.ipc$dispatch("54201", new Object[]{this, context, conversationId, cid});
        } else if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(conversationId)) {
            // Removal runs only when both ids are non-empty; a null or empty cid or conversationId
            // makes the callback a no-op, and context is never read.
            LIMManager.removeLocalConversation(conversationId, cid, new EIMCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(Object result) {
                    // The result is cast to Boolean, so any other type throws ClassCastException.
                    handleResult((Boolean) result);
                }

                public void handleResult(Boolean success) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "54044")) {
                        ipChange.ipc$dispatch("54044", new Object[]{this, success});
                        return;
                    }
                    success.booleanValue();
                }
            });
        }
    }
}
