/*
 * Loads one transformer page for a tab and shows it in a TsfmPageView. bindTab must be called
 * first: it copies the tab's fields into a PagingRequest and gets a per-presenter
 * TsfmPageViewModel from the view's fragment, attaches it to the fragment lifecycle and observes
 * its PageResult LiveData. load then shows the loading indicator, resets the request, notifies the
 * optional RequestListener and asks the view model to fetch. Results come back through the
 * observer into handleResult, which either renders the response's agent list through the view's
 * Magex engine or shows an error view, and it hides loading on both paths. onDestroy detaches the
 * view model and the observer.
 */
package me.ele.component.magex.transformer.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.component.loading.Presenter;
import me.ele.component.loading.RequestListener;
import me.ele.component.magex.agent.tab.AgentTab;
import me.ele.component.magex.agent.views.TsfmPageView;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.transformer.paging.PageConfig;
import me.ele.component.magex.transformer.paging.PageResult;
import me.ele.component.magex.transformer.paging.PagingRequest;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;
import me.ele.component.magex.vo.AgentVO;

/**
 * Transformer 页面的 Presenter
 */
public class PageLoadPresenter implements Presenter {
    /**
     * When AndroidInstantRuntime reports a replacement for a method's string key, the method
     * forwards its arguments to $ipChange and skips its own body; getters return the forwarded
     * call's result instead.
     */
    private static transient IpChange $ipChange;

    /**
     * Optional; when set, requestPage hands it pageParams before each fetch.
     */
    private RequestListener listener;

    /**
     * Built by initRequest from the bound tab, reset on every load and given to the view model
     * through setPagingRequest, so it stays null until bindTab runs.
     */
    private PagingRequest pageParams;

    @NonNull
    private TsfmPageView view;

    @NonNull
    private AgentTab agentTab;

    /**
     * Only assigned when the view has a fragment at bindTab time; requestPage dereferences it
     * without a check.
     */
    private TsfmPageViewModel viewModel;
    /**
     * Kept so onDestroy can remove the exact observer instance that initViewModel registered.
     */
    private Observer<PageResult> dataObserver;

    static {
        ReportUtil.addClassCallTime(1791181683);
        ReportUtil.addClassCallTime(-1172774369);
    }

