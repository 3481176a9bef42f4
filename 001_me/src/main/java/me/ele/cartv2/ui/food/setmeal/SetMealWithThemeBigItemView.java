/*
 * A selectable set-meal option tile that shows a title, an optional image and a tips icon. It
 * takes its colours from FoodThemeConfig when inflated, and setThemeColor can later recolour it
 * from a colour string. setModel stores the item, resets every view through clear and, for a
 * non-null item, repaints from the item through updateView. The overridden setSelected bolds the
 * title and, for highlighted items, ties the tips icon to the selection state. Each method opens
 * and closes an AppMethodBeat bracket. It first offers the call to the object in $ipChange and
 * skips its own body when the runtime reports that object handles the given id.
 */
package me.ele.cartv2.ui.food.setmeal;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.cartv2.util.ThemeHelper;
import me.ele.eleadapter.business.food.FoodThemeConfig;
import me.ele.performance.core.AppMethodBeat;

public class SetMealWithThemeBigItemView extends ConstraintLayout {
    private static transient IpChange $ipChange;
    /**
     * Item currently on display; null after setModel(null), and then setSelected only switches the
     * title typeface.
     */
    protected SetMealItemView.ItemData mItem;
    private ImageView mIvShowTips;
    private EleImageView mImageView;
    private TextView mTextView;

    static {
        AppMethodBeat.i(17921);
        ReportUtil.addClassCallTime(-1851066609);
        AppMethodBeat.o(17921);
    }

    /**
     * Chains down to the three-argument constructor, so init runs exactly once whichever
     * constructor is used.
     */
    public SetMealWithThemeBigItemView(Context context) {
        this(context, null);
    }

    public SetMealWithThemeBigItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetMealWithThemeBigItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(17914);
        init();
        AppMethodBeat.o(17914);
    }

    protected void init() {
        AppMethodBeat.i(17915);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11207")) {
            change.ipc$dispatch("11207", new Object[]{this});
            AppMethodBeat.o(17915);
            return;
        }
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the findViewById lookups below can only come after it.
        inflate(getContext(), R.layout.spd2_shop_set_meal_item_layout_big_image, this);
        mIvShowTips = findViewById(R.id.iv_multi_select_tips);
        mImageView = findViewById(R.id.spd_shop_set_meal_item_image_view);
        mTextView = findViewById(R.id.spd_shop_set_meal_item_text_view);
        // Colours come from the shared theme config once, at construction; a later setThemeColor
        // call replaces both the text colour and the background.
        mTextView.setTextColor(FoodThemeConfig.get().getTextColor());
        ViewCompat.setBackground(this, FoodThemeConfig.get().getBackground(true));
        AppMethodBeat.o(17915);
    }

    public void clear() {
        AppMethodBeat.i(17916);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11200")) {
            change.ipc$dispatch("11200", new Object[]{this});
            AppMethodBeat.o(17916);
            return;
        }
        // Goes through the overridden setSelected, so the title reverts to the normal typeface
        // and, for a highlighted item, the tips icon is hidden.
        setEnabled(false);
        setSelected(false);
        mTextView.setText(null);
        mImageView.setImageDrawable(null);
        // 8 is the platform value of View.GONE; the image stays hidden unless updateView finds
        // showImage set.
        mImageView.setVisibility(8);
        AppMethodBeat.o(17916);
    }

    protected void updateView() {
        AppMethodBeat.i(17917);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11236")) {
            change.ipc$dispatch("11236", new Object[]{this});
            AppMethodBeat.o(17917);
            return;
        }
        // Assumes mItem is non-null; setModel only reaches here after its null check.
        setEnabled(mItem.isEnabled());
        setSelected(mItem.isSelected());
        mTextView.setText(mItem.title);

        // There is no else branch, because clear has already hidden the image and dropped its
        // drawable.
        if (mItem.showImage) {
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageUrl(mItem.imageUrl);
        }
        AppMethodBeat.o(17917);
    }

    public void setModel(SetMealItemView.ItemData item) {
        AppMethodBeat.i(17918);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11214")) {
            change.ipc$dispatch("11214", new Object[]{this, item});
            AppMethodBeat.o(17918);
            return;
        }
        // Assigned before clear so that the setSelected(false) inside clear checks the new item's
        // highlighted flag, not the old one's.
        mItem = item;
        clear();

        if (mItem == null) {
            AppMethodBeat.o(17918);
            return;
        }

        updateView();
        AppMethodBeat.o(17918);
    }


    public void setThemeColor(@Nullable String color) {
        AppMethodBeat.i(17919);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11232")) {
            change.ipc$dispatch("11232", new Object[]{this, color});
            AppMethodBeat.o(17919);
            return;
        }
        TextView textView = findViewById(R.id.spd_shop_set_meal_item_text_view);
        textView.setTextColor(ThemeHelper.getTextColor(color));
        setBackground(ThemeHelper.getBackground(getContext(), color));
        AppMethodBeat.o(17919);
    }


    @Override
    public void setSelected(boolean selected) {
        AppMethodBeat.i(17920);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11223")) {
            change.ipc$dispatch("11223", new Object[]{this, selected});
            AppMethodBeat.o(17920);
            return;
        }
        super.setSelected(selected);

        mTextView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Non-highlighted items never touch the tips icon, so it keeps whatever visibility the
        // layout gave it.
        if (mItem != null && mItem.highlighted) {
            mIvShowTips.setVisibility(selected ? VISIBLE : GONE);
        }
        AppMethodBeat.o(17920);
    }


}
