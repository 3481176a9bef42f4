package me.ele.inject;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import me.ele.component2.OKProvider;

/** The object providers of the app's scopes: the application's, an activity's, a fragment's. */
public class Injector {

    protected Injector() {
    }

    public static OKProvider global() {
        return OKProvider.ofCurrentApplicationLocked();
    }

    public static OKProvider forActivity(Activity activity) {
        return OKProvider.ofActivity(activity);
    }

    public static OKProvider forFragment(Fragment fragment) {
        return OKProvider.ofFragment(fragment);
    }
}
