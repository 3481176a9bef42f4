/*
 * Shows an optional themed layout while a background thread waits for the .safemode file in the
 * files directory to be removed, then ends the activity and the whole process. The thread polls
 * every 300 ms and then sends MSG_EXIT to a handler, which finishes without animation and calls
 * System.exit(0). Back presses are ignored, so the screen cannot be left while waiting.
 */
package me.ele.safemode.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class SafeModeActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(-687781949);
    }

    public static transient volatile IpChange $ipChange;
    private int layoutId;

    private int themeId;
    /**
     * main thread handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_EXIT) {
                overridePendingTransition(0, 0);
                finish();
                System.exit(0);
            }
        }
    };

    /**
     * exit message
     */
    public static final int MSG_EXIT = 2;

    /**
     * extra key: layout id
     */
    public final static String EXTRA_LAYOUT_ID = "layout_id";

    /**
     * extra key: theme id
     */
    public final static String EXTRA_THEME_ID = "theme_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        overridePendingTransition(0, 0);

        // -1 means the extra is absent. The theme is applied before setContentView, so the layout
        // is inflated with it.
        layoutId = getIntent().getIntExtra(EXTRA_LAYOUT_ID, -1);
        themeId = getIntent().getIntExtra(EXTRA_THEME_ID, -1);

        if (themeId != -1) {
            setTheme(themeId);
        }

        if (layoutId != -1) {
            setContentView(layoutId);
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                // wait for delete safemode file
                File youtrial = new File(SafeModeActivity.this.getFilesDir(), ".safemode");
                // The do-while always sleeps at least once, even if the file is already gone. An
                // interrupt is only printed, and polling continues.
                do {
                    try {
                        Log.d("sleep", "sleep 300");
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (youtrial.exists());
                handler.sendEmptyMessage(MSG_EXIT);
            }
        }.start();
    }

    /**
     * An empty local body keeps back from closing the screen.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // do nothing
        } else {
            ipChange.ipc$dispatch("", new Object[]{this});
        }
    }
}
