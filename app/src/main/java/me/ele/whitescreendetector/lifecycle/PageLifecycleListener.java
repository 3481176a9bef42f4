/*
 * Callbacks for page lifecycle events: activity created, resumed and paused, and fragment started,
 * resumed and paused. The fragment events also pass the host activity and the owning
 * FragmentManager.
 */
package me.ele.whitescreendetector.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface PageLifecycleListener {
    void onPageCreated(Activity activity);

    void onFragmentStarted(Activity activity, FragmentManager fm, Fragment f);

    void onPageResumed(Activity activity);

    void onFragmentResumed(Activity activity, FragmentManager fm, Fragment f);

    void onPagePaused(Activity activity);

    void onFragmentPaused(Activity activity, FragmentManager fm, Fragment f);
}
