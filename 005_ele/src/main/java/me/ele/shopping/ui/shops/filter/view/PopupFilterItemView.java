/*
 * Shows one filter option as a cell with an icon, a title and a "new" badge, and implements the
 * menu item contract so a presenter can bind and rebind it. bind copies the option's title, icon,
 * check state and badge flag into the child views. The option is kept in itemData, which
 * setChecked and getItemData read back later. The icon comes from a local drawable first, then a
 * URL, and is hidden when neither is present.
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

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.StringUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.FilterMenuView;
import me.ele.shopping.ui.shops.filter.FilterOption;

public class PopupFilterItemView extends FrameLayout implements FilterMenuView.MenuItemView {

    @BindView(R.id.action_bar_title)
    AppDraweeView vIcon;
    @BindView(R.id.icon_new)
    ImageView vIconNew;
    @BindView(R.id.transition_layout_save)
    TextView vTitle;
    private FilterOption itemData;

    public PopupFilterItemView(Context context) {
        this(context, null);
    }

    public PopupFilterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the injection step that follows looks up the title,
        // icon and badge views among the children it adds.
        inflate(context, R.layout.sp_view_item_popup_filter, this);
        ViewInjector.inject(this);
    }

    @Override
    public void bind(FilterOption itemData) {
        this.itemData = itemData;
        setTitle(itemData.getTitle());
        Drawable icon = itemData.getIconDrawable();
        String iconUrl = itemData.getIconUrl();
        // A drawable wins over a URL when both are set, and an option with neither hides the icon,
        // so a reused cell never shows the previous option's icon.
        if (icon != null) {
            setIcon(itemData.getIconDrawable());
        } else if (StringUtils.isNotBlank(iconUrl)) {
            setIcon(itemData.getIconUrl());
        } else {
            vIcon.setVisibility(View.GONE);
        }
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setNewBadgeVisible(itemData.isNew());
    }

    @Override
    public FilterOption getItemData() {
        return itemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        vTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        vTitle.setSelected(checked);
        vTitle.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Reads itemData, so this must run after bind. Checking a new option hides its badge, but
        // unchecking does not bring the badge back.
        if (itemData.isNew() && checked) {
            setNewBadgeVisible(false);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            // The drawable is shown as the hierarchy's placeholder under an empty controller, so
            // no image request is made and any earlier URL load is replaced.
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) vIcon.getHierarchy();
            hierarchy.setPlaceholderImage(drawable);
            vIcon.setController(Fresco.newDraweeControllerBuilder().build());
            vIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setIcon(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) vIcon.getHierarchy();
        // Clearing the placeholder keeps a drawable from an earlier bind from showing while the
        // URL loads. The URL is passed through ImageUrlBuilder with size 12 before Fresco fetches
        // it.
        hierarchy.setPlaceholderImage(null);
        vIcon.setController(Fresco.newDraweeControllerBuilder()
                .setUri(ImageUrlBuilder.of(url)
                        .size(12)
                        .build())
                .build());
        vIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCheckable(boolean checkable) {
        // no-op
    }

    private void setNewBadgeVisible(boolean visible) {
        vIconNew.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
