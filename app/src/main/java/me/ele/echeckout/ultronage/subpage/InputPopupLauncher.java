/*
 * Opens a text-input dialog and hands the confirmed text back through a ValueCallback.
 * openInputPopup moves the work to the main thread. createInputPopup then builds an EccEditDialog
 * from the InputPopupConfig and shows it through DialogDisplayer. The dialog's confirm listener
 * passes the entered value to onInputConfirmed, which dismisses the dialog before delivering the
 * value to the caller.
 */
package me.ele.echeckout.ultronage.subpage;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.json.MainThreadUtils;
import me.ele.echeckout.ultronage.base.SubPageLauncher;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialog;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public class InputPopupLauncher implements SubPageLauncher {
    private static transient IpChange $ipChange;

    @Override
    public void openInputPopup(@NonNull final Context context, @NonNull final InputPopupConfig config, final ValueCallback<String> callback){
        // When the runtime reports a replacement for this method, the call and its arguments are
        // forwarded to it and the body below is skipped; each method in this class opens the same
        // way.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41870")) {
            ipChange.ipc$dispatch("41870",new Object[]{this,context,config,callback});
            return;
        }

        // Building and showing the dialog touches views, which Android allows only on the main
        // thread, so the work is posted through runOnMainThread rather than done inline.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                createInputPopup(context, config, callback);
            }
        });
    }

    private static void createInputPopup(
            final Context context,
            InputPopupConfig config,
            final ValueCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41865")) {
            ipChange.ipc$dispatch("41865", new Object[]{context, config, callback});
            return;
        }
        final EccEditDialog dialog = new EccEditDialog(context);
        dialog.bindConfig(config);
        // The listener captures the final dialog reference so the same instance that was shown is
        // the one dismissed on confirm.
        dialog.setEditConfirmListener(new EccEditDialog.EditConfirmListener() {
            @Override
            public void onEditConfirm(String value) {
                onInputConfirmed(dialog, callback, value);
            }
        });
        DialogDisplayer.showDialog(dialog);
    }

    private static void onInputConfirmed(EccEditDialog dialog, final ValueCallback callback, final String value){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41859")) {
            ipChange.ipc$dispatch("41859",new Object[]{dialog,callback,value});
            return;
        }

        // The dialog is dismissed before the value is delivered, and it is dismissed even when no
        // callback was supplied; a null callback simply drops the value.
        DialogDisplayer.dismissDialog(dialog);
        if (callback != null) {
            callback.onReceiveValue(value);
        }
    }
}
