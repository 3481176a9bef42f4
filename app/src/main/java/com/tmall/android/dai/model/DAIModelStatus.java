package com.tmall.android.dai.model;

import java.util.Map;

/**
 * Outcome of a model's last run: success or the error, the time spent in each phase (microseconds)
 * and the run's input and output.
 */
public class DAIModelStatus {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public long scheduleTime;
    public long prepareTime;
    public long executeTime;
    public long postProcessTime;
    public long totalRunTime;
    public Map<String, Object> input;
    public Map output;
    /** The script engine's error text of the last run. */
    public String vmErrorMsg;
    /** When the last run was prepared, as date text. */
    public String lastRunTime;
}
