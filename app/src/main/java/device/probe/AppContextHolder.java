package device.probe;

import android.content.Context;

/**
 * Process-wide holder of the application context that the probes read.
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private volatile Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /** Null until setContext has run. */
    public Context getContext() {
        return context;
    }

    /** Keeps the application context of the given one. */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
