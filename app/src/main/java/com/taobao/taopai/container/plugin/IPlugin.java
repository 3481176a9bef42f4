package com.taobao.taopai.container.plugin;

/** A named command that an editor session runs; it hands its result to the callback. */
public interface IPlugin {

    String getName();

    void excute(Object params, PluginCallback callback);

    interface PluginCallback {
        void callback(Object result);
    }
}
