/*
 * Installs a native global navigation bar inside the current PHA page and forwards immersive-mode
 * changes to it. When the toolbar manager is created, the page fragment's child fragment manager
 * is searched for the fragment tagged tag_tab_global_nav_bar_fragment. If that fragment is not
 * already an ElePhaTabHeaderFragment, a new one is bound to the toolbar manager and web view and
 * committed into a FrameLayout with id ele_pha_global_nav_bar_view, which is created on demand.
 * setImmersive later finds the bar through the same tag, so it has an effect only after that
 * transaction has run. Any exception in either path is reported to MonitorController with the
 * manifest URL stripped of its query and fragment.
 */
package me.ele.pha.shell.handler;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.MonitorController;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;

import me.ele.R;
import me.ele.globalnavibar.toolbar.GNBToolbarManager;
import me.ele.log.LogUtil2;
import me.ele.pha.bridge.NavigationBarBridge;
import me.ele.pha.shell.gnb.ElePhaTabHeaderFragment;
import me.ele.pha.webview.PHAWVUCWebView;

public class NavigationBarHandler extends NavigationBarBridge {
    private static final String LOG_TAG = "EleNavigationBarHandler";

    public void onGNBToolbarManagerCreated(@NonNull GNBToolbarManager gnbToolbarManager,
                                           AppController appController,
                                           @NonNull PHAWVUCWebView webView) {
        LogUtil2.log("PHA", LOG_TAG, 4, "handleGNBToolbarManagerCreated gnbToolbarManager=" + gnbToolbarManager + " appController=" + appController);
        // Returning here also protects the catch block below, which reads the manifest URI from
        // appController.
        if (appController == null) {
            return;
        }
        try {

            IPageFragment phaPageFragment = appController.getCurrentPageViewController().getPageFragment();
            // Only these two page fragment kinds are handled; any other kind leaves the page
            // without a native bar.
            if (phaPageFragment instanceof ViewPagerFragment || phaPageFragment instanceof PageFragment) {
                Fragment tabHeaderFrag = ((Fragment) phaPageFragment)
                        .getChildFragmentManager()
                        .findFragmentByTag("tag_tab_global_nav_bar_fragment");

                FragmentTransaction ft = ((Fragment) phaPageFragment).getChildFragmentManager().beginTransaction();
                Fragment navFragment;
                // An existing ElePhaTabHeaderFragment is kept, so repeated callbacks do not stack
                // bars; any other fragment under the tag is swapped out by a replace.
                if (!(tabHeaderFrag instanceof ElePhaTabHeaderFragment)) {

                    navFragment = Fragment.instantiate(appController.getContext(), ElePhaTabHeaderFragment.class.getName(), null);
                    // The header is bound before the transaction is committed, so it already holds
                    // the toolbar manager and web view when it is attached.
                    if (navFragment instanceof ElePhaTabHeaderFragment) {
                        ((ElePhaTabHeaderFragment) navFragment).bind(gnbToolbarManager, webView);
                    }

                    boolean isReplace = tabHeaderFrag != null;
                    addGlobalNavBarFragment(appController, (AbstractPageFragment) phaPageFragment, ft, navFragment, null, isReplace);
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
            // Reporting sits in its own try so that a failure while building the report cannot
            // escape the callback.
            try {
                Uri uri = Uri.parse(appController.getManifestUri().toString());
                String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

                JSONObject msg = new JSONObject();
                msg.put("url", url);
                msg.put("simpleUrl", url + "");
                MonitorController.reportFail("fail", msg, "0", "global nav bar created exception:" + th.toString());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    /**
     * Makes sure the container view exists, then adds or replaces the bar fragment under the
     * shared tag in the given transaction and commits it.
     */
    private void addGlobalNavBarFragment(AppController appController,
                                         AbstractPageFragment pageFragment,
                                         FragmentTransaction ft,
                                         Fragment fragment,
                                         Bundle sourceExtra,
                                         boolean replace) {

        if (ft == null) {
            return;
        }

        // The container is created only once: this step is skipped when the page has no view yet
        // or already holds a view with this id.
        if (pageFragment.getView() != null && pageFragment.getView().findViewById(R.id.ele_pha_global_nav_bar_view) == null) {
            View pageContentView = pageFragment.getView().findViewById(R.id.pha_view_pager_root_view);
            if (pageContentView instanceof ViewGroup) {
                ViewGroup pageContentContainer = (ViewGroup) pageContentView;
                FrameLayout frameLayout = new FrameLayout(appController.getContext());
                frameLayout.setId(R.id.ele_pha_global_nav_bar_view);
                android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(layoutParams);

                // In a LinearLayout, index 0 puts the bar above the page content; other containers
                // get it as their last child.
                if (pageContentContainer instanceof LinearLayout) {
                    pageContentContainer.addView(frameLayout, 0);
                } else {
                    pageContentContainer.addView(frameLayout);
                }
            }
        }
        if (replace) {
            // commitAllowingStateLoss lets the commit go through even after the host state is
            // saved instead of throwing, at the risk that the change is lost if that state is
            // restored.
            ft.replace(R.id.ele_pha_global_nav_bar_view, fragment, "tag_tab_global_nav_bar_fragment").commitAllowingStateLoss();
            PHASDK.adapter().getLogHandler().loge(LOG_TAG, "创建native的Global Navigation bar,并替换原来的");

        } else {
            ft.add(R.id.ele_pha_global_nav_bar_view, fragment, "tag_tab_global_nav_bar_fragment").commitAllowingStateLoss();
            PHASDK.adapter().getLogHandler().loge(LOG_TAG, "创建native的Global Navigation bar");
        }

    }

    /**
     * Forwards the flag only to a bar of the expected type, found by tag. With no bar, or another
     * fragment under the tag, the call does nothing.
     */
    public void setImmersive(AppController appController, boolean v) {
        LogUtil2.log("PHA", LOG_TAG, 4, "setImmersive enable=" + v + " appController=" + appController);
        if (appController == null) {
            return;
        }
        try {

            IPageFragment phaPageFragment = appController.getCurrentPageViewController().getPageFragment();
            if (phaPageFragment instanceof ViewPagerFragment || phaPageFragment instanceof PageFragment) {
                Fragment fragment = ((Fragment) phaPageFragment)
                        .getChildFragmentManager()
                        .findFragmentByTag("tag_tab_global_nav_bar_fragment");
                if (fragment instanceof ElePhaTabHeaderFragment) {
                    ((ElePhaTabHeaderFragment) fragment).setImmersive(v);
                }
            }

        } catch (Throwable th) {
            th.printStackTrace();
            try {
                Uri uri = Uri.parse(appController.getManifestUri().toString());
                String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

                JSONObject msg = new JSONObject();
                msg.put("url", url);
                msg.put("simpleUrl", url + "");
                MonitorController.reportFail("fail", msg, "0", "global nav bar setImmersive exception:" + th.toString());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
