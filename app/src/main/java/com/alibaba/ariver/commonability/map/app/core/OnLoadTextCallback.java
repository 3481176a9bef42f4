package com.alibaba.ariver.commonability.map.app.core;

/** Hears a map text resource arrive; the text is null when it could not be had. */
public interface OnLoadTextCallback {

    void onComplete(String text);
}
