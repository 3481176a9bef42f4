/*
 * Shows one promotion as a small tag icon followed by a description, laid out in a horizontal row.
 * init inflates the layout and caches the icon and text views. setPromotion builds a
 * TagView.TagBuilder from the promotion's character and colours, hands it to the icon view with or
 * without an image hash, and then sets the description. setDesViewAttr and getDesView let callers
 * restyle the description after construction.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.search.biz.model.SearchPromotion;
import me.ele.search.components.FoodIconWithImageView;
import me.ele.search.components.TagView;

public class ShopItemPromotionView extends LinearLayout {

    private static transient IpChange $ipChange;
    protected TextView desView;
    protected FoodIconWithImageView iconView;

    static {
        ReportUtil.addClassCallTime(-399471681);
    }

    /**
     * Returns the description view found in init, so callers can adjust it directly.
     */
    public TextView getDesView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6730")) {
            return (TextView) ipChange.ipc$dispatch("6730", new Object[]{this});
        }
        return this.desView;
    }

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public ShopItemPromotionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ShopItemPromotionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6734")) {
            ipChange.ipc$dispatch("6734", new Object[]{this});
            return;
        }
        // 0 is LinearLayout.HORIZONTAL. It is set before inflating so the icon and the text sit
        // side by side.
        setOrientation(0);
        inflate(getContext(), R.layout.sc_shop_item_promotion_view, this);
        this.iconView = (FoodIconWithImageView) findViewById(R.id.icon);
        this.desView = (TextView) findViewById(R.id.des);
    }

    public void setPromotion(SearchPromotion searchPromotion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6750")) {
            ipChange.ipc$dispatch("6750", new Object[]{this, searchPromotion});
            return;
        }
        // An empty character falls back to a fixed one-character label. Text size 9 is passed as
        // is, while padding and corner radius go through dp2px so they scale with screen density.
        // The stroke, background and text colours come straight from the promotion.
        TagView.TagBuilder tagBuilder = new TagView.TagBuilder().text(StringUtils.isEmpty(searchPromotion.getCharacter()) ? "\u51cf" : searchPromotion.getCharacter()).textColor(searchPromotion.getTextColor()).textSize(9).paddingHorizontal(DensityUtils.dp2px(2.0f)).paddingVertical(DensityUtils.dp2px(2.0f)).cornerRadius(DensityUtils.dp2px(1.0f)).strokeColor(searchPromotion.getStrokeColor()).backgroundColor(searchPromotion.getBackgroundColor());
        // An empty icon hash gives a text-only tag, and a non-empty hash draws the tag with that
        // image. Both branches make the icon visible (0 is VISIBLE).
        if (StringUtils.isEmpty(searchPromotion.getIconImageHash())) {
            this.iconView.update(tagBuilder);
            this.iconView.setVisibility(0);
        } else if (StringUtils.isNotEmpty(searchPromotion.getIconImageHash())) {
            this.iconView.update(tagBuilder, searchPromotion.getIconImageHash());
            this.iconView.setVisibility(0);
        }
        // The description is set on every call, after the icon, even when the promotion has no
        // description.
        this.desView.setText(searchPromotion.getDescription());
    }

    public void setDesViewAttr(@ColorRes int colorRes, int textSize, boolean singleLine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6737")) {
            ipChange.ipc$dispatch("6737", new Object[]{this, Integer.valueOf(colorRes), Integer.valueOf(textSize), Boolean.valueOf(singleLine)});
            return;
        }
        // colorRes is a colour resource id that is resolved here, not a colour value. textSize
        // goes to setTextSize(float), which reads it in sp.
        this.desView.setTextColor(ResourceUtils.getColor(colorRes));
        this.desView.setTextSize(textSize);
        this.desView.setSingleLine(singleLine);
    }
}
