/*
 * Routes a chat menu link to an action: the on link opens a confirmation dialog and disables the
 * keyboard only from that dialog's Runnable, the off link re-enables the keyboard at once, and any
 * other non-empty link goes to SchemeDispatcher. Each keyboard change uses a new KeyBoardOperation
 * and the caller's context.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.core.setting.keyboard.KeyBoardOperation;
import me.ele.im.core.setting.keyboard.KeyboardConformDialog;
import me.ele.im.limoo.activity.LIMMenuCallback;

public class ForbidActionMenuHandler implements LIMMenuCallback {
    /**
     * These two values are matched exactly by onMenuClick; any other non-empty string is treated
     * as a scheme link.
     */
    public static final String FORBID_ACTION_OFF = "forbidAction_0";
    public static final String FORBID_ACTION_ON = "forbidAction_1";
    private static transient IpChange $ipChange;

    @Override
    public void onMenuClick(final Context context, String link, Bundle arg) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports support for this method key, the call is handed to the
        // IpChange dispatcher and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "54295")) {
            ipChange.ipc$dispatch("54295", new Object[]{this, context, link, arg});
        } else if (!TextUtils.isEmpty(link)) {
            if (FORBID_ACTION_ON.equals(link)) {
                // Disabling is deferred. It happens only when the dialog runs this Runnable, so
                // nothing changes if the Runnable is never called.
                KeyboardConformDialog.display(context, new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "54314")) {
                            ipChange.ipc$dispatch("54314", new Object[]{this});
                            return;
                        }
                        new KeyBoardOperation().setKeyboardEnabled(context, false);
                    }
                });
            } else if (FORBID_ACTION_OFF.equals(link)) {
                new KeyBoardOperation().setKeyboardEnabled(context, true);
            } else {
                // A link that matches neither constant, such as forbidAction_2, falls through to
                // scheme dispatch.
                SchemeDispatcher.dispatch(context, link);
            }
        }
    }
}
