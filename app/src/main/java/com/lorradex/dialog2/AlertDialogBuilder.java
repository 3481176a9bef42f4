/*
 * Wraps the platform AlertDialog.Builder behind the DialogBuilder interface, so callers configure
 * a dialog through chained setters that forward to the wrapped builder and return this.
 * createDialog passes the builder to AlertDialogHandle, whose constructor calls show on it. The
 * dialog is therefore built and displayed at that moment, not on a later show call. The handle
 * then offers show and isShowing over the resulting AlertDialog, doing nothing or reporting false
 * when no dialog was produced.
 */
package com.lorradex.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.dialog.DialogBuilder;
import com.lorradex.dialog.DialogBuilderBase;
import com.lorradex.dialog.DialogHandle;

/**
 * 对AlertDialog的封装
 */
@VersionInfo(range={0,1,877,39})
public class AlertDialogBuilder extends DialogBuilderBase {

    // Public and assignable, so it may become null; each setter checks for that and skips the
    // call, but still returns this so chains keep working.
    public AlertDialog.Builder builder;

    public AlertDialogBuilder(Context ctx){
        builder = new AlertDialog.Builder(ctx);
    }

    @Override
    public DialogBuilder setTitle(CharSequence title) {
        if(builder != null) {
            builder.setTitle(title);
        }
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        if(builder != null) {
            builder.setMessage(message);
        }
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(CharSequence text,
                                           DialogInterface.OnClickListener listener) {
        if(builder != null) {
            builder.setPositiveButton(text, listener);
        }
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(CharSequence text,
                                           DialogInterface.OnClickListener listener) {
        if(builder != null) {
            builder.setNegativeButton(text, listener);
        }
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if(builder != null) {
            builder.setOnCancelListener(listener);
        }
        return this;
    }

    @Override
    public DialogHandle createDialog() {
        // The dialog appears on screen here, not when show is later called on the returned handle.
        return new AlertDialogHandle(builder);
    }


    @VersionInfo(range={0,1,877,33})
    public static class AlertDialogHandle implements DialogHandle {
        public AlertDialog dialog;
        // With a null builder, dialog stays null, show does nothing and isShowing returns false.
        public AlertDialogHandle(AlertDialog.Builder b){
            if(b != null){
                dialog = b.show();
            }
        }
        @Override
        public void show() {
            if(dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            return (dialog != null) ? dialog.isShowing() : false;
        }
    }
}
