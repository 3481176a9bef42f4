/*
 * Shows a list of payment options and keeps their selection flags and per-option pay amounts in
 * the shared PaymentOption objects. Row clicks go from the view holder's listener to
 * onPaymentTypeClicked, which toggles or exclusively selects an option and then spreads the order
 * amount over the selected options. If any option already has a paid balance when the adapter is
 * built, the options are set from those balances, marked invalid, and clicks are ignored. Every
 * handled click ends in notifyDataSetChanged, which rebinds all rows and tells any registered data
 * observer.
 */
package me.ele.pay.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pay.TrackingHelper;
import me.ele.pay.model.PaymentOption;

public class PayMethodListAdapter extends RecyclerView.Adapter<PayMethodViewHolder> {

    private int itemLayout;

    private List<PaymentOption> paymentTypes;

    private boolean multiSelect;

    private int amount;

    private boolean overLimit;

    private boolean preselected;

    private boolean locked;

    public PayMethodListAdapter(int itemLayout, List<PaymentOption> paymentTypes, int amount, boolean multiSelect, boolean locked) {
        this.amount = amount;
        // Over limit means the order amount is more than all account amounts added together, and
        // an amount of zero never counts as over limit; for example, amount 500 against accounts
        // of 200 and 200 gives 400, so this is true.
        this.overLimit = amount == 0 ? false : amount > totalAmount(paymentTypes);
        this.itemLayout = itemLayout;
        this.paymentTypes = paymentTypes;
        this.multiSelect = multiSelect;
        this.preselected = hasAnyAmount(paymentTypes);
        this.locked = locked;
        // With a paid balance present, an option is selected and last-used only if its own paid
        // balance is positive, and every option is marked invalid.
        if (preselected) {
            for (PaymentOption paymentOption : paymentTypes) {
                paymentOption.setUiSelected(paymentOption.getPaidBalance() > 0);
                paymentOption.setLastUsed(paymentOption.getPaidBalance() > 0);
                paymentOption.setUiPayAmount(paymentOption.getPaidBalance());
                paymentOption.setInvalid(true);
            }
        }
    }

    public boolean getOverLimit() {
        return overLimit;
    }


    @Override
    public PayMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        PayMethodViewHolder viewHolder = new PayMethodViewHolder(this, view, new PayMethodViewHolder.ItemClickListener() {
            @Override
            public void onPayMethodSelected(PaymentOption payMethod) {
                // 存在已扣款条目时禁止点击
                if (!preselected) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("pay_type", payMethod.getPayMethod());
                    TrackingHelper.sendEventWithParams("1476", map);
                    onPaymentTypeClicked(payMethod);
                    // The full-list change is needed because selecting one option can change the
                    // selection and pay amount of every other row.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PayMethodViewHolder holder, int position) {
        // The current locked flag is passed on every bind, so setLocked only takes effect once
        // rows are rebound.
        holder.bind(getItem(position), locked);
    }

    @Override
    public int getItemCount() {
        return paymentTypes != null ? paymentTypes.size() : 0;
    }

    private boolean hasAnyAmount(List<PaymentOption> paymentTypes) {
        for (PaymentOption paymentOption : paymentTypes) {
            if (paymentOption.getPaidBalance() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean getPreselected() {
        return preselected;
    }

    public PaymentOption getItem(int position) {
        return paymentTypes.get(position);
    }

    public int getSelectedCount() {
        int count = 0;
        for (PaymentOption item : paymentTypes) {
            if (item.isUiSelected()) {
                count++;
            }
        }
        return count;
    }

    public int totalAmount(List<PaymentOption> paymentTypes) {
        int total = 0;
        for (PaymentOption item : paymentTypes) {
            // Adds the account amount of every option, selected or not.
            total += item.getAcctAmount();
        }
        return total;
    }

    private void distributeAmount() {
        // 按顺序在各自额度内分配金额
        long amountLeft = this.amount;
        for (PaymentOption item : paymentTypes) {
            if (item.isUiSelected() && item.getAcctAmount() > 0) {
                long preAmount = amountLeft < item.getAcctAmount() ? amountLeft : item.getAcctAmount();
                item.setUiPayAmount(preAmount);
                amountLeft -= preAmount;
            } else {
                item.setUiPayAmount(0L);
            }

        }
    }

    private boolean hasUnfundedSelection() {
        for (PaymentOption item : paymentTypes) {
            // A selected option funded with 0 means earlier options in the list already used up
            // the whole amount.
            if (item.isUiSelected() && item.getUiPayAmount() == 0) {
                return true;
            }
        }
        return false;
    }

    private void toggleSelection(PaymentOption payMethod) {
        // The last-used flag always follows the selection flag.
        if (!payMethod.isUiSelected()) {
            payMethod.setUiSelected(true);
            payMethod.setLastUsed(true);
        } else {
            payMethod.setUiSelected(false);
            payMethod.setLastUsed(false);
        }
        distributeAmount();
    }

    private void selectExclusive(PaymentOption payMethod) {
        for (PaymentOption item : paymentTypes) {
            // Selection is decided by equals, so every option equal to the clicked one ends up
            // selected.
            item.setUiSelected(item.equals(payMethod));
            item.setLastUsed(item.equals(payMethod));
        }
        distributeAmount();
    }

    public void onPaymentTypeClicked(PaymentOption payment) {
        if (multiSelect) {
            toggleSelection(payment);
            // Checked after the toggle has already redistributed the amount, so it sees the new
            // pay amounts.
            if (hasUnfundedSelection()) {
                // 点了后，如果存在没有扣款的，就直接转单选
                selectExclusive(payment);
            }
        } else {
            selectExclusive(payment);
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;

        // Balance-pay options are set invalid on every call, whichever locked value is passed.
        for (PaymentOption payMethod: paymentTypes) {
            if (payMethod.isBalancePay()) {
                payMethod.setInvalid(true);
            }
        }
        notifyDataSetChanged();
    }
}
