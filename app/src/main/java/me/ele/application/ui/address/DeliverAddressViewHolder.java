/*
 * Inflates one history-address row and fills it from a DeliverAddress. The phone and tag views get
 * the address, the selection state drives the radio icon and the whole row, and an optional tip
 * line is shown in its own color. The adapter creates one holder per row, calls bind, then may
 * override the divider.
 */
package me.ele.application.ui.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.R;
import me.ele.address.util.AddressDeliveryUtil;
import me.ele.address.util.ElderDensityUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {

    private final View itemView;

    protected View dividerLine;
    protected DeliverAddressPhoneMemberView phoneMemberView;
    protected DeliverAddressTagDetailView tagDetailView;
    protected ImageView radioIcon;
    protected View addressContainer;
    protected TextView tipView;
    private int position;

    public DeliverAddressViewHolder(ViewGroup parent) {
        // Inflated without attaching to the parent; the parent only supplies layout params, and
        // the caller adds the returned view.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_history_address, parent, false);
        bindViews(itemView);
    }

    void bindViews(View itemView) {
        phoneMemberView = (DeliverAddressPhoneMemberView) itemView.findViewById(R.id.phone_member);
        tagDetailView = (DeliverAddressTagDetailView) itemView.findViewById(R.id.tag_detail);
        addressContainer = itemView.findViewById(R.id.deliver_address_container);
        dividerLine = itemView.findViewById(R.id.view_line);
        radioIcon = (ImageView) itemView.findViewById(R.id.iv_radio);
        tipView = (TextView) itemView.findViewById(R.id.address_tip);
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public View getAddressContainer() {
        return addressContainer;
    }

    public void bind(DeliverAddress address, int position) {
        this.position = position;
        phoneMemberView.setDeliverAddress(address);
        tagDetailView.setDeliverAddress(address);
        // The divider defaults to visible on every bind; callers that need it hidden must call
        // setDividerVisible afterwards.
        setDividerVisible(true);
        radioIcon.setSelected(address.isSelected());
        itemView.setSelected(address.isSelected());
        // Only unselected rows get a spoken description for accessibility.
        radioIcon.setContentDescription(address.isSelected() ? "" : "未选中");

        // The tip is hidden when there is no tips object or its title is empty. A missing or
        // unparseable color falls back to the same fixed opaque color.
        if (address.addressTips == null || TextUtils.isEmpty(address.addressTips.title)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(address.addressTips.title);
            if (!TextUtils.isEmpty(address.addressTips.titleColor)) {
                tipView.setTextColor(AddressDeliveryUtil.parseColorOrDefault(address.addressTips.titleColor, 0xFFFF6200));
            } else {
                tipView.setTextColor(0xFFFF6200);
            }
        }
        // Caps the address text at two lines on every bind.
        ElderDensityUtils.setEllipsizeLines(tagDetailView.getPoiAddressView(), 2);
    }

    public void setDividerVisible(boolean dividerVisible) {
        dividerLine.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
    }

}
