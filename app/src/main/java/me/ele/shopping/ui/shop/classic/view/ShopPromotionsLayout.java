/*
 * Lists a shop's promotion badges vertically and fades each one in as a vertical offset passes
 * over it. update rebuilds the inner container with one badge view per ActivityBadge and a 3dp
 * Space between neighbours. It then posts a task to the main handler that records every child's
 * screen rectangle. setVerticalOffset reads those rectangles by child index, so it depends on the
 * posted task having run. With no promotions the whole layout is hidden.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;

public class ShopPromotionsLayout extends LinearLayout {

    @BindView(R.id.shop_promotion_right_container_inner)
    public LinearLayout vContainer;

    /**
     * Screen rectangles of vContainer's children, index-aligned with them, spacers included. Only
     * the task posted from update fills this list.
     */
    private List<Rect> mItemRectList = new ArrayList<>();

    public ShopPromotionsLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ShopPromotionsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopPromotionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_layout_shop_promotions, this);
        ViewInjector.bind(this);
        setOrientation(VERTICAL);
    }

    public void update(List<ActivityBadge> promotions) {
        // Clears old badges so that repeated updates replace the list.
        vContainer.removeAllViews();
        int size = CollectionUtils2.size(promotions);
        if (size > 0) {
            setVisibility(View.VISIBLE);
            for (int i = 0; i < size; i++) {
                ActivityBadge promotion = promotions.get(i);
                ShopHeaderPromotionItemView view = new ShopHeaderPromotionItemView(getContext());
                view.update(promotion.getCharacter(), promotion.getIconImageHash(), promotion.getBackgroundColor(), promotion.getDescription(),
                        promotion.getStrokeColor(), promotion.getTextColor());
                vContainer.addView(view);
                // Spacers go only between items. Three promotions give five children: badge,
                // space, badge, space, badge.
                if (i < (size - 1)) {
                    Space space = new Space(getContext());
                    space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtils.dip2px(3.0F)));
                    vContainer.addView(space);
                }
            }

            // Posting defers the measurement until the new children have been laid out; read
            // synchronously, their sizes would not reflect the new layout yet.
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reset so the rectangle list matches the current children one to one.
                    mItemRectList.clear();
                    int count = vContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = vContainer.getChildAt(i);
                        int[] location = new int[2];
                        // These are screen coordinates, so the offset passed to setVerticalOffset
                        // must be in the same space.
                        childView.getLocationOnScreen(location);
                        Rect rect = new Rect(location[0], location[1],
                                location[0] + childView.getWidth(),
                                location[1] + childView.getHeight());
                        mItemRectList.add(rect);
                    }
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Sets each child's alpha from where the offset falls within that child's rectangle. With top
     * 100 and bottom 140, an offset of 120 gives (120-100)/40 = 0.5, an offset of 140 or more
     * gives 1, and an offset below 100 gives 0.
     */
    public void setVerticalOffset(float yOffset) {
        int childCount = vContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = vContainer.getChildAt(i);
            try {
                Rect rect = mItemRectList.get(i);
                if (yOffset >= rect.bottom) {
                    view.setAlpha(1F);
                } else if (yOffset >= rect.top) {
                    view.setAlpha((yOffset - rect.top) / rect.height());
                } else {
                    view.setAlpha(0F);
                }
            } catch (Exception e) {
                view.setAlpha(1F);
            }
        }
    }
}
