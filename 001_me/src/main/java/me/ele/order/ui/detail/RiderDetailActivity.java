/*
 * Shows the rider for one order. onCreate sets the title and layout, then loadRider shows the
 * loading state and asks RiderApi for the rider of the order id taken from the "order_id" extra,
 * handing the result to a RiderCallback bound to this activity. bindRider fills the avatar, name,
 * station, phone, a phone button and a five-digit number row. onDestroy calls c on the stored call
 * and clears the field.
 */
package me.ele.order.ui.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.InjectViews;

import java.util.List;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ImageLoader;
import me.ele.ImageShape;
import me.ele.Rider;
import me.ele.RiderApi;
import me.ele.base.ui.BaseActivity;
import me.ele.omniknight.extension.InjectExtra;

import retrofit2.bl;

public class RiderDetailActivity extends BaseActivity {

    /**
     * Digits that belong to the number's value use the first color, and padding zeros use the
     * second.
     */
    private static final int highlightColor = Color.parseColor("#626E8A");
    private static final int dimColor = Color.parseColor("#DBE0EA");

    @Inject protected RiderApi riderApi;

    @InjectViews({R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5})
    protected List<TextView> numbers;
    @InjectView(R.id.avatar) protected ImageView avatar;
    @InjectView(R.id.name) protected TextView name;
    @InjectView(R.id.station) protected TextView station;
    @InjectView(R.id.phone) protected TextView phone;
    @InjectView(R.id.phone_btn) protected View phoneBtn;

    @Inject @InjectExtra(value = "order_id")
    protected String orderId;

    private bl<Rider> riderCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.rider_detail_title);
        setContentView(R.layout.activity_rider_detail);
        loadRider();
    }

    private void loadRider() {
        showLoading();
        riderCall = riderApi.getRider(orderId);
        riderCall.a(new RiderCallback(this).bind(this));
    }

    private void bindRider(Rider rider) {
        // The avatar is requested at size 90, clipped to an oval, with a placeholder drawable.
        ImageLoader.create().size(90).placeholder(R.drawable.ic_avatar_rider_detail).shape(ImageShape.OVAL).url(rider.getAvatar()).into(avatar);
        name.setText(rider.getName());
        station.setText(rider.getStation());
        String _phone = rider.getPhone();
        phone.setText(_phone);
        // The listener gets the phone string read here, not the rider object.
        phoneBtn.setOnClickListener(new PhoneClickListener(this, _phone));
        int _number = rider.getNumber();
        // show the number as five digits, right-aligned; leading zeros are dimmed
        for (int i = 4; i >= 0; i--) {
            TextView numText = numbers.get(i);
            numText.setText(String.valueOf(_number % 10));
            // The color check uses the value before division, so a digit is bright while it or any
            // higher digit is non-zero. For 42, index 4 gets 2 and index 3 gets 4, both
            // highlighted; the value is then 0, so indexes 2 to 0 show dimmed zeros. A value of 0
            // shows five dim zeros, and values above 99999 show only their last five digits.
            numText.setTextColor(_number > 0 ? highlightColor : dimColor);
            _number /= 10;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // riderCall is set only once loadRider has run, and it is nulled afterwards so the
        // reference is not kept.
        if (riderCall != null) {
            riderCall.c();
            riderCall = null;
        }
    }
}
