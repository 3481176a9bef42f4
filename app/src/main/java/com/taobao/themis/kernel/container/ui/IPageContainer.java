package com.taobao.themis.kernel.container.ui;

import android.view.View;

import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/**
 * The view that holds a page, with its title bar.
 */
public interface IPageContainer {

    View getView();

    ITitleBar getTitleBar();
}
