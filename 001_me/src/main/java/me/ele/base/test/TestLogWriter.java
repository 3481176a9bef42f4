/*
 * Collects the test cases of one named run in memory and, on finish, hands the whole record to a
 * background looper thread that writes it as JSON to a file named after the run in the app's
 * external ele_test_log directory. The thread starts only in automated-test mode, and the static
 * handler is assigned only once its looper is prepared.
 */
package me.ele.base.test;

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
import me.ele.base.utils.storage.FileUtils2;

public class TestLogWriter {
    private static final String LOG_DIR = "ele_test_log";

    private static Handler handler;

    private boolean closed;

    private String logName;

    private TestLogWriter.TestRecord record;

    static final HandlerThread LOG_THREAD = new HandlerThread("EleTestLog") {
        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new LogHandler(Looper.myLooper());
        }
    };

    // 日志线程只在自动化测试时启动
    static {
        if (TestFlags.isAutoTest()) {
            LOG_THREAD.start();
        }
    }

    TestLogWriter(String logName) {
        this.logName = logName;
        record = new TestRecord(logName);
    }

    public void finish() {
        // Setting closed first turns later log calls into no-ops; the record is posted with what 0
        // and handled on the log thread.
        closed = true;
        handler.obtainMessage(0, record).sendToTarget();
    }

    public void log(TestLogWriter.TestCase testCase) {
        if (closed) {
            return;
        }
        record.addCase(testCase);
    }

    public static class LogHandler extends Handler {
        public LogHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            try {
                TestRecord record = (TestRecord) message.obj;
                // Any failure while serialising or writing is printed and swallowed, so the log
                // thread keeps running for later records.
                FileUtils2.writeStringToFile(new File(BaseApplication.get().getExternalFilesDir(LOG_DIR),
                        record.testName), JSON.toJSONString(record), "UTF-8", true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static class TestCase implements Serializable {
        public boolean isSuccess;
        public String name;
        public long time;
        /**
         * Stays NORMAL for cases built by TestLogger's logSuccess and logFailure, which never set
         * it.
         */
        public String type = "NORMAL";
    }

    public static class TestRecord implements Serializable {
        public final List<TestCase> caseList = new ArrayList<>();
        public final String testName;

        public TestRecord(String testName) {
            this.testName = testName;
        }

        public void addCase(TestCase testCase) {
            caseList.add(testCase);
        }
    }
}
