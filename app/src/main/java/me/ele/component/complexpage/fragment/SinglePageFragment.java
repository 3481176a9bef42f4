/*
 * Hosts one page: it inflates a layout with body, loading and error containers and implements
 * ComplexPageHost so a PageStateManager can switch among them. It renders a PageItem into a
 * SimpleMagexPageView. Data can arrive before the views exist; renderPageData then only stores it,
 * and bindData renders it once onFragmentViewCreated has found the views and created the engine.
 * requestPageData shows loading, fetches through MtopPageLoader and feeds both success and failure
 * back into renderPageData, whose error branch offers a retry that calls requestPageData again.
 */
package me.ele.component.complexpage.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.me.ele.android.datacenter.DataCenter;

import me.ele.R;
import me.ele.base.ui.BaseFragment;
import me.ele.component.complexpage.magex.SimpleMagexPageView;
import me.ele.component.complexpage.magex.MagexPageContract;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.MtopPageLoader;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.complexpage.request.PageRequestCallback;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EleLoadingView;
import me.ele.design.loading.AlscLoadingView;

public class SinglePageFragment extends BaseFragment implements ComplexPageHost {

    private ViewGroup rootView;
    private PageStateManager stateManager;
    private PageItem pageData;
    private SimpleMagexPageView pageView;
    private FrameLayout loadingContainer;
    private EleLoadingView loadingView;
    private AlscLoadingView alscLoadingView;
    private FrameLayout errorContainer;
    private EleErrorView errorView;
    /**
     * Passed to createMagexEngine in onFragmentViewCreated, so setDataCenter must be called before
     * the view is created to reach the engine.
     */
    private DataCenter dataCenter;
    /**
     * While null, requestPageData returns without changing state.
     */
    private PageRequestItem pageRequest;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_single_page);
    }

    @Override
    protected void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // If the root is not a ViewGroup, no views, state manager or engine are set up, pageView
        // stays null and renderPageData only stores data.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        rootView = (ViewGroup) view;
        pageView = rootView.findViewById(R.id.magex_page_fragment_body_container);
        loadingContainer = rootView.findViewById(R.id.magex_page_fragment_loading_container);
        loadingView = rootView.findViewById(R.id.magex_page_fragment_loading_view);
        alscLoadingView = rootView.findViewById(R.id.loading_view);

        errorContainer = rootView.findViewById(R.id.magex_page_fragment_error_container);
        errorView = rootView.findViewById(R.id.magex_page_fragment_error_view);

        pageView.setType(SimpleMagexPageView.ViewType.RECYCLER_VIEW);

        // Created before bindData runs, since renderPageData uses it whenever pageView is set.
        stateManager = new PageStateManager(this);

        pageView.setType(SimpleMagexPageView.ViewType.RECYCLER_VIEW);
        pageView.createMagexEngine(getContext(), getLifecycle(), dataCenter);
        bindData();
    }

    /**
     * Renders whatever pageData was stored before the view existed; it does nothing while pageView
     * is null.
     */
    public void bindData() {
        if (pageView != null) {
            renderPageData(pageData);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingView.stop();
    }

    public void setDataCenter(final DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    public void setPageRequest(final PageRequestItem pageRequest) {
        this.pageRequest = pageRequest;
    }

    /**
     * Has three outcomes: null data shows the generic error with type 0, data carrying an error
     * shows the exception view with a retry button, and otherwise the page is filled and shown.
     * The data is stored first so getPageData and a later bindData see it even when rendering is
     * skipped.
     */
    public void renderPageData(final PageItem pageData) {
        this.pageData = pageData;
        if (pageView == null) {
            return;
        }
        if (this.pageData == null) {
            stateManager.showError();
            return;
        }

        if (this.pageData.error != null) {
            stateManager.showException(this.pageData.error, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Retry re-runs the same request, which switches back to the loading state
                    // before fetching.
                    requestPageData();
                }
            });
            return;
        }
        pageView.setData(this.pageData);
        stateManager.showNormal();
    }

    public PageItem getPageData() {
        return pageData;
    }

    public void requestPageData() {

        if (pageRequest == null) {
            return;
        }

        // Loading is shown before the request starts, so the page and error containers stay hidden
        // while it runs.
        stateManager.showLoading();
        new MtopPageLoader(pageRequest)
                .executeItem(new PageRequestCallback() {
                    @Override
                    public void onPageLoaded(final PageRequestItem pageRequestItem, final PageItem pageItem) {
                        renderPageData(pageItem);
                    }

                    @Override
                    public void onPageError(final PageRequestItem pageRequestItem, final Exception e) {
                        // The exception is handed to renderPageData inside a PageItem, so failures
                        // take the same path as loaded data.
                        renderPageData(new PageItem(e));
                    }
                });
    }

    @Override
    public ViewGroup getPageView() {
        return pageView;
    }

    @Override
    public FrameLayout getLoadingContainer() {
        return loadingContainer;
    }

    @Override
    public EleLoadingView getLoadingView() {
        return loadingView;
    }

    @NonNull
    @Override
    public AlscLoadingView getAlscLoadingView() {
        return alscLoadingView;
    }

    @Override
    public FrameLayout getErrorContainer() {
        return errorContainer;
    }

    @Override
    public EleErrorView getErrorView() {
        return errorView;
    }

    /**
     * Exposes the same view as getPageView, typed as the page contract.
     */
    public MagexPageContract getPageEngine() {
        return pageView;
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
