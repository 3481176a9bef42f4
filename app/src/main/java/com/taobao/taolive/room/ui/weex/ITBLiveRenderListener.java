package com.taobao.taolive.room.ui.weex;

import android.view.View;

/** Told whether a page of the live room rendered, with its view, or failed, with why. */
public interface ITBLiveRenderListener {

    void renderSuccess(View view);

    void renderError(String code, String msg);
}
