/*
 * Shows a list of payment methods in a RecyclerView that it inflates and adds as its only child.
 * The item layout and single or multiple selection come from XML attributes. setData builds the
 * adapter from those settings, so they must be in place before it runs. The view keeps its own
 * list holding the same item objects as the adapter, and getFirstSelected and getSelectedItems
 * read selection flags from that list.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.PayMethod2;
import me.ele.pay.ui.PayLayouts;
import me.ele.pay.ui.PayUiAttrs;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * 以列表显示支付方式的控件
 */
public class PaymethodsView extends FrameLayout {
    PayMethodsListener listener;

    RecyclerView recycler;
    private PayMethodAdapter adapter;
    private List<PayMethod2> items;// 布局的item集合
    private int itemLayout;// item布局，可以自定义
    private boolean multiSelect;


    public void setListener(PayMethodsListener listener) {
        this.listener = listener;
    }

    public PaymethodsView(Context context) {
        super(context);
        initView(context, null);
    }

    public PaymethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public List<PayMethod2> getItems() {
        return items;
    }

    public PaymethodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Assumes setData has already run, since adapter is null until then.
     */
    public void refresh() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    public void initView(Context context, AttributeSet attrs) {
        // Inflated without attaching, then added by hand at the end of initView once its layout
        // manager is set.
        recycler = (RecyclerView) LayoutInflater.from(context).inflate(
                PayLayouts.pay_methods_list, this, false);

        // With no attributes, as from the one-argument constructor, itemLayout stays 0 and
        // multiSelect stays false unless set later.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    PayUiAttrs.PaymethodsView);
            // Falls back to the default item layout when the attribute is absent.
            itemLayout = a
                    .getResourceId(PayUiAttrs.PaymethodsView_itemLayout,
                            PayLayouts.pay_method_item);
            multiSelect = a.getBoolean(PayUiAttrs.PaymethodsView_multiSelect,
                    false);
            a.recycle();
        }

        // 给RecyclerView设置类似ListView的LayoutManager
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(recycler);
    }

    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void addDecoration(RecyclerView.ItemDecoration decoration, int i) {
        recycler.addItemDecoration(decoration, i);
    }

    /**
     * Does nothing before setData. Otherwise it clears the flags on the shared item objects and
     * redraws.
     */
    public void clearSelection() {
        if (adapter != null) {
            for (PayMethod2 payMethod : items) {
                payMethod.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks only methods whose count is above zero, so counts 0 and 3 leave the first unselected.
     * It reads items without a null check, so setData must come first.
     */
    public void selectAll() {
        for (PayMethod2 payMethod : items) {
            payMethod.setSelected(payMethod.getCount() > 0);
        }
        if (adapter != null)
            adapter.setAllSelected(true);
    }

    /**
     * Only tells the adapter and leaves the items' own flags untouched.
     */
    public void deselectAll() {
        if (adapter != null)
            adapter.setAllSelected(false);
    }

    public void setData(List<PayMethod2> data, int defSelectedItem, int zeroPayPosition, boolean isAllItemSelected) {
        // A shallow copy: later size changes to data reach the adapter but not items, while a flag
        // change on an item shows in both.
        items = new ArrayList<PayMethod2>(data);
        adapter = new PayMethodAdapter(itemLayout, data, defSelectedItem, zeroPayPosition, multiSelect, isAllItemSelected);
        adapter.registerAdapterDataObserver(new PayMethodAdapterObserver(this));
        recycler.setAdapter(adapter);
    }

    /**
     * Only affects adapters built by later setData calls.
     */
    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Returns null before setData or when nothing is selected, otherwise the earliest selected
     * item in list order.
     */
    public PayMethod2 getFirstSelected() {
        if (items != null)
            for (PayMethod2 item : items) {
                if (item.isSelected())
                    return item;
            }
        return null;
    }

    /**
     * Never returns null, and the list is empty before setData.
     */
    public List<PayMethod2> getSelectedItems() {
        List<PayMethod2> selected = new ArrayList<PayMethod2>();
        if (items != null)
            for (PayMethod2 item : items) {
                if (item.isSelected())
                    selected.add(item);
            }
        return selected;
    }

}
