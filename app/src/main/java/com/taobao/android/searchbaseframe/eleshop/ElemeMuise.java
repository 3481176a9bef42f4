/*
 * Initializes the Muise library until one call succeeds, and retries on later calls if an earlier
 * attempt threw.
 */
package com.taobao.android.searchbaseframe.eleshop;

import android.annotation.SuppressLint;
import android.app.Application;

import me.ele.muise.MuiseInit;

public class ElemeMuise {

    private static boolean sInit = false;

    @SuppressLint("RestrictedApi")
    public static void init(Application application) {
        if (sInit) {
            return;
        }
        try {
            MuiseInit.init(application, null);
            // Set only after a successful init, so an exception leaves the flag false.
            sInit = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
