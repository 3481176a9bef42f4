/*
 * Shows a dialog listing hongbao items in a vertical RecyclerView, with an optional count row
 * after them; tapping outside does not cancel it. The constructor binds the views and injects the
 * helper. It then hands the model's alert type, items and count item to HongbaoAdapter, which
 * picks each row's kind by its position. Each ViewHolder fills one shared row layout for either
 * kind. Its use button opens a URL through Router2, tells the dialog to dismiss through
 * OnUseListener, and reports a tracking event. The close button unhooks itself, dismisses the
 * dialog and notifies the injected helper.
 */
package me.ele.marketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import java.util.List;

import javax.inject.Inject;

import me.ele.ActivityRouter2;
import me.ele.DialogUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.ListDividerDecoration;
import me.ele.component.widget.RoundButton;
import me.ele.marketing.biz.model.HongbaoModel;
import me.ele.marketing.biz.model.HongbaoModel.AlertType;
import me.ele.marketing.biz.model.HongbaoModel.CountItem;
import me.ele.marketing.biz.model.HongbaoModel.HongbaoItem;
import me.ele.Router2;
import me.ele.marketing.widget.BackgroundDrawable;

public class NewUserUnfoldHongbaoDialog extends Dialog {

    @Inject
    protected ActivityRouter2 hongbaoHelper;

    protected View closeGuideBtn;

    protected RecyclerView recyclerView;

    protected TextView titleText;

    public NewUserUnfoldHongbaoDialog(Activity activity, HongbaoModel model) {
        super(activity, 2131558672);
        this.setContentView(2130968857);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        this.setCanceledOnTouchOutside(false);
        // INVISIBLE rather than GONE keeps the title's space in the layout, so the list sits at
        // the same height for every alert type.
        titleText.setVisibility(model.getType() == AlertType.NEW_USER_WELFARE_ALERT ? View.VISIBLE : View.INVISIBLE);
        LinearLayoutManager lm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        Drawable divider = ContextCompat.getDrawable(activity, 2130839145);
        HongbaoAdapter adapter = new HongbaoAdapter(model.getType(), model.getHongbaoItems(), model.getCountItem());
        // Any row's use button dismisses this dialog after its route has been opened.
        adapter.setListener(() -> DialogUtils.dismiss(this));
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new ListDividerDecoration(divider));
        recyclerView.setAdapter(adapter);
    }

    public void onCloseGuideBtnClick() {
        // Clearing the listener first means a second tap on the close button cannot dismiss the
        // dialog and notify hongbaoHelper again.
        closeGuideBtn.setOnClickListener(null);
        DialogUtils.dismiss(this);
        hongbaoHelper.onDialogClosed(getContext());
    }

    /**
     * Lets a row tell the dialog that its use button was pressed.
     */
    public interface OnUseListener {
        void onUse();
    }

    static class HongbaoAdapter extends RecyclerView.Adapter {
        private final List<HongbaoItem> items;
        private final CountItem summary;
        /**
         * Kept only to pass on to the holders, which use it to choose the tracking type.
         */
        private AlertType category;

        HongbaoAdapter(AlertType category, List<HongbaoItem> items, CountItem summary) {
            this.items = items;
            this.summary = summary;
            this.category = category;
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            return ViewHolder.create(parent);
        }

        /**
         * With two items and a count item, positions 0 and 1 bind items and position 2 binds the
         * count. The listener is set on every bind, so a recycled holder picks up this adapter's
         * listener.
         */
        public void bindHolder(ViewHolder holder, int pos) {
            if (getItemViewType(pos) == TYPE_ITEM)
                holder.bindWelfare(category, items.get(pos));
            else
                holder.bindCount(category, summary);
            holder.setListener(listener);
        }

        private static final int TYPE_SUMMARY = 2;
        private static final int TYPE_ITEM = 1;

        // The hongbao items come first, followed by one optional summary row.
        @Override
        public int getItemCount() {
            // Null items count as zero and a null summary adds no row. For example, three items
            // plus a summary give 4 rows, and both null give 0.
            return (items != null ? items.size() : 0) + (summary != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Any position at or beyond the item count is the summary row, so with null items
            // position 0 is the summary.
            return position < (this.items != null ? this.items.size() : 0) ? TYPE_ITEM : TYPE_SUMMARY;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is not used because both row kinds share one layout.
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        /**
         * Stays null until setListener is called; the holders check for null before calling it.
         */
        private OnUseListener listener;

        public void setListener(OnUseListener listener) {
            this.listener = listener;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView leftTitle;

        protected TextView leftSummary;

        protected TextView rightTitle;

        protected TextView rightSummary;

        protected HummingBirdTextView iconView;

        protected RoundButton useButton;

        static ViewHolder create(ViewGroup parent) {
            // Inflating against parent without attaching gives the row the parent's layout params,
            // and the RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(2130968855, parent, false);
            // Each row gets its own BackgroundDrawable instance.
            ViewUtils2.setBackground(view, new BackgroundDrawable());
            return new ViewHolder(view);
        }

        private ViewHolder(View itemView) {
            super(itemView);
            ViewInjector.bind(this, itemView);
        }

        void bindWelfare(AlertType category, HongbaoItem welfare) {
            // Holders are recycled between item and count rows, so every bind resets both
            // visibilities. Without this, an item row reusing a count row's view would keep
            // leftSummary hidden.
            leftSummary.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            String price = StringUtils.formatPrice(welfare.getAmount());
            // If the formatted price is "5", the text is "¥5" and only the "5" is enlarged and
            // bolded.
            leftTitle.setText(highlight("¥" + price, price));
            leftSummary.setText(welfare.getAmountDesc());
            rightTitle.setText(welfare.getTitle());
            rightSummary.setText(welfare.getDescription());
            // Each bind replaces the previous click listener, so the button always opens the URL
            // of the item currently shown.
            useButton.setOnClickListener((v) -> {
                Router2.create(v.getContext(), welfare.getUrl()).open();
                if (this.listener != null)
                    this.listener.onUse();
                reportUse(v, category);
            });
        }

        void bindCount(AlertType category, CountItem summary) {
            leftSummary.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            // A count of 3 gives "3次" with the "3" highlighted.
            String n = String.valueOf(summary.getCount());
            leftTitle.setText(highlight(n + "次", n));
            iconView.setText(summary.getIcon());
            rightTitle.setText(summary.getTitle());
            rightSummary.setText(summary.getDescription());
            useButton.setOnClickListener((v) -> {
                Router2.create(v.getContext(), summary.getUrl()).open();
                if (this.listener != null)
                    this.listener.onUse();
                reportUse(v, category);
            });
        }

        private void reportUse(View v, AlertType category) {
            // Sends event 1192 with type 2 for NEW_USER_WELFARE_ALERT and type 3 for every other
            // alert type.
            TrackUtils.track(v, 1192, "type",
                    Integer.valueOf(category == AlertType.NEW_USER_WELFARE_ALERT ? 2 : 3));
        }

        // Enlarges and bolds the first occurrence of hl inside text.
        private static CharSequence highlight(String text, String hl) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Both callers build text that contains hl, so start is found. For "¥5" with "5",
            // start is 1 and end is 2.
            int start = text.indexOf(hl);
            int end = start + hl.length();
            // The true flag makes 28 a dip size. INCLUSIVE_EXCLUSIVE extends the span to text
            // inserted at its start but not at its end.
            builder.setSpan(new AbsoluteSizeSpan(28, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }

        private OnUseListener listener;

        public void setListener(OnUseListener listener) {
            this.listener = listener;
        }
    }
}
