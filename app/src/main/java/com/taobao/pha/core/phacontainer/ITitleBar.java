package com.taobao.pha.core.phacontainer;

import android.app.Activity;

/**
 * The title bar of a PHA container, updated for the page shown.
 */
public interface ITitleBar {

    void updateTitleBar(Activity activity, PHAContainerModel.Page page);

    void destroy();
}
