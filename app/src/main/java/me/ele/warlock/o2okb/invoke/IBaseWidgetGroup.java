/*
 * Keeps one main view in a static field shared across the process. It stays null until
 * setKbMainView is called.
 */
package me.ele.warlock.o2okb.invoke;

import android.view.View;

public class IBaseWidgetGroup {

    private static View kbMainView = null;

    public static View getKBMainView(){
        return kbMainView;
    }

    public static void setKbMainView(View view){
        kbMainView = view;
    }
}
