/*
 * Holds one edit dialog built from the given context and shows it through DialogDisplayer. Each
 * showInputPopup call reuses that same dialog and replaces its config before displaying it.
 */
package me.ele.alsccarts;

import android.content.Context;

import androidx.annotation.NonNull;

import me.ele.base.utils.DialogDisplayer;
import me.ele.echeckout.ultronage.subpage.inputpopup.EccEditDialogV2;
import me.ele.echeckout.ultronage.subpage.inputpopup.InputPopupConfig;

public class EditPopupHelper {
	String bizTitle;
	EccEditDialogV2 dialog;
	private static final String TAG = "InputPopupWindowBiz";

	public EditPopupHelper(Context context, String bizTitle) {
		super();
		this.bizTitle = bizTitle;
		this.dialog = new EccEditDialogV2(context);
	}

	public EccEditDialogV2 getDialog() {
		return dialog;
	}

	public void showInputPopup(@NonNull InputPopupConfig config) {
		dialog.setConfig(config);

		DialogDisplayer.showDialog(dialog);
	}

}
