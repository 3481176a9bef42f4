/*
 * Supplies the home screen's tab fragments to FragmentSwitcherAdapter, picking one of three tab
 * lists by mode flags and building each fragment from a HomeTab2 entry. Both createFragment and
 * getFragmentByTag call ensureTabs first, then read getTabs(), which returns presentTabs when
 * hasVipTabs is set, else altTabs when altMode is set, else normalTabs. Event bus events change
 * shared state between calls: a TabLabel event replaces the static schemeUrl, and a TabSwitchEvent
 * rewrites the second entry of normalTabs. The mode setters change which list later calls see.
 */
package me.ele.tabcontainer.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.analysis.v3.FalcoTracer;

import java.util.List;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.service.address.SettingsController;
import me.ele.service.tabcontainer.TabLabel;
import me.ele.tabcontainer.Tab2NewFragment;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.container.SecondBucketFragment;
import me.ele.tabcontainer.container.event.TabSwitchEvent;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.widget.FragmentSwitcherAdapter;

public class HomeSwitchAdapter extends FragmentSwitcherAdapter {

  /**
   * Each public method first asks AndroidInstantRuntime whether its string id is supported; if so
   * the call is handed to $ipChange with the same arguments and the body below is skipped.
   */
  private static transient IpChange $ipChange;

  private static final String TAG = "HomeSwitchAdapter";

  // 首页动画文件名
  public static final String loadingAnimation = "home_loading.json";
  public static final String backToTopAnimation = "home_back_to_top.json";
  public static final String directToListAnimation = "home_direct_to_list.json";
  /**
   * Filled lazily by ensureTabs and refilled only while null or empty, so a list keeps its
   * HomeTab2 objects, and any edits made to them, across calls.
   */
  private List<HomeTab2> normalTabs;
  private List<HomeTab2> presentTabs;
  private List<HomeTab2> altTabs;
  private boolean altMode;
  private Context context;
  /**
   * Static, so a value set by onEvent(TabLabel) on one adapter is seen by every instance; it
   * starts equal to defaultSchemeUrl.
   */
  private static String schemeUrl = "https://pages.example/app/conch-page/eat-coupon-center/home?wh_weex=true&weex_mode=dom&wx_use_layoutng=true&_wx_statusbar_hidden=true&wx_navbar_hidden=true&disableNav=YES&status_bar_transparent=true&sceneCode=ET_RIGHTS_CENTER&is_tab=true&page_name=eat-coupon-center";
  private static final String defaultSchemeUrl = "https://pages.example/app/conch-page/eat-coupon-center/home?wh_weex=true&weex_mode=dom&wx_use_layoutng=true&_wx_statusbar_hidden=true&wx_navbar_hidden=true&disableNav=YES&status_bar_transparent=true&sceneCode=ET_RIGHTS_CENTER&is_tab=true&page_name=eat-coupon-center";

  /**
   * When true, getTabs returns presentTabs whatever altMode holds; the constructor seeds it from
   * the elder-mode setting.
   */
  private boolean hasVipTabs;
  private static final String svipCouponTab = "svip-exchange-coupons";

