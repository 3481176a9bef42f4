package me.ele.base;

import androidx.fragment.app.Fragment;

import me.ele.log.LogUtil2;

/**
 * Writes each fragment lifecycle event to the log, named by the fragment's class and tag, so the
 * log shows which pages the user went through.
 */
public class FragmentTracker {

    private static final String TAG = "FragmentTracker";

    private FragmentTracker() {
    }

    public static void report(Fragment fragment, String event) {
        if (fragment == null) {
            return;
        }
        String tag = fragment.getTag();
        LogUtil2.info(TAG, fragment.getClass().getName() + (tag == null ? "" : "#" + tag) + " " + event);
    }
}
