/*
 * Shows the user's favored shops as a paged list: in-range shops load first, and once the
 * out-of-range indicator is tapped, out-of-range shops are paged in after them. loadShops is the
 * only fetch path. It picks the endpoint from its replace flag, is guarded by the shared loading
 * flag, and writes results into shopDataStore, the store the adapter reads, before notifying the
 * adapter. outOfRangeMode decides which list load-more pages. Removal, from a long-press or a
 * RemoveShopEvent, goes through a confirm dialog into removeShop, which updates the same store and
 * rechecks the empty state.
 */
package me.ele.shopping.ui.favor;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.error.ErrorType;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.GatewayError;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ClickTracker;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.recyclerview.OnLoadMoreListener2;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.shopping.biz.FavorService;
import me.ele.shopping.biz.callback.FavorCallback;
import me.ele.shopping.biz.model.FavoredShopModel;
import me.ele.shopping.event.RemoveShopEvent;

public class FavoredShopFragment extends BaseFavorChildFragment {

    @Inject
    protected FavorService favorService;
    @Inject
    protected AccountService accountService;

    protected EMRecyclerView recyclerView;
    protected View emptyView;
    protected View goShopButton;
    protected EleErrorView errorView;

    private FavoredListAdapter adapter;
    /**
     * Handed to the adapter at construction; the callbacks below change it and then call
     * notifyDataSetChanged so the list redraws.
     */
    private ShopDataStore shopDataStore = new ShopDataStore();

    private boolean loading = false;
    /**
     * Turned on by tapping the out-of-range indicator and off only by the error view's reload
     * button; while on, load-more pages the out-of-range list.
     */
    private boolean outOfRangeMode = false;

