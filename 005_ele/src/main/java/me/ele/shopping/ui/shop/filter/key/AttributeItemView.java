/*
 * A selectable cell for one filter attribute in the key filter panel: it shows the attribute's
 * name and icon, and a tap flips the attribute's pending (pre-checked) flag, not its committed
 * checked flag. bind must be called after inflation, because refresh reads both the bound
 * attribute and the views injected in onFinishInflate. After each toggle it asks the owning
 * KeyFilterView to recount pending items so the confirm label and clear button follow. Attributes
 * have no single-select rule here, so several can be pending at once.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.IconView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FilterAttribute;

public class AttributeItemView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.message_list)
    protected View indicatorView;

    @BindView(R.id.base_navigation_bar)
    protected IconView iconView;

    @BindView(R.id.Normal)
    protected TextView textView;

    private FilterAttribute attribute;

    private KeyFilterView filterView;

    public AttributeItemView(Context context) {
        this(context, null);
    }

    public AttributeItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AttributeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection runs once the XML children exist; before this the three view fields are null
        // and refresh would throw.
        ViewInjector.bind(this, this);
    }

    /**
     * The first look comes from the committed isChecked state, while clicks work on isPreChecked;
     * KeyFilterView.restorePreChecked copies one into the other before cells are rendered.
     */
    public void bind(FilterAttribute attribute, KeyFilterView filterView) {
        this.attribute = attribute;
        this.filterView = filterView;
        refresh(attribute.isChecked());
        setOnClickListener(this);
    }

    /**
     * Selected means blue text, indicator shown, icon hidden and the checked background;
     * unselected is the reverse. Text and icon are set on every call, so a rebound attribute is
     * fully redrawn.
     */
    public void refresh(boolean isSelect) {
        textView.setTextColor(ColorUtils.getColor(isSelect ? R.color.blue : R.color.black));
        textView.setText(attribute.getName());
        indicatorView.setVisibility(isSelect ? VISIBLE : GONE);
        iconView.setIcon(attribute);
        iconView.setVisibility(isSelect ? GONE : VISIBLE);
        setBackgroundResource(isSelect ? R.drawable.sp_checked_filter_item_bg :
                R.drawable.sp_default_filter_item_bg);
    }

    @Override
    public void onClick(View v) {
        // Only the pending flag changes here; the committed flag is updated when
        // KeyFilterView.syncPreChecked runs on confirm.
        boolean newState = !attribute.isPreChecked();
        attribute.setPreChecked(newState);
        refresh(newState);
        filterView.updateConfirmState();
        // Tracking errors are caught and printed so they cannot interrupt a toggle that has
        // already been applied.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
