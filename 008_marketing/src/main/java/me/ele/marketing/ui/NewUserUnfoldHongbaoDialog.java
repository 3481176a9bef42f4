/*
 * Shows a dialog that lists the coupons and optional delivery card from a HongbaoInfo, and closes
 * it either from its close button or from any row's use button. The constructor inflates the
 * layout, binds views, injects the router, and builds a HongbaoAdapter whose rows all share one
 * ViewHolder class and one item layout. Tapping a row's use button opens that row's target link
 * through DialogFlowRouter, fires the dialog's OnUseListener so the dialog is dismissed, and
 * records a click. The HongbaoInfo status is passed to every row and decides both the title's
 * visibility and the type value sent with each click.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.marketing.R;
import me.ele.marketing.biz.model.HongbaoInfo;
import me.ele.marketing.route.DialogFlowRouter;
import me.ele.marketing.widget.NotchedGradientDrawable;

/**
 * Only the close-button path notifies the injected router; the use-button path dismisses the
 * dialog without calling it.
 */
public class NewUserUnfoldHongbaoDialog extends Dialog {

    @BindView(R.id.promotion_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.dashed_line)
    protected View closeGuideBtn;
    @BindView(R.id.textWatcher)
    protected TextView titleText;

    /**
     * Filled by ViewInjector.inject in the constructor; it is null until that call returns.
     */
    @Inject
    protected ActivityRouter2 adapterTarget;

