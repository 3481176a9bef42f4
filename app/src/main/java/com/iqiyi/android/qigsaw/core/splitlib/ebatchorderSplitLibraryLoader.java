/*
 * Loads a named native library for this split through System.loadLibrary.
 */
package com.iqiyi.android.qigsaw.core.splitlib;

/**
 *
 * Library loader for split.
 *
 */
public class ebatchorderSplitLibraryLoader {

    public ebatchorderSplitLibraryLoader() {
    }


    public void loadSplitLibrary(String libName) {
        System.loadLibrary(libName);
    }

}
