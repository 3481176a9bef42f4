/*
 * Adds Fragment and MagexEngine access to the LoadingView2 contract for a host that shows errors.
 */
package me.ele.component.magex.agent.views;

import androidx.fragment.app.Fragment;

import me.ele.component.loading.LoadingView2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.transformer.paging.PageConfig;

public interface MagexErrorHost extends LoadingView2 {

    Fragment getFragment();

    MagexEngine getMagexEngine();

    /**
     * Takes the PageConfig that the error details are updated from.
     */
    void updateErrorInfo(PageConfig pageConfig);

}
