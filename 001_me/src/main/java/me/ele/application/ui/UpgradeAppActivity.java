/*
 * Acts as a short-lived landing screen for an update notification tap. It finishes itself at once,
 * and when the intent's update_from extra is 1 it runs and then clears the runnable parked in
 * PendingRunnableHolder.
 */
package me.ele.application.ui;

import android.os.Bundle;
import android.util.Log;

import me.ele.application.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.update.PendingRunnableHolder;

public class UpgradeAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the rest of onCreate still runs.
        finish();
        final int updateFrom = getIntent().getIntExtra("update_from", 0);
        Log.i("UIConfirmImpl", "MTL update notification click");
        if (updateFrom == 1) {
            Runnable runnable = PendingRunnableHolder.getInstance().getPendingRunnable();
            if (runnable != null) {
                runnable.run();
            }
            // Cleared even when it was null, so a later tap cannot run the same runnable twice.
            PendingRunnableHolder.getInstance().setPendingRunnable(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays fade_in on the screen being revealed and uses no exit animation.
        overridePendingTransition(R.anim.fade_in, 0);
    }

}
