/*
 * Lists the user's red packets for an order amount, pages through them, and returns the chosen one
 * to the caller. The caller passes the food amount and the current selection in the intent.
 * onResume, pull-to-refresh and load-more each run loadRedPackets, which builds a request from the
 * signed-in user and then replaces or appends adapter items from the response. selectedId is the
 * shared state: the header's none checkbox is checked when it is -1, and a row's checkbox when it
 * equals that voucher's id. Any checkbox change ends the screen with RESULT_OK, while back and
 * home end it with RESULT_CANCELED, and both report how many loaded vouchers are usable.
 */
package me.ele.breakfast.ui.redpacket;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.ele.ActivityRedPacketBinding;
import me.ele.RedPacketHeaderBinding;
import me.ele.ItemRedPacketBinding;
import me.ele.DateUtils;
import me.ele.ScreenUtils;
import me.ele.RecyclerViewHelper;
import me.ele.ClickTracker;
import me.ele.Services;
import me.ele.ApiCall;
import me.ele.ApiError;
import me.ele.ApiSubscriber;
import me.ele.ApiTask;
import me.ele.User;
import me.ele.RedPacketRequest;
import me.ele.RedPacketResponse;
import me.ele.RedBag;
import me.ele.BaseListAdapter;
import me.ele.BaseViewHolder;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.breakfast.ui.BreakfastNavigator;
import me.ele.components.recyclerview.OnLoadMoreListener;
import me.ele.components.refresh.EMSwipeRefreshLayout;

