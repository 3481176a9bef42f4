/*
 * Shows one tab of a supermarket shop list inside a Magex page and feeds it from a
 * ShopListPresenter. onInit builds the presenter from the activity and behavior flag set earlier,
 * subscribes observers for first-page and next-page results, may pull a preloaded first page
 * through DataRequestManager, and registers data-center callbacks for load-more and refresh.
 * present and refresh ask the presenter for data, and every result path ends in onFinish to hide
 * loading. Failures either show a retryable error view or only broadcast the error code. Each
 * method first asks InstantFixClassMap for an IncrementalChange and, when one is returned, hands
 * the call to it instead of running its own body.
 */
package me.ele.newretail.supermarket.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.me.ele.android.datacenter.MessageCallback;

import me.ele.android.network.gateway.error.GatewayError;
import me.ele.base.ActivityStack;
import me.ele.base.utils.DensityUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.model.MagexPageData;
import me.ele.filterbar.filter.FilterOption;
import me.ele.newretail.R;
import me.ele.newretail.data.preload.DataLoader;
import me.ele.newretail.data.preload.DataRequest;
import me.ele.newretail.data.preload.DataRequestManager;
import me.ele.newretail.model.BizError;
import me.ele.newretail.model.ChannelLayoutManager;
import me.ele.newretail.model.TabInfo;
import me.ele.newretail.channel.activities.ChannelActivity;
import me.ele.newretail.supermarket.activities.GateActivity;
import me.ele.newretail.supermarket.activities.GateMarketActivity;
import me.ele.newretail.supermarket.business.ErrorViewHelper;
import me.ele.newretail.supermarket.business.ShopListPresenter;

/**
 * It also listens for filter-option changes, which restart paging and request a fresh list.
 */
public class MarketShopListViewPage extends MagexViewPage implements FilterOption.OnOptionFilterChangedListener {

    /**
     * Read by initPresenter and by the loading methods. Set it through setFragment before onInit,
     * because a later change does not reach a presenter that is already built.
     */
    public FragmentActivity fragmentActivity;
    /**
     * Passed to the presenter only once, in initPresenter, so it too must be set before onInit.
     */
    public boolean isNeedBehavior = false;
    /**
     * Created in onInit and null until then, which is why onPause and destroy check it.
     */
    public ShopListPresenter presenter;
    /**
     * Created lazily by getErrorView and reused afterwards.
     */
    public EleErrorView errorView;
    /**
     * Kept so destroy can remove it from the presenter. It feeds first-page results into
     * dealFirstTabResponse.
     */
    public Observer<ChannelLayoutManager> firstPageObserver;
    /**
     * Kept for the same removal in destroy. It routes later-page results through its own handler
     * in setupNextList.
     */
    public Observer<ChannelLayoutManager> nextPageObserver;

    /**
     * The constructors chain down to the three-argument one, so super runs once, here with a null
     * attribute set and style 0.
     */
    public MarketShopListViewPage(@NonNull Context context) {
        this(context, null);
        InstantFixClassMap.get(11769, 57221);
    }

    public MarketShopListViewPage(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(11769, 57222);
    }

