/*
 * A flat card that shows up to two delivery tags from a TypedItemList. update hides both tag
 * views, then passes each tag by position to setTags. setTags fills in the text, text colour and
 * background, or hides the view when the tag is null. The order of the view list decides which tag
 * goes to which view.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.shopping.biz.model.ProductTag;
import me.ele.shopping.vo.home.TypedItemList;

public class HomeCellDeliveryLayout extends CardView {
    protected DeliveryTagsTextView vText1;

    protected DeliveryTagsTextView vText2;

    /**
     * Holds vText1, then vText2. It is filled in the constructor only after the views are looked
     * up; before that lookup it would hold nulls.
     */
    private List<DeliveryTagsTextView> deliveryTagsTextViews = new ArrayList<>();

    void initButterKnife_HomeCellDeliveryLayout(View view) {
        vText1 = (DeliveryTagsTextView) view.findViewById(R.id.delivery_tag_text1);
        vText2 = (DeliveryTagsTextView) view.findViewById(R.id.delivery_tag_text2);
    }

    public HomeCellDeliveryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_home_cell_delivery2, this);
        initButterKnife_HomeCellDeliveryLayout(this);
        setCardElevation(0f);
        setRadius(ScreenUtil2.dpToPx(1));
        deliveryTagsTextViews.add(vText1);
        deliveryTagsTextViews.add(vText2);
    }

    public HomeCellDeliveryLayout(Context context) {
        this(context, null);
    }

    public HomeCellDeliveryLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void update(TypedItemList items) {
        // Resetting first keeps views from an earlier bind hidden when the new list is shorter or
        // missing.
        vText1.setVisibility(View.GONE);
        vText2.setVisibility(View.GONE);
        if (items == null || items.getItems() == null) {
            return;
        }
        List<ProductTag> tags = items.getItems();
        // Stops at the shorter of the two lists. With three tags only the first two show, and with
        // one tag only vText1 becomes visible.
        for (int i = 0;i<deliveryTagsTextViews.size()&&i<tags.size();i++){
            setTags(deliveryTagsTextViews.get(i),tags.get(i));
        }
    }

    public void setTags(DeliveryTagsTextView textView, ProductTag productTag){
        if (productTag != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(productTag.getText());
            textView.setTextColor(productTag.getTextColor());
            if (productTag.getGradient() != null) {
                textView.updateBackground(productTag.getGradient().getRgbFrom(),productTag.getGradient().getRgbTo(),productTag.getOriginBorder());
            } else {
                // Without a gradient, the view's background is removed entirely, including any
                // border.
                textView.setBackground(null);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

}
