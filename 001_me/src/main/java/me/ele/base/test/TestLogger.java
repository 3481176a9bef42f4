/*
 * Keeps a process-wide registry of named loggers, each wrapping its own TestLogWriter. Callers
 * record timestamped success or failure cases, and remove unregisters a logger and flushes it so
 * that its record is written out.
 */
package me.ele.base.test;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestLogger {

    private static final Map<String, TestLogger> loggers = new ConcurrentHashMap<>();

    // 总是新建并替换同名的记录器
    public static TestLogger getOrCreate(String name) {
        // Any earlier logger with the same name is dropped from the map without being flushed.
        TestLogger logger = new TestLogger(name);
        loggers.put(name, logger);
        return logger;
    }

    private String name;

    public static void remove(String name) {
        loggers.remove(name).flush();
    }

    private final TestLogWriter logWriter;

    private TestLogger(String name) {
        this.name = name;
        logWriter = new TestLogWriter(name);
    }

    public void flush() {
        logWriter.finish();
    }

    public void log(TestLogWriter.TestCase testCase) {
        logWriter.log(testCase);
    }

    public void logFailure(String name) {
        TestLogWriter.TestCase testCase = new TestLogWriter.TestCase();
        testCase.name = name;
        testCase.isSuccess = false;
        // uptimeMillis counts from boot and excludes deep sleep, so these times compare only
        // within one boot.
        testCase.time = SystemClock.uptimeMillis();
        logWriter.log(testCase);
    }

    public void logSuccess(String name) {
        TestLogWriter.TestCase testCase = new TestLogWriter.TestCase();
        testCase.name = name;
        testCase.isSuccess = true;
        testCase.time = SystemClock.uptimeMillis();
        logWriter.log(testCase);
    }
}
