/*
 * Shows a titled list dialog with two ways to change the password and passes the user's pick to a
 * listener. The item callback reads the listener field only when an item is tapped, so setListener
 * may be called after construction.
 */
package me.ele.account.ui.info;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.account.R;
import me.ele.base.ui.DialogBuilder;

public class ChooseUpdatePasswordMethodDialog extends DialogBuilder {

    /**
     * Stays null until setListener is called; a tap with no listener set does nothing.
     */
    private MethodSelectionListener listener;

    public ChooseUpdatePasswordMethodDialog(Context context) {
        super(context);
        title(R.string.choose_update_password_method);
        items(R.array.update_password_methods).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (listener != null) {
                    // The tapped position follows the array order: 0 calls onUpdateByMobile, 1
                    // calls onUpdateByPassword, and any other index is ignored.
                    if (which == 0) {
                        listener.onUpdateByMobile();
                    } else if (which == 1) {
                        listener.onUpdateByPassword();
                    }
                }
            }
        });
    }

    /**
     * Returns this so the call can chain with the other builder calls.
     */
    public ChooseUpdatePasswordMethodDialog setListener(MethodSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface MethodSelectionListener {

        void onUpdateByMobile();

        void onUpdateByPassword();

    }
}
