/*
 * Loads the block cache once, guarded by a lock on the shared BlockCache.mLoadCache flag, then
 * starts location pre-fetching.
 */
package me.ele.warlock.o2okb.mist.cache;

import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

public class PreLoadRunnable implements Runnable {

    @Override
    public void run() {
        synchronized (BlockCache.mLoadCache) {
            if (BlockCache.mLoadCache.get()) {
                O2OLog.getInstance().debug("MIST-Home", "Cache Has loaded by BlockCache.");
                return;
            }
            BlockCache.initLoadCache();
        }
        LBSLocationWrap.getInstance().startPreLocate();
    }
}
