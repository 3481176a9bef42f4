/*
 * Drives one tab's page load. attachTab records the tab, turns its fields into a RequestParams2
 * and binds a TsfmPageViewModel to the view's fragment. startLoad then shows the spinner, resets
 * the request and asks the view model to load. Results return through an observer on the view
 * model's result into onPageResult, which either hands the parsed component list to the view's
 * Magex engine or switches the view to its error state, and hides the spinner on every path. The
 * request, view model and observer are shared fields, so attachTab has to run before startLoad,
 * and onDestroy detaches the same observer and lifecycle registration that bindViewModel added.
 */
package me.ele.component.magex.transformer.page;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.callback.AgentCallbacks;
import me.ele.component.callback.PageListener;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.LoadingView2;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.component.magex.transformer.model.PageRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.model.RequestParams2;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

public class TsfmPagePresenter implements AgentCallbacks {
    // Hot-patch hook, looked up by name at runtime
    private static transient IpChange $ipChange;
    /**
     * Assigned only in attachTab, so it stays null until then, and it is passed to the view model
     * on every load.
     */
    @NonNull
    private TabInfo tab;
    @NonNull
    private LoadingView2 view;
    /**
     * Built once per attachTab from the tab; startLoad resets this same instance in place rather
     * than rebuilding it, and the listener receives this object on each request.
     */
    private RequestParams2 pageRequest;
    private TsfmPageViewModel viewModel;
    private PageListener callback;
    /**
     * Kept so onDestroy can remove the exact instance registered in bindViewModel, because a newly
     * created lambda would not match it.
     */
    private Observer<PageResult> observer;

    public TsfmPagePresenter(@NonNull LoadingView2 view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        // When a patch is installed for this method id, the whole call goes to it with this
        // instance as the first argument and the body below is skipped; the same guard opens every
        // method in these classes.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48324")) {
            ipChange.ipc$dispatch("48324", new Object[]{this});
            return;
        }
        // Without a fragment, bindViewModel never created the view model or observer, so there is
        // nothing to detach.
        Fragment fragment = view.getFragment();
        if (fragment != null && viewModel != null) {
            fragment.getLifecycle().removeObserver(viewModel);
            viewModel.getResult().removeObserver(observer);
        }
    }

    public void startLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48357")) {
            ipChange.ipc$dispatch("48357", new Object[]{this});
            return;
        }
        // The spinner shows first, then the paging state is cleared, and only then does
        // requestPage pass the request to the listener and the view model.
        view.showLoading();
        resetRequest();
        requestPage();
    }

    public void attachTab(@NonNull TabInfo tabInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48398")) {
            ipChange.ipc$dispatch("48398", new Object[]{this, tabInfo});
            return;
        }
        this.tab = tabInfo;
        // The request has to exist before bindViewModel runs, because that method passes it to the
        // view model through setPageParams.
        buildPageRequest(tabInfo);
        bindViewModel();
    }

    private void buildPageRequest(@NonNull TabInfo tabInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48298")) {
            ipChange.ipc$dispatch("48298", new Object[]{this, tabInfo});
            return;
        }
        this.pageRequest = new RequestParams2();
        this.pageRequest.setQueryKey(tabInfo.pageCode);
        this.pageRequest.setSessionId(tabInfo.pageType);
        this.pageRequest.setFromPage(tabInfo.fromPage);
        this.pageRequest.setSourceTab(tabInfo.flavors);
        this.pageRequest.setKeyword(tabInfo.rankPageType);
    }

    private void bindViewModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48305")) {
            ipChange.ipc$dispatch("48305", new Object[]{this});
            return;
        }
        Fragment fragment = view.getFragment();
        if (fragment != null) {
            // The key is this presenter's identity string, since Object.toString is not overridden
            // here. Each presenter therefore gets its own view model in the fragment's store, and
            // a repeated attachTab on the same presenter gets the existing one back.
            String key = toString();
            viewModel = ViewModelProviders.of(fragment).get(key, TsfmPageViewModel.class);
            viewModel.setPageParams(pageRequest);
            // The view model receives the fragment's lifecycle events itself until onDestroy
            // removes it.
            fragment.getLifecycle().addObserver(viewModel);
            observer = result -> onPageResult(result);
            viewModel.getResult().observe(fragment, observer);
        }
    }

    private void onPageResult(PageResult result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48314")) {
            ipChange.ipc$dispatch("48314", new Object[]{this, result});
            return;
        }
        // A null result only ends the loading state; neither the content view nor the error view
        // is touched.
        if (result == null) {
            hideLoadingView();
            return;
        }

        // Only code 0 counts as success; every other code is shown as an error built from the
        // result itself.
        if (result.code == 0) {
            onPagePo(result.data);
        } else {
            onPageError(result.toPageRequest());
        }
        hideLoadingView();
    }

    private void onPagePo(PageResponse pagePo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48347")) {
            ipChange.ipc$dispatch("48347", new Object[]{this, pagePo});
            return;
        }
        // The error view is hidden before rendering. If renderPage then rejects the data,
        // onLoadFailed turns it back on, so a response with an empty component list ends in the
        // error state.
        view.showErrorView(false);
        renderPage(pagePo);
    }

    private void onPageError(@NonNull PageRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48338")) {
            ipChange.ipc$dispatch("48338", new Object[]{this, request});
            return;
        }
        view.showErrorView(true);
        view.updateErrorInfo(request);
    }

    private void requestPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48377")) {
            ipChange.ipc$dispatch("48377", new Object[]{this});
            return;
        }
        // The listener is optional and sees the request before the view model starts loading.
        if (callback != null) {
            callback.onPageRequest(pageRequest);
        }
        viewModel.loadPage(tab,"foodlist", "");
    }

    private void resetRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48383")) {
            ipChange.ipc$dispatch("48383", new Object[]{this});
            return;
        }
        pageRequest.reset();

    }

    private void hideLoadingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48333")) {
            ipChange.ipc$dispatch("48333", new Object[]{this});
            return;
        }
        view.hideLoading();
    }

    private void onLoadFailed(int code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48404")) {
            ipChange.ipc$dispatch("48404", new Object[]{this, code, msg});
            return;
        }
        // Wraps a local failure in a PageResult so it reaches the view through the same
        // toPageRequest path as a server error, with msg as the exception message.
        onPageError(new PageResult(code, new Exception(msg)).toPageRequest());
    }

    private void renderPage(PageResponse pagePo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48366")) {
            ipChange.ipc$dispatch("48366", new Object[]{this, pagePo});
            return;
        }
        // A null response and an empty component list are both reported with code 1, so the view
        // shows an error rather than a blank page.
        if (pagePo == null) {
            onLoadFailed(1, "pagePO null");
            return;
        }
        List<ListDataModel> list = TransformerProtocol.getComponentVOsFromWrapper(pagePo);
        if (list == null || list.size() == 0) {
            onLoadFailed(1, "agentVOList null or empty");
            return;
        }
        // Only a non-empty component list reaches the engine.
        view.getMagexEngine().bindData(list);
    }

    public void setCallback(PageListener callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48393")) {
            ipChange.ipc$dispatch("48393", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    /**
     * No work beyond the patch hook; onStop below is the same.
     */
    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48361")) {
            ipChange.ipc$dispatch("48361", new Object[]{this});
            return;
        }
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48349")) {
            ipChange.ipc$dispatch("48349", new Object[]{this});
            return;
        }
    }
}
