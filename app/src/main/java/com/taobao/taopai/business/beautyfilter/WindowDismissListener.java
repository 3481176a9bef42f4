package com.taobao.taopai.business.beautyfilter;

/**
 * Hears that a panel window of the recorder page, such as the beauty or sticker panel, closed.
 */
public interface WindowDismissListener {
    void windowDismiss();
}
