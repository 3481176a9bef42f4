/*
 * Holds one row of the address list: the constructor inflates the row layout, binds its child
 * views into the fields and widens the editor container's touch area. bind records the row
 * position and hands the address to the phone/member and tag/detail widgets. The getters and
 * setIndicatorVisibility let the owner style the rest of the row.
 */
package me.ele.account.ui.deliveraddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import me.ele.service.booking.model.DeliverAddress;
import me.ele.R;
import me.ele.TouchAreaHelper;
import me.ele.booking.widget.DeliverAddressPhoneMemberView;
import me.ele.booking.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder {
    private final ViewGroup itemView;
    private int position;
    private Context context;
    @InjectView(R.id.address_position_icon)
    protected View indicator;
    @InjectView(R.id.address_editor_container)
    protected ViewGroup editorContainer;
    @InjectView(R.id.deliver_address_editor)
    protected ImageView editor;
    @InjectView(R.id.address_hint)
    protected TextView addressHint;
    @InjectView(R.id.phone_member)
    protected DeliverAddressPhoneMemberView phoneMemberView;
    @InjectView(R.id.tag_detail)
    protected DeliverAddressTagDetailView tagDetailView;
    @InjectView(R.id.deliver_address_container)
    protected View container;

    public DeliverAddressViewHolder(ViewGroup parent){
        this.context = parent.getContext();
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it, leaving that to the list.
        itemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.deliver_address_history_list_item, parent, false);
        ButterKnife.inject(this,itemView);
        // The editor container must be injected before its touch area can be expanded, which is
        // why this follows inject.
        TouchAreaHelper.expandTouchArea(editorContainer,20);
    }

    public ViewGroup getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public View getIndicator() {
        return indicator;
    }

    public ImageView getEditor() {
        return editor;
    }

    public ViewGroup getEditorContainer() {
        return editorContainer;
    }

    public TextView getAddressHint() {
        return addressHint;
    }

    public View getContainer() {
        return container;
    }

    public void setIndicatorVisibility (int visibility){
        indicator.setVisibility(visibility);
    }

    public void bind(DeliverAddress deliverAddress, int position){
        // The stored position lets callers map the row back to its list index through getPosition.
        this.position = position;
        phoneMemberView.setDeliverAddress(deliverAddress);
        tagDetailView.setDeliverAddress(deliverAddress);
    }
}
