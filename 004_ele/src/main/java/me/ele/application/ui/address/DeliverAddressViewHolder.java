/*
 * Holds one inflated address-history row and its child views, which ViewInjector fills in. The
 * constructor inflates the row without attaching it, binds the fields and widens the editor
 * container's touch area. bind then records the row's position and hands the address to the
 * phone/member and tag/detail widgets, while getters expose the child views to the owning list
 * code.
 */
package me.ele.application.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ViewUtils;
import me.ele.application.R;
import me.ele.base.ViewInjector;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {

    private final View itemView;
    @BindView(R.id.vp)
    protected DeliverAddressPhoneMemberView phoneMemberView;
    @BindView(R.id.viewpager_tabs)
    protected DeliverAddressTagDetailView tagDetailView;
    @BindView(R.id.webview_progressbar)
    protected View indicator;
    @BindView(R.id.search_view_block_focus)
    protected ViewGroup editorContainer;
    @BindView(R.id.extra_search_confirm_btn)
    protected ImageView editor;
    @BindView(2131821321)
    protected TextView addressHint;
    @BindView(R.id.tv_lable)
    protected View container;
    /**
     * Index from the last bind call; 0 until bind runs.
     */
    private int position;

    public DeliverAddressViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply while the caller decides when
        // to add the row.
        this.itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.deliver_address_history_list_item, parent, false);
        // Must run before expandTouchArea, which needs editorContainer to be set.
        ViewInjector.inject(this, itemView);
        // Widens the tap target of the editor container by 20 through ViewUtils, so the small
        // editor icon is easier to hit.
        ViewUtils.expandTouchArea(this.editorContainer, 20);
    }

    public View getItemView() {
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

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    public void bind(DeliverAddress item, int position) {
        // The position is stored before the widgets are updated, so getPosition matches the latest
        // bind.
        this.position = position;
        phoneMemberView.setDeliverAddress(item);
        tagDetailView.setDeliverAddress(item);
    }
}
