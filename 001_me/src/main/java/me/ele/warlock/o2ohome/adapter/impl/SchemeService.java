/*
 * Eagerly created singleton that passes a URI string, together with v.get(), to au.a. The Uri
 * overload converts with toString first, so a null Uri throws.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.net.Uri;

import me.ele.base.r.au;
import me.ele.base.v;

public class SchemeService {

    private static SchemeService instance = new SchemeService();

    private SchemeService() {

    }

    public void process(String uri) {

        au.a(v.get(), uri);
    }

    public void process(Uri uri) {

        au.a(v.get(), uri.toString());
    }


    public static SchemeService getInstance() {

        return instance;
    }


}
