/*
 * Handles JavaScript bridge actions that show, retitle, hide or query a native navigation bar kept
 * as a child fragment of the current page fragment under the tag "tag_tab_nav_bar_fragment".
 * handle turns the request params into a Bundle with buildNavBarBundle, then either creates a
 * PhaTabHeaderFragment through createNavBarFragment and lets updateNavBar add or replace it, or
 * drives an existing NavBarController directly. Title clicks on a created bar go to the top web
 * view as a "titleClick" event, or to the callback of the show call that created it. Any throwable
 * is logged, reported to MonitorController with the manifest URL, and answered with onFail.
 */
package me.ele.pha.bridge;

import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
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
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.phacontainer.AbstractPageFragment;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;

import me.ele.R;
import me.ele.pha.ui.nav.NavBarController;
import me.ele.pha.ui.nav.NavTitleListener;
import me.ele.pha.ui.nav.PhaTabHeaderFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 提供给JavaScript调用，以修改导航条的显示效果
 */
public class NavigationBarBridge implements BridgeApiHandler {
    /**
     * show navigation bar.
     */
    public static final String SHOW = "show";

    /**
     * set navigationBar title.
     */
    public static final String SET_TITLE = "setTitle";

    /**
     * hide navigationBar.
     */
    public static final String HIDE = "hide";

    /**
     * is navigationBar hidden?
     */
    public static final String IS_HIDDEN = "isHidden";

    public static final String NAV_SHOW = "navigationBar.show";

    public static final String NAV_SET_TITLE = "navigationBar.setTitle";

    public static final String NAV_HIDE = "navigationBar.hide";

    public static final String NAV_IS_HIDDEN = "navigationBar.isHidden";

    protected static final String TAG = "";

