package com.lorradex.dialog;

/**
 * A dialog that a DialogBuilder created.
 */
public interface DialogHandle {
    void show();

    boolean isShowing();
}
