/*
 * Handles the navigationBar show, setTitle, hide and isHidden bridge calls by managing a native
 * nav bar fragment kept under the tag "tag_tab_nav_bar_fragment" in the current page fragment's
 * child fragment manager. handleNavBar looks that fragment up; show builds one through
 * createNavBarFragment when no NavigationBar exists and places it with attachNavBar, while the
 * other actions only act on an existing NavigationBar. parseNavParams turns the request JSON into
 * the Bundle used both as the new fragment's arguments and for later updates. A false return means
 * the action was not handled; any throwable is logged, reported through MonitorController and
 * answered with onFail.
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
import me.ele.pha.ui.nav.NavBarTitleListener;
import me.ele.pha.ui.nav.NavigationBar;
import me.ele.pha.ui.nav.PhaTabHeaderFragment;

import org.jetbrains.annotations.NotNull;

public class NavBarBridge implements NavBarActionHandler {
  protected static final String LOG_TAG = "";

  public static final String SHOW_ACTION = "show";
  public static final String SET_TITLE_ACTION = "setTitle";
  public static final String HIDE_ACTION = "hide";
  public static final String IS_HIDDEN_ACTION = "isHidden";

  public static final String NAV_BAR_SHOW_ACTION = "navigationBar." + SHOW_ACTION;
  public static final String NAV_BAR_SET_TITLE_ACTION = "navigationBar." + SET_TITLE_ACTION;
  public static final String NAV_BAR_HIDE_ACTION = "navigationBar." + HIDE_ACTION;
  public static final String NAV_BAR_IS_HIDDEN_ACTION = "navigationBar." + IS_HIDDEN_ACTION;


  @Override
  public boolean handleNavBar(@NonNull final AppController controller, @NonNull String action,
      @NonNull JSONObject params,
      @NonNull IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {

    try {
      // Only ViewPagerFragment and PageFragment pages host a nav bar; a failed cast here is caught
      // by the outer handler and answered with onFail.
      final Fragment fragment = (Fragment) controller.getCurrentPageViewController().getPageFragment();

      if (!(fragment instanceof ViewPagerFragment) && !(fragment instanceof PageFragment)) {
        return false;
      }
      final Fragment navBar = fragment
          .getChildFragmentManager()
          .findFragmentByTag("tag_tab_nav_bar_fragment");
      // One transaction is opened for every action, but only the show and hide paths commit it.
      FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();

      if (SHOW_ACTION.equals(action)) {

        Bundle bundle = parseNavParams(params);
        Fragment newNavBar = null;

        // A new fragment is built when nothing is under the tag or the tagged fragment is not a
        // NavigationBar; an existing NavigationBar is reused and newNavBar stays null.
        if (null == navBar || !(navBar instanceof NavigationBar)) {
          newNavBar = createNavBarFragment(controller, callback, bundle);
        }

        attachNavBar(controller, (AbstractPageFragment) fragment, navBar, ft, newNavBar, bundle);

        // Success is reported even when attachNavBar could not place the bar, for example when the
        // pager root view is missing.
        if (null != callback) {
          callback.onSuccess(new JSONObject());
        }
        return true;
      }

      // With no NavigationBar present, setTitle matches none of the later branches and the method
      // returns false.
      if (SET_TITLE_ACTION.equals(action)) {

        Bundle bundle = parseNavParams(params);
        if (null != navBar && navBar instanceof NavigationBar) {

          boolean isPic = false;
          final String IMAGE_KEY = "image";
          // An image wins over a title: with image "a.png" and title "Home", setOption receives
          // ("a.png", true); with only a title it receives ("Home", false).
          if (!TextUtils.isEmpty(bundle.getString(IMAGE_KEY))) {
            isPic = true;
          }
          ((NavigationBar) navBar).setOption(
              isPic ? bundle.getString(IMAGE_KEY) : bundle.getString("title"), isPic);
          if (null != callback) {
            callback.onSuccess(new JSONObject());
          }
          PHASDK.adapter().getLogHandler().logi(LOG_TAG,
              "handleNavBar " + fragment + ":native的Navigation bar已存在，直接设置title");

          return true;
        }
      }

      if (HIDE_ACTION.equals(action)) {
        if (null != navBar && navBar instanceof NavigationBar) {
          ((NavigationBar) navBar).setEnabled(true);
          // commitAllowingStateLoss lets the hide go through even after the host has saved its
          // state.
          ft.hide(navBar).commitAllowingStateLoss();
          if (null != callback) {
            callback.onSuccess(new JSONObject());
          }
          PHASDK.adapter().getLogHandler().logi(LOG_TAG,
              "handleNavBar " + fragment + ":隐藏native的Navigation bar");
          return true;
        }
      }

      if (IS_HIDDEN_ACTION.equals(action)) {

        // With no NavigationBar the bar counts as hidden, so the answer is "1".
        boolean isHide = true;

        if (null != navBar && navBar instanceof NavigationBar) {
          isHide = ((NavigationBar) navBar).canGoBack();
        }

        // Without a callback nothing is answered and isHidden falls through to return false.
        if (null != callback) {
          PHASDK.adapter().getLogHandler().logi(LOG_TAG,
              "handleNavBar " + fragment + ":Navigation bar隐藏:" + isHide);

          JSONObject json = new JSONObject();
          // The flag is sent as the string "1" or "0", not as a boolean.
          json.put("isHidden", isHide ? "1" : "0");
          callback.onSuccess(json);
          return true;
        }
      }

    } catch (Throwable throwable) {
      throwable.printStackTrace();
      PHASDK.adapter().getLogHandler().loge(LOG_TAG,
          "handleNavBar Exception:" + throwable.getMessage());

      if (null != callback) {
        callback.onFail("fail");
      }

      try {
        Uri uri = Uri.parse(controller.getManifestUri().toString());
        // Rebuilding from scheme, host and path drops the query string and fragment of the
        // manifest URI from the report.
        String path = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        JSONObject param = new JSONObject();
        param.put("url", path);
        param.put("simpleUrl", path + "");
        MonitorController.reportFail("fail", param, "0",
            "nav bar exception:" + throwable.toString());
      } catch (Throwable throwable2) {
        throwable2.printStackTrace();
      }

    }

    return false;
  }


  private Fragment createNavBarFragment(@NonNull final AppController controller,
      @NonNull final IBridgeAPIHandler.IDataCallback<JSONObject, String> callback, Bundle bundle) {
    // The bundle becomes the fragment's arguments; the click listener is attached only when the
    // created fragment implements NavigationBar.
    Fragment fragment = Fragment.instantiate(controller.getContext(),
        PhaTabHeaderFragment.class.getName(), bundle);
    if (fragment instanceof NavigationBar) {
      ((NavigationBar) fragment).setListener(new NavBarTitleListener() {
        @Override
        public void onTitleClick(String msg) {
          JSONObject json = new JSONObject();
          json.put("titleClick", "");

          View rootView = controller.getTopPageView().getView();
          // Title clicks go to the page's JS as a "titleClick" event when the top page view is a
          // WVUCWebView; otherwise the callback given to the show call receives the json.
          if (rootView != null && rootView instanceof WVUCWebView) {
            WVUCWebView webView = (WVUCWebView) rootView;
            WVStandardEventCenter.postNotificationToJS(webView, "titleClick", json.toJSONString());
          } else {
            callback.onSuccess(json);
          }

          PHASDK.adapter().getLogHandler().logi(LOG_TAG,
              "getNativeTabHeaderFragment title点击回调");
        }
      });
    }

    return fragment;
  }


  private void attachNavBar(AppController controller, AbstractPageFragment fragment, Fragment navBar,
      FragmentTransaction ft, Fragment newNavBar, Bundle bundle) {

    // Three cases follow: an existing NavigationBar is shown, a tagged fragment of another type is
    // replaced, and with nothing tagged a container is created before adding newNavBar.
    if (null == ft) {
      return;
    }

    if (null != navBar) {
      if (navBar instanceof NavigationBar) {
        ft.show(navBar).commitAllowingStateLoss();
        // Options are applied only when the request carried any, so a bare show keeps the bar's
        // earlier title and image.
        if (null != bundle && bundle.getBoolean("hasParam", false)) {
          ((NavigationBar) navBar).applyParams(bundle);
        }
        ((NavigationBar) navBar).setEnabled(false);
        PHASDK.adapter().getLogHandler().loge(LOG_TAG, "显示native的Navigation bar");
      } else {
        // replace targets the pha_nav_bar_view container, which must already be in the layout for
        // the commit to succeed.
        if (null != newNavBar) {
          ft.replace(R.id.pha_nav_bar_view, newNavBar, "tag_tab_nav_bar_fragment")
              .commitAllowingStateLoss();
          ((NavigationBar) newNavBar).setEnabled(false);
          PHASDK.adapter().getLogHandler().loge(LOG_TAG, "创建native的Navigation bar,并替换原来的");
        }
      }
    } else {
      if (null == navBar && null != ft && null != newNavBar) {
        View rootView = fragment.getView().findViewById(R.id.pha_view_pager_root_view);
        // When the root view is missing or not a ViewGroup, nothing is added and the transaction
        // is never committed.
        if (null != rootView && rootView instanceof ViewGroup) {
          ViewGroup viewGroup = (ViewGroup) rootView;

          FrameLayout frameLayout = new FrameLayout(controller.getContext());
          // The container needs this id before ft.add, because the fragment manager locates its
          // container by it.
          frameLayout.setId(R.id.pha_nav_bar_view);
          frameLayout
              .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
          if (viewGroup instanceof LinearLayout) {
            // In a LinearLayout, index 0 places the bar above the page content; other groups
            // simply get it appended.
            viewGroup.addView(frameLayout, 0);
          } else {
            viewGroup.addView(frameLayout);
          }

          ft.add(R.id.pha_nav_bar_view, newNavBar, "tag_tab_nav_bar_fragment")
              .commitAllowingStateLoss();
          ((NavigationBar) newNavBar).setEnabled(false);
          PHASDK.adapter().getLogHandler().loge(LOG_TAG, "创建native的Navigation bar");
        }
      }
    }

  }


  @NotNull
  private static Bundle parseNavParams(JSONObject object) {
    String navType = "0";
    String title = "";
    String image = "";
    // An exception while reading leaves the remaining fields at their defaults.
    try {
      navType = object.getString("navType");
      title = object.getString("title");
      image = object.getString("image");
    } catch (Exception e) {

    }

    // hasParam tells whether any nav bar option was supplied
    boolean hasParam = false;
    Bundle bundle = new Bundle();
    // Only keys present in the request enter the Bundle: {"title":"Home"} gives title "Home" and
    // hasParam true, while {} gives just hasParam false.
    if (object.containsKey("navType")) {
      bundle.putString("navType", navType);
      hasParam = true;
    }
    if (object.containsKey("title")) {
      bundle.putString("title", title);
      hasParam = true;
    }
    // An empty image is left out, so setTitle falls back to the title text.
    if (object.containsKey("image") && !TextUtils.isEmpty(image)) {
      bundle.putString("image", image);
      hasParam = true;
    }
    bundle.putBoolean("hasParam", hasParam);
    return bundle;
  }


}