    public MarketShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(11769, 57223);
    }

    public static MarketShopListViewPage newInstance(MagexEngine magexEngine, final Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57224);
        if (incrementalChange != null) {
            return (MarketShopListViewPage) incrementalChange._access$dispatch(57224, magexEngine, context);
        }
        final MarketShopListViewPage page = new MarketShopListViewPage(context);
        page.setMagexEngine(magexEngine);
        // Lets a hosting GateActivity allow pull-to-refresh only while the list is scrolled to the
        // top. canScrollVertically(-1) is false exactly there, so refresh is enabled; anywhere
        // lower it is disabled. Hosts that are not GateActivity are left alone.
        page.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                InstantFixClassMap.get(11761, 57201);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11761, 57202);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57202, this, recyclerView, new Integer(dx), new Integer(dy));
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                if (context instanceof GateActivity) {
                    if (recyclerView.canScrollVertically(-1)) {
                        ((GateActivity) context).setRefreshEnabled(false);
                    } else {
                        ((GateActivity) context).setRefreshEnabled(true);
                    }
                }
            }
        });
        return page;
    }

    /**
     * Variant that takes the layout manager. Grid spacing and the top-of-list refresh toggle are
     * added only for a StaggeredGridLayoutManager, so other managers get neither.
     */
    public static MarketShopListViewPage newInstance(MagexEngine magexEngine, final Context context, RecyclerView.LayoutManager layoutManager) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57225);
        if (incrementalChange != null) {
            return (MarketShopListViewPage) incrementalChange._access$dispatch(57225, magexEngine, context, layoutManager);
        }
        final MarketShopListViewPage page = new MarketShopListViewPage(context);
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Clears any view animation on the list before the staggered grid is set up.
            page.getRecyclerView().setAnimation(null);
            // The spacing values are written in dp and converted to pixels for the current screen
            // density; the first two are rounded.
            page.getRecyclerView().addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2pxRounded(6.0f), DensityUtils.dp2pxRounded(12.0f), DensityUtils.dp2px(3.0f)));
            page.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                {
                    InstantFixClassMap.get(11762, 57203);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(11762, 57204);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(57204, this, recyclerView, new Integer(newState));
                        return;
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(11762, 57205);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(57205, this, recyclerView, new Integer(dx), new Integer(dy));
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    if (context instanceof GateActivity) {
                        if (recyclerView.canScrollVertically(-1)) {
                            ((GateActivity) context).setRefreshEnabled(false);
                        } else {
                            ((GateActivity) context).setRefreshEnabled(true);
                        }
                    }
                }
            });
        }
        page.setMagexEngine(magexEngine, layoutManager);
        return page;
    }

    public void setFragment(FragmentActivity fragmentActivity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57226);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57226, this, fragmentActivity);
            return;
        }
        this.fragmentActivity = fragmentActivity;
    }

    public void isNeedBehavior(boolean isNeedBehavior) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57227);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57227, this, new Boolean(isNeedBehavior));
            return;
        }
        this.isNeedBehavior = isNeedBehavior;
    }

    @Override
    public void onInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57228);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57228, this);
            return;
        }
        // Order matters here. The presenter must exist before the two observers are registered on
        // it. The observers must be in place before checkPreLoad, whose cached result is delivered
        // synchronously into dealFirstTabResponse, which uses the presenter.
        initPresenter();
        setupFirstPage();
        setupNextList();
        checkPreLoad();
        // Load-more requests from the page go through loadMore, which prepares paging and
        // re-enters present.
        getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
            {
                InstantFixClassMap.get(11763, 57206);
            }

            @Override
            public Object onCalled(String key, Object model) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11763, 57207);
                if (incrementalChange != null) {
                    return incrementalChange._access$dispatch(57207, this, key, model);
                }
                loadMore();
                return null;
            }
        });
        // This page's own error-view retry button also fires this key, so a tap ends in refresh.
        getDataCenter().registerCallback("shop_list_refresh", new MessageCallback() {
            {
                InstantFixClassMap.get(11764, 57208);
            }

            @Override
            public Object onCalled(String key, Object model) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11764, 57209);
                if (incrementalChange != null) {
                    return incrementalChange._access$dispatch(57209, this, key, model);
                }
                refresh();
                return null;
            }
        });
    }

    @Override
    public void present() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57229);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57229, this);
            return;
        }
        super.present();
        // The first page of these tabs is delivered by checkPreLoad
        if (presenter.isLoading() && ((getTabInfo() != null && getTabInfo().type.equals("emart_mix_list")) || (getTabInfo() != null && getTabInfo().type.equals("retail_supermarket_shoplist")))) {
            // The request is skipped only while the presenter reports loading and the tab type is
            // emart_mix_list or retail_supermarket_shoplist. In every other case, including a null
            // tab info, a request is made.
            return;
        }
        requestShopList();
    }

    private void initPresenter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57230);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57230, this);
            return;
        }
        // The presenter receives its activity, tab info and behavior flag only here, and
        // initialize runs after all three are set.
        presenter = new ShopListPresenter(getContext(), magexEngine, this);
        presenter.setFragmentActivity(fragmentActivity);
        presenter.setTabInfo((TabInfo) getTabInfo());
        presenter.setNeedBehavior(isNeedBehavior);
        presenter.initialize();
    }

    /**
     * Results observed here go to dealFirstTabResponse, the same place that preloaded pages reach
     * through loadCenterData.
     */
    public void setupFirstPage() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57231);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57231, this);
            return;
        }
        firstPageObserver = new Observer() {
            {
                InstantFixClassMap.get(11765, 57210);
            }

            @Override
            public void onChanged(@Nullable Object response) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11765, 57212);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57212, this, response);
                    return;
                }
                handleResponse((ChannelLayoutManager) response);
            }

            public void handleResponse(@Nullable ChannelLayoutManager response) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11765, 57211);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57211, this, response);
                    return;
                }
                dealFirstTabResponse(response);
            }
        };
        presenter.observeFirstPage(firstPageObserver);
    }

    private void setupNextList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57232);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57232, this);
            return;
        }
        nextPageObserver = new Observer() {
            {
                InstantFixClassMap.get(11766, 57213);
            }

            @Override
            public void onChanged(@Nullable Object response) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11766, 57215);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57215, this, response);
                    return;
                }
                handleResponse((ChannelLayoutManager) response);
            }

            public void handleResponse(@Nullable ChannelLayoutManager response) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11766, 57214);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57214, this, response);
                    return;
                }
                // Next-page results are handled differently from the first page. A non-zero code
                // marks the error handled and only broadcasts it, with no error view. Code 0 hides
                // the error view and passes the data to showData together with isPageSelected(). A
                // null response only hides loading.
                if (response != null) {
                    if (response.code != 0) {
                        BizError error = response.getError();
                        // Marked handled before broadcasting, so the error object carries that
                        // flag to whoever receives shop_list_error_code.
                        error.setHandled(true);
                        onLoadFailure(error);
                    } else {
                        showErrorView(false);
                        presenter.showData(response.data, isPageSelected());
                    }
                }
                onFinish();
            }
        };
        presenter.observeNextPage(nextPageObserver);
    }

    /**
     * Chooses a preload key by host and tab type. In GateMarketActivity, emart_mix_list uses
     * pre_load_first_tab and retail_supermarket_shoplist uses pre_load_sec_tab. In any other host,
     * only retail_supermarket_shoplist preloads, with pre_load_first_tab. Other types, or a null
     * tab info, preload nothing.
     */
    private void checkPreLoad() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57233);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57233, this);
            return;
        }
        if (getTabInfo() == null) {
            return;
        }
        String type = getTabInfo().type;
        if (fragmentActivity instanceof GateMarketActivity) {
            if (type.equals("emart_mix_list")) {
                checkTabPreLoad("pre_load_first_tab");
            } else if (type.equals("retail_supermarket_shoplist")) {
                checkTabPreLoad("pre_load_sec_tab");
            }
        } else if (type.equals("retail_supermarket_shoplist")) {
            checkTabPreLoad("pre_load_first_tab");
        }
    }

    private void checkTabPreLoad(String pageKey) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57234);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57234, this, pageKey);
            return;
        }
        // A cached request is handed over at once, synchronously inside onInit; otherwise the
        // result arrives later through the listener.
        DataRequest dataRequest = DataRequestManager.getInstance().createRequest(pageKey);
        if (dataRequest.isCached()) {
            loadCenterData(dataRequest.getResponse(), dataRequest.getError());
        } else {
            dataRequest.load(new DataLoader.DataLoadListener() {
                {
                    InstantFixClassMap.get(11767, 57216);
                }

                // The success flag is not inspected, so any loaded response is treated as data
                // with no error.
                @Override
                public void onDataLoaded(int success, MagexPageData response) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(11767, 57217);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(57217, this, new Integer(success), response);
                    } else {
                        loadCenterData(response, null);
                    }
                }

                @Override
                public void onDataLoadFailed(GatewayError error) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(11767, 57218);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(57218, this, error);
                    } else {
                        loadCenterData(null, error);
                    }
                }
            });
        }
    }

    /**
     * Turns a raw preload result into a ChannelLayoutManager code. A response gives 0. With no
     * response, an error whose code is 18 or -600 gives 3, and anything else, including a null
     * error, gives -2. For example, a GatewayError with code 500 yields -2, and both non-zero
     * codes go to onFailure in dealFirstTabResponse.
     */
    private void loadCenterData(MagexPageData response, GatewayError error) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57235);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57235, this, response, error);
            return;
        }
        ChannelLayoutManager channelLayoutManager;
        if (response != null) {
            channelLayoutManager = new ChannelLayoutManager(0, response);
        } else {
            if (!(error == null || (error.getCode() != 18 && error.getCode() != -600))) {
                channelLayoutManager = new ChannelLayoutManager(3, response);
            } else {
                channelLayoutManager = new ChannelLayoutManager(-2, response);
            }
        }
        dealFirstTabResponse(channelLayoutManager);
    }

    /**
     * Shared by preloads and the first-page observer. Code 0 clears the error view and shows the
     * data; any other code shows the retryable error view. A null response changes nothing but
     * still hides loading through onFinish.
     */
    private void dealFirstTabResponse(@Nullable ChannelLayoutManager response) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57236);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57236, this, response);
            return;
        }
        if (response != null) {
            if (response.code != 0) {
                onFailure(response.getError());
            } else {
                showErrorView(false);
                presenter.showData(response.data);
            }
        }
        onFinish();
    }

    /**
     * Applies a new filter. It first posts a scroll_to_position message, then restarts paging,
     * stores the filter and requests data with true.
     */
    @Override
    public void onOptionFilterChanged(FilterOption filter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57237);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57237, this, filter);
            return;
        }
        try {
            // Any exception from this message chain is printed and swallowed, so the filter change
            // still goes through.
            magexEngine.getPageContext().getDataCenter().sendMessage("scroll_to_position", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        filter.apply(filter);
        presenter.resetPaging();
        presenter.setFilter(filter);
        // With false, the full-page loading is not shown; on a GateActivity host the ad loading is
        // started instead.
        showLoading(false);
        presenter.requestData(true);
    }

    /**
     * A tab switch paints a white background under the base loading view. Otherwise only a
     * GateActivity host gets startAdLoad, and the base showLoading is not called.
     */
    @Override
    public void showLoading(boolean isTabSwitch) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57238);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57238, this, new Boolean(isTabSwitch));
            return;
        }
        if (isTabSwitch) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            super.showLoading(true);
        } else if (fragmentActivity instanceof GateActivity) {
            ((GateActivity) fragmentActivity).startAdLoad();
        }
    }

    @Override
    public void hideLoading() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57239);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57239, this);
            return;
        }
        // Undoes both branches of showLoading: the background turns transparent and a GateActivity
        // host stops its ad loading.
        super.hideLoading();
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        if (fragmentActivity instanceof GateActivity) {
            ((GateActivity) fragmentActivity).stopAdLoad();
        }
    }

    @Override
    public void onPause() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57240);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57240, this);
            return;
        }
        super.onPause();
        // The presenter is built in onInit, so a pause before that has nothing to forward to.
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void destroy() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57241);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57241, this);
            return;
        }
        super.destroy();
        if (presenter != null) {
            // Both observers are detached, so the presenter stops calling back into a destroyed
            // page.
            presenter.removeObservers(firstPageObserver, nextPageObserver);
        }
    }

    public void appear() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57242);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57242, this);
        }
    }

    public void disappear() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57243);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57243, this);
        }
    }

    private void loadMore() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57244);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57244, this);
            return;
        }
        // Paging is prepared first, then present re-enters the normal request path, including its
        // skip for preloaded tabs that are still loading.
        presenter.prepareLoadMore();
        present();
    }

    private void refresh() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57245);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57245, this);
            return;
        }
        // resetPaging runs before the request, as it does in onOptionFilterChanged.
        presenter.resetPaging();
        requestShopList();
    }

    private void requestShopList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57246);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57246, this);
            return;
        }
        // The loading view is shown only when the presenter already reports loading; the request
        // itself is sent either way.
        if (presenter.isLoading()) {
            showLoading();
        }
        presenter.requestData(false);
    }

    private void onFinish() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57247);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57247, this);
            return;
        }
        // Every result path, whether success, failure or null, reaches here, so loading is hidden
        // once per delivered result.
        hideLoading();
    }

    private void onFailure(BizError error) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57248);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57248, this, error);
            return;
        }
        // The retry button does not refresh directly. It posts shop_list_refresh to the data
        // center, and this page's own callback from onInit turns that into refresh.
        ErrorViewHelper.showError(error, (EleErrorView) getErrorView(), new View.OnClickListener() {
            {
                InstantFixClassMap.get(11768, 57219);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(11768, 57220);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(57220, this, v);
                } else {
                    getDataCenter().sendMessage("shop_list_refresh", null);
                }
            }
        });
        showErrorView(true);
        // The error code is broadcast after the view is shown; onLoadFailure sends the same
        // message for next-page errors.
        getDataCenter().sendMessage("shop_list_error_code", error);
    }

    private void onLoadFailure(BizError error) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57249);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(57249, this, error);
            return;
        }
        // Only the broadcast happens here, and the error view is not touched.
        getDataCenter().sendMessage("shop_list_error_code", error);
    }

    @Override
    public View getErrorView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(11769, 57250);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(57250, this);
        }
        // Built once and reused. The white background and 100dp top padding are applied only if
        // the top activity is a ChannelActivity when the view is created, so later activity
        // changes do not restyle it.
        if (errorView == null) {
            errorView = new EleErrorView(getContext());
            if (ActivityStack.getInstance().getTopActivity() instanceof ChannelActivity) {
                errorView.setBackground(ContextCompat.getDrawable(errorView.getContext(), R.drawable.newretail_bg_error_view_white));
                errorView.setPadding(0, DensityUtils.dp2px(100.0f), 0, 0);
            }
        }
        return errorView;
    }
}
