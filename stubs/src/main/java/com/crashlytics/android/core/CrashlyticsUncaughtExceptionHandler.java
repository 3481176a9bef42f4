// Stand-in for the Crashlytics crash reporter (com.crashlytics.android), which Maven Central does not serve: with no report server here, reports go to the device log.
package com.crashlytics.android.core;

/** Reports an uncaught exception, then hands it to the handler that was there before. */
class CrashlyticsUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final CrashlyticsCore core;
    private final Thread.UncaughtExceptionHandler previous;

    CrashlyticsUncaughtExceptionHandler(CrashlyticsCore core, Thread.UncaughtExceptionHandler previous) {
        this.core = core;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        core.logFatal(thread, throwable);
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