    /**
     * Only stores the view; nothing can be loaded until bindTab supplies a tab.
     */
    public PageLoadPresenter(@NonNull TsfmPageView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "48361")) {
            $ipChange.ipc$dispatch("48361", new Object[]{this});
            return;
        }
        // 销毁的时候清理资源
        Fragment fragment = view.getFragment();
        // Both checks are needed because initViewModel skips all setup when the fragment is null,
        // and then there is nothing to unregister.
        if (fragment != null && viewModel != null) {
            fragment.getLifecycle().removeObserver(viewModel);
            viewModel.getPageResult().removeObserver(dataObserver);
        }
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "48391")) {
            $ipChange.ipc$dispatch("48391", new Object[]{this});
        }
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "48379")) {
            $ipChange.ipc$dispatch("48379", new Object[]{this});
        }
    }

    /**
     * Starts a fresh load; the outcome arrives later through dataObserver, not as a return value.
     */
    public void load() {
        if (AndroidInstantRuntime.support($ipChange, "48385")) {
            $ipChange.ipc$dispatch("48385", new Object[]{this});
            return;
        }
        view.showLoading();

        // pageParams must already exist here, so bindTab has to be called before load.
        resetRequest();
        requestPage();
    }

    /**
     * Order matters: initRequest must create pageParams before initViewModel passes it to the view
     * model.
     */
    public void bindTab(@NonNull AgentTab tabInfo) {
        if (AndroidInstantRuntime.support($ipChange, "48418")) {
            $ipChange.ipc$dispatch("48418", new Object[]{this, tabInfo});
            return;
        }
        this.agentTab = tabInfo;
        initRequest(tabInfo);
        initViewModel();
    }

    private void initRequest(@NonNull AgentTab tabInfo) {
        if (AndroidInstantRuntime.support($ipChange, "48334")) {
            $ipChange.ipc$dispatch("48334", new Object[]{this, tabInfo});
            return;
        }
        pageParams = new PagingRequest();
        pageParams.setServiceId(tabInfo.serviceId);
        pageParams.setCityId(tabInfo.cityId);
        pageParams.setFromPage(tabInfo.fromPage);
        pageParams.setSource(tabInfo.source);
        pageParams.setCategoryId(tabInfo.categoryId);
    }

    private void initViewModel() {
        if (AndroidInstantRuntime.support($ipChange, "48341")) {
            $ipChange.ipc$dispatch("48341", new Object[]{this});
            return;
        }
        Fragment fragment = view.getFragment();
        if (fragment != null) {
            // Object.toString is not overridden, so the key is the class name plus identity hash,
            // and presenters sharing one fragment normally get separate view models.
            String key = this.toString();
            viewModel = ViewModelProviders.of(fragment).get(key, TsfmPageViewModel.class);
            viewModel.setPagingRequest(pageParams);
            // Registered as a lifecycle observer so the view model receives the fragment's
            // lifecycle events; onDestroy removes it again.
            fragment.getLifecycle().addObserver(viewModel);

            dataObserver = result -> handleResult(result);
            // With the fragment as owner, LiveData delivers updates only while the fragment is at
            // least started and drops the observer when the fragment is destroyed.
            viewModel.getPageResult().observe(fragment, dataObserver);
        }
    }

    /**
     * A null result only hides loading; code 0 goes to showPageData; any other code becomes an
     * error view built from the result. For example, code 0 with a null response reaches
     * renderPage, which turns it into an error view of type 1.
     */
    private void handleResult(PageResult result) {
        if (AndroidInstantRuntime.support($ipChange, "48354")) {
            $ipChange.ipc$dispatch("48354", new Object[]{this, result});
            return;
        }
        if (result == null) {
            hideLoading();
            return;
        } else if (result.code == 0) {
            showPageData(result.response);
        } else {
            showErrorState(result.toPageConfig());
        }
        hideLoading();
    }

    /**
     * Hides any earlier error view first, so a success after a failure replaces the error screen.
     */
    private void showPageData(PageResponse PageResponse) {
        if (AndroidInstantRuntime.support($ipChange, "48373")) {
            $ipChange.ipc$dispatch("48373", new Object[]{this, PageResponse});
            return;
        }
        view.showErrorView(false);
        renderPage(PageResponse);
    }

    private void showErrorState(@NonNull PageConfig errorPageConfig) {
        if (AndroidInstantRuntime.support($ipChange, "48369")) {
            $ipChange.ipc$dispatch("48369", new Object[]{this, errorPageConfig});
            return;
        }
        view.showErrorView(true);
        view.updateErrorInfo(errorPageConfig);
    }

    /**
     * The listener receives the same PagingRequest object the view model holds, before fetchPage
     * is called.
     */
    private void requestPage() {
        if (AndroidInstantRuntime.support($ipChange, "48401")) {
            $ipChange.ipc$dispatch("48401", new Object[]{this});
            return;
        }
        RequestListener fetchListener = listener;
        if (fetchListener != null) {
            fetchListener.onRequest(pageParams);
        }
        viewModel.fetchPage(agentTab, "foodlist", "");
    }

    private void resetRequest() {
        if (AndroidInstantRuntime.support($ipChange, "48408")) {
            $ipChange.ipc$dispatch("48408", new Object[]{this});
            return;
        }
        pageParams.reset();
    }

    private void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange, "48364")) {
            $ipChange.ipc$dispatch("48364", new Object[]{this});
            return;
        }
        view.hideLoading();
    }

    /**
     * Goes through PageResult.toPageConfig so local failures yield the same kind of PageConfig as
     * failed responses: type errCode, with an Exception carrying errMsg.
     */
    private void failWithMessage(int errCode, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "48426")) {
            $ipChange.ipc$dispatch("48426", new Object[]{this, errCode, errMsg});
            return;
        }
        PageResult errorResult = new PageResult(errCode, new Exception(errMsg));
        PageConfig errorPageConfig = errorResult.toPageConfig();
        showErrorState(errorPageConfig);
    }

    /**
     * Two local failures both use code 1: a null response, and a response from which
     * TransformerProtocol extracts no AgentVO. Only a non-empty list reaches the Magex engine.
     */
    private void renderPage(PageResponse PageResponse) {
        if (AndroidInstantRuntime.support($ipChange, "48397")) {
            $ipChange.ipc$dispatch("48397", new Object[]{this, PageResponse});
            return;
        }
        if (PageResponse == null) {
            failWithMessage(1, "pagePO null");
            return;
        }
        List<AgentVO> agentVOList = TransformerProtocol.extractComponentVOs(PageResponse);
        if (agentVOList == null || agentVOList.size() == 0) {
            failWithMessage(1, "agentVOList null or empty");
            return;
        }
        view.getMagexEngine().renderAgentList(agentVOList);
    }

    /**
     * requestPage reads this field on every request, so it can be replaced at any time; null turns
     * the notification off.
     */
    public void setListener(RequestListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "48412")) {
            $ipChange.ipc$dispatch("48412", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
