package com.uc.webview.internal.setup.component;

import android.util.Log;

/**
 * Logging switches of the component module, and the reporting of component states and errors.
 */
final class LogConfig {
    /** Whether debug details are logged. */
    static final boolean DEBUG = false;

    private LogConfig() {
    }

    /** An error that a component met, with its code and message. */
    static final class ErrorInfo2 {
        final int code;
        final String message;

        ErrorInfo2(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return code + ":" + message;
        }
    }

    /** Reports the state of the named component and the error, if any. */
    static void report(String name, int state, ErrorInfo2 error) {
        if (error == null) {
            Log.i("Component", name + " state: " + state);
        } else {
            Log.i("Component", name + " state: " + state + " error: " + error);
        }
    }
}
