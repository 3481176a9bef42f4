// Stand-in for the mini-app container kit's API (com.alibaba.triver.kit.api): the container is not had here; TriverPageWrapper and TriverAppWrapper implement it.
package com.alibaba.triver.kit.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.triver.kit.api.model.WindowInfoModel;

/** A page of a mini-app as the title bar and its actions see it. */
public interface Page {
    TinyApp getApp();

    com.alibaba.ariver.app.api.Page getPage();

    String getPagePath();

    WindowInfoModel getWindowInfo();

    boolean isHomePage();

    boolean isFirstTab();

    boolean isTabPage();

    boolean canGoback();

    boolean isStartPage();

    void reload();

    void applyTransparentTitle(boolean isTransparent);

    int getIndex();

    Bundle getStartParams();

    void scrollToTop();

    Bundle getSceneParams();

    Bitmap captureView();
}
