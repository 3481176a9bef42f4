/*
 * Wraps a vertical RecyclerView of payment options and builds a PayMethodListAdapter for each list
 * given to setPaymentTypes. The item layout and multi-select mode come from XML attributes or
 * setItemLayout, and the adapter copies them when it is created. After every full data change of
 * the adapter, the listener gets the options whose selection flag is set. Selection is read
 * straight from the PaymentOption objects, which this view and the adapter share. Clearing,
 * locking and refreshing do nothing until setPaymentTypes has been called.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.pay.model.PaymentOption;

public class PayMethodListView extends FrameLayout {

    private RecyclerView recyclerView;

    private PayMethodListAdapter adapter;

    private int itemLayout;

    private List<PaymentOption> paymentTypes;

    private boolean multiSelect;

    private OnChangedListener onChangedListener;

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public PayMethodListView(Context context) {
        super(context);
        init(context, null);
    }

    public PayMethodListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public List<PaymentOption> getPaymentTypes() {
        return paymentTypes;
    }

    public PayMethodListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // The list is inflated without being attached and then added by hand, so it is a child of
        // this frame.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.pay_methods_list, this, false);
        // Without attributes, itemLayout stays 0 and multi-select stays off until they are set in
        // code.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayMethodListView);
            itemLayout = ta.getResourceId(R.styleable.PayMethodListView_itemLayout, R.layout.pay_method_item);
            multiSelect = ta.getBoolean(R.styleable.PayMethodListView_multiSelect, false);
            ta.recycle();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addView(recyclerView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        this.recyclerView.addItemDecoration(decoration);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration, int index) {
        this.recyclerView.addItemDecoration(decoration, index);
    }


    public void clearSelection() {
        if (adapter == null) {
            return;
        }
        // Only the selection flags are cleared; pay amounts and last-used flags keep their old
        // values. The notify call then reports an empty selection to the listener.
        for (PaymentOption paymentOption : paymentTypes) {
            paymentOption.setUiSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void lock() {
        if (adapter != null) {
            adapter.setLocked(true);
        }
    }

    public void unlock() {
        if (adapter != null) {
            adapter.setLocked(false);
        }
    }

    public void setPaymentTypes(List<PaymentOption> paymentTypes, int amount, boolean locked) {
        // The field holds a copy of the list while the adapter gets the caller's list, but both
        // hold the same option objects, so selection changes show in both.
        this.paymentTypes = new ArrayList<>(paymentTypes);
        adapter = new PayMethodListAdapter(itemLayout, paymentTypes, amount, multiSelect, locked);
        // Only onChanged is overridden, so the listener hears about full notifyDataSetChanged
        // calls and not about item-range changes.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                if (onChangedListener != null) {
                    onChangedListener.onPayMethodsChanged(PayMethodListView.this, PayMethodListView.this.getSelectedPayMethods());
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setItemLayout(int itemLayout) {
        // Only used by the next setPaymentTypes call, because an existing adapter already has its
        // layout.
        this.itemLayout = itemLayout;
    }

    public PaymentOption getFirstSelectedPayMethod() {
        if (paymentTypes == null) {
            return null;
        }
        // Returns the earliest selected option in list order, or null if none is selected.
        for (PaymentOption payMethod : paymentTypes) {
            if (payMethod.isUiSelected()) {
                return payMethod;
            }
        }
        return null;
    }

    public List<PaymentOption> getSelectedPayMethods() {
        // Builds a new list on each call, which is empty before any payment types are set.
        List<PaymentOption> selectedPayMethods = new ArrayList<>();
        if (paymentTypes == null) {
            return selectedPayMethods;
        }
        for (PaymentOption payMethod : paymentTypes) {
            if (payMethod.isUiSelected()) {
                selectedPayMethods.add(payMethod);
            }
        }
        return selectedPayMethods;
    }

    public interface OnChangedListener {

        /**
         * Called with this view and the current selected options, in list order.
         */
        void onPayMethodsChanged(PayMethodListView view, List<PaymentOption> payMethods);
    }
}
