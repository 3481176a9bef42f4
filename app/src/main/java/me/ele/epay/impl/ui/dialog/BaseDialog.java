/*
 * A plain Dialog base for the payment dialogs. Its show() catches any Throwable and logs it as a
 * warning under the EPay.Dialog logger. A failed show therefore returns normally with the dialog
 * not displayed.
 */
package me.ele.epay.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.util.EPayLogger;

public class BaseDialog extends Dialog {
    private static final String TAG = "EPay.Dialog";
    private static final boolean LOG_ENABLED = true;
    /**
     * One logger is shared by all instances and is created with logging enabled.
     */
    private static final LoggerFactory2.Logger2 logger = EPayLogger.createModule(TAG, LOG_ENABLED);

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable e) {
            logError("dialog show error: " + e);
        }
    }

    private static void logError(@NonNull String message) {
        logger.warn(message);
    }
}
