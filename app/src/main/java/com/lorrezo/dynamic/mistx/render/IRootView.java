package com.lorrezo.dynamic.mistx.render;

import android.view.View;

/**
 * Mist 根布局
 */
public interface IRootView {

    /**
     * 设置真实承载view
     * 
     * @param view 真实承载view
     */
    void setContent(View view);

    /**
     * 获取真实承载view
     *
     * @return 真实承载view
     */
    View getContent();

}
