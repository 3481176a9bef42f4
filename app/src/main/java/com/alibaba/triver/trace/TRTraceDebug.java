package com.alibaba.triver.trace;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.ArrayList;

/**
 * Extension that receives startup times, custom timing data and audit results for the trace-debug
 * view. The implementation decides whether data arriving before a reporter is attached is kept or
 * dropped.
 */
public interface TRTraceDebug extends Extension {
    /**
     * Startup time and FSP load time.
     *
     * @param startUp startup time
     * @param loadFsp FSP load time
     */
    void receiveStartUpTime(long startUp, long loadFsp);

    /**
     * Custom data.
     *
     * @param category  category
     * @param beginTime begin time
     * @param value     value
     */
    void receiveCustomData(String category, long beginTime, String value);

    /**
     * Custom data.
     *
     * @param category  category
     * @param beginTime begin time
     * @param endTime   end time
     * @param value     value
     */
    void receiveCustomData(String category, long beginTime, long endTime, String value);

    /**
     * Audit result.
     *
     * @param category  category
     * @param auditName audit name
     * @param auditInfo audit result information
     */
    void receiveAuditData(String category, String auditName, String auditInfo);

    /**
     * Audit result.
     *
     * @param category  category
     * @param auditName audit name
     * @param auditInfo audit result information
     * @param titles    table header
     * @param values    table rows
     */
    void receiveAuditData(String category, String auditName, String auditInfo, ArrayList<String> titles, ArrayList<ArrayList<String>> values);
}
