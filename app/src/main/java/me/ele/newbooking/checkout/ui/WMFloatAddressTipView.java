/*
 * A floating strip inflated from bk_checkout_float_address_tip that shows either a single pickup
 * tip line or an icon-font glyph with an address and a phone number. The constructors all lead to
 * init, which looks up the three child views and sets the icon font. update then picks one of
 * three states: pickup text, an address prompt, or a filled-in address with phone.
 */
package me.ele.newbooking.checkout.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.component.widget.NumTextView;

/**
 * Description: 悬浮的收货地址/自提提示
 */
public class WMFloatAddressTipView extends LinearLayout {

    private static transient IpChange $ipChange;
    private TextView mAddressView;
    private NumTextView mIconView;
    private TextView mPhoneView;

    public WMFloatAddressTipView(Context context) {
        this(context, null);
    }

    public WMFloatAddressTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain down to this one, so init runs exactly once per instance.
     */
    public WMFloatAddressTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "29441")) {
            $ipChange.ipc$dispatch("29441", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.bk_checkout_float_address_tip, this);
        setBackgroundColor(Color.WHITE);
        mIconView = (NumTextView) findViewById(R.id.pickup_tip);
        /**
         * 图标使用字体文件，需要设置字体
         */
        try {
            // The icon is a glyph in a bundled font; if loading it throws, the exception is caught
            // and the view keeps building with the default typeface.
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/alsc_font.ttf");
            mIconView.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAddressView = (TextView) findViewById(R.id.pickup_tip_address);
        mPhoneView = (TextView) findViewById(R.id.pickup_tip_phone);
    }

    public void update(String tipText, String address, String phone) {
        if (AndroidInstantRuntime.support($ipChange, "29448")) {
            $ipChange.ipc$dispatch("29448", new Object[]{this, tipText, address, phone});
            return;
        }
        // A non-empty pickup tip takes priority: the icon and phone are hidden and only the tip
        // text is shown in dark grey.
        if (!TextUtils.isEmpty(tipText)) {
            mIconView.setVisibility(GONE);
            mPhoneView.setVisibility(GONE);
            mAddressView.setTextColor(Color.parseColor("#191919"));
            mAddressView.setText(tipText);
        } else {
            mIconView.setVisibility(VISIBLE);
            // With no address, a fixed prompt to choose a delivery address is shown in blue,
            // together with a blue icon, and the phone is hidden; otherwise the address, icon and
            // phone are shown in dark grey.
            if (TextUtils.isEmpty(address)) {
                mAddressView.setText("请选择收货地址");
                mAddressView.setTextColor(Color.parseColor("#02B6FD"));
                mIconView.setTextColor(Color.parseColor("#02B6FD"));
                mPhoneView.setVisibility(GONE);
            } else {
                mAddressView.setText(address);
                mAddressView.setTextColor(Color.parseColor("#191919"));
                mIconView.setTextColor(Color.parseColor("#191919"));
                mPhoneView.setVisibility(VISIBLE);
                mPhoneView.setTextColor(Color.parseColor("#191919"));
            }

            // The phone text is written in both address cases, even when the phone view is hidden.
            mPhoneView.setText(phone);
        }
    }
}
