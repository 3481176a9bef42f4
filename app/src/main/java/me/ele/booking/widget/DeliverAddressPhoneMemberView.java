/*
 * Fills a FrameLayout with a contact line for a delivery address and, for brand members, a badge
 * whose text carries an inline image. setDeliverAddress inflates the layout, puts the text from
 * buildAddressText into one TextView, and shows or hides the badge TextView. Each non-null call
 * replaces the earlier content, while a null address leaves the current content as it is.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.DisplayUtils;
import me.ele.service.booking.model.DeliverAddress.Gender;
import me.ele.R;

public class DeliverAddressPhoneMemberView extends FrameLayout {

    public DeliverAddressPhoneMemberView(Context context) {
        this(context, null);
    }

    public DeliverAddressPhoneMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverAddressPhoneMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDeliverAddress(@Nullable DeliverAddress address) {
        if (address != null) {
            // Clearing first stops repeated calls from stacking inflated layouts. With
            // attachToRoot true, the returned view is this container itself, so the lookups below
            // search the new children.
            removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.deliver_address_phone_member, this, true);
            TextView addressText = (TextView) view.findViewById(R.id.deliver_address_phone);
            TextView vipTagText = (TextView) view.findViewById(R.id.deliver_address_vip_tag);

            addressText.setText(buildAddressText(address));

            if (address.isBrandMember()) {
                String badgeText = view.getResources().getString(R.string.brand_vip_member);
                Drawable drawable = view.getResources().getDrawable(R.drawable.order_confirm_vip_tag);
                // The drawable is shifted 2dp in from the left edge but keeps its intrinsic width
                // and height, which leaves a small gap before the image inside the span.
                int spaceSize = DisplayUtils.dipToPx(view.getContext(), 2f);
                int left = spaceSize;
                int right = drawable.getIntrinsicWidth() + DisplayUtils.dipToPx(view.getContext(), 2f);
                int top = 0;
                int bottom = drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                // The badge string marks where the image goes with a '%' character. The span
                // covers only that one character, so the image is drawn in its place instead of
                // the text.
                int start = badgeText.indexOf('%');
                int end = start + 1;
                SpannableString spannableString = new SpannableString(badgeText);
                spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipTagText.setText(spannableString);
                vipTagText.setVisibility(VISIBLE);
            } else {
                vipTagText.setVisibility(GONE);
            }

            invalidate();
        }
    }

    /**
     * Joins only the non-empty parts, each with its own separator: the name, then a space and the
     * gender description, then three spaces and the phone, then a comma, a space and the backup
     * phone. For example, name "A", gender text "g", phone "1" and backup "2" give "A g   1, 2".
     * With no name, the result starts with the space before the gender.
     */
    private String buildAddressText(DeliverAddress address) {
        StringBuilder addressText = new StringBuilder();

        String username = address.getName();
        Gender gender = address.getGender();
        String phone = address.getPhone();
        String backupPhone = address.getPhoneBak();

        if (!TextUtils.isEmpty(username)) {
            addressText.append(username);
        }

        if ((null != gender) && (!TextUtils.isEmpty(gender.getDes()))) {
            addressText.append(" ").append(gender.getDes());
        }

        if (!TextUtils.isEmpty(phone)) {
            addressText.append("   ").append(phone);
        }

        if (!TextUtils.isEmpty(backupPhone)) {
            addressText.append(", ").append(backupPhone);
        }

        return addressText.toString();
    }
}
