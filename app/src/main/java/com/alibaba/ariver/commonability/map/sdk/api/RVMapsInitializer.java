/*
 * Static entry points for map SDK initialization and global settings: initializing with an app
 * context, world grid and vector map loading, cached map data updates, coordinate converter
 * download, exception logging and the SDK version. Each call resolves the maps initializer of the
 * SDK behind the given context. When there is none, the call does nothing. Every call to the
 * initializer is wrapped so that any throwable is logged rather than rethrown.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMapsInitializer {
    private static final String TAG = "RVMapsInitializer";
    private static transient IpChange $ipChange;

    /**
     * Resolves the SDK factory for the context through MapSDKManager and takes its static maps
     * initializer. Returns null when no factory matches.
     */
    private static IMapsInitializer getMapsInitializer(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        // Hands the call to a runtime-provided replacement for this method id when one exists,
        // skipping the body.
        if (AndroidInstantRuntime.support(ipChange, "253090")) {
            return (IMapsInitializer) ipChange.ipc$dispatch("253090", new Object[]{context});
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        if (factory != null) {
            return factory.staticMapsInitializer();
        }
        return null;
    }

    /**
     * The MapSDKContext only selects the SDK, while appContext is what the SDK initializes with.
     */
    public static void initialize(MapSDKContext context, Context appContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253103")) {
            ipChange.ipc$dispatch("253103", new Object[]{context, appContext});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.initialize(appContext);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static void loadWorldGridMap(MapSDKContext context, boolean loadWorldGridMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253109")) {
            ipChange.ipc$dispatch("253109", new Object[]{context, loadWorldGridMap});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldGridMap(loadWorldGridMap);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static void disableCachedMapDataUpdate(MapSDKContext context, boolean disable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253077")) {
            ipChange.ipc$dispatch("253077", new Object[]{context, disable});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.disableCachedMapDataUpdate(disable);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * Installs an adapter between the SDK's exception callbacks and this layer, or clears the SDK
     * logger when exceptionLogger is null.
     */
    public static void setExceptionLogger(MapSDKContext context, final RVExceptionLogger exceptionLogger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253135")) {
            ipChange.ipc$dispatch("253135", new Object[]{context, exceptionLogger});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                if (exceptionLogger == null) {
                    mapsInitializer.setExceptionLogger(null);
                } else {
                    // The adapter keeps a reference to exceptionLogger, which is why the parameter
                    // is final.
                    mapsInitializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        private static transient IpChange $ipChange;

                        @Override // com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer.IExceptionLogger
                        public void onException(Throwable exception) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "253439")) {
                                ipChange.ipc$dispatch("253439", new Object[]{this, exception});
                                return;
                            }
                            // General SDK exceptions go to RVSDKErrorLogger, not to the supplied
                            // exceptionLogger.
                            RVSDKErrorLogger.log(exception);
                        }

                        @Override // com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer.IExceptionLogger
                        public void onDownloaderException(int logType, int errorCode) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "253437")) {
                                ipChange.ipc$dispatch("253437", new Object[]{this, logType, errorCode});
                                return;
                            }
                            // Only downloader errors reach the supplied logger, with logType and
                            // errorCode passed through unchanged.
                            exceptionLogger.onDownloaderException(logType, errorCode);
                        }
                    });
                }
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public static void setDownloadCoordinateConvertLibrary(MapSDKContext context, boolean downLoadConverterLildrary) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253129")) {
            ipChange.ipc$dispatch("253129", new Object[]{context, downLoadConverterLildrary});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.setDownloadCoordinateConvertLibrary(downLoadConverterLildrary);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * Returns the SDK's version string, or an empty string when no initializer exists or the call
     * throws. Callers cannot tell those two cases apart.
     */
    public static String getVersion(MapSDKContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253096")) {
            return (String) ipChange.ipc$dispatch("253096", new Object[]{context});
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                return mapsInitializer.getVersion();
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
        return "";
    }

    public static void loadWorldVectorMap(MapSDKContext context, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253120")) {
            ipChange.ipc$dispatch("253120", new Object[]{context, value});
            return;
        }
        IMapsInitializer mapsInitializer = getMapsInitializer(context);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldVectorMap(value);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }
}
