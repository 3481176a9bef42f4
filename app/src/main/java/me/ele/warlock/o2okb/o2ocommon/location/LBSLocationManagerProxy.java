/*
 * Lazily created singleton whose isEnable always returns true, so isEnableLocation never stops at
 * this check.
 */
package me.ele.warlock.o2okb.o2ocommon.location;

public class LBSLocationManagerProxy {
    private static LBSLocationManagerProxy instance;

    public static LBSLocationManagerProxy getInstance() {
        if(null == instance){
            instance = new LBSLocationManagerProxy();
        }
        return instance;
    }

    public boolean isEnable() {
          return true;
    }
}
