/*
 * Shows a text-input dialog and hands the confirmed text back to the caller. showInputPopup moves
 * the work to the main thread, showInputDialog builds the dialog from the config and wires its
 * confirm listener, and onInputConfirmed closes the dialog before passing the text to the
 * callback.
 */
package me.ele.echeckout.ultronage.subpage;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.ultronage.base.AlscUltronSubPage;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialog;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;
import me.ele.echeckout.util.ThreadUtils2;

public class SubpageInputPopup implements AlscUltronSubPage {
    private static transient IpChange $ipChange;

    @Override
    public void showInputPopup(@NonNull Context context, @NonNull InputPopupConfig config, ValueCallback<String> callback) {
        IpChange change = $ipChange;
        // When the runtime supports the change object for this key, the arguments go to its
        // dispatcher and the normal body is skipped; each method opens with the same guard.
        if (AndroidInstantRuntime.support(change, "17509")) {
            change.ipc$dispatch("17509", new Object[] {this, context, config, callback});
            return;
        }
        // Posting to the main thread lets callers on any thread request the popup.
        ThreadUtils2.runOnMainThread(() -> {
            showInputDialog(context, config, callback);
        });
    }

    private static void showInputDialog(Context context, InputPopupConfig config, ValueCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17506")) {
            change.ipc$dispatch("17506", new Object[] {context, config, callback});
            return;
        }
        EccEditDialog dialog = new EccEditDialog(context);
        dialog.bindConfig(config);
        dialog.setOnConfirmListener(content -> {
            onInputConfirmed(dialog, callback, content);
        });
        DialogDisplayer.show(dialog);
    }

    private static void onInputConfirmed(EccEditDialog dialog, ValueCallback callback, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17503")) {
            change.ipc$dispatch("17503", new Object[] {dialog, callback, content});
            return;
        }
        // The dialog is closed before the callback runs, and a null callback only closes it.
        DialogDisplayer.dismiss(dialog);
        if (callback != null) {
            callback.onReceiveValue(content);
        }
    }
}
