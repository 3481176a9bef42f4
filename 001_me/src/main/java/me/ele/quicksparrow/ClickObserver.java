/*
 * A ResultCallback2 whose onResult is native; its static block calls SLoad once at class
 * initialisation.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class ClickObserver implements ResultCallback2 {
    public static final String NAME = "sparrow-click-observer";

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public native void onResult(ShopHeaderListener e);
}
