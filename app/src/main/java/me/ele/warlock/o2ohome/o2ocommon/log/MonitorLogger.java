/*
 * Declares the logging calls the home page code makes: crashes, exceptions, timings, business
 * reports, traces and footprints, plus an upload size setting. What each call records is up to the
 * implementation.
 */
package me.ele.warlock.o2ohome.o2ocommon.log;

import java.util.Map;

/**
 * Where the home page writes crashes, exceptions, timings and business traces; LoggerFactory
 * hands out the app's implementation (MonitorLoggerImpl).
 */
public interface MonitorLogger {

    void crash(Throwable throwable, String message);

    /**
     * The tagged form of crash, where an ExceptionID names the kind of record next to the
     * throwable and message.
     */
    void crash(ExceptionID exceptionID, Throwable throwable, String message);

    void exception(Throwable throwable, String message, Map<String, String> extras);

    void exception(ExceptionID exceptionID, Throwable throwable);

    /**
     * A timing is identified by a PerformanceID constant or, in the String overload, by a free id.
     * Only the three-argument form takes an extras map.
     */
    void performance(PerformanceID performanceID, Performance performance);

    void performance(PerformanceID performanceID, Performance performance, Map<String, String> extras);

    void performance(String performanceId, Performance performance);

    void mtBizReport(String bizType, String bizSubType, String buryPointId, Map<String, String> params);

    void keyBizTrace(String bizType, String bizSubType, String buryPointId, Map<String, String> params);

    void footprint(String bizType, String subType, String param1, String param2, String param3, Map<String, String> extras);

    void apm(String type, String subType, Throwable throwable, Map<String, String> extras);

    void setUploadSize(String type, int size);
}
