/*
 * Loads the page manifest for manifestUrl through the package SDK, then builds the page UI from
 * it. A cached manifest is used directly when it is valid; otherwise a fresh one is requested.
 * With a manifest, an AppFragment is created on the main thread and, if the switcher accepts it, a
 * PageController is built for the selected page. Without a manifest, a non-empty fallbackUrl is
 * opened as a single web or weex page through the router. Each instance registers itself in a
 * static map keyed by its id until onDestroy runs. Most public methods forward to the current
 * fragment and act only when it is a LegoWebPageFragment.
 */
package me.ele.android.elmlegocontainer.holder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.taobao.tao.log.TLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.elmlegocontainer.ControllerHelper;
import me.ele.android.elmlegocontainer.fragment.AppFragment;
import me.ele.android.elmlegocontainer.fragment.FragmentSwitcher2;
import me.ele.android.elmlegocontainer.fragment.LegoWebPageFragment;
import me.ele.android.elmlegocontainer.util.CommonUtils2;
import me.ele.android.elmlegocontainer.util.PresetPageConfig;
import me.ele.component.web.ActivityResultCallback;
import me.ele.component.web.ExitDialogConfig;
import me.ele.component.web.TabInfo;
import me.ele.component.web.UrlConsumer;
import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.manifest.ManifestPrefetcher;
import me.ele.pkg_sdk.manifest.ManifestResult;
import me.ele.pkg_sdk.model.PrefetchConfig2;
import me.ele.router.Router;
import me.ele.router.RouteRequest;

/**
 * The host calls these LifecycleListener callbacks; only onCreate and onDestroy do any work.
 */
public class RootViewController implements LifecycleListener {
  private static final String TAG = "RootViewController";
  private Context context;
  private String manifestUrl;
  private String fallbackUrl;
  private FragmentSwitcher2 fragmentContainer;
  private Fragment rootFragment;
  private ControllerHelper rootViewHelper;
  private PageController pageController;
  /**
   * Key into the static controllers map, taken from hashCode() in registerController.
   */
  private long controllerId;
  /**
   * Index of the page handed to PageController; it starts at 0 and takes tabBar.selectedIndex only
   * when that index is in range.
   */
  private int currentIndex;
  /**
   * Volatile so that a write in onDestroy is seen by onCreate and isDestroyed on any thread.
   */
  private volatile boolean destroyed = false;

  public RootViewController(@NonNull Context context, @NonNull String manifestUrl, @NonNull String fallbackUrl, @NonNull FragmentSwitcher2 fragmentContainer) {
    this.context = context;
    this.manifestUrl = manifestUrl;
    this.fallbackUrl = fallbackUrl;
    this.fragmentContainer = fragmentContainer;
    this.rootViewHelper = new ControllerHelper(this);
    // Registering here makes the instance reachable through getController before onCreate starts
    // any loading.
    this.controllerId = registerController(this);
  }

  public Context getContext() {
    return context;
  }

  public PageController getPageController() {
    return pageController;
  }

  /**
   * Shared by every instance; a ConcurrentHashMap lets register, lookup and remove run without
   * outside locking.
   */
  private static final ConcurrentHashMap<Long, RootViewController> controllers = new ConcurrentHashMap<>();

