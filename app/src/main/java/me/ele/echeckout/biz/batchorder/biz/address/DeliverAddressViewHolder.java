/*
 * Inflates one delivery-address row, binds its child views into public fields and exposes them
 * through getters so callers can style the row and attach handlers. The constructor inflates the
 * layout, injects the views, pads the editor container and tints the conflict-notice icon. bind
 * then stores the row position and passes the address to the phone/member and tag/detail widgets.
 * Every public method first reads the static $ipChange: when one is installed, the call goes to
 * its ipc$dispatch with a signature string and the arguments, and the local body is skipped.
 */
package me.ele.echeckout.biz.batchorder.biz.address;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.echeckout.R;
import me.ele.echeckout.R2;
import me.ele.service.booking.model.DeliverAddress;

/**
 * ViewHolder for {@link DeliverAddress}.
 */
public class DeliverAddressViewHolder {
    /**
     * Static, so one value is shared by every instance; while it is null, each method runs its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    @BindView(R2.id.view_deliver_address_item)
    public View container;
    @BindView(R2.id.ll_deliver_address_item)
    public LinearLayout deliverAddressItemLayout;

    @BindView(R2.id.ll_editor_container)
    public ViewGroup editorContainer;

    @BindView(R2.id.tv_address_hint)
    public TextView addressHint;

    @BindView(R2.id.iv_address_editor)
    public ImageView editor;

    @BindView(R2.id.eta_conflict_notice)
    public TextView conflictNoticeView;

    @BindView(R2.id.phone_member_view)
    public DeliverAddressPhoneMemberView phoneMemberView;

    @BindView(R2.id.tag_detail_view)
    public DeliverAddressTagDetailView tagDetailView;

    /**
     * Row index from the last bind call; it is 0 until bind runs.
     */
    private int position;
    /**
     * Root of the inflated row, not attached to any parent; the caller takes it through
     * getItemView and adds it where needed.
     */
    private final View itemView;

    static {
        // Runs once when the class is loaded and registers it with ReportUtil.
        ReportUtil.addClassCallTime(1871405194);
    }

    public DeliverAddressViewHolder(ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller chooses
        // when the row is added.
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bo_multi_choose_address_item, parent, false);
        ViewInjector.inject(this, this.itemView);
        // This must come after injection, because editorContainer is null until inject fills it.
        ViewUtils.setPaddingDp(this.editorContainer, 20);

        // Index 0 of getCompoundDrawables is the left drawable. The layout must give the notice
        // one, or this is null and the next line throws a NullPointerException. SRC_IN keeps the
        // icon's shape and replaces its colors with the given color.
        Drawable drawable = conflictNoticeView.getCompoundDrawables()[0];
        drawable.setColorFilter(ResourceUtils.getColor(R.color.eco_33FFFFFF), PorterDuff.Mode.SRC_IN);
    }

    public View getItemView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemView : (View) ipChange.ipc$dispatch("a.()Landroid/view/View;", new Object[]{this});
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.position : ((Number) ipChange.ipc$dispatch("b.()I", new Object[]{this})).intValue();
    }

    public ImageView getEditor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.editor : (ImageView) ipChange.ipc$dispatch("c.()Landroid/widget/ImageView;", new Object[]{this});
    }

    /**
     * Returns a view owned by tagDetailView, not a field of this holder.
     */
    public TextView getTagView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.tagDetailView.getTagView() : (TextView) ipChange.ipc$dispatch("d.()Landroid/widget/TextView;", new Object[]{this});
    }

    /**
     * Only the POI address line inside tagDetailView changes color; the other texts in the row
     * keep theirs.
     */
    public void setAddressTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tagDetailView.getPoiAddressView().setTextColor(color);
        } else {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(color)});
        }
    }

    public ViewGroup getEditorContainer() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.editorContainer : (ViewGroup) ipChange.ipc$dispatch("e.()Landroid/view/ViewGroup;", new Object[]{this});
    }

    public TextView getAddressHint() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.addressHint : (TextView) ipChange.ipc$dispatch("f.()Landroid/widget/TextView;", new Object[]{this});
    }

    public View getContainer() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.container : (View) ipChange.ipc$dispatch("g.()Landroid/view/View;", new Object[]{this});
    }

    public TextView getConflictNoticeView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.conflictNoticeView : (TextView) ipChange.ipc$dispatch("h.()Landroid/widget/TextView;", new Object[]{this});
    }

    public DeliverAddressPhoneMemberView getPhoneMemberView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.phoneMemberView : (DeliverAddressPhoneMemberView) ipChange.ipc$dispatch("i.()Lme/ele/component/widget/DeliverAddressPhoneMemberView;", new Object[]{this});
    }

    public LinearLayout getDeliverAddressItemLayout() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.deliverAddressItemLayout : (LinearLayout) ipChange.ipc$dispatch("j.()Landroid/widget/LinearLayout;", new Object[]{this});
    }

    /**
     * Only the two compound widgets receive the address. The hint, editor and conflict notice are
     * left for the caller to set through the getters. Calling bind again for another row
     * overwrites the stored position and the widgets' address.
     */
    public void bind(DeliverAddress deliverAddress, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.position = position;
            this.phoneMemberView.setDeliverAddress(deliverAddress);
            this.tagDetailView.setDeliverAddress(deliverAddress);
            return;
        }
        // On this path, position and the widgets are not touched here.
        ipChange.ipc$dispatch("a.(Lme/ele/service/booking/model/DeliverAddress;I)V", new Object[]{this, deliverAddress, new Integer(position)});
    }
}
