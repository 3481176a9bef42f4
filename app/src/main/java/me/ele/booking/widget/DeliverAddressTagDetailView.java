/*
 * Shows a delivery address's full text, led by a coloured tag label when the address has a tag
 * name. With a tag, the label is measured at a fixed width and the address text is prefixed with
 * enough spaces to clear it. Without a tag, the label is hidden and the address is shown
 * unchanged. A null address changes nothing.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.account.ui.deliveraddress.AddressTagUtils;

public class DeliverAddressTagDetailView extends FrameLayout {

    public DeliverAddressTagDetailView(Context context) {
        super(context);
    }

    public DeliverAddressTagDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliverAddressTagDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDeliverAddress(@Nullable DeliverAddress address) {
        if (address != null) {
            removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.deliver_address_tag_detail, this, true);
            TextView tag = (TextView) view.findViewById(R.id.tag);
            TextView detail = (TextView) view.findViewById(R.id.address_detail);

            String tagText = address.getTagName();
            if (!TextUtils.isEmpty(tagText)) {
                tag.setVisibility(VISIBLE);
                tag.setText(tagText);
                // The background colour resource is chosen from the tag text. The corner radius
                // comes from a dimension resource.
                tag.setBackgroundDrawable(AddressTagUtils.createBackground(getResources().getColor(AddressTagUtils.getColorResId(tagText)), getResources().getDimension(R.dimen.corner_radius_zie)));
                Paint paint = new Paint();
                paint.setTextSize(detail.getTextSize());
                StringBuilder space = new StringBuilder("");
                // The width is forced to exactly 28dp and the height is left open. As a result,
                // getMeasuredWidth below is 28dp in pixels however long the tag text is.
                tag.measure(MeasureSpec.makeMeasureSpec(DisplayUtils.dipToPx(getContext(), 28f), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // pad the detail text with spaces so it starts after the tag
                while (paint.measureText(space.toString()) < tag.getMeasuredWidth() + DisplayUtils.dipToPx(tag.getContext(), 3f)) {
                    space.append(" ");
                }
                detail.setText(space.toString() + address.getFullAddress());
            } else {
                tag.setVisibility(GONE);
                detail.setText(address.getFullAddress());
            }
        }
    }
}
