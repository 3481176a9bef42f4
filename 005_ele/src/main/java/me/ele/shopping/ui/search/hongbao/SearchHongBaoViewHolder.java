/*
 * Builds one row of the red packet list. The constructor inflates the item layout against the
 * given parent without attaching it and sets a CircleCutoutDrawable background. bind writes the
 * amount, rule text, name and validity period into the row. create both constructs and binds, so
 * callers such as OpenedBottomView only need to add itemView to their container.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.StringUtils2;
import me.ele.ViewUtils2;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RedPacketResult;

public class SearchHongBaoViewHolder extends BaseViewHolder {

    public static RecyclerView.ViewHolder create(RedPacketResult.RedPacket redPacket, ViewGroup parent) {
        SearchHongBaoViewHolder holder = new SearchHongBaoViewHolder(parent);
        holder.bind(redPacket);
        return holder;
    }

    @BindView(R.id.hongbao_money)
    protected SpanTextView vMoney;
    @BindView(R.id.hongbao_rule)
    protected TextView vRule;
    @BindView(R.id.hongbao_end_date)
    protected TextView vEndDate;
    @BindView(R.id.name)
    protected TextView vName;

    public SearchHongBaoViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the caller decide where itemView is added; the
        // parent is used only for layout params.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_search_hongbao_item, parent, false));
        ViewUtils2.setBackground(itemView, new CircleCutoutDrawable());
    }

    public void bind(RedPacketResult.RedPacket redPacket) {
        setMoney(redPacket);
        vRule.setText(redPacket.getConditionText());
        vName.setText(redPacket.getName());
        vEndDate.setText(redPacket.getValidityPeriods());
    }

    private void setMoney(RedPacketResult.RedPacket redPacket) {
        // The formatted amount is split at the decimal point into styled pieces: a 14sp currency
        // sign, a 24sp integer part and a 14sp fraction, all in one color. For example, if
        // formatAmount returns "12.5", the pieces are "¥", "12" and ".5"; for "12" only the first
        // two are added.
        String money = StringUtils2.formatAmount(redPacket.getAmount());
        // Clearing old pieces first keeps a rebind from stacking a second amount onto the first.
        vMoney.reset();
        vMoney.addPiece(SpanTextView.newPiece("¥").textSize(14).textColor(0xFFFF0034));
        String[] values = money.split("\\.");
        vMoney.addPiece(SpanTextView.newPiece(values[0]).textSize(24).textColor(0xFFFF0034));
        if (values.length > 1) {
            vMoney.addPiece(SpanTextView.newPiece("." + values[1]).textSize(14).textColor(0xFFFF0034));
        }
        // Nothing added since reset is shown until commit applies the pieces.
        vMoney.commit();
    }

}
