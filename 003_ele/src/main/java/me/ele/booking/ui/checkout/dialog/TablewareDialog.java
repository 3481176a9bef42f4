/*
 * Bottom-sheet picker for how many sets of tableware to include with an order. After construction,
 * bindCheckoutInfo must be called with the order's CheckoutInfo: it preselects the cached choice
 * from OrderCache and installs the list adapter, and show does nothing until then. Tapping a row
 * sends the choice to CheckoutManager.updateRemark, moves the highlight to that row, logs tracking
 * and closes the sheet.
 */
package me.ele.booking.ui.checkout.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.note.RewardNoteHelper;

/**
 * 餐具选择器
 */
public class TablewareDialog extends BottomSheetDialog {

    /**
     * This is the last option, at index 11 of numberOptions.
     */
    public static final String TEN_PLUS_LABEL = "10份以上";
    @Inject
    protected CheckoutManager bookingService;
    @Inject
    protected OrderCache orderCache;
    @BindView(R.id.url)
    protected RecyclerView numberRecyclerView;
    /**
     * Twelve labels at indexes 0 to 11. A label is what updateRemark receives, and
     * OrderCache.getTableware is matched against these labels.
     */
    List<String> numberOptions = Arrays.asList("0", "1份", "2份", "3份", "4份", "5份", "6份", "7份", "8份", "9份",
            "10份", TEN_PLUS_LABEL);
    private CheckoutInfo checkoutInfo;
    private TablewareAdapter adapter;
    /**
     * Row to preselect from the cached choice, where -1 means none. The click handler resets it to
     * -1, after which only the per-row flags decide the highlight.
     */
    private int selectedPosition = -1;

    public TablewareDialog(@NonNull Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.bk_dialog_tableware_selection);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        // A peek height of 398 dp, converted to pixels, sets how much of the sheet shows before it
        // is dragged up.
        bottomSheetBehavior.setPeekHeight(DisplayUtils.dp2px(398f));
    }

    /**
     * Stores the checkout info and preselects the current tableware choice.
     */
    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        String currentChoice = orderCache.getTableware();
        // The green plan takes priority over a cached count. If neither applies, selectedPosition
        // keeps its previous value, which is -1 on a first bind.
        if (orderCache.isJoinGreenPlan()) {
            //  加入绿色计划时预选第0项
            selectedPosition = 0;
        } else if (numberOptions.contains(currentChoice)) {
            //  如果用户之前选择过，则更改选项置位
            selectedPosition = numberOptions.indexOf(currentChoice);
        }
        // A new adapter is made on each bind and starts with every row flag cleared, so only
        // selectedPosition marks the highlight.
        adapter = new TablewareAdapter(numberOptions);
        numberRecyclerView.setAdapter(adapter);
        // Scrolls so the chosen row sits about two rows down. A selection of 5 scrolls to 3, while
        // -1, 0, 1 and 2 all scroll to the top.
        numberRecyclerView.getLayoutManager().scrollToPosition(selectedPosition > 2 ? selectedPosition - 2 : 0);
    }

    @OnClick(R.id.dismiss_dialog)
    public void onClickCloseDialog() {
        DialogUtils.dismiss(this);
    }

    @Override
    public void show() {
        // 有订单信息时才弹出，避免空界面
        if (checkoutInfo != null) {
            super.show();
        }
    }


    /**
     * Caches each row's label view and its clickable container.
     */
    public class TablewareViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private View itemParent;
        public TablewareViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.number);
            itemParent = itemView.findViewById(R.id.item_parent);
        }
    }

    class TablewareAdapter extends RecyclerView.Adapter<TablewareViewHolder> {

        private List<String> items;
        /**
         * Per-row highlight flags, kept parallel to items. A click sets exactly one of them to
         * true.
         */
        private List<Boolean> selectedStates;

        public TablewareAdapter(List<String> items) {
            this.items = items;
            // one unselected flag per item
            selectedStates = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                selectedStates.add(false);
            }
        }

        @Override
        public TablewareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bk_item_tableware, parent, false);
            return new TablewareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TablewareViewHolder holder, final int position) {

            // The row labelled "0" shows one of two fixed captions, depending on green-plan
            // availability. The drawable is set or cleared explicitly because a recycled holder
            // keeps the previous row's icon.
            if (items.get(position).equals("0")) {
                // update your text when set pos 0
                if (checkoutInfo.isGreenPlanAvailable()) {
                    holder.numberText.setText("无需餐具");
                    holder.numberText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.bk_remark_confirm_icon_tableware_included, 0, 0, 0);
                    holder.numberText.setCompoundDrawablePadding(DisplayUtils.dp2px(8f));
                } else {
                    holder.numberText.setText("无特殊要求");
                    holder.numberText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                // Other rows show their label as it is, for example "3份".
                holder.numberText.setText(items.get(position));
                holder.numberText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            holder.itemView.setTag(holder.numberText);
            // Both sources are checked: selectedPosition covers the state before any click, and
            // the flags cover the state after one.
            if (position == selectedPosition || selectedStates.get(position)) {
                holder.numberText.setTextColor(ResourceUtils.getColor(R.color.blue6));
                holder.numberText.setTypeface(null, Typeface.BOLD);
            } else {
                holder.numberText.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.numberText.setTypeface(null, Typeface.NORMAL);
            }

            holder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, which for the first row
                    // is the "0" option.
                    if (position == 0) {
                        // send true, cause "0" has another declare meaning in client side, always
                        // that "green join" or "no need for tableware"
                        try {
                            // A CheckoutRequiredException closes the sheet, but the handler keeps
                            // going and still updates the highlight and tracking.
                            bookingService.updateRemark(null, true);
                        } catch (CheckoutRequiredException e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog.this);
                        }
                        // if the green plan is available, pop the reward note
                        if (checkoutInfo.isGreenPlanAvailable()) {
                            RewardNoteHelper.showRewardNote(getContext(), checkoutInfo.getReward());
                        }
                    } else {
                        try {
                            // Sends the row's label and false, for example position 4 sends "4份".
                            bookingService.updateRemark(items.get(position), false);
                        } catch (CheckoutRequiredException e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog.this);
                        }
                    }
                    // The holder's current layout position picks which flag to set, while the
                    // remark update above used the position captured at bind time.
                    int p = holder.getLayoutPosition();
                    for (int i = 0; i < selectedStates.size(); i++) {
                        selectedStates.set(i, false);
                        selectedPosition = -1;
                    }
                    selectedStates.set(p, true);
                    // Redraws every row so the old highlight is removed as well as the new one
                    // drawn.
                    notifyDataSetChanged();
                    // click tracking
                    TrackUtils.trackViewEvent(v, 2811);
                    DialogUtils.dismiss(TablewareDialog.this);

                    // Tracking failures are caught and printed so they cannot break the click.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
