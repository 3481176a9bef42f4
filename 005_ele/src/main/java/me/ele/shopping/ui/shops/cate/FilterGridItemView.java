/*
 * A single filter cell that inflates its layout, binds six child views and shows a label with an
 * optional local drawable, remote image or character icon. Each icon setter also reveals the
 * spacer. Selecting the cell bolds the label, shows the indicator and hides whichever icon is
 * present while keeping its room. A click reports the cell and its FilterItem to one listener,
 * then permanently dismisses the item's new badge. createLayoutParams places cells row by row in a
 * GridLayout, each a third of the screen wide.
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

import me.ele.ClickTracker;
import me.ele.IconType;
import me.ele.ScreenUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.IconView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FilterItem;

public class FilterGridItemView extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.label_status)
    ImageView vIndicator;

    @BindView(R.id.camera_optimize_view_internal)
    IconView vIcon;

    @BindView(R.id.label_balance_not_enough)
    ImageView vDrawable;

    @BindView(R.id.photo_optimize)
    TextView vName;

    @BindView(R.id.pull_note)
    Space vSpace;
    @BindView(R.id.tags_title)
    ImageView vIconNew;

    /**
     * The single receiver of clicks. When it is null, a click only updates the badge and sends
     * tracking.
     */
    private OnFilterGridItemClickListener listener;

    /**
     * The item shown by this cell. setEntity must run before the first click, because onClick
     * reads it without a null check.
     */
    private FilterItem entity;

    public FilterGridItemView(Context context) {
        this(context, null);
    }

    public FilterGridItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterGridItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before binding so the bound fields can find their children inside
        // this frame.
        inflate(context, R.layout.sp_view_filter_grid_item, this);
        ViewInjector.bind(this);

        setBackgroundResource(R.drawable.sp_selector_filter_background);
        setOnClickListener(this);
    }

    /**
     * This only ever makes the badge visible. On a reused cell the badge is hidden again only by
     * onClick, after hideNewIconForever.
     */
    public void setEntity(FilterItem entity) {
        this.entity = entity;
        if (entity.isShowNewIcon()) {
            vIconNew.setVisibility(VISIBLE);
        }
    }

    public void setText(CharSequence text) {
        this.vName.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        this.vDrawable.setImageDrawable(drawable);
        this.vDrawable.setVisibility(VISIBLE);
        this.vSpace.setVisibility(VISIBLE);
    }

    public void setRemoteIcon(String imageHash) {
        // Loads the image for the hash at size 48 into the same view that setImageDrawable fills,
        // so the two calls replace each other's content.
        ImageLoader.getInstance().load(ImageRequest.from(imageHash)).size(48).into(vDrawable);
        this.vDrawable.setVisibility(VISIBLE);
        this.vSpace.setVisibility(VISIBLE);
    }

    public void setCharacterIcon(IconType iconType) {
        vIcon.setIcon(iconType);
        vIcon.setVisibility(VISIBLE);
        vSpace.setVisibility(VISIBLE);
    }

    public void setIsSolid(boolean isSolid) {
        vIcon.setIsSolid(isSolid);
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
        // Only icons that are already shown get toggled. INVISIBLE keeps their space in the
        // layout, so selecting does not reflow the cell, and icons that are GONE stay GONE.
        if (vDrawable.getVisibility() != GONE) {
            vDrawable.setVisibility(selected ? INVISIBLE : VISIBLE);
        }
        if (vIcon.getVisibility() != GONE) {
            vIcon.setVisibility(selected ? INVISIBLE : VISIBLE);
        }
        // The spacer collapses only when no icon slot is in use. For example, an unselected cell
        // that never got a drawable or icon has all three views GONE.
        if (vIndicator.getVisibility() == GONE && vDrawable.getVisibility() == GONE && vIcon.getVisibility() == GONE) {
            vSpace.setVisibility(GONE);
        } else {
            vSpace.setVisibility(VISIBLE);
        }
    }

    public void setOnFilterGridItemClickListener(OnFilterGridItemClickListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(this, entity);
        }
        // The listener runs first, so it still sees the item with its badge flag set; only after
        // that is the badge hidden for good.
        if (entity.isShowNewIcon()) {
            entity.hideNewIconForever();
            vIconNew.setVisibility(GONE);
        }
        // Tracking failures are caught and printed so they cannot abort the click handling above.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is index / columnCount and the column is index % columnCount, so index 4 with 3
     * columns lands at row 1, column 1. The width is a third of the screen rounded to the nearest
     * pixel: 1080 px gives 360.5, which becomes 360. The height is 44 dp converted to pixels.
     */
    public static android.widget.GridLayout.LayoutParams createLayoutParams(int index, int columnCount) {
        GridLayout.LayoutParams layoutParams = new android.widget.GridLayout.LayoutParams(
                GridLayout.spec(index / columnCount),
                GridLayout.spec(index % columnCount));
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() / 3f + 0.5f);
        layoutParams.height = ScreenUtils.dip2px(44f);
        return layoutParams;
    }

    /**
     * Implemented by the popup that owns the grids, which uses the item to toggle its state in the
     * presenter.
     */
    public interface OnFilterGridItemClickListener {
        void onItemClick(FilterGridItemView view, FilterItem item);
    }

}
