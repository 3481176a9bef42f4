package me.ele.base.ui;

import android.content.Context;

/** The program's dialog builder under the name some screens use; see {@link DialogBuilder}. */
public class ConfirmDialogBuilder extends DialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
