/*
 * Routes conversation menu clicks by their forward key. One key asks for confirmation and then
 * disables the keyboard, another re-enables the keyboard at once, and any other key is opened as a
 * URL through SchemeDispatcher.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.core.setting.keyboard.ConfirmDialog;
import me.ele.im.core.setting.keyboard.KeyBoardOperation;
import me.ele.im.limoo.activity.LIMMenuCallback;

public class MenuClickHandler implements LIMMenuCallback {

    public static final String ACTION_FORBID_ON = "forbidAction_1";
    public static final String ACTION_FORBID_OFF = "forbidAction_0";

    @Override
    public void onMenuClick(final Context context, String forwardKey, Bundle bundle) {
        // An empty or null key is ignored, so nothing is dispatched.
        if (TextUtils.isEmpty(forwardKey)) {
            return;
        }

        if (ACTION_FORBID_ON.equals(forwardKey)) {
            // Disabling runs only after the user confirms in the dialog. The context is final so
            // the Runnable can capture it.
            ConfirmDialog.show(context, new Runnable() {
                @Override
                public void run() {
                    new KeyBoardOperation().enableKeyboard(context, false);
                }
            });
        } else if (ACTION_FORBID_OFF.equals(forwardKey)) {
            new KeyBoardOperation().enableKeyboard(context, true);
        } else {
            // Any key that is not one of the two forbid actions is treated as a scheme URL.
            SchemeDispatcher.dispatchUrl(context, forwardKey);
        }
    }
}
