/*
 * Draws one selectable set-meal choice as a padded, themed row holding an optional image and a
 * title. Every constructor runs init, which inflates the row and applies 4dp padding, the theme
 * text color and the theme item background. setModel stores the item and resets the row through
 * clear. It fills the row through updateView only for a non-null item, so a reused row never keeps
 * an earlier item's image, margin or state. ItemData holds the fields the row reads, on top of the
 * enabled and selected state it inherits from SelectableItem.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DisplayUtils;
import me.ele.cartv2.ui.food.SetMealExtra;
import me.ele.eleadapter.business.food.FoodThemeConfig;
import me.ele.performance.core.AppMethodBeat;

public class SetMealItemView extends LinearLayout {
    private static transient IpChange $ipChange;

    /**
     * Last item passed to setModel; when null the row stays in its cleared state.
     */
    private ItemData mItem;

    private EleImageView mImageView;

    private TextView mTextView;

    /**
     * Pixel value of 4dp, computed in init and used for all four sides.
     */
    private int padding;

    static {
        AppMethodBeat.i(17888);
        ReportUtil.addClassCallTime(269650322);
        AppMethodBeat.o(17888);
    }

    public SetMealItemView(Context context) {
        super(context);
        AppMethodBeat.i(17880);
        init();
        AppMethodBeat.o(17880);
    }

    public SetMealItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(17881);
        init();
        AppMethodBeat.o(17881);
    }

    public SetMealItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(17882);
        init();
        AppMethodBeat.o(17882);
    }

    public SetMealItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        AppMethodBeat.i(17883);
        init();
        AppMethodBeat.o(17883);
    }

    protected void init() {
        AppMethodBeat.i(17884);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11043")) {
            ipChange.ipc$dispatch("11043", new Object[]{this});
            AppMethodBeat.o(17884);
            return;
        }
        inflate(getContext(), R.layout.spd2_shop_set_meal_item_layout, this);

        padding = DisplayUtils.dip2px(4.0F);

        setPadding(padding, padding, padding, padding);

        mImageView = (EleImageView) findViewById(R.id.spd_shop_set_meal_item_image_view);
        mTextView = (TextView) findViewById(R.id.spd_shop_set_meal_item_text_view);

        // Text color and background are read from the shared FoodThemeConfig only here, when the
        // row is built.
        mTextView.setTextColor(FoodThemeConfig.getInstance().getTextColor());

        ViewCompat.setBackground(this, FoodThemeConfig.getInstance().getItemBackground(true));

        AppMethodBeat.o(17884);
    }

    public void setModel(ItemData model) {
        AppMethodBeat.i(17885);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11051")) {
            ipChange.ipc$dispatch("11051", new Object[]{this, model});
            AppMethodBeat.o(17885);
            return;
        }
        mItem = model;
        // clear runs before the null check, so setModel(null) also empties the row and updateView
        // always starts from the cleared defaults.
        clear();
        if (mItem == null) {
            AppMethodBeat.o(17885);
            return;
        }
        updateView();
        AppMethodBeat.o(17885);
    }

    /**
     * Resets to the no-image state: disabled, unselected, no text, image removed and hidden, and a
     * 12dp left margin on the text.
     */
    public void clear() {
        AppMethodBeat.i(17886);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11037")) {
            ipChange.ipc$dispatch("11037", new Object[]{this});
            AppMethodBeat.o(17886);
            return;
        }
        setEnabled(false);
        setSelected(false);
        mTextView.setText(null);
        mImageView.setImageDrawable(null);
        mImageView.setVisibility(GONE);
        // The text's params are edited in place and then set back, so the new margin is applied to
        // the view.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dip2px(12.0F);
        mTextView.setLayoutParams(layoutParams);
        AppMethodBeat.o(17886);
    }

    /**
     * Expects mItem to be non-null; setModel calls it only after that check.
     */
    protected void updateView() {
        AppMethodBeat.i(17887);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11058")) {
            ipChange.ipc$dispatch("11058", new Object[]{this});
            AppMethodBeat.o(17887);
            return;
        }
        setEnabled(mItem.isEnabled());
        setSelected(mItem.isSelected());
        mTextView.setText(mItem.title);
        // With showImage the image is shown and the text margin shrinks from 12dp to 6dp. Without
        // it, the hidden image and the 12dp margin left by clear remain.
        if (mItem.showImage) {
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageUrl(mItem.imageUrl);

            LinearLayout.LayoutParams layoutParams = (LayoutParams) mTextView.getLayoutParams();
            layoutParams.leftMargin = DisplayUtils.dip2px(6.0F);
            mTextView.setLayoutParams(layoutParams);
        }
        AppMethodBeat.o(17887);
    }

    /**
     * Data for one choice. This view reads title, imageUrl and showImage along with the inherited
     * enabled and selected state; extraInfo, marked and highlighted are not read here.
     */
    public static class ItemData extends SelectableItem {

        public String title;

        public String imageUrl;

        public SetMealExtra extraInfo;

        /**
         * Defaults to true, so an item shows its image unless a caller turns this off.
         */
        public boolean showImage = true;

        public boolean marked;

        public boolean highlighted = false;

        static {
            AppMethodBeat.i(17879);
            ReportUtil.addClassCallTime(1586409414);
            AppMethodBeat.o(17879);
        }
    }
}
