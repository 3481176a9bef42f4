/*
 * Wraps a context so that the window service reached through its application context is a
 * WindowManagerWrapper around the real manager; ToastWindow.show looks up the window service in
 * exactly that way, through getApplicationContext. Every other service name goes to the base
 * context unchanged.
 */
package me.ele.naivetoast.compat;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class ToastContextWrapper extends ContextWrapper {

    ToastContextWrapper(@NonNull Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is returned on each call. The window service reached through the
        // application context is always a WindowManagerWrapper.
        return new WindowServiceContext(getBaseContext().getApplicationContext());
    }

    public final class WindowServiceContext extends ContextWrapper {

        private WindowServiceContext(@NonNull Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(@NonNull String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                // Each lookup builds a fresh wrapper around the base context's window manager.
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

}
