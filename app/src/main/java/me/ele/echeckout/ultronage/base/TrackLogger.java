package me.ele.echeckout.ultronage.base;

import java.util.HashMap;

/**
 * Start, end and exception entries each come in a plain message form and a parameterised form.
 */
public interface TrackLogger {

    void logStart(String type, String msg);

    /**
     * Payload is split by type: string tags, numeric values and arbitrary objects.
     */
    void logStartWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                             HashMap<String, Object> objects);

    void logEnd(String type, String msg);

    void logEndWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                           HashMap<String, Object> objects);

    void logException(String type, String errorMsg);

    void logExceptionWithParams(String type, HashMap<String, String> tags, HashMap<String, Number> values,
                                 HashMap<String, Object> objects);

    void logDebug(String type, String debugMsg);

    void logWarning(String type, String debugMsg);

    void logInfo(String type, String infoMsg);

}
