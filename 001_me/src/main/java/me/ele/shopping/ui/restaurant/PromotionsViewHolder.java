/*
 * Builds one promotion row. The constructor inflates the layout without attaching it and injects
 * the four views. It also makes a PromotionsBinder both the row's click listener and the holder of
 * the current item and promotion. bind fills the title, icon and description, and shows the
 * indicator only for the selected row.
 */
package me.ele.shopping.ui.restaurant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import me.ele.shopping.biz.model.PromotionInfo;
import me.ele.R;
import me.ele.ShoppingItemData;
import me.ele.StringUtils;
import me.ele.component.widget.IconView;

public class PromotionsViewHolder {

    @InjectView(R.id.promotion_title)
    protected TextView title;

    @InjectView(R.id.promotion_msg)
    protected TextView msg;

    @InjectView(R.id.promotion_icon_indicator)
    protected View indicator;

    @InjectView(R.id.promotion_icon)
    protected IconView iconTextView;

    /**
     * Created with the holder, so one instance receives setItemData, setPromotion and every click
     * on this row.
     */
    private PromotionsBinder binder = new PromotionsBinder(this);

    private View itemView;

    public PromotionsViewHolder(ViewGroup parent) {
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_promotion, parent, false);
        ButterKnife.inject(this, this.itemView);
        itemView.setOnClickListener(binder);
        // The tag lets code that holds only the view get back to this holder.
        itemView.setTag(this);
    }

    public void setItemData(ShoppingItemData datum) {
        binder.setItemData(datum);
    }

    public View getView() {
        return itemView;
    }

    /**
     * The promotion goes to the binder first, so a click on the row acts on the promotion
     * currently shown.
     */
    protected void bind(PromotionInfo promotion, boolean selected) {
        binder.setPromotion(promotion);

        title.setText(promotion.getName());

        iconTextView.setIcon(promotion);

        // An empty description hides the message line instead of leaving blank text.
        if (StringUtils.isEmpty(promotion.getDescription())) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.VISIBLE);
            msg.setText(promotion.getDescription());
        }

        if (selected) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }}

}
