/*
 * Shows one promotion as a toggleable tile in the key filter panel. bind stores the promotion and
 * its owning KeyFilterView, then paints the tile from the promotion's checked state. Each tap
 * flips the promotion's pre-checked flag, repaints the tile, sends a tracking event and tells the
 * filter view which promotion changed. bind must run before updateState, getName or any tap,
 * because they all read promotion.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.IconView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Promotion;

public class PromotionItemView extends LinearLayout implements View.OnClickListener {
    private KeyFilterView filterView;

    @BindView(R.id.message_list)
    protected View indicatorView;

    @BindView(R.id.base_navigation_bar)
    protected IconView iconView;
    private Promotion promotion;

    @BindView(R.id.Normal)
    protected TextView textView;

    public PromotionItemView(Context context) {
        this(context, null);
    }

    public PromotionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only once inflation has finished, so injection happens here rather than in
     * a constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }

    public void bind(Promotion promotion, KeyFilterView filterView) {
        this.promotion = promotion;
        this.filterView = filterView;
        // The initial look follows isChecked, while taps toggle isPreChecked, the pending state.
        updateState(promotion.isChecked());
        setOnClickListener(this);
    }

    public Promotion getPromotion() {
        return this.promotion;
    }

    public String getName() {
        return this.promotion.getName();
    }

    /**
     * A checked tile gets blue text, the checked background and a visible indicator, with the icon
     * gone (visibility 0 is VISIBLE, 8 is GONE). An unchecked tile shows the icon in place of the
     * indicator.
     */
    public void updateState(boolean isChecked) {
        this.textView.setTextColor(ColorUtils.getColor(isChecked ? R.color.blue : R.color.black));
        this.textView.setText(this.promotion.getName());
        this.indicatorView.setVisibility(isChecked ? 0 : 8);
        this.iconView.setIcon(this.promotion);
        this.iconView.setIsSolid(true);
        this.iconView.setVisibility(isChecked ? 8 : 0);
        setBackgroundResource(isChecked ? R.drawable.sp_checked_filter_item_bg : R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View view) {
        boolean checked = !this.promotion.isPreChecked();
        this.promotion.setPreChecked(checked);
        updateState(checked);
        Map<String, String> map = new HashMap<>();
        // status is "0" when this tap checks the promotion and "1" when it unchecks it.
        map.put("status", checked ? "0" : "1");
        map.put("title", this.promotion.getName());
        // The context is cast to Activity, so the tile must be inflated with an Activity context.
        TrackUtils.trackEvent((Activity) getContext(), 840, map);
        this.filterView.onPromotionClicked(getPromotion());
        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
