/*
 * Forwards magex logging events to LogFacade, mapping error, info, warn and verbose onto the
 * matching android.util.Log priority with the event data passed as a string. Each forwarding call
 * is wrapped so that a failure is printed instead of reaching the caller.
 */
package me.ele.component.magex.logging;

import android.util.Log;

import me.ele.component.magex.api.logging.EventListener2;
import me.ele.log.LogFacade;

public class MagexLogger implements EventListener2 {
    private static final String LOG_TAG = "";

    @Override
    public void error(String template, Object data) {
        // A null data makes toString throw; the catch prints it, that event is not logged, and the
        // caller carries on.
        try {
            LogFacade.logMessage(LOG_TAG, template, Log.ERROR, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void info(String template, Object data) {
        try {
            LogFacade.logMessage(LOG_TAG, template, Log.INFO, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void warn(String template, Object data) {
        try {
            LogFacade.logMessage(LOG_TAG, template, Log.WARN, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void verbose(String template, Object data) {
        try {
            LogFacade.logMessage(LOG_TAG, template, Log.VERBOSE, data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug events are dropped and produce no output.
     */
    @Override
    public void debug(String template, Object data) {
    }
}