  /**
   * Returns null for an id that was never registered or was already removed by onDestroy.
   */
  public static RootViewController getController(long id) {
    return controllers.get(id);
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  @Override
  public void onCreate(Bundle bundle) {
    // The action bar is hidden even for a destroyed controller, because the destroyed check comes
    // after this block.
    if (context instanceof AppCompatActivity){
      ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
    // A controller destroyed before onCreate never starts a manifest load.
    if (destroyed) {
      return;
    }
    // This is only a hint for loadManifest; the callback's localExists field decides which branch
    // runs.
    final boolean localMaybeExists = PkgSdkManager.getDataSource().hasManifest(manifestUrl);
    final String pfScene = PrefetchScene.asyncCache.name();
    PkgApiImpl.getInstance().loadManifest(manifestUrl, localMaybeExists, pfScene, new ValueCallback<ManifestResult>() {
      @Override
      public void onReceiveValue(ManifestResult manifestResult) {
        handleManifestResult(manifestResult);
      }

      public void handleManifestResult(ManifestResult pfResult) {
        // There are three outcomes: no local manifest, a valid local manifest, or a local manifest
        // that exists but is expired.
        if (!pfResult.localExists) {
          // On a client or degrade error setupFragment is not called, so neither the fallback
          // route nor a fragment is produced.
          if (PresetPageConfig.isClientOrDegradeError(pfResult.errorCode)) {
            TLog.loge("ELMLego", "RootViewController", "loadManifestNewPipeline 本地manifest不存在，直接返回错误。manifestUrl=" + manifestUrl);
          } else {
            TLog.loge("ELMLego", "RootViewController", "loadManifestNewPipeline 本地manifest不存在，开始即时请求流程。manifestUrl=" + manifestUrl);
            // 本地manifest不存在，开始即时请求流程
            PrefetchConfig2 model = requestManifest(manifestUrl, pfScene);

            setupFragment(model);
          }
        } else if (pfResult.manifestModel != null) {
          // 本地manifest有效
          TLog.loge("ELMLego", "RootViewController", "loadManifestNewPipeline 本地manifest有效。manifestUrl=" + manifestUrl);
          PrefetchConfig2 manifestModel = pfResult.manifestModel;

          setupFragment(manifestModel);
        } else {
          //过期无效则走manifest请求校验流程
          TLog.loge("ELMLego", "RootViewController", "loadManifestNewPipeline 本地manifest存在但已经过期无效，开启manifest请求校验流程。manifestUrl=" + manifestUrl);

          // An expired cache is handled like a missing one: fetch again, and fall back if that
          // fetch yields nothing.
          PrefetchConfig2 model = requestManifest(manifestUrl, pfScene);
          setupFragment(model);

        }
      }
    }, false);
  }

  public static void unregisterController(long id) {
    controllers.remove(id);
  }

  @Override
  public void onDestroy() {
    // Set first so that a later onCreate returns early; clearing pageController below turns every
    // forwarding method into a no-op.
    destroyed = true;
    unregisterController(controllerId);

    if (pageController != null) {
      pageController = null;
    }
  }

  /**
   * Returns the manifestModel from obtainManifestLoader, or null when it has none. Callers pass
   * the result straight to setupFragment, which treats null as "use the fallback URL".
   */
  private PrefetchConfig2 requestManifest(String url, String pfScene) {

    // manifest和资源请求校验流程
    TLog.logi("ELMLego", "RootViewController", "requestManifest manifest和资源请求校验流程，开始下载manifest。manifestUrl=" + url);

    ManifestResult result = ManifestPrefetcher.getInstance().obtainManifestLoader(url, pfScene, false, false);
    if(result.manifestModel == null){
      TLog.logi("ELMLego", "RootViewController", "requestManifest manifest和资源请求校验流程，manifest下载失败。");
      //manifest下载失败
      return null;
    }else{
      TLog.logi("ELMLego", "RootViewController", "requestManifest manifest和资源请求校验流程，manifest下载成功");
      // manifest有效
      return result.manifestModel;
    }
  }

  /**
   * The key is the identity hash code, so two controllers with equal hash codes share a key and
   * the later put replaces the earlier entry.
   */
  public static long registerController(@NonNull RootViewController controller) {
    long key = controller.hashCode();
    controllers.put(key, controller);
    return key;
  }

  public long getControllerId() {
    return controllerId;
  }

  public ControllerHelper getRootViewHelper() {
    return rootViewHelper;
  }

  private void setupFragment(PrefetchConfig2 model) {
    // When model is null and fallbackUrl is empty, this branch is skipped and the Runnable below
    // still runs; createPageController then returns at once, so only the AppFragment is
    // instantiated.
    if (model == null && !TextUtils.isEmpty(fallbackUrl)) { //路由

      try {
        Uri uri = Uri.parse(fallbackUrl);
        // The tabbar parameter is removed before the URL is handed to the single-page route.
        uri = CommonUtils2.removeTabbarParam(uri);
        String url = uri.toString();

        // 如果是weex的url，统一走原生层的Weex页面处理
        RouteRequest routeRequest;
        if(url.contains("wh_weex=true")){
          routeRequest = RouteRequest.newBuilder(this.context, "eleme://weex_page").addParam("weex_tpl", url).build();
        }else{
          routeRequest = RouteRequest.newBuilder(this.context, "eleme://web").addParam("url", url).build();
        }

        Router.open(routeRequest);
      } catch (Exception e) {
        // Parse or routing failures are only logged; the method returns in either case.
        TLog.loge("ELMLego", "RootViewController", "manifestModel为空，路由单页面失败: " + e.getMessage());
      }
      return;
    }

    // Fragment creation and the PageController setup are posted to the main looper, whatever
    // thread delivered the manifest.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        rootFragment = Fragment.instantiate(context, AppFragment.class.getName());
        // rootFragment is always replaced, but a PageController is only built when the switcher
        // accepts the new fragment.
        if (fragmentContainer.canSwitchTo(rootFragment)) {
          createPageController(model);
        }
      }
    });
  }

  private void createPageController(PrefetchConfig2 model) {
    // no manifest and no fallback url
    if (model == null) {
      return;
    }

    // An empty page list is only logged; the index check below then fails (0 < 0), so no
    // PageController is created.
    if (model.pages.size() == 0) {
      TLog.logi("ELMLego", "RootViewController", "pages is empty");
    }

    if (model.tabBar != null) {
      int selectedIndex = model.tabBar.selectedIndex;
      // With 3 pages, selectedIndex 2 sets currentIndex to 2, while selectedIndex 5 or -1 is
      // ignored and the previous value (0 at first) is kept.
      if (selectedIndex >= 0 && selectedIndex < model.pages.size()) {
        currentIndex = selectedIndex;
      }
    }

    // Guards against a kept currentIndex that lies past the end of the page list.
    if (currentIndex < model.pages.size()) {
      pageController = new PageController(this, rootFragment, model, currentIndex);
    }
  }

  /**
   * This method and those below share one pattern: act only when a PageController exists and its
   * current fragment is a LegoWebPageFragment, and otherwise drop the call silently.
   */
  public void loadUri(Uri url, ActivityResultCallback callback) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).loadUri(url, callback);
      }
    }
  }

  public void setNavigationBarVisible(boolean visible) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setNavigationBarVisible(visible);
      }
    }
  }

  public void reload() {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).reload();
      }
    }
  }

  public void executeJs(String js, UrlConsumer urlConsumer) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).executeJs(js, urlConsumer);
      }
    }
  }

  /**
   * Returns null before a PageController exists, after onDestroy, or when the current fragment is
   * not a web page fragment.
   */
  public String getCurrentUrl() {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        return ((LegoWebPageFragment) fragment).getCurrentUrl();
      }
    }
    return null;
  }

  public void setRefreshEnabled(boolean enabled) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setRefreshEnabled(enabled);
      }
    }
  }

  /**
   * Reports false whenever there is no web page fragment to ask.
   */
  public boolean canGoBack(){
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        return ((LegoWebPageFragment) fragment).canGoBack();
      }
    }
    return false;
  }

  public void setTopOffset(int offset) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setTopOffset(offset);
      }
    }
  }

  public void setBottomOffset(int offset) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setBottomOffset(offset);
      }
    }
  }

  /**
   * Returns null under the same conditions as getCurrentUrl.
   */
  public Map<String, Object> getPageParams() {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        return ((LegoWebPageFragment) fragment).getPageParams();
      }
    }
    return null;
  }

  public void setLoadingVisible(boolean visible) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setLoadingVisible(visible);
      }
    }
  }

  public void setPageParams(Map<String, Object> params) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setPageParams(params);
      }
    }
  }

  public void updatePageParams(Map<String, Object> params) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).updatePageParams(params);
      }
    }
  }

  public void mergePageParams(Map<String, Object> params) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).mergePageParams(params);
      }
    }
  }

  public void setBackgroundColor(int backgroundColor) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setBackgroundColor(backgroundColor);
      }
    }
  }

  public void setMenuItems(List<TabInfo> items) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setMenuItems(items);
      }
    }
  }

  public void scrollToTop() {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).scrollToTop();
      }
    }
  }

  public void setWebClient(ExitDialogConfig config) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setWebClient(config);
      }
    }
  }

  public void setTitle(String title) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setTitle(title);
      }
    }
  }

  public void setSubtitle(String backBtnTitle) {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).setSubtitle(backBtnTitle);
      }
    }
  }

  public void refreshPage() {
    if (pageController != null) {
      Fragment fragment = pageController.getCurrentFragment();
      if (fragment instanceof LegoWebPageFragment) {
        ((LegoWebPageFragment) fragment).refreshPage();
      }
    }
  }

  /**
   * The remaining lifecycle callbacks are intentionally empty.
   */
  @Override
  public void onStart() {

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onStop() {

  }

  /**
   * Never consumes the back press; returning false leaves handling to the caller.
   */
  @Override
  public boolean onBackPressed() {
    return false;
  }

}
