/*
 * A row that shows a delivery address with up to two labels before it. One is a pre-tag styled by
 * colors from its TagInfo; the other is a tag-name label styled with fixed app colors.
 * setDeliverAddress picks the address text color from the address status, then fills the pre-tag,
 * the tag label and the address text, hiding any piece whose text is empty. The getters hand the
 * tag label and address view to callers that adjust them further.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.TagInfo;

public class DeliverAddressTagDetailView extends LinearLayout {

    LabelView labelView;

    LabelView preLabelView;
    TextView poiAddressView;

    public DeliverAddressTagDetailView(Context context) {
        this(context, null);
    }

    public DeliverAddressTagDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverAddressTagDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelf();
    }

    private void initSelf() {
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.address_widget_tag_detail, this);
        initView(this);
    }

    private void initView(View view) {
        labelView = (LabelView) view.findViewById(R.id.label);
        preLabelView = (LabelView) view.findViewById(R.id.pre_label);
        poiAddressView = (TextView) view.findViewById(R.id.address);
    }

    public TextView getPoiAddressView() {
        return poiAddressView;
    }

    public LabelView getTagView() {
        return labelView;
    }

    public void setDeliverAddress(@Nullable DeliverAddress deliverAddress) {
        // A null address leaves every view as it was.
        if (null != deliverAddress) {
            // Status 0 shows the address in grey; any other status, or no status object, shows it
            // in dark text.
            if (null != deliverAddress.getStatus() && deliverAddress.getStatus().getStatus() == 0) {
                poiAddressView.setTextColor(Color.parseColor("#7C889C"));
            } else {
                poiAddressView.setTextColor(Color.parseColor("#333333"));
            }

            setPreTag(deliverAddress.getPreTag());

            String tag = deliverAddress.getTagName();
            if (TextUtils.isEmpty(tag)) {
                labelView.setVisibility(GONE);
                // Without a tag the label is hidden and only the address text is set, with no
                // extra layout request.
                setAddressView(deliverAddress);
            } else {
                labelView.setVisibility(VISIBLE);
                // 标签
                LabelView.LabelBuilder labelBuilder = new LabelView.LabelBuilder()
                        .setText(tag)
                        .setTextSize(11)
                        .setTextColor(ResourceHelper.getColor(R.color.address_tag_address_text_color))
                        .setGradientColor(ResourceHelper.getColor(R.color.address_tag_address_bg_color))
                        .setStrokeColor(ResourceHelper.getColor(R.color.address_tag_address_bg_color))
                        .setStrokeWidth(ScreenUtil2.dpToPx(0.5F))
                        .setCornerRadius(ScreenUtil2.dpToPx(4F))
                        .setPaddingLeft(ScreenUtil2.dpToPx(4F))
                        .setPaddingRight(ScreenUtil2.dpToPx(4F));
                labelView.update(labelBuilder);
                // 详情
                setAddressView(deliverAddress);
                // A new layout pass and a redraw are requested for the address after the label in
                // the same row has been updated.
                poiAddressView.requestLayout();
                poiAddressView.invalidate();
            }
        }
    }

    private void setPreTag(TagInfo tagInfo) {
        // The pre-tag is hidden when there is no TagInfo or its name is empty. Otherwise its text,
        // fill and stroke colors come from the TagInfo strings parsed by ColorUtils2, while size,
        // stroke width, corners and padding are fixed.
        if (null == tagInfo || !StringUtils2.isNotEmpty(tagInfo.getName())) {
            preLabelView.setVisibility(GONE);
            return;
        }

        preLabelView.setVisibility(VISIBLE);
        // 标签
        LabelView.LabelBuilder labelBuilder = new LabelView.LabelBuilder()
                .setText(tagInfo.getName())
                .setTextSize(11)
                .setTextColor(ColorUtils2.parseColor(tagInfo.getTextColor()))
                .setGradientColor(ColorUtils2.parseColor(tagInfo.getBgColor()))
                .setStrokeColor(ColorUtils2.parseColor(tagInfo.getStrokeColor()))
                .setStrokeWidth(ScreenUtil2.dpToPx(0.5F))
                .setCornerRadius(ScreenUtil2.dpToPx(4F))
                .setPaddingLeft(ScreenUtil2.dpToPx(4F))
                .setPaddingRight(ScreenUtil2.dpToPx(4F));
        preLabelView.update(labelBuilder);
    }

    private void setAddressView(DeliverAddress deliverAddress) {

        String poiAddress = deliverAddress.getAddress();
        // An empty address hides the whole address view, so the detail is not shown even when it
        // is present.
        if (TextUtils.isEmpty(poiAddress)) {
            poiAddressView.setVisibility(GONE);
            return;
        }
        poiAddressView.setVisibility(VISIBLE);
        String addressDetail = deliverAddress.getAddressDetail();
        // Addresses with the SEB tag show the address alone, without the detail.
        if (DeliverAddress.AddressTag.SEB.equals(deliverAddress.getTag())) {
            addressDetail = "";
        }
        // Otherwise the detail is joined with a single space, so address X and detail Y display as
        // "X Y".
        if (!TextUtils.isEmpty(addressDetail)) {
            poiAddress = poiAddress + " " + addressDetail;
        }

        poiAddressView.setText(poiAddress);
    }
}
