/*
 * Renders one row of the pay-together order list by inflating its item layout into itself and
 * showing an item's name, value and name tips in three text views. update clears all three first,
 * so a recycled row never keeps text from an earlier item, and then fills only the non-empty
 * fields.
 */
package me.ele.orderlist.ui.kb;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.orderlist.mtop.QueryTail;

public final class PayTogetherDlgOrderView extends RelativeLayout {

    private static final String TAG = "PayTogetherDlgOrderView";

    private static final boolean LOG = true;

    private TextView name;

    private TextView amount;

    private TextView count;

    public PayTogetherDlgOrderView(Context context) {
        super(context);
        // Each constructor inflates with attachToRoot true, so the layout's children become
        // children of this RelativeLayout, and then looks up the three text views.
        LayoutInflater.from(context).inflate(R.layout.ol_dlg_pay_together_order_item, this, true);
        initViews();
    }

    public PayTogetherDlgOrderView(Context context,
                                   @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ol_dlg_pay_together_order_item, this, true);
        initViews();
    }

    public PayTogetherDlgOrderView(Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ol_dlg_pay_together_order_item, this, true);
        initViews();
    }

    private void initViews() {
        name = findViewById(R.id.name);
        amount = findViewById(R.id.amount);
        count = findViewById(R.id.count);
    }

    public void update(QueryTail.Data.Item item) {
        reset();
        // A null item, or an item whose fields are all empty, leaves the row blank after reset.
        if (item != null) {
            if (!TextUtils.isEmpty(item.name)) {
                name.setText(item.name);
            }
            if (!TextUtils.isEmpty(item.value)) {
                amount.setText(item.value);
            }
            if (!TextUtils.isEmpty(item.nameTips)) {
                count.setText(item.nameTips);
            }
        }
    }

    private void reset() {
        name.setText("");
        amount.setText("");
        count.setText("");
    }
}