    public NewUserUnfoldHongbaoDialog(@NonNull Activity context, @NonNull HongbaoInfo hongbaoInfo) {
        super(context, R.style.PreferenceGuideDialogStyle);
        setContentView(R.layout.dialog_new_user_welfare_hongbao);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        // A touch outside the dialog does not close it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift between
        // statuses.
        titleText.setVisibility(hongbaoInfo.getStatus() == HongbaoInfo.Status.NEW_USER_WELFARE_ALERT ? View.VISIBLE : View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        Drawable space = ContextCompat.getDrawable(context, R.drawable.spacer_8);
        HongbaoAdapter adapter = new HongbaoAdapter(hongbaoInfo.getStatus(), hongbaoInfo.getHongbaos(), hongbaoInfo.getDeliveryCard());
        adapter.setListener(new OnUseListener() {
            @Override
            public void onUse() {
                // Runs after the row has already opened its link, so the dialog closes behind the
                // opened page.
                DialogUtils.dismiss(NewUserUnfoldHongbaoDialog.this);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(space));
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.btn_close_guide)
    public void onCloseGuideBtnClick() {
        // The listener on closeGuideBtn is cleared before dismissal and before the router is
        // notified.
        closeGuideBtn.setOnClickListener(null);
        DialogUtils.dismiss(this);
        // getContext is still usable here even though dismissal was requested on the line above.
        adapterTarget.onDialogFinished(getContext());
    }

    static class HongbaoAdapter extends RecyclerView.Adapter<ViewHolder> {

        private static final int TYPE_ITEM = 1;
        private static final int TYPE_SUMMARY = 2;

        /**
         * Either field may be null; getItemCount and getItemViewType treat a null list as empty.
         */
        private final List<HongbaoInfo.CouponItem> items;
        private final HongbaoInfo.DeliveryCard summary;
        private OnUseListener listener;
        private HongbaoInfo.Status userType;

        HongbaoAdapter(HongbaoInfo.Status userType, List<HongbaoInfo.CouponItem> items, HongbaoInfo.DeliveryCard summary) {
            this.items = items;
            this.summary = summary;
            this.userType = userType;
        }

        public ViewHolder createHolder(ViewGroup group, int i) {
            return ViewHolder.create(group);
        }

        /**
         * The summary branch is reached only when summary is non-null, because getItemCount adds
         * its row only then. The listener is set after binding, which is fine because the click
         * handlers read it only when clicked.
         */
        public void bindHolder(ViewHolder holder, int i) {
            if (getItemViewType(i) == TYPE_ITEM) {
                holder.bindNewUserItem(userType, items.get(i));
            } else {
                holder.bindSummaryItem(userType, summary);
            }
            holder.setListener(listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public int getItemCount() {
            // For example, 3 coupons and a card give 4 rows, while 3 coupons and no card give 3
            // rows.
            return (items != null ? items.size() : 0) + (summary != null ? 1 : 0);
        }

        // coupon items come first, the delivery card (if any) is the last row
        public int getItemViewType(int i) {
            // With 3 coupons, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_SUMMARY.
            return i < (items != null ? items.size() : 0) ? TYPE_ITEM : TYPE_SUMMARY;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setListener(OnUseListener listener) {
            this.listener = listener;
        }
    }

    public interface OnUseListener {
        void onUse();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rate)
        protected TextView leftTitle;
        @BindView(R.id.sale)
        protected TextView leftSummary;
        @BindView(R.id.distance_time)
        protected TextView rightTitle;
        @BindView(R.id.reach_on_time)
        protected TextView rightSummary;
        @BindView(R.id.fee_info)
        protected HummingBirdTextView iconView;
        @BindView(R.id.humming_bird)
        protected RoundButton useButton;

        private OnUseListener listener;

        static ViewHolder create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_new_user_hongbao_item, parent, false);
            // Each holder gets its own new drawable instance as its background.
            ViewUtils2.setBackground(view, new NotchedGradientDrawable());
            return new ViewHolder(view);
        }

        private ViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }

        void bindNewUserItem(final HongbaoInfo.Status userType, final HongbaoInfo.CouponItem item) {
            // Both row types reuse the same holder, so every bind resets visibility that a
            // recycled holder may carry from the other type.
            leftSummary.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            String balance = StringUtils2.formatAmount(item.getAmount());
            // If balance is "12", the source is "¥12", start is 1, and the span covers indexes 1
            // to 3, leaving the currency sign unstyled.
            leftTitle.setText(highlightText("¥" + balance, balance));
            leftSummary.setText(item.getUseCondition());
            rightTitle.setText(item.getName());
            rightSummary.setText(item.getHumanTime());
            // Replacing the listener on each bind stops a recycled holder from opening the
            // previous item's link.
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFlowRouter.webRouteBuilder(v.getContext(), item.getTargetLink()).open();

                    if (listener != null) {
                        listener.onUse();
                    }
                    reportClick(v, userType);
                    // The tracking failure is caught and printed so it cannot escape the click
                    // after the navigation and dismissal have already happened.
                    try {
                        // Here this is the anonymous click listener, not the ViewHolder.
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        void bindSummaryItem(final HongbaoInfo.Status userType, final HongbaoInfo.DeliveryCard deliveryCard) {
            leftSummary.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            String amount = String.valueOf(deliveryCard.getAmount());
            // With amount 3, the text is "3次", start is 0, and only the digit is styled.
            leftTitle.setText(highlightText(amount + "次", amount));
            iconView.setText(deliveryCard.getDeliveryText());
            rightTitle.setText(deliveryCard.getName());
            rightSummary.setText(deliveryCard.getExpireDate());
            useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFlowRouter.webRouteBuilder(v.getContext(), deliveryCard.getTargetLink()).open();

                    if (listener != null) {
                        listener.onUse();
                    }
                    reportClick(v, userType);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void reportClick(View view, HongbaoInfo.Status userType) {
            // The type is 2 for NEW_USER_WELFARE_ALERT and 3 for any other status.
            TrackUtils.trackClick(view, 1192, "type", userType == HongbaoInfo.Status.NEW_USER_WELFARE_ALERT ? 2 : 3);
        }

        // enlarges and bolds the first occurrence of highlight within source
        private static CharSequence highlightText(String source, String highlight) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(source);
            int start = source.indexOf(highlight);
            // The true flag makes 28 a dip size rather than pixels. SPAN_INCLUSIVE_EXCLUSIVE makes
            // text inserted at the span's start pick up the style.
            ssb.setSpan(new AbsoluteSizeSpan(28, true), start, start + highlight.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + highlight.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        public void setListener(OnUseListener listener) {
            this.listener = listener;
        }
    }
}
