/*
 * Inflates one address-history row and keeps direct references to its child views, so the adapter
 * can restyle the row without repeated lookups. The constructor inflates the layout, resolves the
 * children through bindViews, then adjusts the editor padding and the conflict-note icon tint.
 * bind later records the row position and pushes a DeliverAddress into the phone/member and
 * tag/detail subviews, after which the adapter styles the row through the getters. Every method
 * first checks AndroidInstantRuntime and hands the call to the installed IpChange when it supports
 * that method key.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class AddressViewHolder {
    private static transient IpChange $ipChange;
    protected View addressContainer;
    protected TextView conflictNoteView;
    protected ViewGroup editorContainer;
    protected ImageView editorIcon;
    protected TextView hintView;
    protected LinearLayout itemLayout;
    private final View itemView;
    protected DeliverAddressPhoneMemberView phoneMemberView;
    /**
     * Row index given to the last bind call; the adapter reads it back to fetch the same address
     * for styling.
     */
    private int position;
    protected DeliverAddressTagDetailView tagDetailView;

    /**
     * Resolves each child by id from the inflated layout; the constructor calls it before touching
     * editorContainer or conflictNoteView, which would still be null otherwise.
     */
    void bindViews(View view) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31979")) {
            instantPatch.ipc$dispatch("31979", new Object[]{this, view});
            return;
        }
        this.phoneMemberView = (DeliverAddressPhoneMemberView) view.findViewById(R.id.phone_member);
        this.tagDetailView = (DeliverAddressTagDetailView) view.findViewById(R.id.tag_detail);
        this.itemLayout = (LinearLayout) view.findViewById(R.id.deliver_address_item_layout);
        this.editorContainer = (ViewGroup) view.findViewById(R.id.address_editor_container);
        this.editorIcon = (ImageView) view.findViewById(R.id.deliver_address_editor);
        this.hintView = (TextView) view.findViewById(R.id.address_hint);
        this.addressContainer = view.findViewById(R.id.deliver_address_container);
        this.conflictNoteView = (TextView) view.findViewById(R.id.conflict_note);
    }

    public AddressViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because the adapter returns this view from getView and the list
        // attaches it itself; the parent is still passed so the row's layout params are resolved
        // against it.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ecc_deliver_address_history_list_item, viewGroup, false);
        this.itemView = viewInflate;
        bindViews(viewInflate);
        ViewUtils3.setPadding(this.editorContainer, 20);
        // Index 0 of getCompoundDrawables is the left drawable; the layout must give the note one,
        // since it is dereferenced without a check, and SRC_IN recolors it red while keeping its
        // shape.
        this.conflictNoteView.getCompoundDrawables()[0].setColorFilter(ResourceHelper.getColor(R.color.ecc_color_red), PorterDuff.Mode.SRC_IN);
    }

    public View getItemView() {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31945")) {
            return (View) instantPatch.ipc$dispatch("31945", new Object[]{this});
        }
        return this.itemView;
    }

    public int getPosition() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31967") ? this.position : ((Integer) instantPatch.ipc$dispatch("31967", new Object[]{this})).intValue();
    }

    public ImageView getEditorIcon() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31956") ? this.editorIcon : (ImageView) instantPatch.ipc$dispatch("31956", new Object[]{this});
    }

    public TextView getTagView() {
        IpChange instantPatch = $ipChange;
        // Hands out the tag text view owned by DeliverAddressTagDetailView, so the adapter can
        // fade it for out-of-range rows.
        return !AndroidInstantRuntime.support(instantPatch, "31974") ? this.tagDetailView.getTagView() : (TextView) instantPatch.ipc$dispatch("31974", new Object[]{this});
    }

    public void setPoiAddressColor(int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31985")) {
            instantPatch.ipc$dispatch("31985", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Only the POI address line of the tag detail view is recolored; the phone/member
            // colors are set through getPhoneMemberView.
            this.tagDetailView.getPoiAddressView().setTextColor(i);
        }
    }

    public ViewGroup getEditorContainer() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31959") ? this.editorContainer : (ViewGroup) instantPatch.ipc$dispatch("31959", new Object[]{this});
    }

    public TextView getHintView() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31929") ? this.hintView : (TextView) instantPatch.ipc$dispatch("31929", new Object[]{this});
    }

    public View getAddressContainer() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31940") ? this.addressContainer : (View) instantPatch.ipc$dispatch("31940", new Object[]{this});
    }

    public TextView getConflictNoteView() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31936") ? this.conflictNoteView : (TextView) instantPatch.ipc$dispatch("31936", new Object[]{this});
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31963") ? this.phoneMemberView : (DeliverAddressPhoneMemberView) instantPatch.ipc$dispatch("31963", new Object[]{this});
    }

    public LinearLayout getItemLayout() {
        IpChange instantPatch = $ipChange;
        return !AndroidInstantRuntime.support(instantPatch, "31948") ? this.itemLayout : (LinearLayout) instantPatch.ipc$dispatch("31948", new Object[]{this});
    }

    public void bind(DeliverAddress deliverAddress, int i) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "31992")) {
            instantPatch.ipc$dispatch("31992", new Object[]{this, deliverAddress, Integer.valueOf(i)});
            return;
        }
        // The position is stored before the subviews are filled, so code that runs right after
        // bind, such as the adapter's bindViewHolder, reads the current index through getPosition.
        this.position = i;
        this.phoneMemberView.setDeliverAddress(deliverAddress);
        this.tagDetailView.setDeliverAddress(deliverAddress);
    }
}
