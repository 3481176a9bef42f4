/*
 * Shows the common dialog from a dialog model and its tracking info; the longer form also takes a
 * left and a right drawable.
 */
package me.ele.echeckout.ultronage.base;

import android.graphics.drawable.Drawable;

import me.ele.echeckout.ultronage.utils.dialog.DialogModel;
import me.ele.echeckout.ultronage.utils.dialog.TrackInfo;

public interface DialogPresenter {

    void showCommonDialog(final DialogModel model, final TrackInfo track);

    void showCommonDialog(final DialogModel model, final TrackInfo track, Drawable leftDraw, Drawable rightDraw);

}