import org.liushui.textstyleplus.StyleBuilder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RedPacketActivity extends MvpActivity {
    /*款项金额*/
    @NonNull
    public static final String EXTRA_FOOD_AMOUNT = "food_amount";
    /*选中取消优惠券*/
    @NonNull
    public static final String EXTRA_RED_PACKET_ID = "red_packet_id";
    /*可用的优惠券数*/
    @NonNull
    public static final String EXTRA_RED_PACKET_COUNT = "red_packet_count";

    /**
     * SELECTED_ID is the value tied to the header's none checkbox; NONE_ID means nothing is
     * chosen, and finishWithSelection turns it into SELECTED_ID before returning.
     */
    private static final int SELECTED_ID = -1;
    private static final int NONE_ID = 0;
    private static final int MAX_COUNT = 100;
    private static final int SMALL_TEXT_SIZE = 15;
    private static final int LARGE_TEXT_SIZE = 40;

    private ActivityRedPacketBinding binding;
    private RedPacketHeaderBinding headerBinding;
    @Nullable
    private RedPacketAdapter adapter;
    private double foodAmount;
    /**
     * Page number of the last request; page 1 is the first, and load-more increments it before
     * sending.
     */
    private int currentPage = 1;
    private long selectedId = 0L;//选中的优惠券ID

    @NonNull
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            selectedId = isChecked ? SELECTED_ID : NONE_ID;
            finishWithSelection();
        }
    };


    @Override
    protected void bindContentView() {
        this.binding = DataBindingUtil.setContentView(this, R.layout.bf_activity_red_packet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.bf_shopping_redpacket_title));
        // Missing extras default to amount 0.0 and selection 0, so the none checkbox starts
        // unchecked.
        this.foodAmount = getIntent().getDoubleExtra(EXTRA_FOOD_AMOUNT, 0.0d);
        this.selectedId = getIntent().getLongExtra(EXTRA_RED_PACKET_ID, 0L);
        // The header must exist before initList, which attaches its root view to the list.
        initHeader();
        initList();
    }

    private void initHeader() {
        this.headerBinding = RedPacketHeaderBinding.inflate(getLayoutInflater());
        //防止初始化时改变选择状态触发监听
        this.headerBinding.noneCheckBox.setOnCheckedChangeListener(null);
        this.headerBinding.noneCheckBox.setChecked(this.selectedId == -1);
        this.headerBinding.noneCheckBox.setOnCheckedChangeListener(this.checkedListener);
        this.headerBinding.noneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedPacketActivity.this.selectedId = -1L;
                // setChecked fires checkedListener only when the box was unchecked; if it was
                // already checked, the row tap only sets selectedId and the screen stays open.
                RedPacketActivity.this.headerBinding.noneCheckBox.setChecked(true);
                try {
                    ClickTracker.tap(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initList() {
        RecyclerViewHelper.setup(this.binding.recyclerView);
        this.adapter = new RedPacketAdapter();
        // Header and adapter are attached before any data arrives; the first load is started by
        // onResume.
        this.binding.recyclerView.setHeader(this.headerBinding.getRoot());
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RedPacketActivity.this.loadRedPackets(false);
            }
        });
        this.binding.recyclerView.setOnMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                RedPacketActivity.this.loadRedPackets(true);
            }
        });
        SimpleDraweeView emptyPlace = (SimpleDraweeView) binding.recyclerView.findViewById(R.id.listEmpty);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("res://" + getPackageName() + "/" + R.drawable.bf_redbag_list_empty)).build();
        // A click on the empty view is only recorded by ClickTracker and starts no reload.
        this.binding.recyclerView.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ClickTracker.tap(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        emptyPlace.setController(controller);
    }

    private void loadRedPackets(final boolean isLoadMore) {
        // Refresh resets to page 1 while load-more asks for the next page; for example, after
        // pages 1 and 2, a load-more requests page 3.
        if (isLoadMore) {
            this.currentPage++;
        } else {
            this.currentPage = 1;
        }
        final User user = Services.getUser();
        final RedPacketRequest request = new RedPacketRequest();
        request.setUserId(user.getUserId());
        request.setPhoneNo(user.getPhoneNo());
        request.setFoodAmount(this.foodAmount);
        request.setCurrentPage(this.currentPage);
        getRequests().execute(new ApiTask() {
            @Override
            @NonNull
            public ApiCall<RedPacketResponse> call() throws Exception {
                return Services.getRedPacketApi().getRedPackets(request);
            }
        }, new ApiSubscriber<RedPacketResponse>() {
            @Override
            public void onError(ApiError error, Throwable e) {
                super.onError(error, e);
                // Steps the page counter back by one after a failure, so a failed load-more of
                // page 3 leaves currentPage at 2 and the next load-more asks for 3 again.
                RedPacketActivity.this.currentPage = RedPacketActivity.this.currentPage - 1;
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                RedPacketResponse response = (RedPacketResponse) getData();
                RedPacketActivity.this.showRedPackets(response, isLoadMore);
            }
        });
    }

    private void showRedPackets(@Nullable final RedPacketResponse response, final boolean isLoadMore) {
        // A null response or a null list is ignored entirely: paging state, the refresh spinner
        // and the items stay as they were.
        if (!(response == null || response.getMyRedBagList() == null)) {
            // Load-more is enabled or disabled from hasMore, and the refresh spinner is stopped
            // only for page-1 loads.
            RecyclerViewHelper.setLoadMore(this.binding.recyclerView, isLoadMore, response.hasMore());
            if (!isLoadMore) {
                this.binding.refreshLayout.setRefreshing(false);
            }
            // The mapping is synchronous because no scheduler is applied: each RedBag becomes one
            // RedPacketItem, and the whole list then replaces the items on a refresh or is
            // appended on load-more.
            Observable.from(response.getMyRedBagList()).map(new Func1<RedBag, RedPacketItem>() {
                @Override
                @NonNull
                public RedPacketItem call(RedBag redBag) {
                    return new RedPacketItem(redBag);
                }
            }).toList().subscribe(new Action1<List<RedPacketItem>>() {
                @Override
                public void call(@NonNull List<RedPacketItem> items) {
                    // The adapter is null after onDestroy, so a response arriving later changes
                    // nothing, including the usable count in the header.
                    if (RedPacketActivity.this.adapter != null) {
                        if (isLoadMore) {
                            RedPacketActivity.this.adapter.appendItems(items);
                        } else {
                            RedPacketActivity.this.adapter.setItems(items);
                        }
                        RedPacketActivity.this.headerBinding.usableCountText.setText(String.valueOf(response.getTotalUsableCount()));
                    }
                }
            });
        }
    }

    private void finishWithSelection() {
        // An unselected state (0) is reported as -1, so this path never returns 0 as the id.
        if (this.selectedId == 0) {
            this.selectedId = -1;
        }
        int count = 0;
        // Only items already loaded are counted, so the count covers the pages fetched so far;
        // with no adapter it is 0.
        List<RedPacketItem> redPackets = this.adapter != null ? this.adapter.getItems() : new ArrayList();
        for (RedPacketItem red : redPackets) {
            //只统计可用的个数
            if (red.voucher.canUsable()) {
                count++;
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RED_PACKET_ID, this.selectedId);
        data.putExtra(EXTRA_RED_PACKET_COUNT, count);
        // -1 is RESULT_OK; the chosen id and the usable count go back under the same extra keys
        // this class defines.
        setResult(-1, data);
        finish();
    }

    private void finishCancelled() {
        int count = 0;
        List<RedPacketItem> redPackets = this.adapter != null ? this.adapter.getItems() : new ArrayList();
        for (RedPacketItem red : redPackets) {
            if (red.voucher.canUsable()) {
                count++;
            }
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RED_PACKET_COUNT, count);
        // 0 is RESULT_CANCELED; only the usable count is returned and no id is sent.
        setResult(0, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page 1 is reloaded on every resume, including the first one after onCreate and any
        // return from the exchange page opened from the menu.
        loadRedPackets(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bf_menu_red_packet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean result = true;
        // The exchange item opens the address returned by getH5RedPacketBind through
        // BreakfastNavigator; home cancels just like back.
        if (item.getItemId() == R.id.exchange) {
            BreakfastNavigator.open(getContext(), Services.getConfig().getH5RedPacketBind());
        } else if (item.getItemId() == android.R.id.home) {
            finishCancelled();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.adapter != null) {
            // The adapter is released and set to null, so callbacks that check for null stop
            // touching it.
            this.adapter.release();
            this.adapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        finishCancelled();
    }

    private class RedPacketAdapter extends BaseListAdapter {
        private RedPacketAdapter() {

        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses bf_item_red_packet.
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public RedPacketViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new RedPacketViewHolder(parent, R.layout.bf_item_red_packet);
        }
    }

    class RedPacketViewHolder extends BaseViewHolder<RedPacketItem, ItemRedPacketBinding> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        /**
         * Indexed by the voucher's limit day: 0, 1 and 2 pick these labels, and larger values show
         * the end date as month and day instead.
         */
        @NonNull
        final String[] dayLabels = new String[]{"·今天到期", "·明天到期", "·后天到期"};

        RedPacketViewHolder(@NonNull ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ((ItemRedPacketBinding) this.binding).useButton.setOnClickListener(this);
        }

        /**
         * Binding detaches the row checkbox listener before setting its state, because a
         * programmatic change would otherwise call onCheckedChanged and finish the screen; the box
         * is checked only when selectedId equals this voucher's id.
         */
        @Override
        public void bindItem(@NonNull RedPacketItem item, int position) {
            boolean enabled = item.voucher.canUsable();
            int day = item.voucher.getLimitDay();
            if (day < this.dayLabels.length) {
                ((ItemRedPacketBinding) this.binding).dayLabelText.setText(this.dayLabels[day]);
            } else {
                ((ItemRedPacketBinding) this.binding).dayLabelText.setText(DateUtils.format(new Date(item.voucher.getValidityEnd()), "·MM月dd日到期"));
            }
            ((ItemRedPacketBinding) this.binding).useButton.setEnabled(enabled);
            ((ItemRedPacketBinding) this.binding).setVoucher(item.voucher);
            // Splits the amount for styled display. For example, 12.5 gives integer 12, fraction
            // 0.5 and decimals 50, shown as a small ￥, a large 12, then a small .50. A whole
            // amount shows .00, and a fraction below zero is clamped to 0.
            double value = item.voucher.getVoucherAmount();
            int integer = (int) value;
            double last = value - ((double) integer);
            if (last < 0.0d) {
                last = 0.0d;
            }
            int decimals = (int) (last * 100.0d);
            String decimalStr = decimals == 0 ? "00" : String.valueOf(decimals);
            // The amount text uses one color for usable vouchers and another for the rest,
            // matching the enabled state of the use button.
            int color = enabled ? Color.parseColor("#ff5340") : Color.parseColor("#dddddd");
            new StyleBuilder().addTextStyle("￥").textColor(color).textSize(ScreenUtils.sp2px(15.0f)).commit().addTextStyle(String.valueOf(integer)).textColor(color).textSize(ScreenUtils.sp2px(40.0f)).commit().addTextStyle("." + decimalStr).textColor(color).textSize(ScreenUtils.sp2px(15.0f)).commit().show(((ItemRedPacketBinding) this.binding).amountText);
            ((ItemRedPacketBinding) this.binding).selectCheckBox.setOnCheckedChangeListener(null);
            ((ItemRedPacketBinding) this.binding).selectCheckBox.setChecked(RedPacketActivity.this.selectedId == item.voucher.getVoucherId());
            ((ItemRedPacketBinding) this.binding).selectCheckBox.setOnCheckedChangeListener(this);
        }

        /**
         * The use button only checks the row's box; onCheckedChanged then records the id and
         * finishes, and nothing happens if the box was already checked.
         */
        @Override
        public void onClick(View v) {
            ((ItemRedPacketBinding) this.binding).selectCheckBox.setChecked(true);
            try {
                ClickTracker.tap(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking stores this voucher's id and unchecking stores 0, which finishWithSelection
            // reports as -1.
            RedPacketActivity.this.selectedId = isChecked ? ((RedPacketItem) this.item).voucher.getVoucherId() : 0;
            RedPacketActivity.this.finishWithSelection();
        }
    }
}
