package com.taobao.flowcustoms.afc.xbs;

/**
 * Told what happens to a TipsView: shown, clicked, closed, or its display time over.
 */
public interface TipsListener {

    void onShow();

    void onClick();

    void onClose();

    void onTimeOver();
}
