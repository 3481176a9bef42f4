/*
 * Loads the pages of one list block through a TsfmPageViewModel and reports them to its
 * FragmentHost as BlockState updates. bindTemplate or bindTemplateWithData must run first: it
 * builds the ListRequest from the TabInfo and attaches a fresh view model whose result LiveData
 * feeds handleResult. reload and loadPage then call requestData, which asks the view model for a
 * page. Results replace the list on the first page and are appended on later pages. A failed later
 * page steps the request back and asks the host for a retry item. onDestroy detaches the view
 * model and its observer.
 */
package me.ele.component.magex.transformer.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.component.loading.LoadCallback;
import me.ele.component.loading.ResultCallback;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.FragmentHost;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.base.log.LogUtil2;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

public class ListAgent implements LoadCallback {
  private static transient IpChange $ipChange;
  private static final String TAG = "ListAgent";
  @NonNull
  private FragmentHost host;
  @NonNull
  private TabInfo template;
  /**
   * Null until a bind finds a lifecycle, and null again after onDestroy; requestData uses it
   * directly, so reload and loadPage need it set.
   */
  private TsfmPageViewModel viewModel;
  private Observer<PageResult> observer;
  /**
   * Given the current ListRequest right before each request is sent; it never receives page
   * results.
   */
  private ResultCallback callback;
  /**
   * Rebuilt on every bind. While it is null, before the first bind, the page helpers do nothing
   * and isFirstPage reports true.
   */
  private ListRequest config;

  public ListAgent(@NonNull FragmentHost host) {
    this.host = host;
  }

