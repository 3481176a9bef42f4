/*
 * Shows a shop's promotion summary and its notice in a vertical LinearLayout built from a fixed
 * layout resource. Construction inflates that layout and binds the annotated view fields, so
 * update can only touch them afterwards. update reads a Shop2. If the shop has promotions, it
 * shows their count and then either a row of tag chips built by renderWithPromotionTags or the
 * first promotion's badge; if it has none, it hides the promotion block. The notice line's
 * visibility follows canShowNotice, and its text is set in every case.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.shopping.biz.model.ActivityBadge;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopTag2;
import me.ele.shopping.ui.home.TagView;
import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;

public class ShopPromotionNoticeLayout extends LinearLayout {

    @BindView(R.id.shop_info_notice)
    public TextView vNotice;
    @BindView(R.id.shop_promotion)
    public ShopHeaderPromotionItemView vPromotion;
    @BindView(R.id.shop_promotion_container)
    public LinearLayout vPromotionContainer;
    @BindView(R.id.shop_promotion_count)
    public TextView vPromotionCount;
    @BindView(R.id.shop_promotion_tags_container)
    public LinearLayout vPromotionTagsContainer;

    /**
     * The one-argument and two-argument constructors both lead here through the chain: null
     * attributes, then default style 0. Each path ends in a single initView call.
     */
    public ShopPromotionNoticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShopPromotionNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopPromotionNoticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the ids bound next are found among its descendants.
        inflate(getContext(), R.layout.sp_layout_shop_promotion_notice, this);
        // Binding has to follow inflation, because the required-view lookups search the freshly
        // inflated children.
        ViewInjector.bind(this);
        setOrientation(VERTICAL);
    }

    public void update(Shop2 shop) {
        // Tags take priority: when the shop has both tags and promotions, the chips replace the
        // single-badge row.
        boolean hasTags = CollectionUtils2.isNotEmpty(shop.getPromotionActivityTags());
        List<ActivityBadge> promotions = shop.getPromotions();
        int size = CollectionUtils2.size(promotions);
        if (size > 0) {
            // The count fills the sp_shop_promotion format; three promotions, for example, pass 3.
            vPromotionCount.setText(ResourceUtils.format(R.string.sp_shop_promotion, size));
            if (hasTags) {
                vPromotionTagsContainer.setVisibility(VISIBLE);
                vPromotion.setVisibility(GONE);
                renderWithPromotionTags(shop.getPromotionActivityTags());
            } else {
                // Only the first badge is rendered, kept to one line; the others are reflected
                // only in the count.
                ActivityBadge first = promotions.get(0);
                vPromotion.setSingleLine(true);
                vPromotion.update(first.getCharacter(), first.getIconImageHash(), first.getBackgroundColor(), first.getDescription(), first.getStrokeColor(), first.getTextColor());
            }
        } else {
            vPromotionContainer.setVisibility(GONE);
        }
        vNotice.setVisibility(shop.canShowNotice() ? VISIBLE : GONE);
        vNotice.setText("公告: " + shop.getNotice());
    }

    private void renderWithPromotionTags(List<ShopTag2> promotionTags) {
        // Cleared first so that calling update again replaces the chips instead of appending to
        // them.
        vPromotionTagsContainer.removeAllViews();
        Context context = getContext();
        for (ShopTag2 tag : promotionTags) {
            TagView view = new TagView(context);
            // Each chip wraps its content and gets a 2dp right margin to separate it from the next
            // chip in the row.
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dip2px(2.0F);
            view.setLayoutParams(params);
            // Chip style: text size 10, a 1dp stroke, 2dp padding on every side and a gradient
            // background taken from the tag's colors.
            view.update(new TagView.Builder().setText(tag.getText())
                    .setTextColor(tag.getColorInt())
                    .setTextSize(10)
                    .setStrokeWidth(DensityUtils.dip2px(1.0F))
                    .setPaddingLeft(DensityUtils.dip2px(2.0F))
                    .setPaddingRight(DensityUtils.dip2px(2.0F))
                    .setPaddingTop(DensityUtils.dip2px(2.0F))
                    .setPaddingBottom(DensityUtils.dip2px(2.0F))
                    .setGradientColors(tag.getBackgroundColors())
                    .setStrokeColor(tag.getBorderWidth()));
            view.setWidthSuit(true);
            vPromotionTagsContainer.addView(view);
        }
    }
}
