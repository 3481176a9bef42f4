/*
 * Builds one row of a delivery-address history list by inflating its layout and caching the row's
 * sub-views in fields. The constructor inflates and binds the views once, and the getters hand
 * those views to the caller for styling and click handling. bindAddress then fills a row with a
 * DeliverAddress and records its position.
 */
package me.ele.booking.ui.address;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressHolder {
    protected LinearLayout itemLayout;
    protected ViewGroup editorContainer;
    protected ImageView editorIcon;
    private final View itemView;
    protected DeliverAddressPhoneMemberView phoneMemberView;
    protected DeliverAddressTagDetailView tagDetailView;
    protected TextView addressHint;
    protected View addressContainer;
    protected TextView conflictNote;
    /**
     * Stays 0 until bindAddress is called, so getIndex returns 0 for a row that was never bound.
     */
    private int index;

    /**
     * Each lookup is cast to its field's type; an id missing from the layout leaves that field
     * null.
     */
    @SuppressLint("WrongViewCast")
    void bindViews(View view) {
        phoneMemberView = view.findViewById(R.id.phone_member);
        tagDetailView = view.findViewById(R.id.tag_detail);
        itemLayout = view.findViewById(R.id.deliver_address_item_layout);
        editorContainer = view.findViewById(R.id.address_editor_container);
        editorIcon = view.findViewById(R.id.deliver_address_editor);
        addressHint = view.findViewById(R.id.address_hint);
        addressContainer = view.findViewById(R.id.deliver_address_container);
        conflictNote = view.findViewById(R.id.conflict_note);
    }

    public DeliverAddressHolder(ViewGroup container) {
        // attachToRoot is false, so the container's layout params apply but the caller must add
        // the view to a parent.
        itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.bk_deliver_address_history_list_item,
                container, false);
        bindViews(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public int getIndex() {
        return index;
    }

    public ImageView getEditorIcon() {
        return editorIcon;
    }

    /**
     * Returns a view owned by tagDetailView rather than a field of this holder.
     */
    public TextView getTagView() {
        return tagDetailView.getTagView();
    }

    public void setPoiAddressColor(int color) {
        tagDetailView.getPoiAddressView().setTextColor(color);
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
        return itemLayout;
    }

    /**
     * Only the two composite widgets receive the address; the other cached views are left for the
     * caller to set.
     */
    public void bindAddress(DeliverAddress deliverAddress, int index) {
        this.index = index;
        phoneMemberView.setDeliverAddress(deliverAddress);
        tagDetailView.setDeliverAddress(deliverAddress);
    }
}
