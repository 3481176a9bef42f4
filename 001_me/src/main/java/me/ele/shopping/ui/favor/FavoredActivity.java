/*
 * Shows the user's favored shops in a paged list and lets the user delete them. onCreate wires the
 * views, attaches a FavoredListAdapter over the shared MenuNode favorList, and starts loadShops(0,
 * true). Each page request goes through FavorService with a ShopRequestCallback, which adds the
 * results to favorList, refreshes the adapter and turns load-more on or off. Paging starts on the
 * latest source; once the adapter reports its indicator clicked, useAlternateSource moves
 * load-more to the alternate source. The loading flag allows only one page request at a time.
 * Deletion comes from a long press or a RemoveShopEvent and runs through a confirm dialog into
 * deleteShop.
 */
package me.ele.shopping.ui.favor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.exception.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ClickTracker;
import me.ele.base.utils.DialogUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;
import me.ele.router.Route;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.biz.FavorService;
import me.ele.shopping.biz.callback.FavorCallback;
import me.ele.shopping.biz.model.FavoredShopModel;
import me.ele.shopping.event.RemoveShopEvent;

@Route(path = "eleme://favored_shop_old")
public class FavoredActivity extends ContentLoadingActivity {

    /**
     * These views are assigned in onCreate after setContentView, and every callback below assumes
     * onCreate has already run.
     */
    protected EMRecyclerView shopListView;
    protected View emptyView;
    protected View goShopButton;
    protected EleErrorView errorView;
    /**
     * Both services are looked up from BaseApplication in onCreate. favorService handles both page
     * requests and deletion, and accountService supplies the user id for deletion.
     */
    protected FavorService favorService;
    protected AccountService accountService;

    /**
     * The single list model shared with the adapter. ShopRequestCallback adds pages to it and
     * deleteShop removes from it. Its latest and alternate counts become the skip offsets for the
     * next page.
     */
    private MenuNode favorList = new MenuNode();
    private FavoredListAdapter adapter;
    /**
     * True while a page request is in flight. loadShops drops calls while it is set, and
     * ShopRequestCallback.onFinish clears it.
     */
    private boolean loading = false;
    /**
     * Chooses the source that load-more pages from. False pulls the latest list by latest count,
     * and true pulls the alternate list by alternate count. The adapter's indicator click sets it,
     * and the network retry clears it.
     */
    private boolean useAlternateSource = false;

