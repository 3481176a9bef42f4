/*
 * Lazily creates one shared proxy; isEnable always returns true, so isEnableLocation never rejects
 * at that check.
 */
package me.ele.warlock.o2ohome.o2ocommon.location;

public class LBSLocationManagerProxy {
    private static LBSLocationManagerProxy instance;

    public static LBSLocationManagerProxy getInstance() {
        if (instance == null) {
            instance = new LBSLocationManagerProxy();
        }
        return instance;
    }

    public boolean isEnable() {
        return true;
    }

}
