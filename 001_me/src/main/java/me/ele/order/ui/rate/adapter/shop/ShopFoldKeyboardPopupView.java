/*
 * A compact horizontal bar that shows each food rating as a tag in a single row, with a button to
 * expand it. The constructor sizes the bar to full width and a fixed 42dp height, and wires the
 * expand button to ExpandListener. updateView fills the row from the order's food ratings. A tap
 * on a tag reports its text through FoodTagClickListener. Both listeners are read from their
 * fields at click time, so they can be set in any order relative to updateView.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.SingleClickListener;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRating;

public class ShopFoldKeyboardPopupView extends LinearLayout {
    private static transient IpChange $ipChange;
    ImageView expandBtn;
    LinearLayout itemContainer;
    private ExpandListener mOnExpandListener;
    private FoodTagClickListener mOnFoodTagClickListener;

    /**
     * Called when the expand button is tapped.
     */
    public interface ExpandListener {
        void onExpandClick();
    }

    /**
     * Receives the text shown on the tapped tag, not the FoodRating.
     */
    public interface FoodTagClickListener {
        void onFoodTagClick(CharSequence charSequence);
    }

    static {
        ReportUtil.addClassCallTime(314410519);
    }

    /**
     * Binds the item row and expand button from the inflated layout. It has to run after inflate,
     * and before the constructor sets the expand button's click listener.
     */
    void initButterKnife_ShopFoldKeyboardPopupView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "-497770299")) {
            ipChange.ipc$dispatch("-497770299", new Object[]{this, view});
            return;
        }
        this.itemContainer = (LinearLayout) view.findViewById(R.id.item_container);
        this.expandBtn = (ImageView) view.findViewById(R.id.expand_btn);
    }

    public ShopFoldKeyboardPopupView(Context context) {
        this(context, null);
    }

    public ShopFoldKeyboardPopupView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Horizontal orientation (0), so the tags and the button sit side by side.
        setOrientation(0);
        // Full parent width (-1) and 42dp height. These params apply unless the parent is given
        // other params when this view is added.
        setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils2.dp2px(42.0f)));
        setBackgroundResource(R.color.deft_white);
        inflate(context, R.layout.biz_fold_guide_keyboard_popup_view, this);
        initButterKnife_ShopFoldKeyboardPopupView(this);
        // Has no effect of its own, but makes the bar clickable so taps on its background are
        // consumed rather than reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "151285202")) {
                    ipChange.ipc$dispatch("151285202", new Object[]{this, view});
                }
            }
        });
        // Wired once in the constructor, unlike the expanded panel, where the fold button is wired
        // in updateView.
        this.expandBtn.setOnClickListener(new SingleClickListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "289545707")) {
                    ipChange.ipc$dispatch("289545707", new Object[]{this, view});
                } else if (ShopFoldKeyboardPopupView.this.mOnExpandListener != null) {
                    ShopFoldKeyboardPopupView.this.mOnExpandListener.onExpandClick();
                }
            }
        });
    }

    /**
     * Rebuilds the tag row from the order's food ratings.
     */
    public void updateView(OrderRating orderRating) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "682193495")) {
            // A null order, or an order without foods, returns early and leaves any tags from an
            // earlier call in place.
            if (orderRating == null) {
                return;
            }
            List<FoodRating> foodRatings = orderRating.getFoodRatings();
            if (CollectionUtils.isEmpty(foodRatings)) {
                return;
            }
            // The row is cleared so repeated calls replace the tags instead of appending to them.
            this.itemContainer.removeAllViews();
            for (final FoodRating foodRating : foodRatings) {
                final FoodTagView foodTagView = new FoodTagView(getContext());
                foodTagView.setItemRating(foodRating);
                foodTagView.setOnClickListener(new SingleClickListener() {
                    private static transient IpChange $ipChange;

                    @Override // me.ele.base.utils.SingleClickListener
                    public void onSingleClick(View view) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "-633137876")) {
                            ipChange2.ipc$dispatch("-633137876", new Object[]{this, view});
                        } else if (ShopFoldKeyboardPopupView.this.mOnFoodTagClickListener != null) {
                            // Sends the tag's displayed text, which is the food name set by
                            // setItemRating.
                            ShopFoldKeyboardPopupView.this.mOnFoodTagClickListener.onFoodTagClick(foodTagView.getText());
                        }
                    }
                });
                this.itemContainer.addView(foodTagView, new LinearLayout.LayoutParams(-2, -2));
            }
            return;
        }
        ipChange.ipc$dispatch("682193495", new Object[]{this, orderRating});
    }

    /**
     * Only stores the listener, which the expand button reads when tapped.
     */
    public void setOnExpandListener(ExpandListener expandListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196431196")) {
            ipChange.ipc$dispatch("196431196", new Object[]{this, expandListener});
            return;
        }
        this.mOnExpandListener = expandListener;
    }

    /**
     * Only stores the listener, which each tag reads when tapped.
     */
    public void setOnFoodTagClickListener(FoodTagClickListener foodTagClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "853393016")) {
            ipChange.ipc$dispatch("853393016", new Object[]{this, foodTagClickListener});
            return;
        }
        this.mOnFoodTagClickListener = foodTagClickListener;
    }
}
