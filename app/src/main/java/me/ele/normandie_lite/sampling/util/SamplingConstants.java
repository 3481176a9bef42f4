/*
 * String constants used as log module tags and keys by the sampling code, plus numeric on and off
 * states.
 */
package me.ele.normandie_lite.sampling.util;

/**
 * sampling log 常量
 */
public class SamplingConstants {
    public static final String MODULE_NAME = "NormandyLiteModule";
    public static final String PREDICT_EVENT = "predict_event";
    public static final String START_SAMPLING = "start_sampling";
    public static final String UPLOADING_EXCEPTION = "uploading_exception";
    public static final String MSG_KEY = "msg";
    public static final String INIT_SDK = "init_sdk";
    public static final String HTTP = "http";
    /**
     * Module tag that WifiScanner passes to Log2.debug.
     */
    public static final String SAMPLING = "sampling";
    public static final String SAMPLING_STATUS_KEY = "normandy_sampling_status";
    public static final String NO_SAMPLING_KEY = "normandy_no_sampling";
    public static final String STOP_SAMPLING_KEY = "stop_sampling";
    /**
     * On and off are long values 1 and 0, so they compare directly with long fields.
     */
    public static final long STATE_ON = 1;
    public static final long STATE_OFF = 0;

    public static final String QUERY_STRATEGY_KEY = "normandie_query_strategy";
    public static final String UPLOAD_DATA_KEY = "normandie_upload_data";
}
