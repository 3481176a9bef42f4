/*
 * Lays out a vertical, horizontally centered block inflated from a layout, holding a fixed
 * description and a phone-number text that setPhones fills in.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.booking.R;

public class MakeOrderVoiceCallingHintView extends LinearLayout {

    protected TextView descriptionTV;
    protected TextView callingPhoneTV;

    /**
     * Looks up both text views by resource id. init must call this after inflating, or both fields
     * stay null and setPhones fails.
     */
    void initButterKnife_MakeOrderVoiceCallingHintView(View view) {
        descriptionTV = (TextView) view.findViewById(2131297502);
        callingPhoneTV = (TextView) view.findViewById(2131296994);
    }

    public MakeOrderVoiceCallingHintView(Context context) {
        this(context, null);
    }

    public MakeOrderVoiceCallingHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVoiceCallingHintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Passing this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.booking_voice_calling_hint, this);
        initButterKnife_MakeOrderVoiceCallingHintView(this);
    }

    /**
     * The description is reset to the fixed string on every call, and the phone text is shown
     * exactly as given.
     */
    public void setPhones(String callingPhoneString) {
        descriptionTV.setText(R.string.booking_calling_hint_description);
        callingPhoneTV.setText(callingPhoneString);
    }
}
