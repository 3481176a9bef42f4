/*
 * Binds the orders in an OrderListBean to rows showing a food image, a shortened title, price,
 * size, status and creation time. setData supplies the list and setItemClickListener the row
 * callback. The listener must be set before rows are bound, because a click handler is attached
 * only when a listener exists at bind time. OrderUtils uses the adapter this way inside its
 * order-picker sheet.
 */
package me.ele.im.uikit.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.im.base.utils.AppContext;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.bean.OrderBean;
import me.ele.im.uikit.bean.OrderListBean;
import me.ele.im.uikit.internal.Utils;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderViewHolder> {

    private List<OrderBean> dataList;

    /**
     * The image target is 76×57 dp, converted to pixels once when the adapter is created, using
     * the context held by AppContext.
     */
    private int width = Utils.dp2px(AppContext.singleton().getContext(), 76);
    private int height = Utils.dp2px(AppContext.singleton().getContext(), 57);

    /**
     * A null argument is ignored, so the previous list stays. The bean's own list reference is
     * kept, and no notify method is called here.
     */
    public void setData(OrderListBean data) {
        if (data != null) {
            this.dataList = data.orderList;
            this.listBean = data;
        }
    }

    private OrderListBean listBean;

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_order, parent, false);
        return new OrderViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, final int position) {
        final OrderBean orderBean = dataList.get(position);
        AppUtils.getImageLoader().loadImage(orderBean.foodImageHash, holder.ivContent, new EIMImageLoaderAdapter.Quality(width, height), 10002);
        //标题
        if (!TextUtils.isEmpty(orderBean.foods) && orderBean.foods.length() > 10) {
            // Titles longer than 10 characters keep their first 9 plus "...", so a 12-character
            // name shows 9 characters and an ellipsis, while exactly 10 characters is shown whole.
            holder.tvTitle.setText(orderBean.foods.substring(0, 9) + "...");
        } else {
            holder.tvTitle.setText(orderBean.foods);
        }
        //价格
        holder.tvPrice.setText(orderBean.amount);
        //大小
        holder.tvSize.setText(orderBean.foodSizeDesc);
        //状态
        holder.tvOrderStatus.setText(orderBean.orderStatusDesc);
        //时间
        holder.tvTime.setText(orderBean.orderCreatedTime);
        // The field is read again inside onClick, so clearing the listener later stops callbacks.
        // The position passed on is the one captured at bind time.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemClick(holder.itemView, position, orderBean);
                    }
                }
            });
        }
    }

    private OnItemClickListener listener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position, OrderBean bean);
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setData gets a non-null bean, which keeps onBindViewHolder
        // from reading the null list.
        return dataList != null ? dataList.size() : 0;
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            ivContent = itemView.findViewById(R.id.iv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
        }

        public ImageView ivContent;
        public TextView tvTitle;
        public TextView tvPrice;
        public TextView tvSize;
        public TextView tvTime;
        public TextView tvOrderStatus;
    }

}
