/*
 * Process-wide singleton that opens a URI through SchemeRouter using the application context; the
 * Uri overload converts to a string first.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.net.Uri;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeRouter;

public class SchemeService {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static SchemeService instance = new SchemeService();

    private SchemeService() {
    }

    public void process(String uriString) {
        SchemeRouter.open(BaseApplication.get(), uriString);
    }

    public void process(Uri uri) {
        SchemeRouter.open(BaseApplication.get(), uri.toString());
    }

    public static SchemeService getInstance() {
        return instance;
    }
}
