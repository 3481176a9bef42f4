/*
 * Drives one tab's page. setTab copies the tab's fields into a reusable ListRequest and binds a
 * view model, one per presenter, to the host fragment's lifecycle and its result LiveData.
 * loadData then shows loading, resets that request, notifies the optional listener and asks the
 * view model for the page. Each PageResult that arrives either hands its blocks to the view's
 * Magex engine or switches the view to its error state, and loading is hidden on every path.
 * setTab must run before loadData, with the view already attached to a fragment, because the
 * request and the view model are both created there.
 */
package me.ele.component.magex.transformer.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import me.ele.component.loading.LoadCallback;
import me.ele.component.loading.ResultCallback;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.MagexCellView;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.magex.transformer.model.PageResult;
import me.ele.component.magex.transformer.viewmodels.TsfmPageViewModel;

public class TransformerPagePresenter implements LoadCallback {
    @NonNull
    private MagexCellView view;
    @NonNull
    private TabInfo tab;
    private ListRequest mPlaceholder;
    private Observer<PageResult> resultObserver;
    private TsfmPageViewModel viewModel;
    private ResultCallback listener;

    public TransformerPagePresenter(@NonNull MagexCellView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess4() {

    }

    /**
     * Detaches the view model from the fragment lifecycle and stops result delivery to this
     * presenter. Nothing happens when there is no fragment or when setTab never bound a view
     * model.
     */
    @Override
    public void onError() {
        Fragment fragment = view.getFragment();
        if (fragment != null && viewModel != null) {
            fragment.getLifecycle().removeObserver(viewModel);
            viewModel.getResultData().removeObserver(resultObserver);
        }
    }

    /**
     * Reuses the request built in setTab by resetting it instead of rebuilding it, so setTab must
     * have run first.
     */
    public void loadData() {
        view.showLoading();
        resetParams();
        loadFoodList();
    }

    public void setTab(@NonNull TabInfo tab) {
        this.tab = tab;
        buildParams(tab);
        observeViewModel();
    }

    private void buildParams(@NonNull TabInfo tab) {
        mPlaceholder = new ListRequest();
        mPlaceholder.setPageKey(tab.pageCode);
        mPlaceholder.setReferrer(tab.pageType);
        mPlaceholder.setFromPage(tab.fromPage);
        mPlaceholder.setShopCategory(tab.flavors);
        mPlaceholder.setChannel(tab.rankPageType);
    }


    private void observeViewModel() {
        Fragment fragment = view.getFragment();
        if (fragment != null) {
            // Keying by this presenter's string gives each presenter its own view model in the
            // fragment's store. A repeat call from the same presenter gets the same view model
            // back.
            String key = this.toString();
            viewModel = ViewModelProviders.of(fragment).get(key, TsfmPageViewModel.class);
            viewModel.setRequest(mPlaceholder);
            fragment.getLifecycle().addObserver(viewModel);
            resultObserver = result -> {
                onResult(result);
            };
            viewModel.getResultData().observe(fragment, resultObserver);

        }
    }

    private void onResult(PageResult result) {
        // A null result only clears the loading state and leaves the content and error views as
        // they were.
        if (result == null) {
            hideLoading();
            return;
        }
        // Code 0 is the only success value. Any other code becomes error info whose type is that
        // code.
        if (result.code == 0) {
            onPageData(result.pageData);
        } else {
            showError(result.toErrorInfo());
        }
        hideLoading();
    }


    private void onPageData(PageResponse pageData) {
        view.showErrorView(false);
        renderPage(pageData);
    }

    /**
     * 显示错误、空等
     */
    private void showError(@NonNull ErrorInfo2 errorInfo2) {
        view.showErrorView(true);
        view.updateErrorInfo(errorInfo2);
    }

    private void loadFoodList() {
        if (listener != null) {
            // The listener receives the same request object that the view model holds, just before
            // the page is requested.
            listener.onResult(mPlaceholder);
        }
        viewModel.requestPage(tab, "foodlist", "");
    }

    private void resetParams() {
        mPlaceholder.reset();
    }

    private void hideLoading() {
        view.hideLoading();
    }

    private void onError(int code, String msg) {
        showError(new PageResult(code, new Exception(msg)).toErrorInfo());
    }


    private void renderPage(PageResponse page) {
        if (page == null) {
            // Both failures use code 1, so the error info built from them has type 1, which equals
            // ErrorInfo2.TYPE_EMPTY.
            onError(1, "pagePO null");
        } else {
            List<BlockState> agentVOList = TransformerProtocol.getComponentVOs(page);
            if (agentVOList == null || agentVOList.size() == 0) {
                onError(1, "agentVOList null or empty");
            } else {
                view.getMagexEngine().setBlocks(agentVOList);
            }
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

}
