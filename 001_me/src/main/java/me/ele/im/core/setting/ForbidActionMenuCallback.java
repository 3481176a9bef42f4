/*
 * Handles chat menu clicks. Two fixed action strings turn the keyboard off or back on. Turning it
 * off waits for the user to confirm in a dialog. Any other non-empty action is passed to the
 * scheme dispatcher as a URL.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.core.setting.keyboard.ConfirmDialog;
import me.ele.im.core.setting.keyboard.KeyBoardOperation;
import me.ele.im.limoo.activity.LIMMenuCallback;

//键盘禁用点击事件回调类
public class ForbidActionMenuCallback implements LIMMenuCallback {

    public static final String FORBID_ACTION_ON = "forbidAction_1";
    public static final String FORBID_ACTION_OFF = "forbidAction_0";

    @Override
    public void onMenuClick(final Context context, String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Disabling runs only inside the Runnable given to the confirm dialog, so the keyboard
        // stays enabled unless the user confirms. Re-enabling happens at once, with no dialog.
        if (FORBID_ACTION_ON.equals(action)) {
            ConfirmDialog.showConfirm(context, new Runnable() {
                @Override
                public void run() {
                    new KeyBoardOperation().setKeyboardEnabled(context, false);
                }
            });
        } else if (FORBID_ACTION_OFF.equals(action)) {
            new KeyBoardOperation().setKeyboardEnabled(context, true);
        } else {
            SchemeDispatcher.dispatchUrl(context, action);
        }
    }
}
