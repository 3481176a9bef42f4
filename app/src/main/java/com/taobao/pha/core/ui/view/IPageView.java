package com.taobao.pha.core.ui.view;

import android.view.View;

/**
 * One page of a PHA app as shown on screen: its view and the key that events name it by.
 */
public interface IPageView {

    View getView();

    String getPageKey();
}
