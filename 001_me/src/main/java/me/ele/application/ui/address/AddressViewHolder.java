/*
 * Inflates one history-address row and fills it from a DeliverAddress. The constructor inflates
 * the layout and caches its child views through bindViews, so bind can be called afterwards. bind
 * pushes the address into the phone/member and tag/detail widgets and mirrors its selected flag on
 * both the radio icon and the row. It shows an optional tip with its colour, stores the position
 * for getPosition, and limits the POI address to two lines. setDividerVisible lets the caller
 * override the divider after binding.
 */
package me.ele.application.ui.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.address.util.AddressHelper;
import me.ele.address.util.ElderScaleUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class AddressViewHolder {
    private static transient IpChange $ipChange;
    protected View containerView;
    protected View dividerView;
    private final View itemView;
    protected DeliverAddressPhoneMemberView phoneMemberView;
    private int position;
    protected ImageView radioView;
    protected DeliverAddressTagDetailView tagDetailView;
    protected TextView tipView;

    public AddressViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false, so the caller decides where the returned item view is added.
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.address_item_history_address, viewGroup, false);
        bindViews(this.itemView);
    }

    /**
     * Must run before bind, which dereferences every field set here.
     */
    void bindViews(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117037")) {
            change.ipc$dispatch("117037", new Object[]{this, view});
            return;
        }
        this.phoneMemberView = (DeliverAddressPhoneMemberView) view.findViewById(R.id.phone_member);
        this.tagDetailView = (DeliverAddressTagDetailView) view.findViewById(R.id.tag_detail);
        this.containerView = view.findViewById(R.id.deliver_address_container);
        this.dividerView = view.findViewById(R.id.view_line);
        this.radioView = (ImageView) view.findViewById(R.id.iv_radio);
        this.tipView = (TextView) view.findViewById(R.id.address_tip);
    }

    public View getItemView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117029")) {
            return (View) change.ipc$dispatch("117029", new Object[]{this});
        }
        return this.itemView;
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117033")) {
            return (Integer) change.ipc$dispatch("117033", new Object[]{this});
        }
        return this.position;
    }

    public View getContainerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117023")) {
            return (View) change.ipc$dispatch("117023", new Object[]{this});
        }
        return this.containerView;
    }

    public void bind(DeliverAddress deliverAddress, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117050")) {
            change.ipc$dispatch("117050", new Object[]{this, deliverAddress, i});
            return;
        }
        // The position is kept so code holding the holder can read it back through getPosition.
        this.position = i;
        this.phoneMemberView.setDeliverAddress(deliverAddress);
        this.tagDetailView.setDeliverAddress(deliverAddress);
        // The divider is reset to visible on each bind, so any hiding must be applied after this
        // call, as AddressAdapter does.
        setDividerVisible(true);
        this.radioView.setSelected(deliverAddress.isSelected());
        this.itemView.setSelected(deliverAddress.isSelected());
        // The description is empty for a selected address and carries the fixed label only when
        // unselected.
        this.radioView.setContentDescription(deliverAddress.isSelected() ? "" : "未选中");
        // A null addressTips or an empty title hides the tip (8 is View.GONE).
        if (deliverAddress.addressTips == null || TextUtils.isEmpty(deliverAddress.addressTips.title)) {
            this.tipView.setVisibility(8);
        } else {
            this.tipView.setVisibility(0);
            this.tipView.setText(deliverAddress.addressTips.title);
            if (!TextUtils.isEmpty(deliverAddress.addressTips.titleColor)) {
                // The fallback is the same int used in the else branch, so an unparsable colour
                // looks the same as no colour.
                this.tipView.setTextColor(AddressHelper.parseColorOrDefault(deliverAddress.addressTips.titleColor, -16599299));
            } else {
                this.tipView.setTextColor(-16599299);
            }
        }
        // Caps the POI address text at two lines.
        ElderScaleUtils.limitMaxLines(this.tagDetailView.getPoiAddressView(), 2);
    }

    public void setDividerVisible(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117042")) {
            change.ipc$dispatch("117042", new Object[]{this, z});
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden divider takes no layout space.
        this.dividerView.setVisibility(z ? 0 : 8);
    }
}
