/*
 * Builds and fills one hongbao row for a plain container rather than a RecyclerView adapter:
 * create inflates the row, binds the item and returns the holder, and the caller adds its itemView
 * itself. bind copies the item's amount, condition, name and validity text into the row.
 */
package me.ele.search.views.hongbao;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.CardBackgroundUtils;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.search.biz.model.SearchHongbaoItem;

public class SearchHongBaoViewHolder extends EMViewHolder {
    protected SpanTextView amountView;
    protected TextView ruleView;
    protected TextView endDateView;
    protected TextView nameView;

    public static RecyclerView.ViewHolder create(SearchHongbaoItem item, ViewGroup viewGroup) {
        SearchHongBaoViewHolder viewHolder = new SearchHongBaoViewHolder(viewGroup);
        viewHolder.bind(item);
        return viewHolder;
    }

    public SearchHongBaoViewHolder(ViewGroup viewGroup) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // parent and leaves adding it to the caller.
        super(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.sc_search_hongbao_item, viewGroup, false)
        );
        amountView = itemView.findViewById(R.id.hongbao_money);
        ruleView = itemView.findViewById(R.id.hongbao_rule);
        endDateView = itemView.findViewById(R.id.hongbao_end_date);
        nameView = itemView.findViewById(R.id.name);
        CardBackgroundUtils.setBackground(itemView, new NotchedDrawable());
    }

    public void bind(SearchHongbaoItem item) {
        setAmount(item.getAmount());
        ruleView.setText(item.getCondition());
        nameView.setText(item.getName());
        endDateView.setText(item.getValidityPeridos());
    }

    // integer part is drawn larger than the currency sign and the decimals
    private void setAmount(String amount) {
        // Clearing the pieces first keeps a rebind from appending to the previous amount.
        amountView.reset();
        amountView.addPiece(SpanTextView.newPiece("¥").setTextSize(14).setTextColor(0xffff0034));
        // The dot is escaped because split takes a regex; "12.50" yields the pieces "¥", "12" and
        // ".50", while "8" yields only "¥" and "8".
        String[] parts = amount.split("\\.");
        amountView.addPiece(SpanTextView.newPiece(parts[0]).setTextSize(24).setTextColor(0xffff0034));
        if (parts.length > 1) {
            amountView.addPiece(SpanTextView.newPiece("." + parts[1]).setTextSize(14).setTextColor(0xffff0034));
        }
        amountView.display();
    }
}
