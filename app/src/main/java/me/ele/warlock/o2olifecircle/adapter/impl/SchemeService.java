/*
 * Opens scheme strings or URIs through SchemeRouter with the application context. Callers reach it
 * through one instance, created when the class loads.
 */
package me.ele.warlock.o2olifecircle.adapter.impl;

import android.net.Uri;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeRouter;

/**
 * Implements scheme service.
 *
 */
public class SchemeService {

    private static SchemeService instance = new SchemeService();

    private SchemeService() {

    }

    public void process(String scheme) {
        SchemeRouter.open(BaseApplication.get(),scheme);
    }

    public void process(Uri uri) {
        // The Uri is turned into a string first, so both overloads open it the same way.
        SchemeRouter.open(BaseApplication.get(),uri.toString());
    }

    /**
     * Get the instance of SchemeService.
     *
     * @return the instance.
     */
    public static SchemeService getInstance() {
            return instance;
    }
}
