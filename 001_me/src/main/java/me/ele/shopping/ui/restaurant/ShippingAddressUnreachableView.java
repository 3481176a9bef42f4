/*
 * Shows a notice that the shipping address cannot be reached, with a button that opens
 * ChangeAddressActivity. `setTips` supplies both texts, and the button's text decides which
 * analytics event a click records.
 */
package me.ele.shopping.ui.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.Analytics;
import me.ele.R;
import me.ele.app.ui.address.ChangeAddressActivity;

public class ShippingAddressUnreachableView extends FrameLayout {

    /**
     * Its label, set through `setTips`, also selects the analytics event in
     * `onModifyAddressClick`.
     */
    private TextView modifyAddressButton;

    private TextView unreachableText;

    public ShippingAddressUnreachableView(Context context) {
        super(context);
        initView();
    }

    public ShippingAddressUnreachableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShippingAddressUnreachableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor ends here, so the children exist and the click listener is attached before
     * the view is used.
     */
    private void initView() {
        inflate(getContext(), R.layout.modify_shipping_address_tip_view, this);
        modifyAddressButton = (TextView) findViewById(R.id.go_to_modify_address_page);
        unreachableText = (TextView) findViewById(R.id.can_not_ship_to_xx_address);
        modifyAddressButton.setOnClickListener(new ModifyAddressClickListener(this));
    }

    /**
     * The context is cast to Activity, so this view must be created with an Activity context. The
     * event id is 1540 when the button reads exactly the modify_shipping_address string and 1541
     * for any other text.
     */
    final void onModifyAddressClick() {
        Activity activity = (Activity) getContext();
        activity.startActivity(new Intent(activity, ChangeAddressActivity.class));
        int type;
        if (activity.getString(R.string.modify_shipping_address).equals(modifyAddressButton.getText().toString())) {
            type = 1540;
        } else {
            type = 1541;
        }
        Analytics.onEvent(activity, type);
    }

    public void setTips(String tips, String modifyTip) {
        unreachableText.setText(tips);
        modifyAddressButton.setText(modifyTip);
    }
}
