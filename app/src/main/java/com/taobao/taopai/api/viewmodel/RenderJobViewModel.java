package com.taobao.taopai.api.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * The state of a render job that a page shows: how far the video has been rendered.
 */
public class RenderJobViewModel extends BaseObservable {

    protected float videoRenderTime;

    @Bindable
    public float getVideoRenderTime() {
        return videoRenderTime;
    }
}
