/*
 * Hosts the home tab: on view creation it builds a HomePagePresenter with dataCallback, looks up
 * the views, sets up one LMagex PageManager that renders into headerRecyclerView and
 * stickyContainer, and then asks the presenter for data. Presenter results come back through
 * dataCallback, which parses successful payloads into a PageModel and posts every view change to
 * UIUtils.UIHANDLER. Failures become an integer error type that renderErrorView turns into an
 * icon, texts and a button on a lazily inflated EleErrorView. Button clicks go back through
 * onErrorViewButtonClicked to retry, change address or log in, while the app bar listener keeps
 * pull-to-refresh and the toolbar in step with scrolling.
 */
package me.ele.warlock.homepage;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.monitor.terminator.ApmGodEye;

import java.util.Collections;

import me.ele.android.lmagex.LMagex;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.biz.transformer.TransformerDataProtocol;
import me.ele.android.lmagex.biz.transformer.api.TransformerParam;
import me.ele.android.lmagex.biz.transformer.model.TransformPagePO;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;
import me.ele.android.lmagex.utils.UIUtils;
import me.ele.android.magex.model.PageModel;
import me.ele.android.magex.ui.IContainer;
import me.ele.android.magex.ui.PageManager;
import me.ele.android.network.Response;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.Request;
import me.ele.android.network.gateway.RequestCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.plugin.converter.fastjson.FastJsonConverter;
import me.ele.base.BaseApplication;
import me.ele.base.net.NetworkGateway;
import me.ele.base.utils.NetworkUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.mist.ItemController;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.util.HomeNavigator;
import me.ele.router.UrlRouter;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.warlock.homepage.lifecycle.HomePageLifeCycle;
import me.ele.warlock.homepage.models.entity.MtopPO;

/**
 * As an IContainer it hands the root view out through getFragmentView, and it ignores the
 * onLoadError and onDataLoaded notifications.
 */
