/*
 * A selectable cell for the filter popup's grids. It shows a name, an optional font icon or image,
 * a selected-state indicator and a "new" badge, and it holds the FilterOption it stands for. The
 * owner sets the option, text, icon and selection, then registers a listener. A click hands this
 * view and its option to that listener, clears the badge on both the option and the view, and
 * records the click.
 */
package me.ele.shopping.ui.shops.cate;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.R;
import me.ele.ClickTracker;
import me.ele.CharacterIcon;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.IconView;

public class FilterGridItemView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.tag_detail)
    IconView vIcon;
    @BindView(R.id.toolbar_address_hint)
    ImageView vIndicator;
    @BindView(R.id.address_body)
    ImageView vDrawable;
    @BindView(R.id.address_scroll_view)
    TextView vName;
    @BindView(R.id.pay_switch)
    Space vSpace;
    @BindView(R.id.scroll_view_content)
    ImageView vIconNew;

    /**
     * Receives every click through onClick; when it is null, clicks still clear the new badge and
     * are still tracked.
     */
    private OnFilterGridItemClickListener itemClickListener;

    /**
     * Set by setEntity and read in onClick, so it has to be assigned before the view can be
     * clicked.
     */
    private FilterOption entity;

    public FilterGridItemView(Context context) {
        this(context, null);
    }

    public FilterGridItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGridItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The item layout is inflated into this frame before binding, because the bound fields are
        // looked up among the inflated children.
        inflate(context, me.ele.shopping.R.layout.sp_view_filter_grid_item, this);
        ViewInjector.bind(this);
        setBackgroundResource(me.ele.shopping.R.drawable.sp_selector_filter_background);
        setOnClickListener(this);
    }

    // 按序号计算所在的行和列，每格宽度为屏幕宽度的三分之一
    public static GridLayout.LayoutParams createGridParams(int index, int column) {
        // Row-major placement: with 3 columns, index 4 gives row 4 / 3 = 1 and column 4 % 3 = 1.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(index / column), GridLayout.spec(index % column));
        // The +0.5f rounds to the nearest pixel: a 1082-pixel screen gives 360.67 + 0.5, which
        // truncates to 361. The column argument has no effect on the width.
        params.width = (int) (((float) DisplayUtils.getScreenWidth()) / 3 + 0.5f);
        params.height = DisplayUtils.dp2px(44.0f);
        return params;
    }

    public void setEntity(FilterOption entity) {
        this.entity = entity;
        // Only shows the badge when the option asks for it; hiding it happens in onClick.
        if (this.entity.isShowNewIcon()) {
            this.vIconNew.setVisibility(VISIBLE);
        }
    }

    public void setText(CharSequence text) {
        vName.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        vDrawable.setImageDrawable(drawable);
        // Every icon setter also turns the spacer on; setSelected recomputes it later.
        vDrawable.setVisibility(VISIBLE);
        vSpace.setVisibility(VISIBLE);
    }

    public void setRemoteIcon(String imageHash) {
        ImageLoader.getInstance().load(ImageUrlBuilder.fromHash(imageHash)).size(48).into(vDrawable);
        vDrawable.setVisibility(VISIBLE);
        vSpace.setVisibility(VISIBLE);
    }

    public void setCharacterIcon(CharacterIcon characterIcon) {
        vIcon.setIcon(characterIcon);
        vIcon.setVisibility(VISIBLE);
        vSpace.setVisibility(VISIBLE);
    }

    /**
     * 设置font-awsome字体的format；
     * true - 实图标；
     * false - 空心图标；
     *
     * @param solid false —— 空心；true —— 实心；
     */
    public void setIsSolid(boolean solid) {
        vIcon.setIsSolid(solid);
    }

    public void setIconTextColor(@ColorInt int color) {
        vIcon.setTextColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        vName.setSelected(selected);
        vName.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        vIndicator.setVisibility(selected ? VISIBLE : GONE);
        // Selection swaps the icon or image for the indicator. They become INVISIBLE, which keeps
        // their space, and return to VISIBLE on deselect. Views left GONE because no icon was set
        // stay GONE.
        if (vDrawable.getVisibility() != GONE) {
            vDrawable.setVisibility(selected ? INVISIBLE : VISIBLE);
        }
        if (vIcon.getVisibility() != GONE) {
            vIcon.setVisibility(selected ? INVISIBLE : VISIBLE);
        }

        // The spacer is GONE only when nothing sits beside the name, as with an unselected
        // average-cost cell that has no icon. A selected cell always keeps the spacer, because its
        // indicator is visible.
        if (vIndicator.getVisibility() == GONE && vDrawable
            .getVisibility() == GONE && vIcon.getVisibility() == GONE) {
            vSpace.setVisibility(GONE);
        } else {
            vSpace.setVisibility(VISIBLE);
        }

    }

    public void setOnFilterGridItemClickListener(OnFilterGridItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Selection is not toggled here; the listener decides the new state.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, entity);
        }

        // The badge is cleared both on the option and on this view.
        if (this.entity.isShowNewIcon()) {
            this.entity.hideNewIconForever();
            this.vIconNew.setVisibility(GONE);
        }

        // Tracking errors are printed and swallowed, so they cannot abort the click.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFilterGridItemClickListener {
        void onItemClick(FilterGridItemView itemView, FilterOption entity);
    }

}
