/*
 * Drives paged loading for one list tab. bindTab or bindTabData builds request parameters from the
 * tab, then creates a view model, adds it as an observer of the host lifecycle and subscribes to
 * its result. Load calls such as reloadFoodList and loadPageWithRefresh adjust the page counters
 * in the request object and ask the view model for a page. Each PageResult that comes back goes to
 * onDataLoaded, which hands a list model to the host through onResult or onError. The request
 * object, view model and observer are shared state that each bind replaces and onDestroy detaches.
 */
package me.ele.component.magex.transformer.page;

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

import me.ele.component.callback.AgentCallbacks;
import me.ele.component.callback.PageListener;
import me.ele.component.magex.event.EventHub;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.FragmentHost;
import me.ele.component.magex.utils.AgentUtils;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transformer.model.PageRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.model.RequestParams2;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

public class ListAgent implements AgentCallbacks {
    private static transient IpChange $ipChange;
    private static final String TAG = "ListAgent";
    /**
     * Result observer of the current view model, kept so that it can be removed on rebind or
     * destroy.
     */
    private Observer<PageResult> dataObserver;
    @NonNull
    private FragmentHost host;
    private PageListener listener;
    /**
     * Paging and query state for the bound tab. It is null until the first bind, and the paging
     * helpers below do nothing while it is null.
     */
    private RequestParams2 pageRequest;
    @NonNull
    private TabInfo tabItem;
    /**
     * View model of the current binding; null before a successful bind and after onDestroy.
     */
    private TsfmPageViewModel viewModel;

    public ListAgent(@NonNull FragmentHost fragmentHost) {
        this.host = fragmentHost;
    }

