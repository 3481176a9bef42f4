package com.taobao.android.ucp.view;

/**
 * A view shown in a display spot, known by its scheme and business ids, that a later view may
 * interrupt.
 */
public interface IUCPView {
    String getSchemeId();

    String getBizId();

    boolean isShowing();

    long getShowStartTime();

    void tryInterrupt(IUCPView UCPView);
}
