/*
 * Shows one selectable option tile: the item's id as text, plus a label logo when the item has a
 * label, on a themed background. update binds the item, and setSelectedWithCallListener changes
 * the selection and reports it to the single registered DetailSelectListener.
 */
package me.ele.eleadapter.business.food.multispecs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.eleadapter.business.food.FoodDrawableFactory;
import me.ele.eleadapter.business.util.ScreenUtils;
import me.ele.eleadapter.business.util.ThemeUtils;
import me.ele.eleadapter.image.TouchAreaBuilder;

public class SkuDetailView extends LinearLayout {

    /**
     * Horizontal padding of 5dp, converted to pixels once when the class is initialised.
     */
    private static final int PADDING_LR = ScreenUtils.dpToPx(5);

    private MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem mDetail;
    private View mLogoView;
    private TextView mNameView;

    private DetailSelectListener mListener;

    public SkuDetailView(Context context) {
        this(context, null);
    }

    public SkuDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.ele_sku_detail_view, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setMinimumHeight(ScreenUtils.dpToPx(32));
        mLogoView = findViewById(R.id.logo);
        mNameView = findViewById(R.id.name);
        // The name uses a color state list, so its color follows the enabled state mirrored in
        // setEnabled and the selected state that LinearLayout passes down to its children.
        mNameView.setTextColor(FoodDrawableFactory.getInstance().getColorStateList());
    }

    /**
     * A null item is ignored and keeps any previously bound item. The top padding is 19dp with a
     * logo and 7dp without, which leaves room for the logo above the name.
     */
    public void update(final MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem sell) {
        if (sell == null) {
            return;
        }
        mDetail = sell;
        ThemeUtils.setBackground(this, FoodDrawableFactory.getInstance().createSkuBackground(true));
        mNameView.setText(sell.id);
        if (!TextUtils.isEmpty(sell.label)) {
            TouchAreaBuilder.of(mLogoView)
                    .setTag(sell.label)
                    .apply();
            mLogoView.setVisibility(VISIBLE);
            setPadding(PADDING_LR, ScreenUtils.dpToPx(19), PADDING_LR, ScreenUtils.dpToPx(10));
        } else {
            mLogoView.setVisibility(GONE);
            setPadding(PADDING_LR, ScreenUtils.dpToPx(7), PADDING_LR, ScreenUtils.dpToPx(8));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Mirrors the enabled state onto the name so its color state list can show the disabled
        // color.
        mNameView.setEnabled(enabled);
    }

    /**
     * Reports the bound item if the tile ends up selected and null otherwise. It reports even when
     * the state did not change, so selecting an already selected tile reports it again.
     */
    public void setSelectedWithCallListener(boolean selected) {
        setSelected(selected);
        if (mListener != null) {
            mListener.onDetailSelected(isSelected() ? mDetail : null);
        }
    }

    public void setOnSelectListener(DetailSelectListener listener) {
        this.mListener = listener;
    }

    public MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem getDetail() {
        return mDetail;
    }

    public interface DetailSelectListener {
        void onDetailSelected(MultiSpecsLayout.MultiSpecsData.SpecGroup.SpecItem detail);
    }

}
