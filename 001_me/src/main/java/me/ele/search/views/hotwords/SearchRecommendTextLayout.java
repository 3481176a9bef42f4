/*
 * Renders recommendation reasons as small tag TextViews in a FlowLayout that is limited to one row
 * with 4dp spacing. When an entry point builds tags, it first removes the old children. It then
 * creates one styled tag for a hot keyword, one tag per shop reason with optional quotation marks,
 * or a single top-reason tag coloured from the shop data. The layout's own visibility follows
 * whether there is anything to show, except in setTextRecommendTop, which leaves visibility
 * unchanged.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.FlowLayout;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchShop;

public class SearchRecommendTextLayout extends FlowLayout {
    private static transient IpChange $ipChange;

    /**
     * Loaded once when the class initialises, and shared by every tag of every instance.
     */
    private static Drawable LEFT_QUOTATION = ResourceHelper.getDrawable(R.drawable.sc_icon_left_quotation);
    private static Drawable RIGHT_QUOTATION = ResourceHelper.getDrawable(R.drawable.sc_icon_right_quotation);

    public SearchRecommendTextLayout(Context context) {
        this(context, null);
    }

    public SearchRecommendTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setMaxRows(1);
        setChildSpacing(ScreenUtil2.dpToPxRounded(4));
    }


    public void updateSearchHot(HotKeywordResponse.Entity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6679")) {
            ipChange.ipc$dispatch("6679", new Object[]{this, entity});
            return;
        }
        String recommendReason = entity.recommendReason;
        boolean emptyReason = TextUtils.isEmpty(recommendReason);
        // With no reason, the layout is hidden and the method returns before removeAllViews, so
        // old children stay attached but unseen.
        if (emptyReason) {
            setVisibility(GONE);
            return;
        }
        removeAllViews();
        // -2 is WRAP_CONTENT for the width; the height is then fixed at 14dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        layoutParams.height = ScreenUtil2.dpToPxRounded(14);
        TextView subRecommend = new TextView(getContext());
        subRecommend.setPadding(ScreenUtil2.dpToPxRounded(4), ScreenUtil2.dpToPxRounded(0), ScreenUtil2.dpToPxRounded(4), ScreenUtil2.dpToPxRounded(0));
        subRecommend.setGravity(Gravity.CENTER_VERTICAL);
        subRecommend.setEllipsize(TextUtils.TruncateAt.END);
        subRecommend.setTextSize(10);
        subRecommend.setSingleLine();
        subRecommend.setTextColor(Color.parseColor(""));
        ViewUtils4.setBackground(subRecommend, ResourceHelper.getDrawable(R.drawable.sc_background_shop_hot));

        subRecommend.setText(recommendReason);
        subRecommend.setLayoutParams(layoutParams);
        subRecommend.setVisibility(VISIBLE);

        // Optional style colours arrive without a leading '#'; for example, "FF5500" becomes
        // "#FF5500". setBackgroundColor replaces the drawable background set above with a flat
        // colour. A bad colour string is caught and printed; if only the background colour fails
        // to parse, the text colour stays applied.
        HotKeywordResponse.HotShopRecommendReason recommendReasonStyle = entity.getRecommendReasonStyle();
        if (recommendReasonStyle != null) {
            try {
                subRecommend.setTextColor(Color.parseColor("#" + recommendReasonStyle.color));
                subRecommend.setBackgroundColor(Color.parseColor("#" + recommendReasonStyle.bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        addView(subRecommend);
        setVisibility(VISIBLE);
    }

    public void update(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6674")) {
            ipChange.ipc$dispatch("6674", new Object[]{this, shop});
            return;
        }

        // The reason count decides the outcome: zero hides the layout without touching its
        // children, and any other count rebuilds the children first.
        int len = shop.getCountForRecommendReason();
        if (len == 0) {
            setVisibility(GONE);
        } else {
            setTextVO(shop);
            setVisibility(VISIBLE);
        }
    }

    private void setTextVO(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6669")) {
            ipChange.ipc$dispatch("6669", new Object[]{this, shop});
            return;
        }
        removeAllViews();
        int len = shop.getCountForRecommendReason();
        // Creates one 20dp-high tag per reason, in index order from 0 to count - 1 as reported by
        // the shop.
        for (int index = 0; index < len; index++) {

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
            layoutParams.height = ScreenUtil2.dpToPxRounded(20);

            TextView subRecommend = generateSubRecommend();
            String recommend = shop.getHomeShopCellRecommendReason(index);
            boolean sub = shop.isRankReasonShowQuotation(index);

            // Quotation drawables are placed left and right of the text only for reasons the shop
            // marks for quotation; otherwise both sides are cleared.
            subRecommend.setCompoundDrawablesWithIntrinsicBounds(sub ? LEFT_QUOTATION : null, null, sub ? RIGHT_QUOTATION : null, null);
            subRecommend.setText(recommend);
            subRecommend.setLayoutParams(layoutParams);
            subRecommend.setVisibility(VISIBLE);
            addView(subRecommend);
        }
    }

    private TextView generateSubRecommend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6652")) {
            return (TextView) ipChange.ipc$dispatch("6652",
                new Object[]{this});
        }
        TextView subRecommend = new TextView(getContext());
        subRecommend.setPadding(ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(2), ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(2));
        subRecommend.setGravity(Gravity.CENTER);
        subRecommend.setTextSize(11);
        subRecommend.setSingleLine();
        subRecommend.setTextColor(Color.parseColor(""));
        ViewUtils4.setBackground(subRecommend, ResourceHelper.getDrawable(R.drawable.sc_background_shop_cell_recommend));
        return subRecommend;
    }

    public void setTextRecommendTop(SearchShop shop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6659")) {
            ipChange.ipc$dispatch("6659", new Object[]{this, shop});
            return;
        }
        removeAllViews();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        layoutParams.height = ScreenUtil2.dpToPxRounded(22);
        TextView subRecommend;
        // Builds a single 22dp-high tag from the shop's top reason. Unlike the other entry points,
        // this method does not change the layout's own visibility.
        final SearchShop.TopRecommendReason rec = shop.getRecommendReasonsTop();
        subRecommend = new TextView(getContext());
        subRecommend.setPadding(ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(2), ScreenUtil2.dpToPxRounded(6), ScreenUtil2.dpToPxRounded(2));
        subRecommend.setGravity(Gravity.CENTER);
        subRecommend.setTextSize(12);
        subRecommend.setSingleLine();

        try {
            // Colours are hex strings without '#', and an empty one keeps the default. The
            // background drawable is cast to GradientDrawable so its fill can be recoloured. A
            // failed parse or cast is caught, which can leave the tag without this background.
            if (StringUtils2.isNotEmpty(rec.getColor())) {
                subRecommend.setTextColor(Color.parseColor("#" + rec.getColor()));
            }
            GradientDrawable gradientDrawable = (GradientDrawable) ResourceHelper.getDrawable(R.drawable.sc_background_shop_cell_recommend);
            if (StringUtils2.isNotEmpty(rec.getBackgroundColor())) {
                gradientDrawable.setColor(Color.parseColor("#" + rec.getBackgroundColor()));
            }
            ViewUtils4.setBackground(subRecommend, gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        subRecommend.setText(rec.getReason());
        subRecommend.setLayoutParams(layoutParams);
        subRecommend.setVisibility(VISIBLE);
        addView(subRecommend);

    }

}
