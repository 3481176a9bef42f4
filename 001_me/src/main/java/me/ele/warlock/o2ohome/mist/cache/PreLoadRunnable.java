/*
 * Preloads the block cache at most once, using BlockCache's shared flag, and then starts location
 * pre-locating.
 */
package me.ele.warlock.o2ohome.mist.cache;

import me.ele.warlock.o2okb.mist.cache.BlockCache;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;

public class PreLoadRunnable implements Runnable{

    @Override
    public void run() {
        // Holding the flag's lock makes the check and the load one step. An early return skips
        // both initLoadCache and startPreLocate.
        synchronized(BlockCache.mLoadCache){
            if(BlockCache.mLoadCache.get()){
                O2OLog.getInstance().debug("MIST-Home","Cache Has loaded by BlockCache.");
                return;
            }
            BlockCache.initLoadCache();
        }
        LBSLocationWrap.getInstance().startPreLocate();
    }
}
