package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * The map SDK interface of this object; each SDK implements it over its own type.
 */
public interface IMapsInitializer<T> extends IMapSDKNode<T>, MapSDKContext {
    interface IExceptionLogger {
        void onDownloaderException(int logType, int errorCode);
        void onException(Throwable exception);
    }

    void disableCachedMapDataUpdate(boolean b);
    String getVersion();
    void initialize(Context context);
    void loadWorldGridMap(boolean isLoad);
    void loadWorldVectorMap(boolean b);
    void setDownloadCoordinateConvertLibrary(boolean b);
    void setExceptionLogger(IExceptionLogger exceptionLogger);
}
