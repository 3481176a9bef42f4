package com.lorradex.dialog;

import android.content.DialogInterface;

/**
 * Builds a simple dialog with a title, a message and two buttons; every setter returns the builder
 * so calls can be chained.
 */
public interface DialogBuilder {
    DialogBuilder setTitle(CharSequence title);

    DialogBuilder setMessage(String message);

    DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    DialogHandle createDialog();
}
