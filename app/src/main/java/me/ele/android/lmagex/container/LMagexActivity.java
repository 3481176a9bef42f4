/*
 * Hosts a container page through a delegate. On create it builds the delegate and calls it both
 * before and after the framework's onCreate. Back presses go to the delegate first. The page
 * context is reached by walking from the delegate to its fragment and then to the fragment's view.
 */
package me.ele.android.lmagex.container;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import me.ele.android.lmagex.PageContext2;

public class LMagexActivity extends AppCompatActivity implements LMagexHost {
    private LMagexActivityDelegate activityDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityDelegate = createDelegate();
        // Runs ahead of super.onCreate, so reading the extras, setting the status bar mode and
        // finishing on missing extras all happen before the framework's own create step.
        activityDelegate.beforeOnCreate();
        super.onCreate(savedInstanceState);
        activityDelegate.onCreate();
    }

    protected LMagexActivityDelegate createDelegate() {
        return new LMagexActivityDelegate(this);
    }

    @Override
    public void onBackPressed() {
        if (activityDelegate.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The delegate's getter builds the fragment if none exists yet, but the fragment's view stays
     * null until its onCreate has run, and this returns null in that case.
     */
    public PageContext2 getLMagexContext() {
        if (activityDelegate == null) {
            return null;
        }
        LMagexFragment fragment = activityDelegate.getLMagexFragment();
        if (fragment == null) {
            return null;
        }
        LMagexView magexView = fragment.getlMagexView();
        if (magexView == null) {
            return null;
        }
        return magexView.getLMagexContext();
    }


}
