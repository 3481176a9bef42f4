package com.taobao.themis.kernel.container.context;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.taobao.themis.kernel.container.ui.IPageContainer;
import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/**
 * The container a page is shown in: the activity, the page's container view and its title bar.
 */
public interface PageContext {

    Activity getActivity();

    IPageContainer getPageContainer();

    ITitleBar getTitleBar();

    /** The fragment the page is shown in; null for a page that is not in a fragment. */
    default Fragment getCurrentFragment() {
        return null;
    }
}
