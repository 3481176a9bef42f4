package me.ele.epay.impl.ui.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Implementations must return a non-null dialog id and a non-null result.
 */
public interface PayDialog {

    void show();

    @NonNull
    String getDialogId();

    boolean isShowing();

    /**
     * Whether the dialog's free-pay switch is on when it closes.
     */
    boolean isSwitchOn();

    void setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener);

    @NonNull
    PayDialogResult getResult();
}
