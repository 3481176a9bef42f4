/*
 * Renders one attribute filter as a grid cell and toggles its pending selection on tap. bind()
 * stores the filter and the owning KeyFilterView, then paints the committed checked state. Each
 * tap flips only the preChecked flag, repaints, and asks the filter view to recount its confirm
 * label.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.R;
import me.ele.AttributeFilter;
import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;
import me.ele.component.widget.IconView;

public class AttributeItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.password)
    protected View indicatorView;

    @BindView(R.id.ll_login_panel)
    protected IconView iconView;

    @BindView(R.id.exo_shutter)
    protected TextView textView;

    /**
     * Filter model shown by this cell. bind() must run before updateState() or a click, because
     * both read it.
     */
    private AttributeFilter item;

    private KeyFilterView filterView;

    public AttributeItemView(Context context) {
        this(context, null);
    }

    public AttributeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewInjector.inject(this, this);
    }

    public void bind(AttributeFilter attribute, KeyFilterView filterView) {
        this.item = attribute;
        this.filterView = filterView;
        updateState(attribute.isChecked());
        setOnClickListener(this);
    }

    /**
     * Draws the flag passed in rather than reading the model, so bind can show the committed flag
     * and onClick the pending one. When checked the indicator shows and the icon is removed from
     * layout; unchecked is the reverse.
     */
    public void updateState(boolean checked) {
        textView.setTextColor(ResourceUtils2.getColor(checked ? me.ele.shopping.R.color.blue : me.ele.shopping.R.color.black));
        textView.setText(item.getName());
        indicatorView.setVisibility(checked ? VISIBLE : GONE);
        iconView.setIcon(item);
        iconView.setVisibility(checked ? GONE : VISIBLE);
        setBackgroundResource(checked ? me.ele.shopping.R.drawable.sp_checked_filter_item_bg : me.ele.shopping.R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        // Only the pending flag toggles here. The committed flag changes when KeyFilterView
        // commits on confirm.
        boolean checked = !item.isPreChecked();
        item.setPreChecked(checked);
        updateState(checked);
        filterView.updateConfirmText();
        // Tracking failures are caught and printed, so they cannot interrupt or undo the toggle
        // already applied.
        try {
            ClickTracker.track(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
