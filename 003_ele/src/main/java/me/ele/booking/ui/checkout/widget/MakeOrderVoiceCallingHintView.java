/*
 * Vertical, centred hint shown while a voice call is being placed. After the layout is inflated
 * and its views are bound, setPhones fills in a fixed description and the phone numbers being
 * called.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.booking.R;

public class MakeOrderVoiceCallingHintView extends LinearLayout {
    @BindView(R.id.total_weight_view)
    protected TextView descriptionTV;

    @BindView(R.id.loading_msg)
    protected TextView callingPhoneTV;

    public MakeOrderVoiceCallingHintView(Context context) {
        this(context, null);
    }

    public MakeOrderVoiceCallingHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVoiceCallingHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Inflating comes before ViewInjector.inject, so the text views to be bound already exist in
     * this view.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, R.layout.bk_make_order_voice_calling_hint, this);
        ViewInjector.inject(this, this);
    }

    /**
     * Sets the description back to its string resource on every call and shows the phone text
     * exactly as passed.
     */
    public void setPhones(String phones) {
        descriptionTV.setText(R.string.bk_make_order_voice_calling_hint);
        callingPhoneTV.setText(phones);
    }
}
