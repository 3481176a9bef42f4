/*
 * Gives tests a named handle for recording pass and fail cases, backed by one TestLogWriter per
 * recorder. create registers the recorder in a concurrent map keyed by test name. remove takes it
 * out and finishes it, which hands the collected record to the writer thread. Cases must be logged
 * before finish, because the writer ignores them afterwards.
 */
package me.ele.base.testlog;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestRecorder {

    private final TestLogWriter writer;
    private String testName;

    private static final Map<String, TestRecorder> recorders = new ConcurrentHashMap<>();

    public static TestRecorder create(String testName) {
        TestRecorder recorder = new TestRecorder(testName);
        // A second create with the same name replaces the entry, so remove then finishes only the
        // newer recorder.
        recorders.put(testName, recorder);
        return recorder;
    }

    public static void remove(String testName) {
        TestRecorder recorder = recorders.remove(testName);
        recorder.finish();
    }

    private TestRecorder(String testName) {
        this.testName = testName;
        writer = new TestLogWriter(testName);
    }

    public void logSuccess(String name) {
        TestLogWriter.CaseResult result = new TestLogWriter.CaseResult();
        result.name = name;
        result.isSuccess = true;
        // uptimeMillis excludes deep sleep and resets at boot, so times compare only within one
        // boot; for example, cases logged 150 ms apart differ by 150.
        result.time = SystemClock.uptimeMillis();
        writer.addCase(result);
    }

    public void logFailure(String name) {
        TestLogWriter.CaseResult result = new TestLogWriter.CaseResult();
        result.name = name;
        result.isSuccess = false;
        result.time = SystemClock.uptimeMillis();
        writer.addCase(result);
    }

    /**
     * Forwards a caller-built result unchanged, so its name, time and type come from the caller.
     */
    public void addCase(TestLogWriter.CaseResult caseResult) {
        writer.addCase(caseResult);
    }

    public void finish() {
        writer.finish();
    }
}
