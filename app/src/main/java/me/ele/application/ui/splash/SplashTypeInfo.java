package me.ele.application.ui.splash;

/**
 * Sticky event on the splash: type 1 when the splash starts showing (the home screen masks
 * itself), type 2 when it goes away; reason says which step posted it.
 */
public class SplashTypeInfo {
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_DISMISS = 2;

    private final int type;
    private final String reason;

    public SplashTypeInfo(int type, String reason) {
        this.type = type;
        this.reason = reason;
    }

    public boolean isTypeOne() {
        return type == TYPE_SHOW;
    }

    public boolean isTypeTwo() {
        return type == TYPE_DISMISS;
    }

}