    /**
     * Returns true only for a completed show, setTitle or hide, or an isHidden that had a
     * callback; false means the page fragment is of another type, the bar needed by setTitle or
     * hide is absent, the action is unknown, or something threw.
     */
    @Override
    public boolean handle(@NonNull AppController appController, @NonNull String action, @NonNull JSONObject params,
                          @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        String imageKey = "image";
        String titleKey = "title";

        try {
            // A page fragment that is not an androidx Fragment throws ClassCastException here,
            // which the catch below turns into a failure report.
            Fragment fragment = (Fragment) appController.getCurrentPageViewController().getPageFragment();

            if (!(fragment instanceof ViewPagerFragment) && !(fragment instanceof PageFragment)) {
                return false;
            }
            // The tag matches the one used by add and replace in updateNavBar, so a later call
            // finds the bar an earlier show created.
            Fragment navBarFragment = fragment.getChildFragmentManager().findFragmentByTag("tag_tab_nav_bar_fragment");
            // A transaction is begun for every action but committed only on the show and hide
            // paths.
            FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
            if (SHOW.equals(action)) {
                Bundle bundle = buildNavBarBundle(params);
                // A new bar is built only when no tagged fragment exists or the tagged one is not
                // a NavBarController; otherwise fragment2 is null and updateNavBar just shows the
                // existing bar. The bar keeps this call's callback for later title clicks.
                Fragment fragment2 = (navBarFragment == null || !(navBarFragment instanceof NavBarController))
                        ? createNavBarFragment(appController, callback, bundle) : null;
                updateNavBar(appController, (AbstractPageFragment) fragment, navBarFragment, ft, fragment2, bundle);
                if (callback != null) {
                    callback.onSuccess(new JSONObject());
                }
                return true;
            } else if (SET_TITLE.equals(action)) {
                Bundle bundle = buildNavBarBundle(params);
                if (navBarFragment == null || !(navBarFragment instanceof NavBarController)) {
                    return false;
                }
                // The image wins over the title: {title:"A", image:"u"} gives setTitle3("u",
                // true), while {title:"A"} gives setTitle3("A", false). An empty image never
                // reaches the bundle, so it counts as absent.
                boolean hasImage = !TextUtils.isEmpty(bundle.getString(imageKey));
                ((NavBarController) navBarFragment).setTitle3(bundle.getString(!hasImage ? titleKey : imageKey),
                        hasImage);
                if (callback != null) {
                    callback.onSuccess(new JSONObject());
                }
                PHASDK.adapter().getLogHandler()
                        .logi(TAG, "handleNavBar " + fragment + ":native的Navigation bar已存在，直接设置title");
                return true;
            } else if (HIDE.equals(action)) {
                if (navBarFragment == null || !(navBarFragment instanceof NavBarController)) {
                    return false;
                }
                ((NavBarController) navBarFragment).setBarVisible(true);
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, at the cost of the change possibly not surviving a restore.
                ft.hide(navBarFragment).commitAllowingStateLoss();
                if (callback != null) {
                    callback.onSuccess(new JSONObject());
                }
                PHASDK.adapter().getLogHandler()
                        .logi(TAG, "handleNavBar " + fragment + ":隐藏native的Navigation bar");
                return true;
            } else if (IS_HIDDEN.equals(action)) {
                // Stays true when no bar controller exists; otherwise the controller's isBarShown
                // value is sent back as the string "1" or "0".
                boolean isHidden = true;
                if (navBarFragment != null && (navBarFragment instanceof NavBarController)) {
                    isHidden = ((NavBarController) navBarFragment).isBarShown();
                }
                // With a null callback this branch does not return and falls through to return
                // false.
                if (callback != null) {
                    PHASDK.adapter().getLogHandler()
                            .logi(TAG, "handleNavBar " + fragment + ":Navigation bar隐藏:" + isHidden);
                    JSONObject result = new JSONObject();
                    result.put("isHidden", isHidden ? "1" : "0");
                    callback.onSuccess(result);
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            PHASDK.adapter().getLogHandler().loge(TAG, "handleNavBar Exception:" + e.getMessage());
            if (callback != null) {
                callback.onFail("fail");
            }
            // Nested so that a failure while building the monitor report cannot escape handle.
            try {
                Uri uri = Uri.parse(appController.getManifestUri().toString());
                String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                JSONObject params2 = new JSONObject();
                params2.put("url", url);
                params2.put("simpleUrl", "" + url);
                MonitorController.reportFail("fail", params2, "0", "nav bar exception:" + e.toString());
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    /**
     * create native navigation bar.
     *
     * @param iController app controller
     * @param iDataCallback callback
     * @param bundle data
     * @return fragment
     */
    private Fragment createNavBarFragment(@NonNull final AppController iController,
                                          @NonNull final IBridgeAPIHandler.IDataCallback<JSONObject, String> iDataCallback, Bundle bundle) {
        // The bundle becomes the new fragment's arguments.
        Fragment navBarFragment = Fragment.instantiate(iController.getContext(), PhaTabHeaderFragment.class.getName(), bundle);
        if (navBarFragment instanceof NavBarController) {
            ((NavBarController) navBarFragment).setTitleListener(new NavTitleListener() {
                @Override
                public void onTitleChanged(String title) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("titleClick", "");
                    View topView = iController.getTopPageView().getView();
                    // When the top view is not a WVUCWebView, the click goes to the callback from
                    // the show call that created this bar.
                    if (topView == null || !(topView instanceof WVUCWebView)) {
                        iDataCallback.onSuccess(jsonObject);
                    } else {
                        WVStandardEventCenter.postNotificationToJS((WVUCWebView) topView, "titleClick", jsonObject.toJSONString());
                    }
                    PHASDK.adapter().getLogHandler()
                            .logi(NavigationBarBridge.TAG, "getNativeTabHeaderFragment title点击回调");
                }
            });
        }
        return navBarFragment;
    }

    /**
     * update navigation bar, add or show
     *
     * @param appController app controller
     * @param abstractPageFragment fragment
     * @param fragment1 fragment
     * @param ft FragmentTransaction
     * @param fragment2 Fragment to be added
     * @param bundle data
     */
    private void updateNavBar(AppController appController, AbstractPageFragment abstractPageFragment,
                              Fragment fragment1, FragmentTransaction ft, Fragment fragment2, Bundle bundle) {
        String hasParamKey = "hasParam";
        if (ft == null) {
            return;
        }
        // Three cases: an existing controller is shown and possibly restored; a tagged fragment
        // that is not a controller is replaced by fragment2 in the bar container; with no tagged
        // fragment, a container is built in the root view and fragment2 is added there.
        if (fragment1 != null) {
            if (fragment1 instanceof NavBarController) {
                ft.show(fragment1).commitAllowingStateLoss();
                // restoreState runs only when the request carried navType, title or a non-empty
                // image.
                if (bundle != null && bundle.getBoolean(hasParamKey, false)) {
                    ((NavBarController) fragment1).restoreState(bundle);
                }
                ((NavBarController) fragment1).setBarVisible(false);
                PHASDK.adapter().getLogHandler().loge(TAG, "显示native的Navigation bar");
            } else if (fragment2 != null) {
                ft.replace(R.id.pha_nav_bar_view, fragment2, "tag_tab_nav_bar_fragment").commitAllowingStateLoss();
                ((NavBarController) fragment2).setBarVisible(false);
                PHASDK.adapter().getLogHandler().loge(TAG, "创建native的Navigation bar,并替换原来的");
            }
        } else if (fragment1 == null && ft != null && fragment2 != null) {
            // If the root view is missing or is not a ViewGroup, nothing is added.
            View rootView = abstractPageFragment.getView().findViewById(R.id.pha_view_pager_root_view);
            if (rootView != null && (rootView instanceof ViewGroup)) {
                ViewGroup rootViewGroup = (ViewGroup) rootView;
                FrameLayout frameLayout = new FrameLayout(appController.getContext());
                // The container gets the id that the add and replace calls target, so the fragment
                // manager can place the bar in it.
                frameLayout.setId(R.id.pha_nav_bar_view);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                // Index 0 in a LinearLayout puts the bar before the other children; other
                // ViewGroups get it appended at the end.
                if (rootViewGroup instanceof LinearLayout) {
                    rootViewGroup.addView(frameLayout, 0);
                } else {
                    rootViewGroup.addView(frameLayout);
                }
                ft.add(R.id.pha_nav_bar_view, fragment2, "tag_tab_nav_bar_fragment").commitAllowingStateLoss();
                ((NavBarController) fragment2).setBarVisible(false);
                PHASDK.adapter().getLogHandler().loge(TAG, "创建native的Navigation bar");
            }
        }
    }

    /**
     * Copies navType and title only when their keys are present, and image only when it is also
     * non-empty; hasParam records whether anything was copied. {"title":"T"} yields title "T" with
     * hasParam true, and {} yields only hasParam false.
     */
    @NotNull
    private static Bundle buildNavBarBundle(JSONObject params) {
        String navTypeKey = "navType";
        String imageKey = "image";
        String titleKey = "title";
        String hasParamKey = "hasParam";
        String type2 = "0";
        String title2 = "";
        String image2 = "";
        // If one read throws, the reads after it are skipped and their defaults remain.
        try {
            type2 = params.getString(navTypeKey);
            title2 = params.getString(titleKey);
            image2 = params.getString(imageKey);
        } catch (Exception e) {
            // no op
        }
        Bundle bundle = new Bundle();
        boolean hasParam = false;
        if (params.containsKey(navTypeKey)) {
            bundle.putString(navTypeKey, type2);
            hasParam = true;
        }
        if (params.containsKey(titleKey)) {
            bundle.putString(titleKey, title2);
            hasParam = true;
        }
        if (params.containsKey(imageKey) && !TextUtils.isEmpty(image2)) {
            bundle.putString(imageKey, image2);
            hasParam = true;
        }
        bundle.putBoolean(hasParamKey, hasParam);
        return bundle;
    }
}
