/*
 * Inflates one row of the address list, looks up its child views once and keeps them, so callers
 * can style or change them without repeated lookups. `bind` fills the phone/member and tag/detail
 * widgets from a `DeliverAddress` and records the row's position, which `getPosition` returns;
 * before the first `bind` that position is 0. The other getters return the cached views
 * themselves, so changes made through them show in the row.
 */
package me.ele.address.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.address.util.ElderScaleUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class AddressViewHolder {

    private final View itemView;
    private DeliverAddressPhoneMemberView phoneMemberView;
    private DeliverAddressTagDetailView tagDetailView;
    private LinearLayout itemLayout;
    private ViewGroup editorContainer;
    private ImageView editorIcon;
    private TextView hintText;
    private int position;
    private View containerView;
    private TextView conflictNote;

    public AddressViewHolder(ViewGroup group) {
        // With attachToRoot false, the row takes layout params from `group` but is not added to
        // it; the caller must attach `itemView` itself.
        itemView = LayoutInflater.from(group.getContext())
                .inflate(R.layout.address_item_address_list, group, false);
        // Each cast assumes the layout declares that id with that view type: a wrong type throws
        // ClassCastException here, and a missing id leaves the field null.
        phoneMemberView = (DeliverAddressPhoneMemberView) itemView.findViewById(R.id.phone_member);
        tagDetailView = (DeliverAddressTagDetailView) itemView.findViewById(R.id.tag_detail);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.deliver_address_item_layout);
        editorContainer = (ViewGroup) itemView.findViewById(R.id.address_editor_container);
        editorIcon = (ImageView) itemView.findViewById(R.id.deliver_address_editor);
        hintText = (TextView) itemView.findViewById(R.id.address_hint);
        containerView = itemView.findViewById(R.id.deliver_address_container);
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

    /**
     * Returns the tag/detail widget's own child view, not a separate copy.
     */
    public TextView getTagView() {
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

    public View getContainer() {
        return containerView;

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
        // Runs on every bind, after the new address is set, capping the POI address text at two
        // lines.
        ElderScaleUtils.limitMaxLines(tagDetailView.getPoiAddressView(), 2);
    }
}
