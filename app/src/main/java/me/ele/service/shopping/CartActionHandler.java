/*
 * Singleton-scoped contract that maps a code string to an int and shows or dismisses a popup on a
 * given Activity.
 */
package me.ele.service.shopping;

import android.app.Activity;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@Singleton
@TypeMarker
public interface CartActionHandler {

    int MODE_ONE = 1;

    int MODE_TWO = 2;

    int resolveCode(String code);

    boolean showPopup(Activity activity);

    void dismissPopup(Activity activity);
}
