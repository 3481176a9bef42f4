package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.util;

/**
 * The event bus of the template video pages: the program's global bus, me.ele.base.AppEventBus.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static me.ele.base.AppEventBus getDefault() {
        return me.ele.base.AppEventBus.getDefault();
    }
}
