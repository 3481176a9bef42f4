/*
 * Shows one promotion as a toggleable chip inside a KeyFilterView. Child views are injected in
 * onFinishInflate, and bind must be called after that. bind stores the promotion and its owning
 * filter, paints the chip from the promotion's checked flag and only then installs the click
 * listener. A click flips the promotion's separate pre-checked flag, repaints the chip, logs an
 * event, tells the filter, and finally records the click.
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

import me.ele.R;
import me.ele.ClickTracker;
import me.ele.Promotion;
import me.ele.component.widget.IconView;
import me.ele.ResourceUtils2;
import me.ele.EventTracker;
import me.ele.base.ViewInjector;

public class PromotionItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.password)
    protected View indicatorView;

    @BindView(R.id.ll_login_panel)
    protected IconView iconView;

    @BindView(R.id.exo_shutter)
    protected TextView textView;

    /**
     * Owning filter set by bind; it is notified of every toggle.
     */
    private KeyFilterView filterView;

    private Promotion promotion;

    public PromotionItemView(Context context) {
        this(context, null);
    }

    public PromotionItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PromotionItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }

    /**
     * The click listener is set last, so onClick can never run with a null promotion or filter.
     */
    public void bind(Promotion promotion, KeyFilterView keyFilterView) {
        this.promotion = promotion;
        this.filterView = keyFilterView;
        // The initial look follows isChecked, while clicks toggle isPreChecked, so a chip can show
        // a pending choice that differs from the promotion's checked value.
        updateCheckedState(promotion.isChecked());
        setOnClickListener(this);
    }

    public Promotion getPromotion() {
        return this.promotion;
    }

    public String getName() {
        return this.promotion.getName();
    }

    /**
     * Checked means blue text, the indicator shown (0) and the icon hidden (8), plus the checked
     * background. Unchecked is the reverse. The promotion must already be set.
     */
    public void updateCheckedState(boolean checked) {
        this.textView.setTextColor(ResourceUtils2.getColor(checked ? me.ele.shopping.R.color.blue : me.ele.shopping.R.color.black));
        this.textView.setText(this.promotion.getName());
        this.indicatorView.setVisibility(checked ? 0 : 8);
        this.iconView.setIcon(this.promotion);
        this.iconView.setIsSolid(true);
        this.iconView.setVisibility(checked ? 8 : 0);
        setBackgroundResource(checked ? me.ele.shopping.R.drawable.sp_checked_filter_item_bg : me.ele.shopping.R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View view) {
        // The new state is derived from the pre-checked flag, not from isChecked or from how the
        // chip currently looks.
        boolean checked = !this.promotion.isPreChecked();
        this.promotion.setPreChecked(checked);
        updateCheckedState(checked);
        Map hashMap = new HashMap();
        // The status is "0" when the chip has just become checked and "1" when it has just been
        // unchecked.
        hashMap.put("status", checked ? "0" : "1");
        hashMap.put("title", this.promotion.getName());
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here, before the filter is notified.
        EventTracker.trackEvent((Activity) getContext(), 840, hashMap);
        this.filterView.onPromotionSelected(getPromotion());
        try {
            ClickTracker.trackClick(view, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
