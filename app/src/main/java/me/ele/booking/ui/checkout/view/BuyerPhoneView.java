/*
 * A checkout row that shows and edits the buyer's phone number, copying every edit into the
 * injected order cache. update() hides the row and clears the cached number unless the checkout
 * data has a buyer phone and business type 0; otherwise it prefers an already cached non-blank
 * number over the one in the checkout data. Typing strips whitespace, stores the result, and at 11
 * or more characters that fail the phone check shows a toast and hides the keyboard. Keyboard show
 * and hide callbacks track whether the phone field had focus, so the toast on hide only follows
 * editing this field.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.model.ContactInfo;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.naivetoast.NaiveToast;

public class BuyerPhoneView extends LinearLayout implements TextWatcher, View.OnClickListener, KeyboardUtils.KeyboardListener {

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.phone)
    public EditText phone;

    @BindView(R.id.description)
    public TextView description;

    @Inject
    public OrderCache orderCache;

    public boolean needBuyerPhone = false;

    public KeyboardUtils softInputManager;

    public boolean isShowSoftInput = false;

    public BuyerPhoneView(Context context) {
        this(context, null, 0);
    }

    public BuyerPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyerPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating first gives the binder the title, phone and description views to find; the text
     * listener is added after binding because phone is still null before it.
     */
    private void init() {
        inflate(getContext(), R.layout.bk_view_phone_number_layout, this);
        // bind the views first, then inject the dependencies
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        setClickable(true);
        setOnClickListener(this);
        phone.addTextChangedListener(this);

        softInputManager = KeyboardUtils.getInstance(getContext());
        // The listener is registered on the window of the activity hosting this view, so onShow
        // and onHide fire for keyboard changes anywhere in that window.
        softInputManager.addKeyboardListener(ContextUtils.findActivity(this).getWindow(), this);
    }

    public void update(CheckoutInfo checkoutInfo) {
        if (checkoutInfo == null || checkoutInfo.getBuyerPhone() == null || checkoutInfo.getBusinessType() != 0) {
            needBuyerPhone = false;
            orderCache.setBuyerPhone(null);
            setVisibility(GONE);
            return;
        }

        ContactInfo buyerPhone = checkoutInfo.getBuyerPhone();

        title.setText(buyerPhone.getTitle());

        // A cached non-blank number wins, so a number the user typed survives later update()
        // calls; with an empty cache and a checkout phone of " 138 1234 5678", the field and cache
        // both get "13812345678".
        String phoneNumber = orderCache.getBuyerPhone();
        if (!StringUtils2.isNotBlank(phoneNumber)) {
            phoneNumber = buyerPhone.getPhone();
        }
        phoneNumber = format(phoneNumber);

        orderCache.setBuyerPhone(phoneNumber);
        phone.setText(phoneNumber);

        description.setText(buyerPhone.getSubTitle());

        needBuyerPhone = true;
        setVisibility(VISIBLE);
    }

    public boolean isNeedBuyerPhone() {
        return needBuyerPhone;
    }

    /**
     * Removes all whitespace and turns null into "", so callers always get a non-null string.
     */
    private String format(String string) {
        return string == null ? "" : string.replaceAll("\\s*", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phoneNumber = format(s.toString());
        orderCache.setBuyerPhone(phoneNumber);
        // The length check holds the warning back until at least 11 characters are entered, so
        // partial input is not flagged while typing.
        if (!StringUtils2.isPhoneNumber(phoneNumber) && phoneNumber.length() >= 11) {
            NaiveToast.makeText("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", 2000).show();
            KeyboardUtils.hideSoftInput(phone.getContext(), phone);
        }
    }

    @Override
    public void onShow() {
        // Records whether the phone field had focus when the keyboard opened; onHide reads this
        // flag once and then clears it.
        isShowSoftInput = phone.isFocused();
    }

    @Override
    public void onHide() {
        if (isShowSoftInput) {
            isShowSoftInput = false;
            String phoneNumber = orderCache.getBuyerPhone();
            if (!StringUtils2.isPhoneNumber(phoneNumber)) {
                NaiveToast.makeText("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7", 2000).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        softInputManager.showSoftInput(phone);
    }
}
