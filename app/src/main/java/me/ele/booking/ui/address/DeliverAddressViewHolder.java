/*
 * Inflates one delivery-address item layout into a detached view, binds the annotated child views
 * to the public fields, and passes an address to the phone/member view and tag detail view. The
 * constructor must run first, since it creates the view and performs the binding. After that,
 * bindData fills the item and the getters expose the bound views. The stored position is written
 * only by bindData.
 */
package me.ele.booking.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {

    private final View itemView;


    @BindView(2131493068)
    public ViewGroup editorContainer;

    @BindView(2131493069)
    public TextView addressHint;

    @BindView(2131493810)
    public View container;

    @BindView(2131493650)
    public TextView conflictNoticeView;

    @BindView(2131495494)
    public DeliverAddressPhoneMemberView phoneMemberView;

    @BindView(2131496214)
    public DeliverAddressTagDetailView tagDetailView;

    @BindView(2131493812)
    public ImageView editor;

    @BindView(2131493814)
    public LinearLayout deliverAddressItemLayout;

    /**
     * Stays 0 until bindData is called, so getPosition before the first bind returns 0.
     */
    private int position;


    public DeliverAddressViewHolder(ViewGroup parent) {

        // With attachToRoot set to false, the parent supplies layout parameters but does not
        // receive the view, so the caller must add getItemView() to a container itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(2131493130, parent, false);

        // Binding has to follow inflation because the fields are resolved inside itemView; until
        // then every @BindView field is null.
        ViewInjector.bind(this, itemView);

    }

    public View getItemView() {
        return itemView;
    }

    public int getPosition() {
        return position;
    }

    public ImageView getEditor() {
        return editor;
    }

    /**
     * Delegates to the tag detail view, so the returned TextView is owned by that child widget.
     */
    public TextView getTagView() {
        return tagDetailView.getTagView();
    }

    public void setPoiAddressTextColor(int color) {
        tagDetailView.getPoiAddressView().setTextColor(color);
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

    public TextView getConflictNoticeView() {
        return conflictNoticeView;
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        return phoneMemberView;
    }

    public LinearLayout getDeliverAddressItemLayout() {
        return deliverAddressItemLayout;
    }

    /**
     * Each call overwrites the stored position and pushes the same address to both child views.
     */
    public void bindData(DeliverAddress address, int position) {
        this.position = position;
        phoneMemberView.setDeliverAddress(address);
        tagDetailView.setDeliverAddress(address);
    }

}
