/*
 * Wraps a context so that its application context returns a WindowManagerWrapper for
 * WINDOW_SERVICE and every other service unchanged. ContextFixer installs it on a view, so
 * ToastNotification.show, which asks the view's application context for the window manager,
 * receives the wrapper.
 */
package me.ele.naivetoast.compat;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

public final class ApplicationContextWrapper extends ContextWrapper {


    ApplicationContextWrapper(Context context) {
        super(context);
    }

    @Override
    public Context getApplicationContext() {
        return new WindowServiceContext(getBaseContext().getApplicationContext());
    }

    public final class WindowServiceContext extends ContextWrapper {

        private WindowServiceContext(Context context) {
            super(context);
        }

        @Override
        public Object getSystemService(String name) {
            if (Context.WINDOW_SERVICE.equals(name)) {
                return new WindowManagerWrapper((WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }
}
