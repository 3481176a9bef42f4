/*
 * Renders a brand-zone shop card by restyling the shared shop cell. updateExtra pads the card,
 * pulls it up by 1dp and moves its children into a new RelativeLayout with the brand wrapper
 * background. getSupportTags narrows the folded tag width by that same padding. The title and
 * result category strings are fixed for this card type.
 */
package me.ele.search.main;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.ViewBackgroundUtil;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;

public class BrandZoneSearchShopViewHolder extends BaseSearchShopViewHolder {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-38411285);
    }

    /**
     * Computed once when the class loads; it is used both as card padding and in the tag width
     * calculation, so the two stay in step.
     */
    private final static int cardPadding = ScreenUtils.dp2px(12);

    BrandZoneSearchShopViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateExtra() {
        if (AndroidInstantRuntime.support($ipChange, "29504")) {
            $ipChange.ipc$dispatch("29504", new Object[]{this});
            return;
        }
        try {
            // A background that cannot be parsed falls back to white instead of failing the bind.
            position.setBackgroundColor(ColorUtils.parseColor(background));
        } catch (Exception e) {
            e.printStackTrace();
            position.setBackgroundColor(Color.WHITE);
        }
        //设置padding
        position.setPadding(cardPadding, 0, cardPadding, cardPadding);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) position.getLayoutParams();
        // A negative top margin of 1dp makes the card overlap the view above it by one dp.
        layoutParams.topMargin = ScreenUtils.dp2px(-1);
        position.setLayoutParams(layoutParams);

        //取出子View, 移入带背景的新容器
        List<View> views = new ArrayList<>();
        // Children are copied to a list first because removeAllViews detaches them all, and moving
        // them one by one would shift the indexes.
        for (int i = 0; i < position.getChildCount(); i++) {
            views.add(position.getChildAt(i));
        }

        position.removeAllViews();

        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewBackgroundUtil.setBackground(relativeLayout, ResourceUtils.getDrawable(R.drawable.sc_brand_shop_wrapper));

        position.addView(relativeLayout);

        for (View view : views) {
            relativeLayout.addView(view);
        }
        // The outer view ends transparent so only the wrapper drawable shows; this replaces the
        // colour set at the start of the method.
        position.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    protected List<SearchSupportTag> getSupportTags(boolean isExpand) {
        if (AndroidInstantRuntime.support($ipChange, "29482")) {
            return (List<SearchSupportTag>) $ipChange.ipc$dispatch("29482", new Object[]{this, Boolean.valueOf(isExpand)});
        }
        // The available width is the container width minus the tag spacing and the padding on both
        // sides, for example 24dp for 12dp padding. Expanded mode returns the expand tags instead,
        // though the folded list is still computed.
        int margin = ResourceUtils.getDimen(R.dimen.sc_shop_cell_tag_horizontal_spacing);
        List<SearchSupportTag> tags = shop.getFoldedTags(SearchShop.getTagContainerWidth() - margin -
                cardPadding * 2);
        return isExpand ? shop.getExpandTags() : tags;
    }

    @Override
    protected String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "29499")) {
            return (String) $ipChange.ipc$dispatch("29499", new Object[]{this});
        }
        return "店带品(店铺)";
    }

    @Override
    protected String getResultCategory() {
        if (AndroidInstantRuntime.support($ipChange, "29473")) {
            return (String) $ipChange.ipc$dispatch("29473", new Object[]{this});
        }
        return "自然结果";
    }
}
