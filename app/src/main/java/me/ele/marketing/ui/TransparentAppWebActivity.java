/*
 * Activity whose behaviour all comes from AppWebActivity. Its constructor and onCreate first query
 * InstantFixClassMap, and onCreate passes control to any IncrementalChange it gets back instead of
 * to the parent.
 */
package me.ele.marketing.ui;

import android.os.Bundle;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.web.AppWebActivity;

public class TransparentAppWebActivity extends AppWebActivity {
    public TransparentAppWebActivity() {
        super();
        InstantFixClassMap.get(6454, 31183);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instant Run hot-swap dispatch
        IncrementalChange change = InstantFixClassMap.get(6454, 31184);
        // When a change is returned, super.onCreate is skipped, so the dispatched code must do any
        // parent setup itself.
        if (change != null) {
            change._access$dispatch(31184, this, savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

}
