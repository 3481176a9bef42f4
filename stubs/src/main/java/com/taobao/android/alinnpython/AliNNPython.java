// Stand-in for the on-device script engine (com.taobao.android.alinnpython.AliNNPython). Its native interpreter is
// not here: the engine reports itself as not the new engine, and imports nothing.
package com.taobao.android.alinnpython;

import android.content.Context;

/** Runs model scripts on a compute thread. */
public class AliNNPython {
    public AliNNPythonThreadState threadState;

    public static AliNNPython newAliNNPythonInstance() {
        return new AliNNPython();
    }

    /** Whether the new native engine is present; it is not. */
    public static boolean isNewPythonEngine() {
        return false;
    }

    /** Sets the engine up for the app; with no native engine there is nothing to set up. */
    public static void initialize(android.app.Application application) {
    }

    /** Whether the engine's native part is loaded; it is not. */
    public static boolean nativeAvailable() {
        return false;
    }

    /** Loads the engine's native bridge; there is none to load. */
    public static void nativeLoadPydaiC() {
    }

    /** Unpacks a script library from the app's assets; with no engine there is nowhere to put it. */
    public static boolean copyPyLib(Context context, String assetName, String targetDir) {
        return false;
    }

    /** Imports a model's module; with no interpreter nothing is imported. */
    public boolean importModule(String moduleName, String className) {
        return false;
    }

    public void release() {
        threadState = null;
    }
}
