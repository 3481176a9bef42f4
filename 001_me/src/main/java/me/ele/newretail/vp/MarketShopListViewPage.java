/*
 * Shows a paged shop list inside a Magex tab page and connects it to a ShopListPresenter, the host
 * activity's loading and pull-to-refresh controls, and the Magex data center. The factories build
 * the view and attach scroll listeners, and onInit then creates the presenter, observes its
 * first-page and next-page results, and subscribes to the load-more and refresh messages. Requests
 * run through requestShopList or onOptionFilterChanged, and each result comes back through one of
 * the two observers. A success hands data to the presenter, and a failure either shows a retry
 * error view (first page) or only broadcasts the error (later pages). Every method first checks
 * InstantFixClassMap and, when it returns a replacement, forwards the call to it and skips its own
 * body.
 */
package me.ele.newretail.vp;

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

import me.ele.base.ActivityTracker;
import me.ele.base.utils.DpUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.filterbar.filter.FilterParameter;
import me.ele.newretail.R;
import me.ele.newretail.activitys.ChannelActivity;
import me.ele.newretail.activitys.GateActivity;
import me.ele.shopping.ui.shops.cate.SortFilterView;
import me.ele.shopping.viewmodels.ShoppingPageError;
import me.ele.shopping.viewmodels.ShoppingPageResult;

public class MarketShopListViewPage extends MagexViewPage implements FilterParameter.OnOptionFilterChangedListener {

    /**
     * Assigned in setupFirstPage and passed to presenter.removeObservers in destroy, so it must
     * stay the same instance the presenter was given.
     */
    public Observer<ShoppingPageResult> firstPageObserver;
    /**
     * Assigned in setupNextList; like firstPageObserver, destroy needs this exact instance to
     * unregister it.
     */
    public Observer<ShoppingPageResult> nextPageObserver;
    /**
     * Lazily created by getErrorView and reused afterwards.
     */
    public EleErrorView errorView;
    /**
     * Null until onInit runs initPresenter, which is why onPause and destroy check it before use.
     */
    public ShopListPresenter presenter;
    /**
     * Set through setFragment and read by initPresenter, showLoading and hideLoading, so it has to
     * be assigned before onInit to reach the presenter.
     */
    public FragmentActivity fragmentActivity;

    public MarketShopListViewPage(@NonNull Context context) {
        this(context, null);
    }

