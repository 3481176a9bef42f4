package com.taobao.android.weex;

import android.content.Context;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the handle of an
 * instance created asynchronously (WeexInstanceAsyncBuilderImpl.Result).
 */
public interface Ticket {
    void setInstanceData(WeexValue instanceData);

    void setBeginFrameContainerSize(int width, int height);

    void initWithURL(String url);

    void initWithData(byte[] data, String scriptUrl);

    void render(WeexValue data);

    void execute(byte[] script, String scriptUrl);

    void dispatchEvent(WeexEventTarget target, String eventName, WeexValue value);

    void setTag(String key, Object tag);

    void updateInstanceEnv(String key, WeexValue value);

    WeexInstance accept(Context context);

    /** Fires the creation callback at once if the instance is already made; false otherwise. */
    boolean steal();

    void destroy();
}
