/*
 * Tracks named test sessions in a process-wide concurrent map and sends their case results to a
 * TestLogWriter created for each session. Callers start a session by name, record passes, failures
 * or ready-made CaseRecords on the returned object, and end it with stop. stop removes the session
 * from the map and finishes its writer.
 */
package me.ele.base.testlog;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TestSession {

    private static transient IpChange $ipChange;
    /**
     * A ConcurrentHashMap lets sessions be started and stopped from different threads; keys are
     * session names.
     */
    private static final Map<String, TestSession> SESSIONS = new ConcurrentHashMap();
    private final TestLogWriter writer;
    private String sessionName;

    static {
        ReportUtil.addClassCallTime(116760521);
    }

    private TestSession(String name) {
        this.sessionName = name;
        this.writer = new TestLogWriter(name);
    }

    public static TestSession start(String sessionName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57046")) {
            return (TestSession) ipChange.ipc$dispatch("57046", new Object[]{sessionName});
        }
        TestSession session = new TestSession(sessionName);
        // put replaces any session already registered under the same name, and the earlier session
        // is not finished here.
        SESSIONS.put(sessionName, session);
        return session;
    }

    public static void stop(String sessionName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57050")) {
            ipChange.ipc$dispatch("57050", new Object[]{sessionName});
            return;
        }
        // sessionName must name a session that start registered and that no stop has removed yet.
        TestSession testSession = SESSIONS.remove(sessionName);
        testSession.finish();
    }

    public void recordSuccess(String testName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57057")) {
            ipChange.ipc$dispatch("57057", new Object[]{this, testName});
            return;
        }
        TestLogWriter.CaseRecord caseRecord = new TestLogWriter.CaseRecord();
        caseRecord.name = testName;
        caseRecord.isSuccess = true;
        // uptimeMillis counts from boot and pauses in deep sleep, so these times compare only
        // within one boot.
        caseRecord.time = SystemClock.uptimeMillis();
        this.writer.addCase2(caseRecord);
    }

    public void recordFailure(String testName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57052")) {
            ipChange.ipc$dispatch("57052", new Object[]{this, testName});
            return;
        }
        TestLogWriter.CaseRecord caseRecord = new TestLogWriter.CaseRecord();
        caseRecord.name = testName;
        caseRecord.isSuccess = false;
        caseRecord.time = SystemClock.uptimeMillis();
        this.writer.addCase2(caseRecord);
    }

    /**
     * The caller's record is passed on unchanged, so its name, outcome and time are whatever the
     * caller set.
     */
    public void addCase(TestLogWriter.CaseRecord record) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57041")) {
            ipChange.ipc$dispatch("57041", new Object[]{this, record});
        } else {
            this.writer.addCase2(record);
        }
    }

    /**
     * finish closes the writer but leaves the session in the map; stop does both.
     */
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57048")) {
            ipChange.ipc$dispatch("57048", new Object[]{this});
        } else {
            this.writer.finish();
        }
    }
}