  /**
   * If no lifecycle can be found, the view model stays attached and the field is kept. Otherwise
   * both the lifecycle observer and the LiveData observer are removed before the reference is
   * dropped.
   */
  @Override
  public void onDestroy() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54568")) {
      change.ipc$dispatch("54568", new Object[]{this});
    } else {
      Lifecycle lifecycle = this.findLifecycle();
      if (lifecycle != null && this.viewModel != null) {
        lifecycle.removeObserver(this.viewModel);
        this.viewModel.getResultData().removeObserver(this.observer);
        this.viewModel = null;
      }

    }
  }

  /**
   * The base lookups go through the host's fragment and return null when there is none;
   * ListActivityAgent overrides all three to fall back to the activity.
   */
  protected Lifecycle findLifecycle() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54457")) {
      return (Lifecycle) change.ipc$dispatch("54457", new Object[]{this});
    } else {
      Fragment fragment = this.host.getFragment();
      return fragment != null ? fragment.getLifecycle() : null;
    }
  }

  protected LifecycleOwner findLifecycleOwner() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54485")) {
      return (LifecycleOwner) change.ipc$dispatch("54485", new Object[]{this});
    } else {
      Fragment fragment = this.host.getFragment();
      return fragment != null ? fragment : null;
    }
  }

  protected ViewModelProvider findViewModelProvider() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54467")) {
      return (ViewModelProvider) change.ipc$dispatch("54467", new Object[]{this});
    } else {
      Fragment fragment = this.host.getFragment();
      return fragment != null ? ViewModelProviders.of(fragment) : null;
    }
  }

  /**
   * The config is reset before the request. The "foodlist" url is sent with an empty action,
   * unlike loadPage, which always sends the "nextPage" action.
   */
  public void reload() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54638")) {
      change.ipc$dispatch("54638", new Object[]{this});
    } else {
      this.clearList();
      this.requestData("foodlist", "");
    }
  }

  /**
   * With append true, the config moves forward a page before the request. With append false, the
   * current page position is requested again, still with the "nextPage" action.
   */
  public void loadPage(String pageUrl, boolean append) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54612")) {
      change.ipc$dispatch("54612", new Object[]{this, pageUrl, append});
    } else {
      if (append) {
        this.prepareNextPage();
      }

      this.requestData(pageUrl, "nextPage");
    }
  }

  public void bindTemplateWithData(@NonNull TabInfo tab, Map<String, Object> extraData) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54697")) {
      change.ipc$dispatch("54697", new Object[]{this, tab, extraData});
    } else {
      // The template and config must be set before rebindViewModel, which hands this.config to the
      // new view model.
      this.template = tab;
      this.fillRequestConfig(tab, extraData);
      this.rebindViewModel();
    }
  }

  public void bindTemplate(@NonNull TabInfo tab) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54705")) {
      change.ipc$dispatch("54705", new Object[]{this, tab});
    } else {
      this.bindTemplateWithData(tab, null);
    }
  }

  private void fillRequestConfig(@NonNull TabInfo tab, Map<String, Object> extraData) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54505")) {
      change.ipc$dispatch("54505", new Object[]{this, tab, extraData});
    } else {
      // A new ListRequest replaces the old one, so the page position and any rank id set through
      // setFilter are dropped on each bind. bindTemplate passes null as extraData.
      this.config = new ListRequest();
      this.config.setPageKey(tab.pageCode);
      this.config.setReferrer(tab.pageType);
      this.config.setFromPage(tab.fromPage);
      this.config.setShopCategory(tab.flavors);
      this.config.setChannel(tab.rankPageType);
      this.config.setScene(tab.pageScene);
      this.config.addQueryParams(extraData);
    }
  }

  private void rebindViewModel() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54519")) {
      change.ipc$dispatch("54519", new Object[]{this});
    } else {
      Lifecycle lifecycle = this.findLifecycle();
      // Without a lifecycle nothing is rebound, and the previous view model keeps the previous
      // config object.
      if (lifecycle != null) {
        // The old view model is detached from both the lifecycle and its LiveData first, so its
        // late results no longer reach handleResult.
        if (this.viewModel != null) {
          lifecycle.removeObserver(this.viewModel);
          if (this.observer != null) {
            this.viewModel.getResultData().removeObserver(this.observer);
          }
        }

        // a fresh key gives a new view model on every bind
        String key = System.currentTimeMillis() + "_" + this.toString();
        // The key is the current time in milliseconds, an underscore, then this agent's toString.
        // ViewModelProvider.get with a key not yet stored creates a new TsfmPageViewModel rather
        // than returning an old one. The provider must be non-null here, which holds when it comes
        // from the same fragment or activity as the lifecycle.
        this.viewModel = this.findViewModelProvider().get(key, TsfmPageViewModel.class);
        this.viewModel.setRequest(this.config);
        // As a lifecycle observer, the view model receives the owner's lifecycle events.
        lifecycle.addObserver(this.viewModel);
        this.observer = (pageResult) -> {
          this.handleResult(pageResult);
        };
        // LiveData delivers to this observer only while the owner is at least started, and removes
        // it when the owner is destroyed.
        this.viewModel.getResultData().observe(this.findLifecycleOwner(), this.observer);
      }
    }
  }

  private void handleResult(PageResult pageResult) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54551")) {
      change.ipc$dispatch("54551", new Object[]{this, pageResult});
    } else {
      LogUtil2.info("ListAgent", "request data back");
      // A null result ends the request without touching the list. Code 0 means success; any other
      // code goes to the error path.
      if (pageResult == null) {
        this.finishRequest();
      } else {
        if (pageResult.code == 0) {
          this.applyTemplateData(pageResult.pageData);
        } else {
          this.showRetryItem(pageResult.toErrorInfo());
        }

        this.finishRequest();
      }
    }
  }

  private void applyTemplateData(PageResponse response) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54616")) {
      change.ipc$dispatch("54616", new Object[]{this, response});
    } else {
      // The first-page check reads the config's page position, so the same response either
      // replaces the block through onEvent or is appended through onStateChanged.
      if (this.isFirstPage()) {
        this.replaceList(response);
      } else {
        this.appendList(response);
      }

    }
  }

  private void showRetryItem(@NonNull ErrorInfo2 errorInfo) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54593")) {
      change.ipc$dispatch("54593", new Object[]{this, errorInfo});
    } else {
      // Errors on the first page produce no retry item here. On a later page, prevPage undoes the
      // nextPage call made by loadPage(url, true). The host then gets a fresh state for this block
      // with only the retry flag set.
      if (!this.isFirstPage()) {
        this.rollbackPage();
        BlockState state = new BlockState(this.host.getBlockId());
        state.setHasRetryItem(true);
        this.host.onStateChanged(state);
      }

    }
  }

  private void requestData(String pageUrl, String actionUrl) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54659")) {
      change.ipc$dispatch("54659", new Object[]{this, pageUrl, actionUrl});
    } else {
      if (this.callback != null) {
        this.callback.onResult(this.config);
      }

      LogUtil2.debug("ListAgent", "request list data," + (this.template != null ? this.template.toString() : ""));
      this.viewModel.requestPage(this.template, pageUrl, actionUrl);
    }
  }

  private void clearList() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54662")) {
      change.ipc$dispatch("54662", new Object[]{this});
    } else {
      if (this.config != null) {
        this.config.reset();
      }

    }
  }

  public boolean isFirstPage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54540")) {
      return (Boolean) change.ipc$dispatch("54540", new Object[]{this});
    } else {
      return this.config != null ? this.config.isFirstPage() : true;
    }
  }

  private void prepareNextPage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54500")) {
      change.ipc$dispatch("54500", new Object[]{this});
    } else {
      if (this.config != null) {
        this.config.nextPage();
      }

    }
  }

  private void rollbackPage() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54671")) {
      change.ipc$dispatch("54671", new Object[]{this});
    } else {
      if (this.config != null) {
        this.config.prevPage();
      }

    }
  }

  private void replaceList(PageResponse item) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54646")) {
      change.ipc$dispatch("54646", new Object[]{this, item});
    } else {
      // findListBlockAgent picks this host's block out of the response; when it finds none, the
      // response is only logged. The retry flag mirrors AgentUtils.isException, so an exception
      // block still shows a retry item.
      BlockState blockState = AgentUtils.findListBlockAgent(item, this.host.getBlockId());
      if (blockState == null) {
        LogUtil2.info("ListAgent", "No data in replaceList");
      } else {
        blockState.setHasRetryItem(AgentUtils.isException(blockState));
        this.host.onEvent(blockState);
      }
    }
  }

  private void appendList(PageResponse item) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54444")) {
      change.ipc$dispatch("54444", new Object[]{this, item});
    } else {
      // Same extraction as replaceList, but reported through onStateChanged instead of onEvent,
      // the same path that showRetryItem uses.
      BlockState blockState = AgentUtils.findListBlockAgent(item, this.host.getBlockId());
      if (blockState == null) {
        LogUtil2.info("ListAgent", "No data in appendList");
      } else {
        blockState.setHasRetryItem(AgentUtils.isException(blockState));
        this.host.onStateChanged(blockState);
      }
    }
  }

  public void setFilter(String filter) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54681")) {
      change.ipc$dispatch("54681", new Object[]{this, filter});
    } else {
      // Null or empty filters, and calls made before the first bind, are ignored. The rank id
      // applies from the next request on and is lost when a bind rebuilds the config.
      if (filter != null && filter.length() > 0 && this.config != null) {
        this.config.setRankId(filter);
      }

    }
  }

  public void setResultCallback(ResultCallback callback) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54675")) {
      change.ipc$dispatch("54675", new Object[]{this, callback});
    } else {
      this.callback = callback;
    }
  }

  private void finishRequest() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54575")) {
      change.ipc$dispatch("54575", new Object[]{this});
    }
  }

  @Override
  public void onStart() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54643")) {
      change.ipc$dispatch("54643", new Object[]{this});
    }
  }

  @Override
  public void onStop() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "54623")) {
      change.ipc$dispatch("54623", new Object[]{this});
    }
  }
}
