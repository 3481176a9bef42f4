// Stand-in for the Crashlytics crash reporter (com.crashlytics.android), which Maven Central does not serve: with no report server here, reports go to the device log.
package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/** The reporter's entry: once Fabric has started it, caught exceptions and log lines go to its core. */
public class Crashlytics extends Kit {
    private static volatile Crashlytics started;
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    protected void onStart(Context context) {
        core.start();
        started = this;
    }

    /** Reports a caught exception; before Fabric starts the reporter it is dropped. */
    public static void logException(Throwable throwable) {
        Crashlytics c = started;
        if (c != null) c.core.logException(throwable);
    }

    public static void log(String message) {
        Crashlytics c = started;
        if (c != null) c.core.log(message);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
