/*
 * Adapts an XcdnEngine to the IXcdnApi interface by building the engine from the given Context.
 * Download start, cancel and global configuration calls are forwarded to it unchanged, and its
 * results are returned directly. @Keep stops code shrinking from removing or renaming the class.
 */
package com.youku.phone.xcdnengine;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.phone.xcdn.api.IXcdnApi;
import com.youku.phone.xcdn.api.IXcdnCallback;

import java.util.HashMap;
import java.util.Map;

@Keep
public class IXcdnImpl implements IXcdnApi {

    private XcdnEngine engine;

    public IXcdnImpl(Context context){
        engine = new XcdnEngine(context);
    }

    @Override
    public long startDownload(String url, String path, HashMap<String, String> extras, IXcdnCallback callback) {
        return engine.startDownload(url, path, extras, callback);
    }

    @Override
    public boolean cancelDownload(long taskId) {
        return engine.cancelDownload(taskId);
    }

    @Override
    public void setGlobalConfigs(Map<String, String> configs) {
        engine.setGlobalConfigs(configs);
    }

}
