/*
 * Sends warn, info, error and verbose messages to LogFacade.logLong with the matching
 * android.util.Log priority, along with the string form of the data. Debug messages are dropped.
 * Every forwarding method catches any Exception and prints it, so a logging failure never reaches
 * the caller.
 */
package me.ele.component.magex.impl.logging;

import android.util.Log;

import me.ele.component.magex.logging.Logger2;
import me.ele.log.LogFacade;

public class MagexLogger implements Logger2 {

    private static final String TAG = "";

    @Override
    public void debug(final String message, final Object data) {
    }

    @Override
    public void warn(final String message, final Object data) {
        try {
            // data.toString() runs before the call, so null data throws inside the try and nothing
            // is logged for that message.
            LogFacade.logLong(TAG, message, Log.WARN, data.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void info(final String message, final Object data) {
        try {
            LogFacade.logLong(TAG, message, Log.INFO, data.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void error(final String message, final Object data) {
        try {
            LogFacade.logLong(TAG, message, Log.ERROR, data.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verbose(final String message, final Object data) {
        try {
            LogFacade.logLong(TAG, message, Log.VERBOSE, data.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
