/*
 * Hosts one MagexFragment in a full-screen activity: the theme is chosen from the intent before
 * the base setup, the lazily built fragment is placed in the container with the intent extras as
 * its arguments, and back presses go to the fragment instead of the default handling.
 */
package me.ele.component.magex.container;

import android.os.Bundle;
import android.support.annotation.NonNull;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.ContentView;

public class MagexActivity extends BaseActivity {


    private MagexFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing "isPopup" extra counts as true, so only an explicit false switches themes;
        // this has to run before super.onCreate for the theme to apply.
        if (!(getIntent().getBooleanExtra("isPopup", true))) {
            this.setTheme(R.style.MagexTheme2);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magex);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_layout_alfred, getFragment(), "MagexFragment")
                .commitNowAllowingStateLoss();

    }

    @NonNull
    @Override
    public ContentView onCreateContent() {
        return new ContentView(this, true);
    }

    /**
     * Final, so subclasses change the fragment only through createFragment, and the cached
     * instance is reused across calls.
     */
    public final MagexFragment getFragment() {
        if (fragment == null) {
            fragment = createFragment();
        }
        return fragment;
    }

    public MagexFragment createFragment() {
        MagexFragment fragment = new MagexFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    /**
     * The default back handling never runs here, so the fragment's close decides what happens.
     */
    @Override
    public void onBackPressed() {
        if (getFragment() != null) {
            getFragment().close();
        }
    }
}