    /**
     * Checked at the start of each method. When AndroidInstantRuntime supports the method's id,
     * the call is handed to this object through ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-1399515969);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38858")) {
            ipChange.ipc$dispatch("38858", new Object[]{this, savedInstanceState});
            return;
        }
        // The layout must be set before the findViewById calls below, or they find nothing and
        // return null.
        super.onCreate(savedInstanceState);
        setTitle("\u5e97\u94fa\u5173\u6ce8");
        setContentView(R.layout.sp_activity_favored);
        this.favorService = BaseApplication.getInstance(FavorService.class);
        this.accountService = BaseApplication.getInstance(AccountService.class);
        this.shopListView = (EMRecyclerView) findViewById(R.id.favored_shop_list);
        this.emptyView = findViewById(R.id.favored_list_emtpy_view);
        this.goShopButton = findViewById(R.id.tv_goshoplist);
        this.errorView = (EleErrorView) findViewById(R.id.fl_ele_errorview);
        this.shopListView.getRecyclerView().addItemDecoration(new OutRangeSectionItemDecoration(this));
        // 1 is LinearLayoutManager.VERTICAL, and false keeps items in top-to-bottom order.
        this.shopListView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Load-more asks for the next page of the active source, using the count already in
        // favorList as the skip. For example, with 40 latest shops loaded it calls loadShops(40,
        // true), which is not a reset because skip is not 0.
        this.shopListView.setOnMoreListener(new OnLoadMoreListener2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081396);
                ReportUtil.addClassCallTime(-1365655358);
            }

            @Override
            public void onMoreAsked(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38615")) {
                    ipChange.ipc$dispatch("38615", new Object[]{this, Integer.valueOf(i)});
                } else if (FavoredActivity.this.useAlternateSource) {
                    FavoredActivity favoredActivity = FavoredActivity.this;
                    favoredActivity.loadShops(favoredActivity.favorList.getAlternateCount(), false);
                } else {
                    FavoredActivity favoredActivity = FavoredActivity.this;
                    favoredActivity.loadShops(favoredActivity.favorList.getLatestCount(), true);
                }
            }
        });
        // The adapter reads favorList directly, so every change to favorList must be followed by
        // notifyDataSetChanged before the list shows it.
        this.adapter = new FavoredListAdapter(this.favorList, new FavoredListAdapter.OnItemActionListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081395);
                ReportUtil.addClassCallTime(-1791584824);
            }

            @Override
            public void onIndicatorClicked() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38642")) {
                    ipChange.ipc$dispatch("38642", new Object[]{this});
                    return;
                }
                // Switches paging to the alternate source and fetches its first page. With
                // isLatest false, loadShops does not reset, so shops already in favorList stay and
                // alternate shops are appended. If a request is already running, the fetch is
                // dropped but the flag stays set, so the next load-more pulls the alternate
                // source.
                FavoredActivity.this.useAlternateSource = true;
                FavoredActivity.this.errorView.setVisibility(8);
                FavoredActivity.this.loadShops(0, false);
            }

            @Override
            public void onShopLongPressed(FavoredShopModel favoredShopModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38650")) {
                    ipChange.ipc$dispatch("38650", new Object[]{this, favoredShopModel});
                    return;
                }
                FavoredActivity.this.confirmDelete(favoredShopModel);
            }
        });
        this.shopListView.setAdapter(this.adapter);
        // The first page of the latest source. Skip 0 with isLatest true makes loadShops show
        // loading and makes the callback clear favorList before adding.
        loadShops(0, true);
        this.goShopButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081394);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38661")) {
                    ipChange.ipc$dispatch("38661", new Object[]{this, view});
                } else {
                    // Opens the home route through UrlRouter.
                    UrlRouter.from(FavoredActivity.this, "eleme://home").open();
                }
            }
        });
    }

    /**
     * Receives one page of shops for a single loadShops call. suc holds the isLatest flag given to
     * the constructor and decides which side of favorList the page is added to. reset makes the
     * page replace favorList instead of extending it.
     */
    private class ShopRequestCallback extends GatewayCallback<List<FavoredShopModel>> {
        private static transient IpChange $ipChange;
        private boolean reset;
        private boolean suc;

        static {
            ReportUtil.addClassCallTime(-610081393);
        }

        private ShopRequestCallback(boolean latest, boolean reset) {
            this.suc = latest;
            this.reset = reset;
        }

        @Override
        public void onSuccess(me.ele.android.network.Call call, int i, List<FavoredShopModel> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38935")) {
                ipChange.ipc$dispatch("38935", new Object[]{this, call, Integer.valueOf(i), list});
                return;
            }
            // Success and failure both go through updateShops. Failure passes null, so the reset
            // and add steps still run after a failed request.
            updateShops(list);
        }

