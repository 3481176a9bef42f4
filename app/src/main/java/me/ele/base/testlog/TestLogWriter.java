/*
 * Collects case results for one named test. On finish, it hands the record to a dedicated
 * background thread, which serializes it to JSON and writes it to a file named after the test
 * under the app's external "ele_test_log" directory. That thread is started only when AutoTestFlag
 * reports test mode, and its handler is created once its looper is ready. finish marks the writer
 * closed, so later addCase calls are ignored, then posts the record to that handler.
 */
package me.ele.base.testlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.utils.io.FileUtils2;

public class TestLogWriter {

    private static final String logDirName = "ele_test_log";

    /**
     * Assigned on the writer thread in onLooperPrepared, so it exists only after that thread has
     * started and prepared its looper.
     */
    private static Handler writerHandler;

    static final HandlerThread writerThread = new HandlerThread("EleTestLog") {
        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            writerHandler = new LogWriteHandler(Looper.myLooper());
        }
    };

    static {
        if (AutoTestFlag.isAutoTest()) {
            writerThread.start();
        }
    }

    private boolean finished;
    private TestRecord record;
    private String testName;

    TestLogWriter(String testName) {
        this.testName = testName;
        record = new TestRecord(testName);
    }

    public void addCase(CaseResult caseResult) {
        if (finished) {
            return;
        }
        record.addCase(caseResult);
    }

    public void finish() {
        // Set before posting, so later addCase calls are dropped and the posted record's list
        // stops growing.
        finished = true;
        writerHandler.obtainMessage(0, this.record).sendToTarget();
    }

    public static class TestRecord implements Serializable {

        public final String testName;
        public final List<CaseResult> caseList = new ArrayList<>();

        public TestRecord(String testName) {
            this.testName = testName;
        }

        public void addCase(CaseResult caseResult) {
            caseList.add(caseResult);
        }
    }

    public static class LogWriteHandler extends Handler {

        public LogWriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                TestRecord record = (TestRecord) msg.obj;
                // The file name is the test name, so records for tests with the same name go to
                // the same file.
                File tmpFile = new File(BaseApplication.get().getExternalFilesDir(logDirName), record.testName);
                FileUtils2.writeString(tmpFile, JSON.toJSONString(record), "UTF-8", true);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static class CaseResult implements Serializable {

        public String name;
        public boolean isSuccess;
        public long time;
        /**
         * logSuccess and logFailure in TestRecorder leave this at NORMAL; only results passed in
         * through addCase can carry another type.
         */
        public String type = "NORMAL";
    }

}