    void bindViews(View rootView) {
        recyclerView = (EMRecyclerView) rootView.findViewById(R.id.favored_shop_list);
        emptyView = rootView.findViewById(R.id.favored_list_emtpy_view);
        goShopButton = rootView.findViewById(R.id.tv_goshoplist);
        errorView = (EleErrorView) rootView.findViewById(R.id.fl_ele_errorview);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_fragment_favored_shop);
    }

    @Override
    protected void onFragmentViewCreated(View rootView, Bundle savedInstanceState) {
        // Views must be bound first, since the superclass hook and every step below, including the
        // first load, use them.
        bindViews(rootView);
        super.onFragmentViewCreated(rootView, savedInstanceState);
        recyclerView.getRecyclerView().addItemDecoration(new OutRangeSectionItemDecoration(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setOnMoreListener(new OnLoadMoreListener2() {
            @Override
            public void onMoreAsked(int start) {
                // The offset is how many shops of that list the store holds, so with 20 in-range
                // shops loaded the next in-range page asks from offset 20.
                if (outOfRangeMode) {
                    loadShops(shopDataStore.getOutRangeCount(), false);
                } else {
                    loadShops(shopDataStore.getInRangeCount(), true);
                }
            }
        });

        adapter = new FavoredListAdapter(shopDataStore, new FavoredListAdapter.OnItemActionListener() {
            @Override
            public void onIndicatorClicked() {
                // The mode flips before loading so later load-more calls page out-of-range shops;
                // loadShops(0, false) is not a refresh, so in-range shops stay and out-of-range
                // ones are appended from offset 0.
                outOfRangeMode = true;
                errorView.setVisibility(View.GONE);
                loadShops(0, false);
            }

            @Override
            public void onShopLongPressed(FavoredShopModel shop) {
                confirmRemoveShop(shop);
            }
        });

        recyclerView.setAdapter(adapter);
        loadShops(0, true);

        goShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.from(getContext(), "foodapp://home").open();
            }
        });
    }

    /**
     * offset is the paging start and replace picks the list: true for in-range shops, false for
     * out-of-range ones. A call made while another is in flight is dropped, not queued, so a
     * load-more during the first load does nothing.
     */
    private void loadShops(final int offset, final boolean replace) {
        if (loading) {
            return;
        }
        loading = true;

        // Only the first in-range page is a refresh: (0, true) is one, while (20, true) and (0,
        // false) are not.
        final boolean refresh = offset == 0 && replace;

        GatewayCallback<List<FavoredShopModel>> callback = new GatewayCallback<List<FavoredShopModel>>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, List<FavoredShopModel> data) {
                handleShops(data);
            }

            @Override
            public void onFailure(GatewayError error) {
                // Failure runs the same handling with null, so a failed refresh still clears the
                // store and the load-more state is still updated.
                handleShops(null);

                if (error != null) {
                    // Network errors map to 1 and every other gateway error maps to 18.
                    int status_code = error.getErrorType() == ErrorType.NETWORK_ERROR ? 1 : 18;
                    showErrorView(status_code);
                }
            }

            @Override
            public void onFinish(Call2 call) {
                // Clearing the guard here, after success or failure handling, is what lets the
                // next loadShops call through.
                loading = false;
                if (refresh) {
                    hideLoading();
                } else if (recyclerView.isLoadingMore()) {
                    recyclerView.hideMoreProgress();
                }
            }

            // Also runs with null on failure; a result of 2 means nothing more to load
            private void handleShops(List<FavoredShopModel> data) {
                // Only a non-empty result clears an earlier error view; an empty or null one
                // leaves it showing.
                if (data != null && data.size() > 0) {
                    clearErrorView();
                }

                // The store is cleared only when the response arrives, so old rows stay visible
                // while a refresh is pending.
                if (refresh) {
                    shopDataStore.clear();
                }

                // The in-range branch can only disable load-more and skips the empty check; the
                // out-of-range branch can also re-enable load-more and rechecks emptiness.
                if (replace) {
                    int size = shopDataStore.addInRangeShops(data);
                    adapter.notifyDataSetChanged();
                    if (size == 2) {
                        recyclerView.disableLoadMore();
                    }
                } else {
                    int size = shopDataStore.addOutRangeShops(data);
                    adapter.notifyDataSetChanged();
                    if (size == 2) {
                        recyclerView.disableLoadMore();
                    } else {
                        recyclerView.enableLoadMore();
                    }
                    updateEmptyState();
                }
            }
        };
        if (refresh) {
            showLoading(true);
        }
        callback.bind(this);

        if (replace) {
            favorService.getFavoredShops(20, offset, callback);
        } else {
            favorService.getOutRangeFavoredShops(20, offset, callback);
        }
    }

    /**
     * Switches to the empty view only when the out-of-range state is 2 and both lists are empty;
     * it never switches back.
     */
    private void updateEmptyState() {
        if (shopDataStore.getOutRangeState() == 2 && shopDataStore.getInRangeCount() == 0
                && shopDataStore.getOutRangeCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removal starts only from the positive button; cancelling leaves everything unchanged.
     */
    private void confirmRemoveShop(final FavoredShopModel shop) {
        new StableAlertDialogBuilder(getActivity())
                .title("删除收藏")
                .content("确定删除该收藏的商家？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeShop(shop);
                    }
                })
                .show();
    }

    /**
     * Blocks the screen with a non-cancelable loading dialog, asks the service to remove the shop
     * for the current user, and on a true result removes it from the local store.
     */
    private void removeShop(final FavoredShopModel shop) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setCancelable(false);
        ActivityUtils.prepareForDialog(getActivity());
        dialog.show(null);
        FavorCallback<Boolean> callback = new FavorCallback<Boolean>(getActivity()) {
            @Override
            public void onSuccess(Call2 call, int statusCode, Boolean data) {
                super.onSuccess(call, statusCode, data);
                // The dialog is dismissed in success, failure and finish, so it closes whichever
                // of them run.
                dialog.dismiss();

                if (!data) {
                    return;
                }
                // The adapter is notified only if the store held the shop; the empty state is
                // rechecked either way.
                if (shopDataStore.remove(shop)) {
                    adapter.notifyDataSetChanged();
                }
                updateEmptyState();
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                dialog.dismiss();
            }

            @Override
            public void onFailure(GatewayError error) {
                super.onFailure(error);
                dialog.dismiss();
            }
        };
        favorService.removeFavoredShop(accountService.getUserId(), shop.getId(), callback);
        ClickTracker.track(getActivity(), 309);
    }

    /**
     * Asks whether to drop the event's shop from the favorites and, on confirm, removes it through
     * the same removeShop path as a long-press.
     */
    public void onEvent(final RemoveShopEvent event1) {
        new StableAlertDialogBuilder(getActivity())
                .content("该商家已下架，是否从收藏中删除？")
                .positiveText("删除")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeShop(event1.getShop());
                    }
                })
                .show();

    }

    @Override
    public void showErrorView(int status_code) {
        errorView.setErrorType(1);
        errorView.setVisibility(View.VISIBLE);
        errorView.setNegativeButtonEnable(false);
        errorView.setPositiveButtonText("重新加载");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                showLoading(true);
                loadShops(0, true);
                outOfRangeMode = false;
                recyclerView.enableLoadMore();
            }
        });
    }

    @Override
    public String getPageName() {
        return "Page_CollectShops";
    }

    @Override
    public String getSpmb() {
        return "17000012";
    }
}
