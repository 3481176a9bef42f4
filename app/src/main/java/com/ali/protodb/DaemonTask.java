/*
 * Prepares the shared-preferences delegate in a fixed order: refresh its config from the
 * application, compact, then migrate data, logging any Throwable instead of passing it to the
 * caller.
 */
package com.ali.protodb;

import android.app.Application;
import android.util.Log;

import com.ali.protodb.migration.sharedpreferences.SharedPreferencesDelegateManager;

import java.util.HashMap;

/**
 * ProtoDB Daemon task
 */
public class DaemonTask
{
    public static void init(Application application, HashMap<String, Object> conf) 
    {
        // A single try block covers all three steps, so a failure in any step skips the steps
        // after it.
        try {
            // Update sp delegate config
            SharedPreferencesDelegateManager.updateConfig(application);

            // Do delegate compact
            SharedPreferencesDelegateManager.doCompact();

            // Migrate data
            SharedPreferencesDelegateManager.migrateData(application);
        }
        catch (Throwable t) {
            Log.e("ProtoDB", "failed to migrate sp data to sp delegate");
            t.printStackTrace();
        }
    }
}
