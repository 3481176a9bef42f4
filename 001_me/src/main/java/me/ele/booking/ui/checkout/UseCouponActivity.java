/*
 * Coupon-code entry screen. It takes the EditText inside an EasyEditText, attaches a
 * CouponSubmitListener that holds that field to the submit text, and opens the soft keyboard on
 * the field as soon as the screen is created.
 */
package me.ele.booking.ui.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.KeyboardUtils;
import me.ele.base.ui.BaseActivity;
import me.ele.base.widget.EasyEditText;
import me.ele.CartManager;

public class UseCouponActivity extends BaseActivity {
    @Inject
    protected CartManager cartManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_coupon_activity);
        setTitle("使用抵价券");

        EasyEditText editTextView = (EasyEditText) findViewById(R.id.id_coupon_text);
        EditText editText = editTextView.getEditText();
        TextView submitTextView = (TextView) findViewById(R.id.id_submit_coupon);

        // The listener gets the field itself, so it can read the code typed there when the submit
        // view is clicked.
        View.OnClickListener listener = new CouponSubmitListener(this, editText);
        submitTextView.setOnClickListener(listener);
        KeyboardUtils.showKeyboard(getHostContext(), editText);
    }
}
