/*
 * Inflates one row of the address list and keeps its subviews so that a recycled row can be bound
 * again without searching the view tree. AddressListAdapter creates one holder for each new row,
 * stores it as the row view's tag and calls bind for every position. The adapter's subclass then
 * reaches the subviews through the getters in bindViewHolder. bind passes the address to the
 * phone/member widget and the tag/detail widget, and records the position so that listeners
 * attached to the row can read it back.
 */
package me.ele.address.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class AddressItemHolder {

    private final View itemView;

    private DeliverAddressPhoneMemberView phoneMemberView;
    private DeliverAddressTagDetailView tagDetailView;
    private LinearLayout itemLayout;
    private ViewGroup editorContainer;
    private ImageView editorIcon;
    private TextView hintText;
    private View addressContainer;
    private TextView conflictNote;

    /**
     * Position from the latest bind call. It changes each time the row is recycled, so read it
     * when an event fires rather than capturing it when a listener is attached.
     */
    private int position;

    public AddressItemHolder(ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the row to the list itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item_address_list, parent, false);
        phoneMemberView = (DeliverAddressPhoneMemberView) itemView.findViewById(R.id.phone_member);
        tagDetailView = (DeliverAddressTagDetailView) itemView.findViewById(R.id.tag_detail);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.deliver_address_item_layout);
        editorContainer = (ViewGroup) itemView.findViewById(R.id.address_editor_container);
        editorIcon = (ImageView) itemView.findViewById(R.id.deliver_address_editor);
        hintText = (TextView) itemView.findViewById(R.id.address_hint);
        addressContainer = itemView.findViewById(R.id.deliver_address_container);
        conflictNote = (TextView) itemView.findViewById(R.id.conflict_note);
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getEditorIcon() {
        return editorIcon;
    }

    public TextView getTagView() {
        // The tag and POI text views belong to the tag/detail widget, so the holder reaches them
        // through it instead of keeping its own references.
        return tagDetailView.getTagView();
    }

    public void setPoiTextColor(int color) {
        tagDetailView.getPoiAddressView().setTextColor(color);
    }

    public ViewGroup getEditorContainer() {
        return editorContainer;
    }

    public TextView getHintText() {
        return hintText;
    }

    public View getAddressContainer() {
        return addressContainer;
    }

    public TextView getConflictNote() {
        return conflictNote;
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        return phoneMemberView;
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }

    public void bind(DeliverAddress address, int position) {
        this.position = position;
        phoneMemberView.setDeliverAddress(address);
        tagDetailView.setDeliverAddress(address);
        // Runs on every bind, after the widget has received the address. It limits the POI address
        // text to two lines through the elder-density helper.
        ElderDensityUtils.setEllipsizeLines(tagDetailView.getPoiAddressView(), 2);
    }
}
