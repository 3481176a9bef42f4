/*
 * A FrameLayout holding one RecyclerView that lists PayMethod2 entries through PayMethodAdapter.
 * XML attributes set the item layout and multi-select mode at construction. setData then builds a
 * fresh adapter from those values and the given counts, and registers a PayMethodsDataObserver on
 * it. The selection getters don't ask the adapter: they read isSelected on the objects in the list
 * passed to setData, so they see whatever state those objects carry.
 */
package me.ele.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.ele.PayMethod2;
import me.ele.pay.LayoutIds;
import me.ele.pay.Styleable;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class PaymethodsView extends FrameLayout {
    RecyclerView recyclerView;
    PayMethodAdapter adapter;
    OnPayMethodChangedListener onChangedListener;
    private List<PayMethod2> payMethods;
    /**
     * The adapter captures this value when setData runs, so setItemLayout only affects later
     * setData calls; without XML attributes it stays 0.
     */
    private int itemLayout;
    private boolean multiSelect;

    private int minCount;
    private int maxCount;

    private boolean selectable;

    Gson gson = new Gson();

    public void setOnChangedListener(OnPayMethodChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public PaymethodsView(Context context) {
        super(context);
        initView(context, null);
    }

    public PaymethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PaymethodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        // Inflated without attaching, so the list keeps its own layout params when addView adds it
        // below.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(LayoutIds.pay_methods_list, this, false);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.PaymethodsView);
            itemLayout = ta.getResourceId(Styleable.PaymethodsView_itemLayout, LayoutIds.pay_method_item);
            multiSelect = ta.getBoolean(Styleable.PaymethodsView_multiSelect, false);

            ta.recycle();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(recyclerView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration, int index) {
        recyclerView.addItemDecoration(decoration, index);
    }

    /**
     * Each call replaces the adapter, and the observer registered on it goes too; payMethods is
     * stored by reference.
     */
    public void setData(List<PayMethod2> payMethods, int minCount, int maxCount, boolean selectable) {
        this.payMethods = payMethods;
        this.minCount = minCount;
        this.maxCount = maxCount;

        adapter = new PayMethodAdapter(itemLayout, payMethods, minCount, maxCount, multiSelect, selectable);
        adapter.registerAdapterDataObserver(new PayMethodsDataObserver(this));
        recyclerView.setAdapter(adapter);
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Returns the first selected entry in list order, or null when setData has not run or nothing
     * is selected.
     */
    public PayMethod2 getFirstSelectedPayMethod() {
        PayMethod2 result = null;

        if (payMethods != null) {
            for (PayMethod2 item : payMethods) {
                if (item.isSelected()) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns a new list of the selected entries in list order; it is empty rather than null when
     * there is no data.
     */
    public List<PayMethod2> getSelectedPayMethods() {
        List<PayMethod2> result = new ArrayList<>();

        if (payMethods != null) {
            for (PayMethod2 item : payMethods) {
                if (item.isSelected()) {
                    result.add(item);
                }
            }
        }

        return result;
    }

}
