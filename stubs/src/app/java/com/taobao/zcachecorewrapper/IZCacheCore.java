// Stand-in for the offline-package cache core's callback types: the native cache core is not had here.
package com.taobao.zcachecorewrapper;

import com.taobao.zcachecorewrapper.model.Error;

public interface IZCacheCore {

    /** Told once when an update of a package ends: the package's name and the outcome (errCode 0 is success). */
    interface UpdateCallback {
        void finish(String packName, Error error);
    }
}
