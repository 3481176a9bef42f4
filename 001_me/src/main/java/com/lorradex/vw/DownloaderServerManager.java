/*
 * At creation, starts the download component with the context and logs any Throwable it raises.
 * onCreate then still defers to the base class for its result.
 */
package com.lorradex.vw;

import com.lorradex.ka.AbsServerManager;
import com.app.trace.DownloadInitializer;
import com.lorradex.sdkbridge.Logger2;
import com.lorradex.zs.VersionInfo;

@VersionInfo(version = {0,1,1958,2569})
public class DownloaderServerManager extends AbsServerManager {
    @Override
    public boolean onCreate() {
        try {
            DownloadInitializer.init(getContext());
        }catch (Throwable e){
            Logger2.ex(e);
        }
        return super.onCreate();
    }
}
