/*
 * Callback contract for reporting template errors by type, path, context and exception texts.
 */
package com.lorrezo.android.mist;

import java.util.Map;

public interface TemplateReporter {

    String MONITOR_TYPE_MIST_RUNTIME_ERR = "mist_runtime_error";
    void report(String type, Object path, Map contextMap, String... exceptions);


}
