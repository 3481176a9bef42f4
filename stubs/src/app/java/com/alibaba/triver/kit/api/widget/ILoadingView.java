// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

import android.view.View;

/** The loading view shown while a mini-app starts. */
public interface ILoadingView {
    View getContentView();

    void onShow();

    void onDismiss();

    void setModal(boolean modal);

    void update(String text);
}
