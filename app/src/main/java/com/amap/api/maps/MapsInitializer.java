package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stands in for the map SDK's start-up settings of the same name: no map renderer is had, so it
 * keeps what is set on it (the context, the data folder and the load flags) and answers from that.
 */
public final class MapsInitializer {
    /** The folder that map data and fonts are kept in. */
    public static String sdcardDir = "";

    private static Context context;
    private static boolean worldGridMapLoaded;
    private static boolean downloadCoordinateConvertLibrary = true;

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
        MapsInitializer.context = context == null ? null : context.getApplicationContext();
    }

    public static void loadWorldGridMap(boolean load) {
        worldGridMapLoaded = load;
    }

    public static void setDownloadCoordinateConvertLibrary(boolean download) {
        downloadCoordinateConvertLibrary = download;
    }

    public static String getVersion() {
        return AMap.getVersion();
    }
}
