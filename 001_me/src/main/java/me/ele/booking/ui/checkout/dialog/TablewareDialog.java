/*
 * Shows a bottom sheet of tableware-count choices at checkout and saves the user's pick through
 * the injected checkout manager. updateCheckoutInfo must run before show: show does nothing while
 * checkoutInfo is null, and the adapter is only created in updateCheckoutInfo. That method reads
 * the cached choice from the order cache to preselect a row. The inner adapter shares
 * selectedIndex and checkoutInfo with the dialog. A click saves the choice, moves the highlight,
 * sends a tracking event and closes the sheet.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.util.DensityUtils;
import me.ele.base.util.DialogUtils;
import me.ele.base.util.ResourceUtils;
import me.ele.base.util.StringUtils2;
import me.ele.base.util.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.note.TablewareToastHelper;

public class TablewareDialog extends BottomSheetDialog {

    public static final String TEN_OR_MORE_LABEL = "10份以上";

    @Inject
    public CheckoutManager checkoutService;
    @Inject
    public OrderCache orderCache;
    @BindView(R.id.tableware_selection_rv)
    public RecyclerView numberRecyclerView;

    public TablewareAdapter numberAdapter;
    /**
     * Row order is fixed: index 0 is the no-count row, indexes 1 to 10 are counts and index 11 is
     * TEN_OR_MORE_LABEL. The adapter finds index 0 by the string "0" and the click handler by
     * position 0, so it must stay first.
     */
    public List<String> numberLabels = Arrays.asList("0", "1份", "2份", "3份", "4份", "5份", "6份", "7份", "8份", "9份", "10份", TEN_OR_MORE_LABEL);
    /**
     * A value of -1 means no row is preselected. It stays as it was when the cached label matches
     * nothing, and a click sets it back to -1 so that only selectedFlags drives the highlight.
     */
    public int selectedIndex = -1;
    public int horizontalPadding = DensityUtils.dp2px(14f);
    public int verticalPadding = DensityUtils.dp2px(4f);

    public CheckoutInfo checkoutInfo;

    public TablewareDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Binding and injection run right after inflation, so the views, checkoutService and
     * orderCache are ready before updateCheckoutInfo. The peek height makes the sheet open 398dp
     * tall.
     */
    private void initViews() {
        setContentView(R.layout.bk_dialog_tableware_selection);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) findViewById(R.id.design_bottom_sheet));
        behavior.setPeekHeight(DensityUtils.dp2px(398f));
    }

    /**
     * With the green plan, index 0 is chosen only when the cache says no tableware is needed.
     * Without it, a null cached label means index 0. In both cases a label found in numberLabels
     * gives its own index, so "3份" gives 3, and an unknown label leaves selectedIndex unchanged.
     * Each call builds a new adapter, so every selectedFlags entry starts false.
     */
    public void updateCheckoutInfo(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        final String numberLabel = orderCache.getTablewareLabel();

        if (checkoutInfo.isGreenPlanAvailable()) {
            if (orderCache.isNoTablewareNeeded()) {
                selectedIndex = 0;
            } else if (numberLabels.contains(numberLabel)) {
                selectedIndex = numberLabels.indexOf(numberLabel);
            }
        } else {
            if (numberLabel == null) {
                selectedIndex = 0;
            } else if (numberLabels.contains(numberLabel)) {
                selectedIndex = numberLabels.indexOf(numberLabel);
            }
        }

        numberAdapter = new TablewareAdapter(numberLabels);
        numberRecyclerView.setAdapter(numberAdapter);
        // keep the selected item in view with up to two rows above it
        numberRecyclerView.getLayoutManager().scrollToPosition(selectedIndex > 2 ? selectedIndex - 2 : 0);
    }

    @OnClick(R.id.dismiss_dialog)
    public void onClickCloseDialog() {
        DialogUtils.dismiss(this);
    }

    @Override
    public void show() {
        // Binding rows dereferences checkoutInfo, so the sheet is not shown until
        // updateCheckoutInfo has set it.
        if (checkoutInfo != null)
            super.show();
    }

    /**
     * selectedFlags holds one flag per label and is set by clicks, alongside the cache-derived
     * selectedIndex.
     */
    public class TablewareAdapter extends RecyclerView.Adapter {

        public List<String> labels;
        public List<Boolean> selectedFlags;

        public TablewareAdapter(List<String> labels) {
            this.labels = labels;
            selectedFlags = new ArrayList<>();
            for (int i = 0; i < labels.size(); i++)
                selectedFlags.add(false);
        }

        public TablewareViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.bk_item_tableware, parent, false);
            return new TablewareViewHolder(view);
        }

        /**
         * Holders are recycled, so every subview is first hidden and unpadded; otherwise the icon,
         * description or recommend tag of an earlier row could leak into this one.
         */
        public void bindItemView(TablewareViewHolder holder, final int position) {
            holder.icon.setVisibility(View.GONE);
            holder.number.setVisibility(View.GONE);
            holder.desc.setVisibility(View.GONE);
            holder.recommend.setVisibility(View.GONE);
            holder.numberParent.setPadding(0, 0, 0, 0);

            // The "0" row changes with green-plan availability. With the plan it shows an icon
            // (the server slogan icon if present, else a bundled drawable), a description and a
            // smaller bottom padding.
            if (labels.get(position).equals("0")) {
                if (checkoutInfo.isGreenPlanAvailable()) {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.number.setText("无需餐具");
                    holder.icon.setVisibility(View.VISIBLE);
                    if (checkoutInfo.getTableware() != null && StringUtils2.isNotEmpty(checkoutInfo.getTableware().getSloganIcon())) {
                        holder.icon.setImageUrl(ImageUrlBuilder.build(checkoutInfo.getTableware().getSloganIcon()));
                    } else {
                        holder.icon.setImageResource(R.drawable.bk_remark_confirm_icon_tableware_included);
                    }
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText("（筷子、刀、勺、吸管）");
                    holder.itemParent.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, verticalPadding);

                    // When the tableware config forces a selection, the recommend tag is shown and
                    // the number text is indented 18dp.
                    if (checkoutInfo.getTableware() != null && checkoutInfo.getTableware().isForceSelect()) {
                        holder.recommend.setVisibility(View.VISIBLE);
                        holder.numberParent.setPadding(DensityUtils.dp2px(18f), 0, 0, 0);
                    }
                } else {
                    holder.number.setVisibility(View.VISIBLE);
                    holder.number.setText("无特殊要求");
                    holder.itemParent.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
                }
            } else {
                holder.number.setVisibility(View.VISIBLE);
                holder.number.setText(labels.get(position));
                holder.itemParent.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding);
            }

            holder.itemView.setTag(holder.number);

            // A row is blue and bold if it equals selectedIndex or its click flag is set. Every
            // other row is normal weight in color_3.
            if (position != selectedIndex && !selectedFlags.get(position)) {
                holder.number.setTextColor(ResourceUtils.getColor(R.color.color_3));
                holder.number.setTypeface(null, Typeface.NORMAL);
            } else {
                holder.number.setTextColor(ResourceUtils.getColor(R.color.blue6));
                holder.number.setTypeface(null, Typeface.BOLD);
            }

            holder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 clears the label. The boolean passed is green-plan availability,
                    // read from checkoutService's current info rather than the dialog's field. On
                    // CheckoutRequiredException the dialog is dismissed, but the toast, highlight
                    // and tracking below still run.
                    if (position == 0) {
                        try {
                            if (checkoutService.getCheckoutInfo() != null && checkoutService.getCheckoutInfo().isGreenPlanAvailable()) {
                                checkoutService.setTableware(null, true);
                            } else {
                                checkoutService.setTableware(null, false);
                            }
                        } catch (CheckoutRequiredException e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog.this);
                        }

                        if (checkoutInfo.isGreenPlanAvailable()) {
                            TablewareToastHelper.showTablewareToast(getContext(), checkoutInfo.getReward());
                        }
                    } else {
                        try {
                            // Every other row passes its own label text, such as
                            // TEN_OR_MORE_LABEL, with false.
                            checkoutService.setTableware(labels.get(position), false);
                        } catch (CheckoutRequiredException e) {
                            e.printStackTrace();
                            DialogUtils.dismiss(TablewareDialog.this);
                        }
                    }

                    // All flags and selectedIndex are cleared, then the row at the holder's
                    // current layout position is flagged. Rebinding every row moves the highlight
                    // there.
                    int itemPosition = holder.getLayoutPosition();

                    for (int i = 0; i < selectedFlags.size(); i++) {
                        selectedFlags.set(i, false);
                        selectedIndex = -1;
                    }

                    selectedFlags.set(itemPosition, true);

                    notifyDataSetChanged();

                    // biz_type is sent one above the checkout business type, so business type 0 is
                    // tracked as 1.
                    TrackUtils2.track(v, 2811, "biz_type", checkoutInfo.getBusinessType() + 1);

                    DialogUtils.dismiss(TablewareDialog.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return labels.size();
        }

        /**
         * The cast in onBindViewHolder holds because creation only ever returns
         * TablewareViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemView((TablewareViewHolder) holder, position);
        }
    }

    /**
     * Looks up the row's subviews once per inflated row, so binding does not repeat findViewById.
     */
    public class TablewareViewHolder extends RecyclerView.ViewHolder {

        public EleImageView icon;
        public TextView number;
        public TextView desc;
        public TextView recommend;
        public View itemParent;
        public LinearLayout numberParent;

        public TablewareViewHolder(View itemView) {
            super(itemView);
            icon = (EleImageView) itemView.findViewById(R.id.icon);
            number = (TextView) itemView.findViewById(R.id.number);
            desc = (TextView) itemView.findViewById(R.id.desc);
            recommend = (TextView) itemView.findViewById(R.id.recommend_text);
            itemParent = itemView.findViewById(R.id.item_parent);
            numberParent = (LinearLayout) itemView.findViewById(R.id.number_parent);
        }
    }
}
