/*
 * Defines what a payment dialog offers callers: showing it, its id, whether it is on screen, a
 * dismiss listener and the result it closed with.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PayDialog {

    void show();

    @NonNull
    String getDialogId();

    boolean isShowing();

    void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener);

    @NonNull
    PayDialogResult getResult();
}