    @Override // me.ele.component.callback.AgentCallbacks
    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48421")) {
            change.ipc$dispatch("48421", new Object[]{this});
        }
    }

    @Override // me.ele.component.callback.AgentCallbacks
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48411")) {
            change.ipc$dispatch("48411", new Object[]{this});
        }
    }

    @Override // me.ele.component.callback.AgentCallbacks
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48369")) {
            change.ipc$dispatch("48369", new Object[]{this});
            return;
        }
        // Cleanup needs the same lifecycle the view model was added to. If none can be resolved,
        // the view model and its observer stay attached.
        Lifecycle cycle = resolveLifecycle();
        if (cycle != null && this.viewModel != null) {
            cycle.removeObserver(this.viewModel);
            this.viewModel.getResult().removeObserver(this.dataObserver);
            // Clearing the field makes a repeated onDestroy do nothing.
            this.viewModel = null;
        }
    }

    /**
     * Fragment-based resolution. Subclasses fall back to other hosts only when this returns null.
     */
    protected Lifecycle resolveLifecycle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48303")) {
            return (Lifecycle) change.ipc$dispatch("48303", new Object[]{this});
        }
        Fragment fragment = this.host.getFragment2();
        if (fragment != null) {
            return fragment.getLifecycle();
        }
        return null;
    }

    protected LifecycleOwner resolveLifecycleOwner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48318")) {
            return (LifecycleOwner) change.ipc$dispatch("48318", new Object[]{this});
        }
        Fragment fragment = this.host.getFragment2();
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    /**
     * This provider is scoped to the fragment, so view models created through it are cleared
     * together with that fragment.
     */
    protected ViewModelProvider resolveViewModelProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48315")) {
            return (ViewModelProvider) change.ipc$dispatch("48315", new Object[]{this});
        }
        Fragment fragment = this.host.getFragment2();
        if (fragment != null) {
            return ViewModelProviders.of(fragment);
        }
        return null;
    }

    public void reloadFoodList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48416")) {
            change.ipc$dispatch("48416", new Object[]{this});
            return;
        }
        // Resets the paging state first, so the request starts over instead of continuing from the
        // current page.
        resetPageParams();
        // Uses a fixed source and an empty refresh type, unlike loadPageWithRefresh, which passes
        // "nextPage".
        requestListData("foodlist", "");
    }

    public void loadPageWithRefresh(String source, boolean keepPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48394")) {
            change.ipc$dispatch("48394", new Object[]{this, source, keepPage});
            return;
        }
        // The page counter is advanced before the request only when keepPage is true.
        if (keepPage) {
            clearForRefresh();
        }
        requestListData(source, "nextPage");
    }

    public void bindTabData(@NonNull TabInfo tab, Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48458")) {
            change.ipc$dispatch("48458", new Object[]{this, tab, params});
            return;
        }
        // Stored first because requestListData later passes this tab to the view model.
        this.tabItem = tab;
        // Order matters: the parameters must exist before observeViewModel hands them to the new
        // view model through setPageParams.
        buildPageParams(tab, params);
        observeViewModel();
    }

    public void bindTab(@NonNull TabInfo tab) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48463")) {
            change.ipc$dispatch("48463", new Object[]{this, tab});
        } else {
            // Binding without extra query parameters passes null for the map.
            bindTabData(tab, null);
        }
    }

    private void buildPageParams(@NonNull TabInfo tab, Map<String, Object> query) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48331")) {
            change.ipc$dispatch("48331", new Object[]{this, tab, query});
            return;
        }
        // A new object is built on every bind, so page counters and any rank id from an earlier
        // tab do not carry over.
        this.pageRequest = new RequestParams2();
        this.pageRequest.setQueryKey(tab.pageCode);
        this.pageRequest.setSessionId(tab.pageType);
        this.pageRequest.setFromPage(tab.fromPage);
        this.pageRequest.setSourceTab(tab.flavors);
        this.pageRequest.setKeyword(tab.rankPageType);
        this.pageRequest.setScene(tab.pageScene);
        this.pageRequest.putQueryParams(query);
    }

    private void observeViewModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48340")) {
            change.ipc$dispatch("48340", new Object[]{this});
            return;
        }
        // Without a lifecycle nothing is rebound, and any earlier view model and observer stay in
        // place.
        Lifecycle cycle = resolveLifecycle();
        if (cycle != null) {
            // Detaches the previous binding first. Otherwise the old view model would keep
            // receiving lifecycle events and its results would still reach onDataLoaded.
            if (this.viewModel != null) {
                cycle.removeObserver(this.viewModel);
                if (this.dataObserver != null) {
                    this.viewModel.getResult().removeObserver(this.dataObserver);
                }
            }
            // A unique key gives every binding its own view model instance
            this.viewModel = resolveViewModelProvider().get(System.currentTimeMillis() + "_" + toString(), TsfmPageViewModel.class);
            this.viewModel.setPageParams(this.pageRequest);
            cycle.addObserver(this.viewModel);
            // Each result the view model posts is forwarded to onDataLoaded, which LiveData calls
            // on the main thread.
            this.dataObserver = new Observer() {
                @Override // androidx.lifecycle.Observer
                public final void onChanged(Object obj) {
                    onDataLoaded((PageResult) obj);
                }
            };
            // Bound to the resolved owner, so delivery happens only while that owner is at least
            // started and stops once it is destroyed.
            this.viewModel.getResult().observe(resolveLifecycleOwner(), this.dataObserver);
        }
    }

    private void onDataLoaded(PageResult pageResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48358")) {
            change.ipc$dispatch("48358", new Object[]{this, pageResult});
            return;
        }
        EventHub.getInstance().getListener().info(TAG, "request data back");
        // A null result only ends the load. Code 0 is the success path; any other code takes the
        // retry path with the request rebuilt from the result.
        if (pageResult == null) {
            notifyLoadFinished();
            return;
        } else if (pageResult.code == 0) {
            applyData(pageResult.data);
        } else {
            showRetry(pageResult.toPageRequest());
        }
        notifyLoadFinished();
    }

    private void applyData(PageResponse pageResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48403")) {
            change.ipc$dispatch("48403", new Object[]{this, pageResponse});
        } else if (hasMoreData()) {
            replaceList(pageResponse);
        } else {
            appendList(pageResponse);
        }
    }

    private void showRetry(@NonNull PageRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48385")) {
            change.ipc$dispatch("48385", new Object[]{this, request});
        } else if (!hasMoreData()) {
            startLoading();
            ListDataModel errorListDm = new ListDataModel(this.host.getListKey());
            errorListDm.setHasRetryItem(true);
            this.host.onError(errorListDm);
        }
    }

    private void requestListData(String source, String refreshType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48430")) {
            change.ipc$dispatch("48430", new Object[]{this, source, refreshType});
            return;
        }
        // The listener, if one is set, sees the request parameters before the view model starts
        // loading.
        if (this.listener != null) {
            this.listener.onRequest(this.pageRequest);
        }
        EventHub.getInstance().getListener().debug(TAG, "request list data," + (this.tabItem != null ? this.tabItem.toString() : ""));
        // Requires an earlier bind with a resolvable lifecycle, because viewModel is null
        // otherwise.
        this.viewModel.loadPage(this.tabItem, source, refreshType);
    }

    private void resetPageParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48440")) {
            change.ipc$dispatch("48440", new Object[]{this});
        } else if (this.pageRequest != null) {
            this.pageRequest.reset();
        }
    }

    public boolean hasMoreData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48348")) {
            return (Boolean) change.ipc$dispatch("48348", new Object[]{this});
        }
        // Example: before any bind this returns true; after a bind it returns hasPrevious of the
        // current request.
        return this.pageRequest != null ? this.pageRequest.hasPrevious() : true;
    }

    private void clearForRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48326")) {
            change.ipc$dispatch("48326", new Object[]{this});
        } else if (this.pageRequest != null) {
            // This is the page step used by loadPageWithRefresh; it is ignored before the first
            // bind.
            this.pageRequest.increment();
        }
    }

    private void startLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48442")) {
            change.ipc$dispatch("48442", new Object[]{this});
        } else if (this.pageRequest != null) {
            this.pageRequest.decrement();
        }
    }

    private void replaceList(PageResponse data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48425")) {
            change.ipc$dispatch("48425", new Object[]{this, data});
            return;
        }
        // Looks up the block for this host's list key in the response. If the block is missing,
        // the miss is logged and the host is not notified.
        ListDataModel agentModel = AgentUtils.findListBlockAgent(data, this.host.getListKey());
        if (agentModel == null) {
            EventHub.getInstance().getListener().info(TAG, "No data in replaceList");
            return;
        }
        // The retry flag follows AgentUtils.isException, so a model flagged as an exception shows
        // a retry item.
        agentModel.setHasRetryItem(AgentUtils.isException(agentModel));
        this.host.onResult(agentModel);
    }

    private void appendList(PageResponse data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48296")) {
            change.ipc$dispatch("48296", new Object[]{this, data});
            return;
        }
        ListDataModel agentModel = AgentUtils.findListBlockAgent(data, this.host.getListKey());
        if (agentModel == null) {
            EventHub.getInstance().getListener().info(TAG, "No data in appendList");
            return;
        }
        agentModel.setHasRetryItem(AgentUtils.isException(agentModel));
        // Uses the same lookup and retry flag as replaceList, but hands the model to the host
        // through onError.
        this.host.onError(agentModel);
    }

    public void setKeyword(String keyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48452")) {
            change.ipc$dispatch("48452", new Object[]{this, keyword});
        } else if (keyword != null && keyword.length() > 0 && this.pageRequest != null) {
            this.pageRequest.setRankId(keyword);
        }
    }

    public void setListener(PageListener pageListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48448")) {
            change.ipc$dispatch("48448", new Object[]{this, pageListener});
        } else {
            // Only one listener is held. Setting another replaces it, and null turns off the
            // callback made before each request.
            this.listener = pageListener;
        }
    }

    private void notifyLoadFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48378")) {
            change.ipc$dispatch("48378", new Object[]{this});
        }
    }
}
