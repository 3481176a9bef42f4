/*
 * Wraps an OrderDetailAdapter as a CellSection so its rows can sit inside a section-based list.
 * Counts and positions pass straight through to the adapter. Each int view type is turned into a
 * string by adding a fixed prefix, and createViewHolder parses that string back to the int before
 * asking the adapter for a holder. The adapter's holder travels inside a SectionViewHolder so that
 * bindViewHolder can hand it back to the adapter.
 */
package me.ele.order.ui.detail.magex;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.CellSection;
import me.ele.base.utils.StringUtils2;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.ui.detail.adapter.OrderDetailAdapter;

/**
 * @file: OrderAdapterSection
 * @desc: 业务内容Section
 */
public class OrderAdapterSection implements CellSection<OrderAdapterSection.SectionViewHolder> {

    /**
     * One prefix both builds and recognizes view-type strings, so the two sides always agree on
     * it.
     */
    private final static String VIEW_TYPE_PREFIX = "me.ele.order.ui.detail.adapter.OrderDetailAdapter:";
    private String tag = "OrderAdapterSection";

    private OrderDetailAdapter adapter;
    private Context context;

    public OrderAdapterSection(Context context){
        this.context = context;
        adapter = new OrderDetailAdapter(true);
    }

    public void addData(OrderDetail orderDetail) {
        // addData and removeData only forward the order to the adapter; the section itself keeps
        // no order state.
        adapter.setOrderData(orderDetail);
    }

    public void removeData(OrderDetail orderData) {
        adapter.updateOrderData(orderData);
    }

    /**
     * 返回Section在RecyclerView中的数量
     *
     * @return 数量，不必乘以某一列
     */
    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    @Override
    public String getItemType(int pos) {
        return getSectionViewType(pos);
    }

    @Override
    public String getSectionViewType(int pos) {
        // Example: if the adapter reports type 3 at pos, the result is the prefix followed by "3".
        return VIEW_TYPE_PREFIX + adapter.getItemViewType(pos);
    }

    /**
     * 解析标识中的viewType，标识规定为me.ele.order.ui.detail.adapter.OrderDetailAdapter:xxx
     */
    public int parseViewType(String viewType) {
        // indexOf equal to 0 means the string starts with the prefix. A null or empty string,
        // another prefix, or a non-numeric suffix all give 0.
        if (StringUtils2.isNotEmpty(viewType) && viewType.indexOf(VIEW_TYPE_PREFIX) == 0) {
            try {
                return Integer.parseInt(viewType.substring(VIEW_TYPE_PREFIX.length()));
            } catch (Throwable e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public SectionViewHolder createViewHolder(String sectionViewType, ViewGroup parent) {
        // The string is parsed back to the int the adapter produced, so the adapter creates the
        // same kind of holder it would create on its own.
        return new SectionViewHolder(adapter.onCreateViewHolder(parent, parseViewType(sectionViewType)));
    }

    /**
     * 绑定view，sectionViewType放进去了，调用时可以区分
     *
     * @param holder SectionViewHolder
     * @param pos    在Section内部，不需要乘以列
     */
    @Override
    public void bindViewHolder(SectionViewHolder holder, int pos) {
        adapter.onBindViewHolder(holder.getHolder(), pos);
    }

    public static class SectionViewHolder extends CellSection.SectionHolder {
        protected RecyclerView.ViewHolder holder;
        public SectionViewHolder(RecyclerView.ViewHolder holder){
            // The section holder shares the adapter holder's itemView, so the view the list shows
            // is the one the adapter binds.
            super(holder.itemView);
            this.holder = holder;
        }
        public RecyclerView.ViewHolder getHolder() {
            return holder;
        }
    }

}