public class HomePageFragment extends BaseHomeTabFragment implements IContainer {
    static final String TAG = "HomePageFragment";
    /**
     * Both views are passed to the RecyclerViewLayoutAdapter in initMagex, so they must be looked
     * up before that runs.
     */
    private RecyclerView headerRecyclerView;
    private LinearLayout stickyContainer;
    private EMSwipeRefreshLayout refreshLayout;
    /**
     * Built once in initMagex; onSuccess needs its MagexContext to parse a payload, so data must
     * not arrive before initMagex has run.
     */
    private PageManager pageManager;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private HomeFragmentToolbar toolbar;
    /**
     * Zero means not loaded yet; initToolbarMinHeight fills it, and initToolbar,
     * initCollapsingToolbar and the app bar offset listener read it.
     */
    private int toolbarMinHeight;
    private ContentLoadingLayout loadingLayout;
    /**
     * Stays null until getErrorView first inflates errorViewStub.
     */
    private EleErrorView errorView;
    private ViewStub errorViewStub;
    private HomePagePresenter presenter;
    /**
     * None of these callbacks touches a view directly; each posts its UI work to
     * UIUtils.UIHANDLER, so the presenter may call them from any thread.
     */
    private HomePageDataCallback dataCallback = new HomePageDataCallback() {
        @Override
        public void onError(int errCode) {
            UIUtils.UIHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // with a working network, -101 means the location could not be resolved
                    if (NetworkUtils.isNetworkAvailable(BaseApplication.get()) && errCode == -101) {
                        showErrorView(2);
                    } else {
                        showErrorView(10);
                    }
                    hideLoading();
                }
            });

        }

        @Override
        public void onLoading(int type) {

            UIUtils.UIHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    clearErrorView();
                    showLoading();
                }
            });

        }

        @Override
        public void onSuccess(MtopPO bizResult) {
            TransformerDataProtocol transformerDataProtocol = new TransformerDataProtocol();
            PageModel parse = transformerDataProtocol.parse(pageManager.getMagexContext(), bizResult.data);
            UIUtils.UIHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    clearErrorView();
                    // Stops the pull-to-refresh spinner in case this load was started by a swipe.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "首页请求成功!", Toast.LENGTH_LONG).show();
                    pageManager.refreshPage(parse);
                }
            });
        }

        @Override
        public void onFailure(int errCode) {
            UIUtils.UIHANDLER.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    showErrorView(18);
                }
            });
        }
    };


    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        presenter = new HomePagePresenter(this, dataCallback);
        initViews();
        initMagex();
        requestData();
    }

    @Override
    public void showErrorView(int errorType) {
        renderErrorView(errorType, 0);
    }

    /**
     * errorType picks the screen, while errorCode only matters in the default branch, where 429
     * swaps in the crowd texts. The refresh layout is hidden and the error view shown in its
     * place.
     */
    public void renderErrorView(int errorType, int errorCode) {
        hideLoading();
        View.OnClickListener listener;
        int errMsg;
        int errorSubTitle;
        String errIcon;
        EleErrorView errorView = getErrorView();
        // Clears both buttons and their listeners first, so no text or listener from an earlier
        // error type is left on the reused view.
        errorView.setNegativeButtonText(null);
        errorView.setPositiveButtonText(null);
        errorView.setOnNegativeClickListener(null);
        errorView.setOnPositiveClickListener(null);
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);

        // Captures errorType so a positive click is routed to onErrorViewButtonClicked with the
        // same type that built the screen.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorViewButtonClicked(view, errorType);
            }
        };
        errorView.setOnPositiveClickListener(listener);
        // Types 10 and 1 share the network screen, 2 is the no-location screen, 3 the no-shop
        // screen, and every other type gets the generic screen.
        switch (errorType) {
            case 10:
            case 1:
                errIcon = "cp_no_network.png";
                errMsg = me.ele.shopping.R.string.ele_error_network_error_title;
                errorSubTitle = me.ele.shopping.R.string.ele_error_network_error_subtitle;
                errorView.setPositiveButtonText(getString(me.ele.shopping.R.string.ele_error_network_error_positive_text));
                break;
            case 2:
                errIcon = "cp_no_address.png";
                errMsg = me.ele.shopping.R.string.ele_error_no_location_error_title;
                errorSubTitle = me.ele.shopping.R.string.ele_error_no_location_error_subtitle;
                errorView.setPositiveButtonText(getString(me.ele.shopping.R.string.ele_error_network_error_negative_text));
                // Replaces the routing listener, so this button opens the address page directly
                // and onErrorViewButtonClicked, with its showErrorView_ stage event, is not
                // reached for it.
                errorView.setOnPositiveClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeLog.log(TAG, "error location go to change address");
                                HomeNavigator.openChangeAddress(getActivity());
                                TrackUtils2.trackEvent(HomePageFragment.this, 1538);
                                ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                            }
                        }
                );
                break;
            // No button text is set here, although the routing listener from above is still
            // attached and maps type 3 to the address page.
            case 3:
                errIcon = "cp_no_shop.png";
                errMsg = me.ele.shopping.R.string.ele_error_no_shop_error_title;
                errorSubTitle = me.ele.shopping.R.string.ele_error_no_shop_error_subtitle;
                break;
            default:
                if (errorCode == 429) {
                    errIcon = "ele_normal_error.png";
                    errMsg = me.ele.shopping.R.string.ele_error_huge_crowd_title;
                    errorSubTitle = me.ele.shopping.R.string.ele_error_huge_crowd_subtitle;
                } else {
                    errIcon = "ele_normal_error.png";
                    errMsg = me.ele.shopping.R.string.ele_error_normal_error_title;
                    errorSubTitle = me.ele.shopping.R.string.ele_error_normal_error_subtitle;
                }
                errorView.setPositiveButtonText(getString(me.ele.shopping.R.string.ele_error_normal_error_negative_text));
                break;
        }

        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setAssetImage(errIcon);
        errorView.setErrorTitle(getString(errMsg));
        errorView.setErrorSubtitle(getString(errorSubTitle));

    }

    @Override
    public void onErrorViewButtonClicked(View view, int errorType) {
        switch (errorType) {
            case 2:
                if (view.getId() == me.ele.shopping.R.id.error_notice_button1) {
                    HomeLog.log(TAG, "error location go to change address");
                    HomeNavigator.openChangeAddress(getActivity());
                    TrackUtils2.trackEvent(HomePageFragment.this, 1538);
                    ApmGodEye.onStage("BIZ", "error location go to change address", Collections.EMPTY_MAP);
                } else {
                    HomeLog.log(TAG, "error location try request again");
                    requestData();
                    TrackUtils2.trackEvent(HomePageFragment.this, 1539);
                    ApmGodEye.onStage("BIZ", "error location try request again", Collections.EMPTY_MAP);
                }
                break;

            case 18:
            case 1:
                HomeLog.log(TAG, "error network try request again");
                refreshData();
                break;

            case 401:
                HomeLog.log(TAG, "error go to login");
                UrlRouter.from(getActivity(), "eleme://login").open();
                break;

            case 10:
                HomeLog.log(TAG, "error location network try request again");
                requestData();
                TrackUtils2.trackEvent(HomePageFragment.this, 1539);
                break;

            case 3:
                HomeLog.log(TAG, "error no restaurant go to change address");
                HomeNavigator.openChangeAddress(getActivity());
                break;
            default:

        }
        // Recorded for every type, including ones the switch does nothing for.
        ApmGodEye.onStage("BIZ", "showErrorView_" + errorType);
    }

    /**
     * A ViewStub inflates only once, so the result is cached in the field; if inflate throws, the
     * field stays null and null is returned.
     */
    private EleErrorView getErrorView() {
        if (null == errorView) {
            try {
                errorView = (EleErrorView) errorViewStub.inflate();
            } catch (Exception e) {
            }
        }
        return errorView;
    }

    /**
     * initToolbarMinHeight runs before initToolbar and initCollapsingToolbar because both read
     * toolbarMinHeight.
     */
    private void initViews() {
        headerRecyclerView = getView().findViewById(R.id.rv_header);
        stickyContainer = getView().findViewById(R.id.id_sticky_container);
        initRefreshLayout();
        initToolbarMinHeight();
        initToolbar();
        initAppBarLayout();
        initCollapsingToolbar();
        initLoadingViews();
        initRefreshLayout();
    }

    private void initCollapsingToolbar() {
        View view = getView();
        if (view != null) {
            collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setMinimumHeight(toolbarMinHeight);
            }
        }
    }

    private void initAppBarLayout() {
        View view = getView();
        if (view != null) {
            appBarLayout = view.findViewById(R.id.app_bar_layout);
            if (appBarLayout != null) {
                ViewCompat.setElevation(appBarLayout, 0f);
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // verticalOffset is 0 when the bar is fully expanded and negative once it
                        // starts to collapse, so a swipe only refreshes at the very top.
                        if (verticalOffset < 0) {
                            refreshLayout.setEnabled(false);
                        } else {
                            refreshLayout.setEnabled(true);
                        }

                        // Example with toolbarMinHeight 100, measured height 160 and toolbar top
                        // 0: at offset -20, height is -20, top 0 and total 140, so the toolbar
                        // scrolls with the bar; at offset -100, height is -60, top 40 and total
                        // 100, so it is pushed down to keep toolbarMinHeight visible.
                        int height = Math.max((toolbarMinHeight - toolbar.getMeasuredHeight()), verticalOffset);

                        int top = height - verticalOffset;

                        // Subtracting the layout top makes the translation relative to where the
                        // toolbar already sits.
                        top -= toolbar.getTop();
                        int totalHeight = toolbar.getMeasuredHeight() + top + verticalOffset + toolbar.getTop();
                        toolbar.setTranslationY(top);
                        toolbar.dispatchHeightChanged(totalHeight, toolbar.getMeasuredHeight());
                    }
                });
            }
        }
    }

    private void initRefreshLayout() {
        View view = getView();
        if (view != null) {
            refreshLayout = view.findViewById(R.id.refresh_layout);
            // A pull-to-refresh gesture goes through refreshData, the same path as the error
            // view's retry for types 18 and 1.
            refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
            refreshLayout.setDisallowInterceptTouchEvent(true);
        }
    }


    private void initToolbar() {
        View view = getView();
        if (view != null) {
            toolbar = view.findViewById(R.id.home_fragment_toolbar);
            toolbar.setMinH(toolbarMinHeight);
            toolbar.observeAddressChange();
            // Measures the toolbar within the screen size at once, giving it the measured height
            // that the offset listener reads.
            toolbar.measure(
                    View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenHeight(),
                            View.MeasureSpec.AT_MOST));
        }
    }

    private void initToolbarMinHeight() {
        // The value is only fetched while the field is still zero, so once loaded it is kept for
        // the life of this fragment instance.
        if (0 == toolbarMinHeight) {
            toolbarMinHeight = HomeNavigator.getToolbarMinHeight();
        }
    }

    private void initLoadingViews() {
        View view = getView();
        if (view != null) {
            loadingLayout = view.findViewById(R.id.base_home_fragment_loading_layout);
            errorViewStub = view.findViewById(R.id.error_view_stub);
        }
    }


    private void requestData() {
        presenter.loadData();
    }


    @Override
    protected void onContentViewPresent(View view) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_home_page;
    }

    private void initMagex() {
        if (pageManager == null) {
            // The null check builds the engine only once per fragment. The config carries the home
            // page delegate, lifecycle and item controller, and passes this fragment as the
            // "Fragment" extra.
            LMagexConfig config = new LMagexConfig(getContext(), "HomePage", new HomePageMagexDelegate());
            config.setDataProtocolLifeCycle(new HomePageLifeCycle())
                    .setCustomMistItemController(ItemController.class).putExtra("Fragment", this);
            LMagex mage = LMagex.createMagexEngine(config);
            pageManager = mage.initPageManager(this);
            // Rendered page content goes into headerRecyclerView, with stickyContainer passed
            // along to the same adapter.
            RecyclerViewLayoutAdapter adapter = new RecyclerViewLayoutAdapter(headerRecyclerView, stickyContainer);
            pageManager.bindBodyLayoutAdapter(adapter);
        }
    }


    @Override
    public View getFragmentView() {
        return getView();
    }

    @Override
    public boolean isErrorViewShown() {
        // Also true when the loading layout holds a view tagged "errorview_tag", besides the base
        // class's own check.
        return super.isErrorViewShown() || loadingLayout.findViewWithTag("errorview_tag") != null;
    }


    @Override
    public void onLoadError(Throwable throwable) {
    }

    @Override
    public void onDataLoaded() {
    }

    public void refreshData() {
        presenter.refresh(presenter.buildParams().build());
    }

    /**
     * Fetches the page straight from the gateway with GET and caching off, using fixed latitude
     * and longitude, and converts the reply to TransformPagePO. Success parses its pageProtocolPO
     * into the page, onFinish stops the refresh spinner, and failure only shows a toast.
     */
    private void requestTransformerPage() {
        TransformerParam param = new TransformerParam();
        Request.Builder builder = new Request.Builder("/lego/v1/app/queryTransformerPage/home");
        Request request = builder.addParam("latitude", "30.279527")
                .addParam("longitude", "120.008854")
                .method(HttpMethod2.GET)
                .converter(new FastJsonConverter(TransformPagePO.class))
                .cacheable(false)
                .build();
        NetworkGateway.getInstance().execute(request, TransformPagePO.class, new RequestCallback() {
            @Override
            public void onSuccess(Response response, int i, Object biz) {
                handleTransformPage(response, i, (TransformPagePO) biz);
            }

            @Override
            public void onFinish(Response response) {
                UIUtils.UIHANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            // Like onSuccess above, parsing runs on the callback thread and only the page refresh
            // is posted to the UI thread.
            public void handleTransformPage(Response response, int i, TransformPagePO biz) {
                TransformerDataProtocol transformerDataProtocol = new TransformerDataProtocol();
                PageModel parse = transformerDataProtocol.parse(pageManager.getMagexContext(), biz.pageProtocolPO);
                UIUtils.UIHANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "首页请求成功!", Toast.LENGTH_LONG).show();
                        pageManager.refreshPage(parse);
                    }
                });
            }

            @Override
            public void onFailure(GatewayException error) {
                UIUtils.UIHANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "首页请求失败!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
