/*
 * Caches an order message row's views: time, title, shop name, two combined value fields, three
 * assist-name fields and four container layouts. All lookups run once in the constructor, so
 * binding code reads the public fields directly without searching the row again.
 */
package me.ele.message.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    public TextView timeView;
    public TextView titleView;
    public TextView shopNameView;
    public TextView takeNoRefundAmountView;
    public TextView takeStateRefundReasonView;
    public TextView assistName1View;
    public TextView assistName2View;
    public TextView assistName3View;

    /**
     * Typed as LinearLayoutCompat, so the views these ids name in the inflated row must be of that
     * type, or the generic findViewById assignment throws a ClassCastException.
     */
    public LinearLayoutCompat shopNameLayout;
    public LinearLayoutCompat takeNoRefundAmountLayout;
    public LinearLayoutCompat takeStateRefundReasonLayout;
    public LinearLayoutCompat orderDetailLayout;

    static {
        // Runs once when the class is first initialized, not per holder.
        ReportUtil.addClassCallTime(-1068591318);
    }

    public OrderViewHolder(View itemView) {
        super(itemView);
        // Time and title use the same ids as the other message holders, so each row layout must
        // define them.
        timeView = itemView.findViewById(R.id.message_detail_time);
        titleView = itemView.findViewById(R.id.message_detail_title);
        shopNameView = itemView.findViewById(R.id.message_shop_name_content);
        takeNoRefundAmountView = itemView.findViewById(R.id.message_takeNo_refundAmount_content);
        takeStateRefundReasonView = itemView.findViewById(R.id.message_takeState_refundReason_content);
        assistName1View = itemView.findViewById(R.id.assistName1);
        assistName2View = itemView.findViewById(R.id.assistName2);
        assistName3View = itemView.findViewById(R.id.assistName3);

        shopNameLayout = itemView.findViewById(R.id.message_shop_name);
        takeNoRefundAmountLayout = itemView.findViewById(R.id.message_takeNo_refundAmount);
        takeStateRefundReasonLayout = itemView.findViewById(R.id.message_takeState_refundReason);
        orderDetailLayout = itemView.findViewById(R.id.message_order_detail);
    }
}
