/*
 * Inflates one row of the delivery-address history list and keeps references to its child views,
 * so the list adapter can recycle the row and refill it. The constructor looks up each child once.
 * bind then pushes a DeliverAddress into the phone/member view and the tag/detail view, and
 * records the row position. Callers reach the other views through the getters to style them
 * further. getPosition returns whatever the last bind stored, and 0 before any bind.
 */
package me.ele.address.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.address.util.ElderScreenUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class AddressHolder {

    /**
     * Root of the inflated row, returned by getItemView so the adapter can hand it to the list as
     * the convertView and store this holder as its tag.
     */
    private final View itemView;

    private TextView addressHint;

    private View addressContainer;

    private TextView conflictNote;

    private DeliverAddressPhoneMemberView phoneMemberView;

    private DeliverAddressTagDetailView tagDetailView;

    private LinearLayout itemLayout;

    private ViewGroup editorContainer;

    private ImageView editorIcon;

    /**
     * Set only by bind, so on a recycled row it is overwritten with the new index each time the
     * row is reused.
     */
    private int position;

    public AddressHolder(ViewGroup parent) {
        // attachToRoot is false, so the row gets layout params from the parent without being added
        // to it; the list adds the returned view itself.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_history_list, parent, false);
        this.phoneMemberView = (DeliverAddressPhoneMemberView) itemView.findViewById(R.id.phone_member);
        this.tagDetailView = (DeliverAddressTagDetailView) itemView.findViewById(R.id.tag_detail);
        this.itemLayout = (LinearLayout) itemView.findViewById(R.id.deliver_address_item_layout);
        this.editorContainer = (ViewGroup) itemView.findViewById(R.id.address_editor_container);
        this.editorIcon = (ImageView) itemView.findViewById(R.id.deliver_address_editor);
        this.addressHint = (TextView) itemView.findViewById(R.id.address_hint);
        this.addressContainer = itemView.findViewById(R.id.deliver_address_container);
        this.conflictNote = (TextView) itemView.findViewById(R.id.conflict_note);
    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return this.position;
    }

    public ImageView getEditorIcon() {
        return this.editorIcon;
    }

    public TextView getTagView() {
        return this.tagDetailView.getTagView();
    }

    /**
     * Colours the POI address text held inside the tag/detail view, which has no field of its own
     * here.
     */
    public void setPoiAddressColor(int color) {
        this.tagDetailView.getPoiAddressView().setTextColor(color);
    }

    public ViewGroup getEditorContainer() {
        return editorContainer;
    }

    public TextView getAddressHint() {
        return addressHint;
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
        return this.itemLayout;
    }

    /**
     * The address goes to both composite views first, and then the POI address text is capped at
     * two lines through ElderScreenUtils.
     */
    public void bind(DeliverAddress address, int position) {
        this.position = position;
        this.phoneMemberView.setDeliverAddress(address);
        this.tagDetailView.setDeliverAddress(address);
        ElderScreenUtils.limitTextLines(tagDetailView.getPoiAddressView(), 2);
    }

}
