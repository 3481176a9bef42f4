/*
 * A row that shows a delivery address's recipient name and phone number, plus a tag with an inline
 * icon for brand members. setDeliverAddress fills all three from a DeliverAddress and resets both
 * text colors to a fixed grey. Colors passed to setColor therefore last only if it is called after
 * setDeliverAddress.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressPhoneMemberView extends LinearLayout {


    protected TextView mTvName;

    protected TextView mTvPhone;

    protected TextView mTvVipTag;

    public DeliverAddressPhoneMemberView(Context context) {
        this(context, null);
    }

    public DeliverAddressPhoneMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverAddressPhoneMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelf();
    }

    private void initSelf() {
        // Sets full width and wrapped height as FrameLayout params, then centres the inflated
        // children vertically.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.address_widget_phone_member, this);
        initView(this);
    }

    private void initView(View view) {
        mTvName = (TextView) view.findViewById(R.id.deliver_address_name);
        mTvPhone = (TextView) view.findViewById(R.id.deliver_address_phone);
        mTvVipTag = (TextView) view.findViewById(R.id.deliver_address_vip_tag);
    }

    public void setDeliverAddress(@Nullable DeliverAddress deliverAddress) {
        // A null address leaves the previous name, phone and tag on screen.
        if (null == deliverAddress) {
            return;
        }
        // 收货人和手机号样式
        setName(deliverAddress);
        mTvName.setTextColor(Color.parseColor("#7C889C"));
        setPhone(deliverAddress);
        mTvPhone.setTextColor(Color.parseColor("#7C889C"));

        if (deliverAddress.isBrandMember()) {
            String tag = getContext().getString(R.string.address_brand_vip_member);
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.address_order_confirm_vip_tag);
            // An ImageSpan is as wide as its drawable's right bound. Starting the bounds at 2dp
            // leaves a 2dp gap before the icon inside the span.
            drawable.setBounds(ScreenUtil2.dpToPx(2.0F), 0, drawable.getIntrinsicWidth() + ScreenUtil2.dpToPx(2.0F), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The icon takes the place of the first '%' in the tag string; the span covers exactly
            // that one character.
            int index = tag.indexOf('%');
            SpannableString spannableString = new SpannableString(tag);
            spannableString.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvVipTag.setText(spannableString);
            mTvVipTag.setVisibility(VISIBLE);
        } else {
            mTvVipTag.setVisibility(GONE);
        }

        invalidate();
    }

    private void setName(DeliverAddress deliverAddress) {
        String name = deliverAddress.getName();
        // An empty name becomes an empty string, and a gender with a description is appended in
        // brackets. Name A with description B shows as A(B); with no name it shows just (B).
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(name) ? "" : name);
        DeliverAddress.Gender gender = deliverAddress.getGender();
        if (gender != null && !TextUtils.isEmpty(gender.getDes())) {
            builder.append("(").append(gender.getDes()).append(")");
        }
        mTvName.setText(builder.toString());
    }

    private void setPhone(DeliverAddress deliverAddress) {
        String phone = deliverAddress.getPhone();
        // A null or empty phone shows as blank text.
        mTvPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
    }

    public void setColor(@ColorInt int nameColor, @ColorInt int phoneColor) {
        // These colors hold until the next setDeliverAddress call resets both to grey.
        mTvName.setTextColor(nameColor);
        mTvPhone.setTextColor(phoneColor);
    }
}
