// Stand-in for the on-device compute SDK's script link (com.tmall.android.dai.internal.utlink.UtLink): it runs a
// model's script in the native script engine, which is not here. Every run therefore fails as it does when the
// engine is not loaded (error 216), and no output or engine state is given.
package com.tmall.android.dai.internal.utlink;

import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.model.DAIModel;

import java.util.Map;

public class UtLink {
    private static final int ERROR_ENGINE_NOT_LOADED = 216;
    private final DAIModel model;
    private final String clsName;
    private final String entryName;

    public UtLink(DAIModel model, String clsName, String entryName) {
        this.model = model;
        this.clsName = clsName;
        this.entryName = entryName;
    }

    /** Runs the model in one call and fills the result; with no engine it fails. Gives the monitor values, or null. */
    public static Map<String, Double> all(Computer.Result result, DAIModel model, Map<String, Object> input) {
        result.bSuccess = false;
        result.errorCode = ERROR_ENGINE_NOT_LOADED;
        result.errrMsg = "script engine not loaded: " + (model == null ? null : model.getName());
        return null;
    }

    public void init() {
    }

    public void run(String trigger, Map<String, Object> input) {
    }

    public Map getOutPut() {
        return null;
    }

    /** Whether the run succeeded; it never does without the engine. */
    public boolean finish() {
        return false;
    }

    public Map<String, Double> getPythonEngineState() {
        return null;
    }

    public void destroy() {
    }
}
