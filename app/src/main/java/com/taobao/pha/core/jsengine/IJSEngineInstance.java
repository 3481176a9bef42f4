package com.taobao.pha.core.jsengine;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A JS engine instance of a PHA worker: it runs scripts, takes Java bindings and values, and calls
 * global JS functions.
 */
public interface IJSEngineInstance {

    /** The outcome of creating an instance. */
    interface IInitCallback {
        void onSuccess(IJSEngineInstance instance);

        void onFail(String message);
    }

    interface OnJSErrorListener {
        void onJSError(String errorStack);
    }

    void setJSErrorListener(OnJSErrorListener listener);

    void executeJavaScript(String js);

    void registerBinding(String name, IBindingCallback callback);

    void registerValue(HashMap<String, Object> value);

    void callGlobalFunction(String funcName, ArrayList<Object> params);

    boolean isInitialized();

    void release();
}
