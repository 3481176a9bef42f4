/*
 * Holds the views of one address-list row: it inflates the row layout, injects the view fields,
 * widens the edit icon's touch area and tints the conflict notice icon red. bind records the row
 * position and passes the address to two composite widgets, and the adapter later reads
 * getPosition to find the address for that row. The getters expose individual views so the
 * activity can set visibility, icons and click handling, and setDividerVisible switches between
 * the row's two dividers.
 */
package me.ele.booking.ui.address;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ResourceUtils;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.component.widget.DeliverAddressPhoneMemberView;
import me.ele.component.widget.DeliverAddressTagDetailView;
import me.ele.service.booking.model.DeliverAddress;

public class DeliverAddressViewHolder {

  @BindView(R.id.shop_card_stub)
  protected DeliverAddressPhoneMemberView phoneMemberView;

  @BindView(R.id.discount_tag)
  protected DeliverAddressTagDetailView tagDetailView;

  @BindView(R.id.recommend_reason)
  protected LinearLayout deliverAddressItemLayout;

  @BindView(R.id.divider)
  protected ViewGroup editorContainer;

  @BindView(R.id.image_container)
  protected ImageView editor;

  @BindView(R.id.new_food_icon_view)
  protected TextView addressHint;

  @BindView(R.id.btn_more)
  protected View container;

  @BindView(R.id.shadow)
  protected TextView itemDivider;

  @BindView(R.id.error_notice_button)
  protected TextView layoutDivider;

  @BindView(R.id.category_promotion_tip)
  protected TextView conflictNoticeView;

  private final View itemView;
  /**
   * Set only by bind; before the first bind it reads as 0.
   */
  private int position;

  public DeliverAddressViewHolder(ViewGroup parent) {
    // Passing the parent with attachToRoot false lets it supply layout parameters without the row
    // being attached here.
    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_deliver_address_history_list_item, parent, false);
    ViewInjector.inject(this, itemView);
    // Injection must run before this line, since editorContainer and conflictNoticeView are used
    // right after.
    ViewUtils.expandTouchArea(editorContainer, 20);
    // Index 0 of the compound drawables is the left drawable; the layout must give the notice one,
    // because it is dereferenced without a check.
    conflictNoticeView.getCompoundDrawables()[0].setColorFilter(ResourceUtils.getColor(R.color.bk_color_red), PorterDuff.Mode.SRC_IN);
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

  public TextView getTagView() {
    return tagDetailView.getTagView();
  }

  /**
   * Only the POI and detail texts are recoloured; the tag view keeps its own colour.
   */
  public void setTagTextColor(int color) {
    tagDetailView.getPoiAddressView().setTextColor(color);
    tagDetailView.getAddressDetailView().setTextColor(color);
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

  public LinearLayout getItemLayout() {
    return deliverAddressItemLayout;
  }

  /**
   * Exactly one divider is visible: true shows itemDivider and false shows layoutDivider.
   */
  public void setDividerVisible(boolean showAtLast) {
    itemDivider.setVisibility(showAtLast ? View.VISIBLE : View.GONE);
    layoutDivider.setVisibility(showAtLast ? View.GONE : View.VISIBLE);
  }

  /**
   * The position is stored before the widgets are filled, so click handlers read the index of the
   * address now shown.
   */
  public void bind(DeliverAddress address, int position) {
    this.position = position;

    phoneMemberView.setDeliverAddress(address);
    tagDetailView.setDeliverAddress(address);
  }
}
