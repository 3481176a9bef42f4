/*
 * Builds a single-line row of small recommendation-reason labels inside a FlowLayout, creating a
 * fresh TextView for each label every time one of the public update methods runs. Each entry point
 * takes a different model (a plain keyword, a hot-search entity, a shop's reason list or a shop's
 * top reason), clears the old children and adds newly styled labels. The quotation-mark drawables
 * are loaded once per class and are shared by every instance. Most paths set the layout's
 * visibility from whether there is anything to show; setTextRecommendTop leaves visibility to the
 * caller.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.FlowLayout;
import me.ele.search.R;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchShop;

/**
 * 店铺推荐理由Labels
 */
public class SearchRecommendTextLayout extends FlowLayout {

    /**
     * Static, so every layout and every label that shows quotation marks uses these same two
     * Drawable objects.
     */
    private static Drawable LEFT_QUOTATION;
    private static Drawable RIGHT_QUOTATION;

    static {
        // Runs once when the class is first loaded, before any instance exists.
        LEFT_QUOTATION = ResourceUtils.getDrawable(R.drawable.search_icon_reason_quotation_left); // 引号
        RIGHT_QUOTATION = ResourceUtils.getDrawable(R.drawable.search_icon_reason_quotation_right); // 右引号
    }

    public SearchRecommendTextLayout(Context context) {
        this(context, null);
    }

