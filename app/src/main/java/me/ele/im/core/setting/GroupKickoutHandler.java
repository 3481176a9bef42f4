/*
 * Handles being kicked out of a group by removing the local conversation for that group and user
 * through LIMManager. It does this only when both the group id and the user id are non-empty.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;

import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMGroupKickoutCallback;

public class GroupKickoutHandler implements EIMGroupKickoutCallback {

    @Override
    public void onCallBack(Context context, String groupId, String myUserId) {
        if (!TextUtils.isEmpty(myUserId) && !TextUtils.isEmpty(groupId)) {
            LIMManager.removeLocalConversation(groupId, myUserId, new EIMCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {

                    }
                }
            });
        }
    }
}
