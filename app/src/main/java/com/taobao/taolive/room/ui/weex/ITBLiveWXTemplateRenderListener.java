package com.taobao.taolive.room.ui.weex;

/** Told when a Weex template of the live room has rendered. */
public interface ITBLiveWXTemplateRenderListener {

    void templateRenderSuccess();
}
