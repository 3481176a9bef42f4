package me.ele;

import android.app.Dialog;

/** Shows and dismisses dialogs under the names some views use; see {@link me.ele.base.utils.DialogUtils}. */
public class DialogUtils extends me.ele.base.utils.DialogUtils {

    protected DialogUtils() {
    }

    /** Shows the dialog. */
    public static void a(Dialog dialog) {
        show(dialog);
    }

    /** Dismisses the dialog. */
    public static void b(Dialog dialog) {
        dismiss(dialog);
    }
}
