/*
 * Screen where the user types text for the order named by the order_id extra and taps submit; the
 * submit view's listener receives this activity, and the keyboard opens on the input as soon as
 * the screen is created.
 */
package me.ele.order.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.KeyboardUtils;
import me.ele.ExtraKey;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.UserSession;
import me.ele.base.ui.BaseActivity;

public class RefundArbitrateActivity extends BaseActivity {

    @Inject
    protected OrderService apiService;
    @Inject
    protected UserSession session;

    @Inject
    @ExtraKey("order_id")
    protected String orderId;

    @InjectView(R.id.input_content)
    protected EditText inputEditText;
    @InjectView(R.id.submit)
    protected View submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请退款");
        setContentView(R.layout.activity_contact_with_eleme_service);

        submitView.setOnClickListener(new RefundSubmitClickListener(this));

        // Opening the keyboard during onCreate puts the input in focus for typing without an extra
        // tap.
        KeyboardUtils.showKeyboard(getContext(), inputEditText);
    }

}
