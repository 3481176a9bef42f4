/*
 * Builds one HongBao row: inflates the item layout with its own background and fills money, rule,
 * name and end date from a HongBaoItem. The money text is split into sized spans so the integer
 * part stands out.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.biz.model.HongBaoInfo;

public class SearchHongBaoViewHolder extends BaseViewHolder {
    protected SpanTextView vMoney;
    protected TextView vRule;
    protected TextView vEndDate;
    protected TextView vName;

    /**
     * Returns an already bound holder; the item view is not attached to parent, so the caller must
     * add it.
     */
    public static RecyclerView.ViewHolder create(HongBaoInfo.HongBaoItem data, ViewGroup parent) {
        SearchHongBaoViewHolder vh = new SearchHongBaoViewHolder(parent);
        vh.bind(data);
        return vh;
    }


    public SearchHongBaoViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.v_search_hongbao_item, parent, false));
        ViewUtils2.setBackground(itemView, new HongBaoItemBackground());
    }

    public void bind(HongBaoInfo.HongBaoItem data) {
        bindMoney(data);
        vRule.setText(data.getRule());
        vName.setText(data.getName());
        vEndDate.setText(data.getEndDate());
    }

    private void bindMoney(HongBaoInfo.HongBaoItem data) {
        String money = StringUtils.formatMoney(data.getAmount());
        vMoney.clear();
        vMoney.append(SpanTextView.newSpan("¥")
                .textSize(14)
                .textColor(0xffff0034));

        // split takes a regex, so the dot is escaped; a formatted "12.50" gives "12" at size 24
        // and ".50" at size 14, while a string with no dot renders only the integer part.
        String[] splitStr = money.split("\\.");

        vMoney.append(SpanTextView.newSpan(splitStr[0])
                .textSize(24)
                .textColor(0xffff0034));
        if (splitStr.length > 1) {
            vMoney.append(SpanTextView.newSpan("." + splitStr[1])
                    .textSize(14)
                    .textColor(0xffff0034));
        }
        vMoney.display();
    }
}
