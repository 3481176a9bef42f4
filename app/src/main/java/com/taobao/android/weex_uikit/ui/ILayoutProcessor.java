/*
 * Hook that lets outside modules adjust a node's frame after layout by changing the given Rect in
 * place.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Rect;

public interface ILayoutProcessor {
    /**
     * 外部模块可以对layout后的frame进行修改
     *
     * @param frame 最终待确认的frame
     */
    void modifyFrame(Rect frame);
}