    public MarketShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketShopListViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a page with the engine's default layout and adds a listener that lets the host
     * GateActivity pull to refresh only when the list is at its top.
     */
    public static MarketShopListViewPage newInstance(MagexEngine magexEngine, final Context context) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9045);
        if (incrementalChange != null) {
            return (MarketShopListViewPage) incrementalChange._access$dispatch(9045, magexEngine, context);
        } else {
            MarketShopListViewPage marketShopListViewPage = new MarketShopListViewPage(context);
            marketShopListViewPage.setMagexEngine(magexEngine);

            // canScrollVertically(-1) is false only when the list cannot move further up, so
            // refresh is enabled at the top and disabled as soon as the user scrolls down;
            // contexts that are not a GateActivity are ignored.
            marketShopListViewPage.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                {
                    InstantFixClassMap.get(1742, 9025);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1742, 9026);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9026, this, recyclerView, new Integer(dx), new Integer(dy));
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

            return marketShopListViewPage;
        }
    }

    /**
     * Variant that takes a layout manager; extra grid setup and the pull-to-refresh listener apply
     * only when that manager is a StaggeredGridLayoutManager, so other managers get neither.
     */
    public static MarketShopListViewPage newInstance(MagexEngine magexEngine, final Context context, RecyclerView.LayoutManager layoutManager) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9046);
        if (incrementalChange != null) {
            return (MarketShopListViewPage) incrementalChange._access$dispatch(9046, magexEngine, context, layoutManager);
        } else {
            MarketShopListViewPage marketShopListViewPage = new MarketShopListViewPage(context);
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Clears any view animation set on the RecyclerView before the grid is used.
                marketShopListViewPage.getRecyclerView().setAnimation(null);
                // Spacing values are converted from dp to pixels here; the first two are rounded
                // to whole pixels and the third is not.
                marketShopListViewPage.getRecyclerView().addItemDecoration(new GridSpacingDecoration(DpUtils.dp2pxRounded(6.0f), DpUtils.dp2pxRounded(12.0f), DpUtils.dp2px(3.0f)));
                marketShopListViewPage.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    {
                        InstantFixClassMap.get(1743, 9027);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(1743, 9028);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(9028, this, recyclerView, new Integer(newState));
                        } else {
                            super.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        IncrementalChange incrementalChange = InstantFixClassMap.get(1743, 9029);
                        if (incrementalChange != null) {
                            incrementalChange._access$dispatch(9029, this, recyclerView, new Integer(dx), new Integer(dy));
                            return;
                        }

                        super.onScrolled(recyclerView, dx, dy);
                        // Same top-of-list rule as in the first factory: refresh is allowed only
                        // while the list cannot scroll further up.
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
            // The engine is attached only after the RecyclerView is configured, together with the
            // supplied layout manager.
            marketShopListViewPage.setMagexEngine(magexEngine, layoutManager);
            return marketShopListViewPage;
        }
    }

    /**
     * Must be called before onInit, because initPresenter copies this activity into the presenter
     * at that point.
     */
    public void setFragment(FragmentActivity fragmentActivity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9047);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9047, this, fragmentActivity);
        } else {
            this.fragmentActivity = fragmentActivity;
        }
    }

    @Override
    public void onInit() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9048);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9048, this);
        } else {
            // The presenter must exist before the two setup methods, since both register their
            // observers on it.
            initPresenter();
            setupFirstPage();
            setupNextList();

            // A "event_page_load_more" message on the data center advances the presenter one page
            // and re-runs present().
            getDataCenter().registerCallback("event_page_load_more", new MessageCallback() {
                {
                    InstantFixClassMap.get(1744, 9030);
                }

                @Override
                public Object onCalled(String s, Object o) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1744, 9031);
                    if (incrementalChange != null) {
                        return incrementalChange._access$dispatch(9031, this, s, o);
                    } else {
                        loadMore();
                        return null;
                    }
                }
            });

            // A "shop_list_refresh" message resets paging and requests again; the retry button
            // built in onFailure sends this same message.
            getDataCenter().registerCallback("shop_list_refresh", new MessageCallback() {
                {
                    InstantFixClassMap.get(1745, 9032);
                }

                @Override
                public Object onCalled(String s, Object o) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1745, 9033);
                    if (incrementalChange != null) {
                        return incrementalChange._access$dispatch(9033, this, s, o);
                    } else {
                        refresh();
                        return null;
                    }
                }
            });
        }
    }

    @Override
    public void present() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9049);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9049, this);
        } else {
            super.present();
            // Skips the request only when the presenter is still on its first page and its biz id
            // equals GateActivity.preBizId. For example, with preBizId null, or after nextPage has
            // moved past the first page, the list is always requested.
            if ((GateActivity.preBizId == null || !GateActivity.preBizId.equals(presenter.getBizId())) || !presenter.isFirstPage()) {
                requestShopList();
            }
        }
    }

    /**
     * Wires the presenter with this page as its view, the engine, the activity from setFragment
     * and this tab's info, then lets it initialise.
     */
    private void initPresenter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9050);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9050, this);
        } else {
            presenter = new ShopListPresenter(getContext(), magexEngine, this);
            presenter.setActivity(fragmentActivity);
            presenter.setTabInfo(getTabInfo());
            presenter.init();
        }
    }

    /**
     * First-page results either replace the list through presenter.showFirstPage or show the
     * full-screen error view with a retry action.
     */
    public void setupFirstPage() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9051);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9051, this);
        } else {
            firstPageObserver = new Observer() {
                {
                    InstantFixClassMap.get(1746, 9034);
                }

                @Override
                public void onChanged(@Nullable Object o) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1746, 9036);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9036, this, o);
                    } else {
                        handleResult((ShoppingPageResult) o);
                    }
                }

                public void handleResult(@Nullable ShoppingPageResult shoppingPageResult) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1746, 9035);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9035, this, shoppingPageResult);
                        return;
                    }

                    // Only code 0 counts as success; in both branches onFinish hides every loading
                    // indicator afterwards.
                    if ((shoppingPageResult != null) && (shoppingPageResult.code == 0)) {
                        if (shoppingPageResult.code == 0) {
                            showErrorView(false);
                            presenter.showFirstPage(shoppingPageResult.data);
                        }
                        onFinish();
                    } else {
                        // A failed first page goes to onFailure, which shows the retry error view
                        // and broadcasts the error.
                        onFailure(shoppingPageResult.getError());
                        onFinish();
                    }
                }
            };
            // From here the presenter pushes each first-page result into this observer.
            presenter.observeFirstPage(firstPageObserver);
        }
    }

    /**
     * Next-page results are appended to the list rather than replacing it, and failures never
     * replace the list with the error view.
     */
    private void setupNextList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9052);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9052, this);
        } else {
            nextPageObserver = new Observer() {
                {
                    InstantFixClassMap.get(1747, 9037);
                }

                @Override
                public void onChanged(@Nullable Object o) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1747, 9039);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9039, this, o);
                    } else {
                        handleResult((ShoppingPageResult) o);
                    }
                }

                public void handleResult(@Nullable ShoppingPageResult shoppingPageResult) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1747, 9038);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9038, this, shoppingPageResult);
                        return;
                    }

                    if ((shoppingPageResult != null) && (shoppingPageResult.code == 0)) {
                        if (shoppingPageResult.code == 0) {
                            showErrorView(false);
                            // isPageSelected() is passed along so the presenter knows whether this
                            // tab is the visible one when it appends.
                            presenter.appendNextPage(shoppingPageResult.data, isPageSelected());
                        }
                        onFinish();
                    } else {
                        ShoppingPageError error = shoppingPageResult.getError();
                        // The error is marked as a load-more failure before it is broadcast, so
                        // listeners can tell it from a first-page failure.
                        error.setLoadMore(true);
                        onLoadFailure(error);
                        onFinish();
                    }
                }
            };
            // From here the presenter pushes each next-page result into this observer.
            presenter.observeNextPage(nextPageObserver);
        }
    }

    /**
     * Reacts to a changed filter by scrolling back, resetting paging, applying the filter and
     * loading again.
     */
    @Override
    public void onOptionFilterChanged(FilterParameter filterParameter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9053);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9053, this, filterParameter);
        } else {
            try {
                // The scroll message goes through the engine host's data center; any exception is
                // printed and does not stop the reload.
                magexEngine.getHost().getDataCenter().sendMessage("scroll_to_position", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterParameter.copyFrom(filterParameter);
            // Paging is reset before the filter is set, so the reload starts from the first page
            // under the new filter.
            presenter.reset();
            presenter.setFilter(filterParameter);
            // false means the host GateActivity's loading indicator is used instead of this view's
            // own spinner.
            showLoading(false);
            // Passes true here, while requestShopList passes false, so the presenter can tell
            // filter-driven loads apart.
            presenter.loadShopList(true);
        }
    }

    /**
     * With isGate true the page turns white and shows the base spinner. With false it starts the
     * loading indicator of the host, which happens only when fragmentActivity is a GateActivity;
     * otherwise nothing is shown.
     */
    @Override
    public void showLoading(boolean isGate) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9054);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9054, this, new Boolean(isGate));
        } else {
            if (isGate) {
                this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.white));
                super.showLoading(true);
            } else if (fragmentActivity instanceof GateActivity) {
                ((GateActivity) fragmentActivity).startLoading();
            }
        }
    }

    /**
     * Undoes both branches of showLoading: hides the base spinner, makes the background
     * transparent again and stops the GateActivity indicator if there is one.
     */
    @Override
    public void hideLoading() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9055);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9055, this);
        } else {
            super.hideLoading();
            this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.transparent));
            if (fragmentActivity instanceof GateActivity) {
                ((GateActivity) fragmentActivity).stopLoading();
            }
        }
    }

    /**
     * Pausing is forwarded to the presenter when it exists; before onInit there is none.
     */
    @Override
    public void onPause() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9056);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9056, this);
        } else {
            super.onPause();

            if (presenter != null) {
                presenter.pause();
            }
        }
    }

    /**
     * Unregisters the exact observer instances created in setupFirstPage and setupNextList.
     */
    @Override
    public void destroy() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9057);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9057, this);
        } else {
            super.destroy();
            if (presenter != null) {
                presenter.removeObservers(firstPageObserver, nextPageObserver);
            }
        }
    }

    /**
     * Does nothing unless a replacement implementation is registered.
     */
    public void appear() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9058);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9058, this);
        }
    }

    /**
     * Does nothing unless a replacement implementation is registered.
     */
    public void disappear() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9059);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9059, this);
        }
    }

    /**
     * Advances the page before present() runs, so present() sees the presenter past its first page
     * and requests the next page.
     */
    private void loadMore() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9060);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9060, this);
        } else {
            presenter.nextPage();
            present();
        }
    }

    /**
     * Resets paging, so requestShopList sees the first page and shows loading before it requests
     * again.
     */
    private void refresh() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9061);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9061, this);
        } else {
            presenter.reset();
            requestShopList();
        }
    }

    /**
     * The loading indicator is shown only for a first-page request; later pages load without it.
     */
    private void requestShopList() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9062);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9062, this);
        } else {
            if (presenter.isFirstPage()) {
                showLoading();
            }
            presenter.loadShopList(false);
        }
    }

    /**
     * Looks up the sort/filter view that belongs to this page.
     */
    private SortFilterView getSortFilterView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9063);
        if (incrementalChange != null) {
            return (SortFilterView) incrementalChange._access$dispatch(9063, this);
        } else {
            return SortFilterView.getSortFilterView(this);
        }
    }

    /**
     * Called after every observer result, success or failure, so loading never stays visible once
     * a response arrives.
     */
    private void onFinish() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9064);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9064, this);
        } else {
            hideLoading();
        }
    }

    /**
     * Shows the error view for a failed first page and broadcasts the error under
     * "shop_list_error_code".
     */
    private void onFailure(ShoppingPageError error) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9065);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9065, this, error);
        } else {
            // The error view's retry click does not reload directly; it sends "shop_list_refresh",
            // which the callback registered in onInit turns into refresh().
            ErrorViewHelper.showError(error, (EleErrorView) getErrorView(), new View.OnClickListener() {
                {
                    InstantFixClassMap.get(1748, 9040);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1748, 9041);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(9041, this, v);
                    } else {
                        getDataCenter().sendMessage("shop_list_refresh", null);
                    }
                }
            });
            showErrorView(true);
            getDataCenter().sendMessage("shop_list_error_code", error);
        }
    }

    /**
     * For next-page failures only the broadcast happens; the list already shown stays on screen.
     */
    private void onLoadFailure(ShoppingPageError error) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9066);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(9066, this, error);
        } else {
            getDataCenter().sendMessage("shop_list_error_code", error);
        }
    }

    @Override
    public View getErrorView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1749, 9067);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(9067, this);
        } else {
            // Created once; the ChannelActivity check runs only at creation, so later changes of
            // the top activity do not restyle it.
            if (errorView == null) {
                errorView = new EleErrorView(this.getContext());
                // Under a ChannelActivity the error view gets a white background and a 100 dp top
                // padding.
                if (ActivityTracker.getInstance().getTopActivity() instanceof ChannelActivity) {
                    errorView.setBackground(ContextCompat.getDrawable(errorView.getContext(), R.drawable.newretail_bg_error_view_white));
                    errorView.setPadding(0, DpUtils.dp2px(100.0f), 0, 0);
                }
            }
            return errorView;
        }
    }
}
