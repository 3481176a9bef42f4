/*
 * Clears the shared SchemeLogger log whenever an intent is delivered, on the IntentService worker
 * thread; the intent's content is ignored, so any start triggers a clear.
 */
package me.ele.application.ui.tools;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

public class ClearSchemeLogService extends IntentService {
    public ClearSchemeLogService() {
        super("SchemeLogger");
    }

    public ClearSchemeLogService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        SchemeLogger.getInstance().clear();
    }
}
