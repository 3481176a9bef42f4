/*
 * Row view for one filter item in the popup. bind stores the item and copies its name, icon,
 * checked state and new badge onto the inflated views. The icon comes from the item's local
 * drawable if there is one, otherwise from a non-blank URL, and otherwise it is hidden. Checking
 * an item marked new hides its badge.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.ui.shops.filter.FilterItem;
import me.ele.shopping.ui.shops.filter.FilterView;

public class PopupFilterItemView extends FrameLayout implements FilterView.FilterItemView {

    AppDraweeView vIcon;
    TextView vTitle;
    ImageView vIconNew;
    /**
     * The bound item. setChecked reads it, so bind must run before any direct setChecked call.
     */
    private FilterItem item;

    public PopupFilterItemView(Context paramContext) {
        this(paramContext, null);
    }

    public PopupFilterItemView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public PopupFilterItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        inflate(context, 2130969455, this);
        ViewInjector.bind(this);
    }

    @Override
    public void bind(final FilterItem filterItem) {
        item = filterItem;
        this.setTitle(filterItem.getName());
        final Drawable placeHolder = filterItem.getIconDrawable();
        final String url = filterItem.getIconUrl();
        // The drawable takes precedence over the URL when both are present.
        if (placeHolder != null) {
            this.setIcon(filterItem.getIconDrawable());
        } else if (StringUtils.isNotBlank(url)) {
            this.setIcon(filterItem.getIconUrl());
        } else {
            vIcon.setVisibility(View.GONE);
        }
        this.setCheckable(filterItem.isCheckable());
        this.setChecked(filterItem.isChecked());
        this.setNewIconVisible(filterItem.isNew());
    }

    @Override
    public FilterItem getItemData() {
        return item;
    }

    @Override
    public void setTitle(CharSequence sequence) {
        vTitle.setText(sequence);
    }

    @Override
    public void setCheckable(boolean checkable) {
    }

    @Override
    public void setChecked(boolean checked) {
        this.setSelected(checked);
        this.vTitle.setSelected(checked);
        this.vTitle.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Unchecking does not bring the badge back; only a later bind can show it again.
        if (item.isNew() && checked) {
            this.setNewIconVisible(false);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        // The drawable is set as the placeholder of a controller with no URI, so nothing loads
        // over it.
        if (drawable != null) {
            this.vIcon.getHierarchy().setPlaceholderImage(drawable);
            this.vIcon.setController(Fresco.newDraweeControllerBuilder().build());
            this.vIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setIcon(String s) {
        if (!StringUtils.isBlank(s)) {
            // Clears any placeholder left from an earlier drawable bind so that it does not show
            // while the URL loads.
            this.vIcon.getHierarchy().setPlaceholderImage(null);
            // The image URL is built through ImageUrlBuilder with size 12.
            this.vIcon.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.of(s).size(12).build()).build());
            this.vIcon.setVisibility(View.VISIBLE);
        }
    }

    private void setNewIconVisible(boolean show) {
        vIconNew.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
