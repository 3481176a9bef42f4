/*
 * Header bar for the place-order page, with a back button and a title. All three constructors lead
 * to init, which inflates the layout into the header, looks up the two child views, sets the
 * background and makes the header clickable. The setters check the child views for null, so if the
 * layout lacks either id those setters do nothing.
 */
package me.ele.echeckout.placeorder.biz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AlscPlaceOrderHeader extends LinearLayout {

    private static transient IpChange $ipChange;

    protected ImageView toolbarBackView;
    protected TextView titleMakeOrder;
    /**
     * Finds the back button and title below the given view. init passes the header itself after
     * inflating, so the lookups reach the inflated children; before inflation both fields would
     * stay null.
     */
    void initButterKnife_AlscPlaceOrderHeader(View view){
        if(AndroidInstantRuntime.support($ipChange, "42446")){
            $ipChange.ipc$dispatch("42446", new Object[] { this, view });
            return;
        }
        toolbarBackView = view.findViewById(R.id.toolbar_back_press);
        titleMakeOrder = view.findViewById(R.id.title_make_order);
    }
    
    
    public AlscPlaceOrderHeader(Context context) {
        this(context, null);
    }

    public AlscPlaceOrderHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlscPlaceOrderHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if(AndroidInstantRuntime.support($ipChange, "42426")){
            $ipChange.ipc$dispatch("42426", new Object[] { this, context });
            return;
        }
        inflate(context, R.layout.epay_batch_order_header, this);
        initButterKnife_AlscPlaceOrderHeader(this);
        setBackgroundResource(R.drawable.batch_order_header_bg);
        // A clickable view consumes touch events, so taps on the header do not pass through to
        // views behind it.
        setClickable(true);
    }

    public void setTitleText(CharSequence text) {
        if(AndroidInstantRuntime.support($ipChange, "42470")){
            $ipChange.ipc$dispatch("42470", new Object[] { this, text });
            return;
        }
        if (titleMakeOrder != null) {
            titleMakeOrder.setText(text);
        }
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        if(AndroidInstantRuntime.support($ipChange, "42458")){
            $ipChange.ipc$dispatch("42458", new Object[] { this, listener });
            return;
        }
        if(toolbarBackView != null){
            toolbarBackView.setOnClickListener(listener);
        }
    }

    /**
     * As with TextView.setTextSize(float), the size is in scaled pixels.
     */
    public void setTitleTextSize(float textSize) {
        if(AndroidInstantRuntime.support($ipChange, "42479")){
            $ipChange.ipc$dispatch("42479", new Object[] { this, textSize });
            return;
        }
        if (titleMakeOrder != null) {
            titleMakeOrder.setTextSize(textSize);
        }
    }
}
