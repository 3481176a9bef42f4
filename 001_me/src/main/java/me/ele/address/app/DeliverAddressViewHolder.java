/*
 * Holds one inflated row of the delivery-address list and fills it from a DeliverAddress. The
 * constructor inflates the row layout and passes the holder and row to ComponentInjector.inject.
 * Nothing in this class assigns the annotated view fields, so the getters and bind rely on them
 * being filled by then. bind records the row position, hands the address to the phone/member and
 * tag/detail widgets, then styles the POI text. Each method first checks the static hook and, if
 * it is set, returns whatever the hook's ipc$dispatch yields instead.
 */
package me.ele.address.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.address.util.TextViewUtils;
import me.ele.base.ComponentInjector;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {
    /**
     * When non-null, every method here forwards its arguments, with this holder first, to
     * ipc$dispatch and returns the result cast to its declared type; ints are boxed on the way in
     * and unboxed through Number on the way out.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Each BindView field is filled from the row view from outside this class and stays null until
     * then.
     */
    @BindView(2131492896)
    public TextView addressHint;
    @BindView(2131492973)
    public View container;
    @BindView(2131492958)
    public TextView conflictNoticeView;
    @BindView(2131492977)
    public LinearLayout deliverAddressItemLayout;
    @BindView(2131492975)
    public ImageView editor;
    @BindView(2131492895)
    public ViewGroup editorContainer;
    /**
     * Root of this row, inflated once in the constructor and never replaced.
     */
    private final View itemView;
    /**
     * Zero until bind first runs; afterwards, the index most recently passed to bind.
     */
    private int position;
    @BindView(2131493108)
    public DeliverAddressPhoneMemberView phoneMemberView;
    @BindView(2131493195)
    public DeliverAddressTagDetailView tagDetailView;

    static {
        ReportUtil.addClassCallTime(1373719313);
    }

    public DeliverAddressViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false: the parent only supplies layout parameters, so the caller must
        // add getItemView() to a container itself.
        this.itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eleme_address_item_deliver_address, viewGroup, false);
        ComponentInjector.inject(this, this.itemView);
    }

    public View getItemView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.itemView;
        }
        return (View) ipChange.ipc$dispatch("195fbaaa", new Object[]{this});
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.position;
        }
        return ((Number) ipChange.ipc$dispatch("57a83dc", new Object[]{this})).intValue();
    }

    public ImageView getEditor() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.editor;
        }
        return (ImageView) ipChange.ipc$dispatch("3b72af66", new Object[]{this});
    }

    public TextView getTagView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads through tagDetailView on every call, so it returns whatever tag view that
            // widget holds at that moment.
            return this.tagDetailView.getTagView();
        }
        return (TextView) ipChange.ipc$dispatch("4a800a5f", new Object[]{this});
    }

    public void setPoiTextColor(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // i is a colour value for TextView.setTextColor, applied to the tag widget's POI
            // address view.
            this.tagDetailView.getPoiAddressView().setTextColor(i);
        } else {
            ipChange.ipc$dispatch("a821939b", new Object[]{this, new Integer(i)});
        }
    }

    public ViewGroup getEditorContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.editorContainer;
        }
        return (ViewGroup) ipChange.ipc$dispatch("4fb55629", new Object[]{this});
    }

    public TextView getAddressHint() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.addressHint;
        }
        return (TextView) ipChange.ipc$dispatch("9d1fd361", new Object[]{this});
    }

    public View getContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.container;
        }
        return (View) ipChange.ipc$dispatch("d6895230", new Object[]{this});
    }

    public TextView getConflictNoticeView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.conflictNoticeView;
        }
        return (TextView) ipChange.ipc$dispatch("efbf9c63", new Object[]{this});
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.phoneMemberView;
        }
        return (DeliverAddressPhoneMemberView) ipChange.ipc$dispatch("154ff1d4", new Object[]{this});
    }

    public LinearLayout getDeliverAddressItemLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.deliverAddressItemLayout;
        }
        return (LinearLayout) ipChange.ipc$dispatch("d298cdc8", new Object[]{this});
    }

    /**
     * The address reaches both widgets before applyStyle runs, and the style call repeats on every
     * bind, so a reused holder gets style 2 on its POI view after each new address is set.
     */
    public void bind(DeliverAddress deliverAddress, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.position = i;
            this.phoneMemberView.setDeliverAddress(deliverAddress);
            this.tagDetailView.setDeliverAddress(deliverAddress);
            TextViewUtils.applyStyle(this.tagDetailView.getPoiAddressView(), 2);
            return;
        }
        ipChange.ipc$dispatch("f213e617", new Object[]{this, deliverAddress, new Integer(i)});
    }
}
