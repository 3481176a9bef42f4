/*
 * Holds the application Context in a lazily created singleton, so code without a Context of its
 * own can reach one.
 */
package me.ele.im.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContext {

    public static AppContext singleton() {
        return Holder.INSTANCE;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
    }

    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static AppContext INSTANCE = new AppContext();
    }


}
