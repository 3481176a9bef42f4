/*
 * Lazily creates one shared instance on first getInstance call and reuses it afterwards; isEnable
 * reports true unconditionally.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.location;

public class LBSLocationManagerProxy {

    public static LBSLocationManagerProxy instance = null;

    public LBSLocationManagerProxy() {
    }

    public static LBSLocationManagerProxy getInstance() {
        if (null == instance) {
            instance = new LBSLocationManagerProxy();
        }
        return instance;
    }

    public boolean isEnable() {
        return true;
    }
}
