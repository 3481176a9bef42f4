/*
 * Renders one selectable option of a set meal, an optional image next to text, driven by an
 * ItemModel. init inflates the layout, applies 4dp padding and takes text color and background
 * from FoodThemeProvider. setModel clears the view and, for a non-null model, copies enabled and
 * selected state, text and image in through updateView. clear and updateView share the text margin
 * rule: 12dp without an image, 6dp with one.
 */
package me.ele.shopping.ui.food.setmeal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DensityUtils;
import me.ele.eleadapter.business.food.FoodThemeProvider;
import me.ele.shopping.biz.model.Sku;
import me.ele.cartv2.ui.food.setmeal.SelectableItem;

public class SetMealItemView extends LinearLayout {

    private EleImageView mImageView;
    private TextView mTextView;
    private int padding;
    private ItemModel mItem;

    public SetMealItemView(Context context) {
        super(context);
        init();
    }

    public SetMealItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetMealItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SetMealItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.sm_widget_set_meal_selector_ilem, this);

        // 4dp in pixels, applied equally on all four sides.
        padding = DensityUtils.dip2px(4.0F);
        setPadding(padding, padding, padding, padding);

        mImageView = (EleImageView) findViewById(R.id.sm_widget_set_meal_selector_image_view);
        mTextView = (TextView) findViewById(R.id.sm_widget_set_meal_selector_text_view);

        mTextView.setTextColor(FoodThemeProvider.getInstance().getTextColor());
        ViewCompat.setBackground(this, FoodThemeProvider.getInstance().getBackground(true));
    }

    public void setModel(ItemModel item) {
        mItem = item;
        clear();

        if (mItem != null) {
            updateView();
        }
    }

    /**
     * Resets to disabled, unselected, no text and hidden image, and restores the 12dp text margin,
     * so a reused view that showed an image does not keep the narrower 6dp margin.
     */
    public void clear() {
        setEnabled(false);
        setSelected(false);

        mTextView.setText(null);
        mImageView.setImageDrawable(null);
        mImageView.setVisibility(GONE);

        LinearLayout.LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
        params.leftMargin = DensityUtils.dip2px(12.0F);

        mTextView.setLayoutParams(params);
    }

    /**
     * Expects mItem to be non-null, as setModel ensures; enabled and selected state come from the
     * SelectableItem base.
     */
    public void updateView() {
        setEnabled(mItem.isEnabled());
        setSelected(mItem.isSelected());

        mTextView.setText(mItem.text);

        // With an image shown, the text's left margin drops from 12dp to 6dp; with showImage false
        // the image stays hidden and the margin stays at 12dp from clear.
        if (mItem.showImage) {
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageUrl(mItem.imageUrl);

            LinearLayout.LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
            params.leftMargin = DensityUtils.dip2px(6.0F);

            mTextView.setLayoutParams(params);
        }
    }

    public static class ItemModel extends SelectableItem {

        public String imageUrl;
        public String text;
        public Sku food;
        public boolean checked;

        /**
         * Defaults to true, so the image is shown unless a caller turns it off.
         */
        public boolean showImage = true;

    }
}
