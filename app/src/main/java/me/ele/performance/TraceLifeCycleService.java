/*
 * Callbacks that the plugin receives for activity and fragment lifecycle events and scene changes.
 * Fragments are identified by name plus a hash code string rather than by reference.
 */
package me.ele.performance;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface TraceLifeCycleService {
    void updateScene(Activity activity);
    void updateScene(Fragment fragment);
    void onActivityCreated(Activity activity, Bundle savedInstanceState);
    void onActivityDestroyed(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityStopped(Activity activity);
    void onFragmentDestroyed(String fragmentName, String hashCode);
    void onFragmentPaused(String fragmentName, String hashCode);
}
