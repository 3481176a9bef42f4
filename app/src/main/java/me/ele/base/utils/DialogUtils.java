package me.ele.base.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;

/**
 * Shows and dismisses dialogs under the names callers use; see {@link DialogDisplayer}. An
 * exception from the dialog, including one from a null argument, is logged instead of thrown.
 */
public class DialogUtils {

    protected DialogUtils() {
    }

    public static void show(Dialog dialog) {
        DialogDisplayer.showDialog(dialog);
    }

    public static void dismiss(DialogInterface dialog) {
        DialogDisplayer.dismissDialogInterface(dialog);
    }

    public static void dismiss(Dialog dialog) {
        DialogDisplayer.dismissDialog(dialog);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void safeDismiss(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissFragment(DialogFragment fragment) {
        DialogDisplayer.dismissFragment(fragment);
    }
}