        @Override
        public void onFailure(GatewayException error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38927")) {
                ipChange.ipc$dispatch("38927", new Object[]{this, error});
                return;
            }
            updateShops(null);
            // A network-type error maps to 1 and any other error maps to 18, after updateShops has
            // already run. A null error shows no error view.
            if (error != null) {
                FavoredActivity.this.showErrorView(error.getErrorType() == me.ele.android.network.error.ErrorType.NETWORK_ERROR ? 1 : 18);
            }
        }

        private void updateShops(List<FavoredShopModel> list) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38920")) {
                ipChange.ipc$dispatch("38920", new Object[]{this, list});
                return;
            }
            // The error view is cleared only when the page brought at least one shop. An empty or
            // null page leaves an earlier error showing.
            if (list != null && list.size() > 0) {
                FavoredActivity.this.clearErrorView();
            }
            // On a reset page favorList is emptied before adding, so the fresh first page replaces
            // what was shown.
            if (this.reset) {
                FavoredActivity.this.favorList.clear();
            }
            // Latest pages disable load-more when addLatest returns 2 and otherwise leave it as it
            // is. Alternate pages switch it both ways and then re-check the empty state.
            if (this.suc) {
                int latestState = FavoredActivity.this.favorList.addLatest(list);
                FavoredActivity.this.adapter.notifyDataSetChanged();
                if (latestState == 2) {
                    FavoredActivity.this.shopListView.disableLoadMore();
                }
            } else {
                int alternateState = FavoredActivity.this.favorList.addAlternate(list);
                FavoredActivity.this.adapter.notifyDataSetChanged();
                if (alternateState == 2) {
                    FavoredActivity.this.shopListView.disableLoadMore();
                } else {
                    FavoredActivity.this.shopListView.enableLoadMore();
                }
                FavoredActivity.this.updateEmptyView();
            }
        }

        @Override
        public void onFinish(me.ele.android.network.Call call) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38933")) {
                ipChange.ipc$dispatch("38933", new Object[]{this, call});
                return;
            }
            // Clears the loading flag so loadShops accepts the next request. A reset page hides
            // the loading view that loadShops showed; a later page hides the load-more spinner if
            // it is showing.
            FavoredActivity.this.loading = false;
            if (this.reset) {
                FavoredActivity.this.hideLoading();
            } else if (FavoredActivity.this.shopListView.isLoadingMore()) {
                FavoredActivity.this.shopListView.hideMoreProgress();
            }
        }
    }

    /**
     * Starts one request for 20 shops from the given skip offset, from the latest source when
     * isLatest is true and the alternate source otherwise. Calls made while a request runs are
     * ignored, not queued. Only skip 0 with isLatest true counts as a reset: loadShops(0, true)
     * shows loading and clears favorList on arrival, while loadShops(0, false) does neither.
     */
    private void loadShops(int skip, boolean isLatest) {
        IpChange ipChange = $ipChange;
        boolean reset = false;
        if (AndroidInstantRuntime.support(ipChange, "38873")) {
            ipChange.ipc$dispatch("38873", new Object[]{this, Integer.valueOf(skip), Boolean.valueOf(isLatest)});
        } else if (!this.loading) {
            this.loading = true;
            if (skip == 0 && isLatest) {
                reset = true;
            }
            ShopRequestCallback shopRequestCallback = new ShopRequestCallback(isLatest, reset);
            if (reset) {
                showLoading();
            }
            shopRequestCallback.bind(this);
            if (isLatest) {
                this.favorService.getFavoredShops(20, skip, shopRequestCallback);
            } else {
                this.favorService.getAlternateShops(20, skip, shopRequestCallback);
            }
        }
    }

    /**
     * Swaps the list for the empty view only when the latest source is in state 2 and neither
     * source holds any shop.
     */
    private void updateEmptyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38891")) {
            ipChange.ipc$dispatch("38891", new Object[]{this});
            return;
        }
        if (this.favorList.getLatestState() == 2 && this.favorList.getLatestCount() == 0 && this.favorList.getAlternateCount() == 0) {
            this.shopListView.setVisibility(8);
            this.emptyView.setVisibility(0);
        }
    }

    /**
     * Asks the user to confirm before deleting. Only the positive button leads to deleteShop.
     */
    private void confirmDelete(final FavoredShopModel shopModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38886")) {
            ipChange.ipc$dispatch("38886", new Object[]{this, shopModel});
            return;
        }
        new StableAlertDialogBuilder(getActivity()).title("\u5220\u9664\u6536\u85cf").content("\u786e\u5b9a\u5220\u9664\u8be5\u6536\u85cf\u7684\u5546\u5bb6\uff1f").positiveText("\u786e\u5b9a").negativeText("\u53d6\u6d88").onPositive(new MaterialDialog.SingleButtonCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081392);
                ReportUtil.addClassCallTime(-1729183865);
            }

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38913")) {
                    ipChange.ipc$dispatch("38913", new Object[]{this, materialDialog, dialogAction});
                    return;
                }
                FavoredActivity.this.deleteShop(shopModel);
            }
        }).show();
    }

    /**
     * Removes one shop from the user's favorites through FavorService, with a non-cancelable
     * loading dialog shown until the callback answers. The shop is dropped from favorList only
     * when the result is true.
     */
    private void deleteShop(final FavoredShopModel shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38839")) {
            ipChange.ipc$dispatch("38839", new Object[]{this, shop});
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        DialogUtils.prepare(this);
        loadingDialog.display(null);
        FavorCallback callback = new FavorCallback(getActivity()) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081391);
            }

            @Override
            public void onSuccess(me.ele.android.network.Call call, int i, Object result) {
                handleDeleted(call, i, (Boolean) result);
            }

            public void handleDeleted(me.ele.android.network.Call call, int i, Boolean bool) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38817")) {
                    ipChange.ipc$dispatch("38817", new Object[]{this, call, Integer.valueOf(i), bool});
                    return;
                }
                super.onSuccess(call, i, bool);
                // The dialog is dismissed on success, on failure and on finish, so it is closed
                // whichever of these callbacks arrive.
                loadingDialog.dismiss();
                if (bool.booleanValue()) {
                    // The adapter is refreshed only if the shop was actually in favorList. The
                    // empty check runs either way, so deleting the last shop can bring up the
                    // empty view.
                    if (FavoredActivity.this.favorList.remove(shop)) {
                        FavoredActivity.this.adapter.notifyDataSetChanged();
                    }
                    FavoredActivity.this.updateEmptyView();
                }
            }

            @Override
            public void onFinish(me.ele.android.network.Call call) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38809")) {
                    ipChange.ipc$dispatch("38809", new Object[]{this, call});
                    return;
                }
                super.onFinish(call);
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(GatewayException error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38797")) {
                    ipChange.ipc$dispatch("38797", new Object[]{this, error});
                    return;
                }
                super.onFailure(error);
                loadingDialog.dismiss();
            }
        };
        // The request carries the account's user id and the shop id. The click is tracked right
        // after the request is sent, before any result arrives.
        this.favorService.removeFavoredShop(this.accountService.getUserId(), shop.getId(), callback);
        ClickTracker.track(getActivity(), 309);
    }

    /**
     * Retry restarts paging from the first page of the latest source, leaves alternate mode and
     * re-enables load-more, which an earlier last page may have disabled. loadShops does not read
     * useAlternateSource, so running it before the flag is cleared does not change which source it
     * fetches.
     */
    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38868")) {
            ipChange.ipc$dispatch("38868", new Object[]{this});
            return;
        }
        loadShops(0, true);
        this.useAlternateSource = false;
        this.shopListView.enableLoadMore();
        clearErrorView();
    }

    /**
     * Handles a RemoveShopEvent by asking whether to remove the shop it carries. Confirming runs
     * the same deleteShop path as a long press.
     */
    public void onEvent(final RemoveShopEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38864")) {
            ipChange.ipc$dispatch("38864", new Object[]{this, event});
            return;
        }
        new StableAlertDialogBuilder(getActivity()).content("\u8be5\u5546\u5bb6\u5df2\u4e0b\u67b6\uff0c\u662f\u5426\u4ece\u6536\u85cf\u4e2d\u5220\u9664\uff1f").positiveText("\u5220\u9664").negativeText("\u53d6\u6d88").onPositive(new MaterialDialog.SingleButtonCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081390);
                ReportUtil.addClassCallTime(-1729183865);
            }

            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38784")) {
                    ipChange.ipc$dispatch("38784", new Object[]{this, materialDialog, dialogAction});
                    return;
                }
                FavoredActivity.this.deleteShop(event.getShop());
            }
        }).show();
    }

    /**
     * Shows the error view with a reload button. The button hides the error view, shows loading
     * and reloads the first page of the latest source.
     */
    @Override
    public void showErrorView(int errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38898")) {
            ipChange.ipc$dispatch("38898", new Object[]{this, Integer.valueOf(errorType)});
            return;
        }
        this.errorView.setErrorType(1);
        this.errorView.setVisibility(0);
        this.errorView.setNegativeButtonEnable(false);
        this.errorView.setPositiveButtonText("\u91cd\u65b0\u52a0\u8f7d");
        this.errorView.setOnPositiveClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-610081389);
                ReportUtil.addClassCallTime(-1201612728);
            }

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "38551")) {
                    ipChange.ipc$dispatch("38551", new Object[]{this, v});
                    return;
                }
                FavoredActivity.this.errorView.setVisibility(8);
                FavoredActivity.this.showLoading();
                FavoredActivity.this.loadShops(0, true);
            }
        });
    }

    /**
     * The page name and spmb are fixed strings handed to ContentLoadingActivity through these
     * overrides.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38850")) {
            return (String) ipChange.ipc$dispatch("38850", new Object[]{this});
        }
        return "Page_CollectShops";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38856")) {
            return (String) ipChange.ipc$dispatch("38856", new Object[]{this});
        }
        return "17000012";
    }
}
