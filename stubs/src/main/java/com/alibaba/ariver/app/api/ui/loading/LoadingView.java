// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui.loading): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.loading;

public interface LoadingView {

    void show(String msg, int delay, boolean cancelable, boolean modal);

    void dismiss();

    boolean backPressed();
}