    public SearchRecommendTextLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // One row only, with 4dp between neighbouring labels.
        setMaxLineCount(1);
        setHorizontalSpacing(DensityUtils.dpToPixelSize(4.0F));
    }

    /**
     * Shows the keyword as one tag-style label; a null or empty keyword only hides the layout, so
     * any labels added earlier stay as children.
     */
    public void update(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            setVisibility(GONE);
        } else {
            removeAllViews();
            // Width wraps the text, but the height is then fixed at 20dp rather than wrapping.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DensityUtils.dpToPixelSize(20.0F);
            TextView textView = new TextView(getContext());
            textView.setPadding(DensityUtils.dpToPixelSize(4.0F), DensityUtils.dpToPixelSize(2.0F), DensityUtils.dpToPixelSize(4.0F), DensityUtils.dpToPixelSize(2.0F));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            textView.setSingleLine();
            textView.setTextColor(Color.parseColor("#fe7100"));
            ViewUtils3.setBackground(textView, ResourceUtils.getDrawable(R.drawable.search_bg_recommend_text));
            textView.setText(keyword);
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(VISIBLE);
            addView(textView);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the entity's recommendReason as one label; the entity itself must be non-null because
     * its field is read before any check.
     */
    public void updateSearchHot(HotKeywordResponse.Entity recommend) {
        String keyword = recommend.recommendReason;
        if (TextUtils.isEmpty(keyword)) {
            setVisibility(GONE);
        } else {
            removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DensityUtils.dpToPixelSize(14.0F);
            TextView textView = new TextView(getContext());
            textView.setPadding(DensityUtils.dpToPixelSize(4.0F), DensityUtils.dpToPixelSize(0.0F), DensityUtils.dpToPixelSize(4.0F), DensityUtils.dpToPixelSize(0.0F));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Text too long for the label is cut with an ellipsis at the end instead of wrapping.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(10);
            textView.setSingleLine();
            textView.setTextColor(Color.parseColor("#999999"));
            ViewUtils3.setBackground(textView, ResourceUtils.getDrawable(R.drawable.search_bg_hot_recommend_text));
            textView.setText(keyword);
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(VISIBLE);
            // An optional style overrides the default colours; its values are hex digits without
            // the leading '#', so for example "333333" becomes "#333333".
            HotKeywordResponse.HotShopRecommendReason recommendReason = recommend.getRecommendReasonStyle();
            if (recommendReason != null) {
                try {
                    textView.setTextColor(Color.parseColor("#" + recommendReason.color));
                    // This replaces the drawable background with a flat colour.
                    textView.setBackgroundColor(Color.parseColor("#" + recommendReason.bgColor));
                } catch (Exception e) {
                    // An unparsable colour is only logged; if the text colour parsed but the
                    // background did not, the new text colour stays with the default background.
                    e.printStackTrace();
                }
            }
            addView(textView);
            setVisibility(VISIBLE);
        }
    }

    public void update(SearchShop shop) {
        // A count of zero hides the layout without clearing it; otherwise the labels are rebuilt
        // before the layout is shown.
        if (shop.getCountForRecommendReason() == 0) {
            setVisibility(GONE);
        } else {
            setTextVO(shop);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Adds one label per recommendation index from 0 to count - 1, for example three labels for a
     * count of 3, each with its own text.
     */
    private void setTextVO(SearchShop shop) {
        removeAllViews();
        int count = shop.getCountForRecommendReason();
        for (int index = 0; index < count; ++index) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DensityUtils.dpToPixelSize(20.0F);
            TextView textView = this.generateSubRecommend();
            String recommend = shop.getHomeShopCellRecommendReason(index);
            boolean isRankReasonShowQuotation = shop.isRankReasonShowQuotation(index);
            // When the shop flags this index, the shared quotation drawables are placed left and
            // right of the text at their intrinsic size; otherwise both sides are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(isRankReasonShowQuotation ? LEFT_QUOTATION : null, null, isRankReasonShowQuotation ? RIGHT_QUOTATION : null, null);
            textView.setText(recommend);
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(VISIBLE);
            addView(textView);
        }
    }

    /**
     * Common style for the per-shop reason labels; callers still set the text, layout params and
     * compound drawables.
     */
    private TextView generateSubRecommend() {
        TextView textView = new TextView(getContext());
        textView.setPadding(DensityUtils.dpToPixelSize(6.0F), DensityUtils.dpToPixelSize(2.0F), DensityUtils.dpToPixelSize(6.0F), DensityUtils.dpToPixelSize(2.0F));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(11);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#fe7100"));
        ViewUtils3.setBackground(textView, ResourceUtils.getDrawable(R.drawable.search_bg_recommend_text));
        return textView;
    }

    /**
     * Builds one 22dp label from the shop's top reason; it never changes this layout's visibility,
     * and getRecommendReasonsTop() must not return null, because the text is read outside the try
     * block.
     */
    public void setTextRecommendTop(SearchShop shop) {
        removeAllViews();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DensityUtils.dpToPixelSize(22.0F);
        SearchShop.TopRecommendReason topRecommendReason = shop.getRecommendReasonsTop();
        TextView textView = new TextView(getContext());
        textView.setPadding(DensityUtils.dpToPixelSize(6.0F), DensityUtils.dpToPixelSize(2.0F), DensityUtils.dpToPixelSize(6.0F), DensityUtils.dpToPixelSize(2.0F));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setSingleLine();
        try {
            if (StringUtils2.isNotEmpty(topRecommendReason.getColor())) {
                textView.setTextColor(Color.parseColor("#" + topRecommendReason.getColor()));
            }
            // The cast expects the background resource to be a GradientDrawable so its fill colour
            // can be replaced.
            GradientDrawable background = (GradientDrawable) ResourceUtils.getDrawable(R.drawable.search_bg_recommend_text);
            if (StringUtils2.isNotEmpty(topRecommendReason.getBackgroundColor())) {
                background.setColor(Color.parseColor("#" + topRecommendReason.getBackgroundColor()));
            }
            ViewUtils3.setBackground(textView, background);
        } catch (Exception e) {
            // A bad colour string or a failed cast skips the rest of the block, so the label can
            // end up with no background at all.
            e.printStackTrace();
        }
        textView.setText(topRecommendReason.getReason());
        textView.setLayoutParams(layoutParams);
        textView.setVisibility(VISIBLE);
        addView(textView);
    }
}