  /**
   * The tab lists are built before registering, so an event delivered right after registration
   * finds them present.
   */
  public HomeSwitchAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
    super(fragmentManager);
    this.context = context;
    ensureTabs();
    EventBusWrapper.getDefault().register(this);
    hasVipTabs = BaseApplication.getInstance(SettingsController.class).isElderMode();
  }

  /**
   * Only unregisters from the event bus; after this, TabLabel and TabSwitchEvent no longer reach
   * the adapter.
   */
  public void logFragments() {
    if (AndroidInstantRuntime.support($ipChange, "61500")) {
      $ipChange.ipc$dispatch("61500", new Object[]{this});
      return;
    }
    EventBusWrapper.getDefault().unregister(this);
  }

  /**
   * Returns null for a highlighted tab, a tab with no fragment class, or any exception, such as an
   * out-of-range position or a failed reflective instantiation.
   */
  @Override
  public Fragment createFragment(int position) {
    if (AndroidInstantRuntime.support($ipChange, "61504")) {
      return (Fragment) $ipChange.ipc$dispatch("61504", new Object[]{this, position});
    }
    ensureTabs();
    try {
      HomeTab2 tab;
      if ((tab = getTabs().get(position)).isHighlighted()) {
        return null;
      }

      Fragment fragment;
      // Only with neither flag set, which means normalTabs are in use, does position 1 get a
      // Tab2NewFragment instead of the tab's own class.
      if ((!hasVipTabs && !altMode)) {
        Uri uri = Uri.parse(schemeUrl);
        String url = uri.getQueryParameter("url");
        LogUtil2.error(TAG, "getItem scheme: " + schemeUrl + " url:" + url);
        AppLogger.logInfo("TabContainerModule", TAG, "getItem scheme: " + schemeUrl + " url:" + url);
        // 第二个 tab 直接打开 weex 页面，优先使用 scheme 中的 url 参数
        if (position == 1) {
          // For example, if schemeUrl has no url query parameter, url is empty and the default
          // address is used both as the page url and inside the wrapping scheme.
          final String defaultUrl = defaultSchemeUrl;
          // This local name hides the static field for the rest of the block, so the field keeps
          // its value.
          String schemeUrl = "foodapp://weex_page?weex_tpl=" + defaultUrl;
          if (!TextUtils.isEmpty(url)) {
            schemeUrl = "foodapp://weex_page?weex_tpl=" + url;
            Bundle bundle = new Bundle();
            bundle.putString("page_spm", "bx1221404");
            fragment = Tab2NewFragment.newInstance(url, schemeUrl, svipCouponTab, bundle);
          } else {
            Bundle bundle = new Bundle();
            bundle.putString("page_spm", "bx1221404");
            fragment = Tab2NewFragment.newInstance(defaultUrl, schemeUrl, svipCouponTab, bundle);
          }
          return fragment;
        }
      }

      // Reached for every position other than 1 in normal mode, and for every position in the
      // other two modes.
      if (tab.getFragmentClass() == null) {
        return null;
      }
      // Reflection needs a public no-argument constructor; if that fails, the exception is caught
      // below and null is returned.
      fragment = (Fragment) tab.getFragmentClass().newInstance();

      // The fragment gets the current static schemeUrl, which is the last TabLabel value or the
      // default.
      if(fragment instanceof SecondBucketFragment) {
          if (!TextUtils.isEmpty(schemeUrl)) {
            ((SecondBucketFragment) fragment).setUrl(schemeUrl);
          }
      }

      // Entries with an empty key are dropped; values are copied as strings into the fragment's
      // arguments.
      Map<String, String> extras = tab.getExtras();
      Bundle bundle = new Bundle();
      if (CollectionUtils2.isMapNotEmpty(extras)) {
        for (String key : extras.keySet()) {
          if (!TextUtils.isEmpty(key)) {
            bundle.putString(key, extras.get(key));
          }
        }
      }
      // The bottom-tab entry under key 1 is serialized to JSON only for position 1, which outside
      // normal mode comes from the tab's own class.
      TabContainerResponse.BottomTab bottomTab = TabContainerManager.getInstance().getBottomTabMap().get(1);
      if (position == 1 && bottomTab != null) {
        bundle.putString("tabInfo", new Gson().toJson(bottomTab));
      }
      fragment.setArguments(bundle);
      return fragment;
    } catch (Exception e) {
      return null;
    }finally {
      AppLogger.logInfo("TabContainerModule", TAG, "getItem " + position);
    }
  }

  /**
   * Looks up the first tab in the current list whose fragment class name equals the tag and builds
   * a fresh instance; unlike createFragment it ignores highlighting and adds no tabInfo.
   */
  @Override
  public Fragment getFragmentByTag(String tag) {
    if (AndroidInstantRuntime.support($ipChange, "61506")) {
      return (Fragment) $ipChange.ipc$dispatch("61506", new Object[]{this, tag});
    }
    ensureTabs();
    try {
      HomeTab2 selectedTab = null;
      for (HomeTab2 tab : getTabs()) {
        if (tab.getFragmentClass() != null && TextUtils.equals(tab.getFragmentClass().getName(), tag)) {
          selectedTab = tab;
          break;
        }
      }
      if (selectedTab != null) {
        Fragment fragment = (Fragment) selectedTab.getFragmentClass().newInstance();
        Map<String, String> extras = selectedTab.getExtras();
        Bundle bundle = new Bundle();

        if (fragment instanceof SecondBucketFragment) {
          if (!TextUtils.isEmpty(schemeUrl)) {
            ((SecondBucketFragment) fragment).setUrl(schemeUrl);
          }
        }

        if (CollectionUtils2.isMapNotEmpty(extras)) {
          for (String key : extras.keySet()) {
            if (!TextUtils.isEmpty(key)) {
              bundle.putString(key, extras.get(key));
            }
          }
        }
        fragment.setArguments(bundle);
        return fragment;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AppLogger.logInfo("TabContainerModule", TAG, "getItem " + tag);
    }
    return null;
  }

  /**
   * Notifies the fragments involved in a switch through their hook methods in a fixed order: hooks
   * on newFragment first, then the tracer, then hooks on oldFragment.
   */
  @Override
  protected void onPrimaryFragmentChanged(Fragment oldFragment, Fragment newFragment) {
    if (AndroidInstantRuntime.support($ipChange, "61513")) {
      $ipChange.ipc$dispatch("61513", new Object[]{this, oldFragment, newFragment});
      return;
    }
    if (newFragment instanceof BaseHomeTabFragment) {
      BaseHomeTabFragment baseHomeTabFragment = (BaseHomeTabFragment) newFragment;
      LogUtil2.error(TAG, "onFragmentSwitched onFragmentUnSelectedInternal: " + baseHomeTabFragment.getPageName());
      baseHomeTabFragment.onFragmentUnSelectedInternal();
    }
    if (newFragment instanceof WeexCommonFragment) {
      ((WeexCommonFragment) newFragment).onPageHidden();
    }
    // Tracer failures are caught and logged, so they cannot stop the oldFragment hooks below from
    // running.
    if (oldFragment != null) {
      try {
        FalcoTracer tracer = FalcoGlobalTracer.get();
        if (tracer != null) {
          tracer.onFragmentTabSelected(newFragment, oldFragment);
        }
      } catch (Throwable e) {
        AppLogger.logErrorThrowable("TabContainerModule", TAG, e);
      }

    }
    // oldFragment is presented first if it is not presented yet; the flag passed to
    // onFragmentSelectedInternal is true when newFragment is null or has page tracking turned off.
    if (oldFragment instanceof BaseHomeTabFragment) {
      BaseHomeTabFragment oldTabFragment = (BaseHomeTabFragment) oldFragment;
      if (!oldTabFragment.isPresented()) {
        oldTabFragment.present();
      }
      // A null newFragment gives false here, so tracking stays on for oldFragment.
      if (newFragment == null) {
        oldTabFragment.onFragmentSelectedInternal(false);
      } else if (newFragment instanceof BaseHomeTabFragment) {
        boolean isPageTrackDisabled = newFragment == null || !((BaseHomeTabFragment) newFragment).isPageTrackEnable();
        oldTabFragment.onFragmentSelectedInternal(isPageTrackDisabled);
      }
      if (newFragment instanceof WeexCommonFragment) {
        oldTabFragment.onFragmentSelectedInternal(!((WeexCommonFragment) newFragment).isPageTrackEnable());
      }
    }
    if (oldFragment instanceof WeexCommonFragment) {
      ((WeexCommonFragment) oldFragment).onPageShown();
    }
  }

  /**
   * Counts the list getTabs returns, so the count follows the current mode flags.
   */
  @Override
  public int getCount() {
    if (AndroidInstantRuntime.support($ipChange, "61502")) {
      return ((Number) $ipChange.ipc$dispatch("61502", new Object[]{this})).intValue();
    }
    ensureTabs();
    return getTabs().size();
  }

  public void onEvent(TabLabel event) {
    if (AndroidInstantRuntime.support($ipChange, "61510")) {
      $ipChange.ipc$dispatch("61510", new Object[]{this, event});
      return;
    }
    LogUtil2.error(TAG, "onEvent: " + event.getLabel());
    // Replaces the static schemeUrl, which SecondBucketFragment instances and the position-1 url
    // lookup read when fragments are created afterwards.
    schemeUrl = event.getLabel();
  }

  public String getSchemeUrl() {
    if (AndroidInstantRuntime.support($ipChange, "61508")) {
      return (String) $ipChange.ipc$dispatch("61508", new Object[]{this});
    }
    return schemeUrl;
  }

  /**
   * Changes only normalTabs, not presentTabs or altTabs, whatever mode is active.
   */
  public void onEvent(TabSwitchEvent tabSwitchEvent) {
    if (AndroidInstantRuntime.support($ipChange, "61512")) {
      $ipChange.ipc$dispatch("61512", new Object[]{this, tabSwitchEvent});
      return;
    }
    ensureTabs();
    Map<String, String> arguments = tabSwitchEvent.arguments;

    // Assumes normalTabs holds at least two entries; its second tab now creates
    // SecondBucketFragment with the event's arguments as extras.
    HomeTab2 tab = normalTabs.get(1);
    tab.setFragmentClass(SecondBucketFragment.class);
    tab.setExtras(arguments);
  }

  public void ensureTabs() {
    if (AndroidInstantRuntime.support($ipChange, "61499")) {
      $ipChange.ipc$dispatch("61499", new Object[]{this});
      return;
    }
    // The first tab of each list gets the direct-to-list animation file name as its title, and
    // only when the list is first built.
    if (this.normalTabs == null || this.normalTabs.size() == 0) {
      this.normalTabs = HomeTab2.getTabs(this.context, false);
      this.normalTabs.get(0).setTitle(directToListAnimation);
    }
    if (this.presentTabs == null || this.presentTabs.size() == 0) {
      this.presentTabs = HomeTab2.getTabs(this.context, true);
      this.presentTabs.get(0).setTitle(directToListAnimation);
    }
    if (this.altTabs == null || this.altTabs.size() == 0) {
      this.altTabs = HomeTab2.getTabsWithAiEntry(this.context, true);
      this.altTabs.get(0).setTitle(directToListAnimation);
    }
  }

  /**
   * Updates the flag here and in the base class without rebuilding fragments; getTabs follows the
   * new mode at once.
   */
  public void setAltMode(boolean isEnabled) {
    if (AndroidInstantRuntime.support($ipChange, "61558")) {
      $ipChange.ipc$dispatch("61558", new Object[]{this, Boolean.valueOf(isEnabled)});
      return;
    }
    this.altMode = isEnabled;
    super.isAiMode = isEnabled;
  }

  /**
   * Calls the base rebuildFragments directly, because the override below would reset altMode to
   * false right after it is set here.
   */
  public void setModes(boolean isPresent, boolean isEnabled) {
    if (AndroidInstantRuntime.support($ipChange, "61550")) {
      $ipChange.ipc$dispatch("61550", new Object[]{this, Boolean.valueOf(isPresent), Boolean.valueOf(isEnabled)});
      return;
    }
    this.hasVipTabs = isPresent;
    this.altMode = isEnabled;
    super.isAiMode = isEnabled;
    super.rebuildFragments(isPresent);
  }

  /**
   * Any rebuild that goes through this adapter leaves alt mode off; use setModes to rebuild with
   * it on.
   */
  @Override
  public void rebuildFragments(boolean isPresent) {
    if (AndroidInstantRuntime.support($ipChange, "61554")) {
      $ipChange.ipc$dispatch("61554", new Object[]{this, Boolean.valueOf(isPresent)});
      return;
    }
    this.hasVipTabs = isPresent;
    this.altMode = false;
    super.rebuildFragments(isPresent);
  }

  public List<HomeTab2> getTabs() {
    if (AndroidInstantRuntime.support($ipChange, "61503")) {
      return (List<HomeTab2>) $ipChange.ipc$dispatch("61503", new Object[]{this});
    }
    // presentTabs win over altTabs when both flags are set, so setModes(true, true) shows
    // presentTabs.
    if (hasVipTabs) {
      return presentTabs;
    }
    if (altMode) {
      return altTabs;
    }
    return normalTabs;
  }
}
