/*
 * Eager singleton that opens a scheme URI by passing it, with the application context, to
 * SchemeDispatcher; the Uri overload sends the URI's toString form.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.net.Uri;

import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;

public class SchemeService {

    private static SchemeService instance = new SchemeService();

    private SchemeService() {

    }

    public void process(String uri) {

        SchemeDispatcher.dispatchUrl(BaseApplication.get(), uri);
    }

    public void process(Uri uri) {

        SchemeDispatcher.dispatchUrl(BaseApplication.get(), uri.toString());
    }


    public static SchemeService getInstance() {

        return instance;
    }


}
