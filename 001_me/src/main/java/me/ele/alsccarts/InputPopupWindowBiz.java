/*
 * Holds one edit dialog built from the given context, plus the type code; binding a config shows
 * the dialog immediately.
 */
package me.ele.alsccarts;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialogV2;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public class InputPopupWindowBiz {

    private static final String TAG = "InputPopupWindowBiz";

    EccEditDialogV2 dialog;

    String bizCode;

    public InputPopupWindowBiz(Context context, String typeCode) {
        this.bizCode = typeCode;
        dialog = new EccEditDialogV2(context);
    }

    public EccEditDialogV2 getDialog() {
        return dialog;
    }

    /**
     * The config is bound before display so the dialog appears configured; each call rebinds and
     * re-shows the same dialog instance.
     */
    public void setDialogListener(@NonNull InputPopupConfig config) {
        dialog.bindConfig(config);
        DialogDisplayer.showDialog(dialog);
    }

}
