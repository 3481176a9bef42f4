/*
 * Shows a common dialog built from a dialog model, together with its tracking model.
 */
package me.ele.echeckout.ultronage.base;

import me.ele.echeckout.ultronage.dialog.DialogModel;
import me.ele.echeckout.ultronage.dialog.TrackModel;

public interface DialogHelper {
    void showCommonDialog(DialogModel dia, TrackModel track);
}
