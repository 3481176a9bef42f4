/*
 * Shows an edit dialog built from an InputPopupConfig and hands the confirmed text back to the
 * caller. showInputPopup passes the work to TaskRunner; showEditDialog builds and displays the
 * dialog, and its confirm listener calls onEditResult, which dismisses the dialog before invoking
 * the callback.
 */
package me.ele.echeckout.ultronage.subpage;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.util.TaskRunner;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialog;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

/**
 * 弹出输入框的 presenter
 */
public class InputPopupPresenter implements me.ele.echeckout.ultronage.base.InputPopupPresenter {

    @Override
    public void showInputPopup(@NonNull Context context, @NonNull InputPopupConfig inputConfig, ValueCallback<String> confirmCallback) {
        TaskRunner.run(() -> showEditDialog(context, inputConfig, confirmCallback));
    }

    private static void showEditDialog(final Context context, final InputPopupConfig config,
                                       final ValueCallback confirmCallback) {
        EccEditDialog dialog = new EccEditDialog(context);
        dialog.bindConfig(config);

        // Only the confirm action is wired to the callback here.
        dialog.setConfirmListener(inputText -> {
            onEditResult(dialog, confirmCallback, inputText);
        });
        DialogDisplayer.showDialog(dialog);
    }

    private static void onEditResult(EccEditDialog dialog, ValueCallback confirmCallback, String inputText) {
        // The dialog is dismissed first, so the callback always runs after it is closed.
        DialogDisplayer.dismissDialog(dialog);
        //回调
        if (confirmCallback != null) {
            confirmCallback.onReceiveValue(inputText);
        }
    }

}
