/*
 * Represents one selectable filter entry: its group id, title, request param key and values, an
 * icon source, and a bit set of selected, checked and single-choice states. State setters call the
 * controller's notifyChanged only when a bit actually flips. select sends single-choice picks
 * through the controller, so other flagged options in the same group are unchecked, and then
 * reports the choice to the controller's listener. getIcon resolves the icon lazily from whichever
 * source was set last and caches the resulting Drawable. Equality and hashing use only the param
 * key and values.
 */
package me.ele.shopping.ui.shops.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import java.util.Arrays;

import me.ele.DisplayUtils;
import me.ele.IconSpec;
import me.ele.ResourceUtils;
import me.ele.component.widget.IconView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SuperVipFilter;
import me.ele.shopping.ui.shops.cate.SortFilterView;

public class FilterOption implements SortFilterView.TagItem, FilterItem {

    /**
     * These are the bits of flags. CHECKED_FLAG is what getSelectedOptions and apply read;
     * SELECTED_FLAG and SINGLE_CHOICE_FLAG together decide which options selectSingle touches.
     */
    private static final int NO_FLAG = 0x00;
    private static final int SELECTED_FLAG = 0x01;
    private static final int CHECKED_FLAG = 0x02;
    private static final int SINGLE_CHOICE_FLAG = 0x04;

    private final int id;
    private CharSequence title;

    private int iconRes = 0;
    private Drawable icon;
    private String key;
    private IconSpec iconSpec;

    private String paramKey;
    private String[] paramValues;
    private FilterItemListener listener;

    private FilterController controller;

    private int flags = NO_FLAG;

    private boolean newIcon = false;

    public FilterOption(FilterController controller, int id, CharSequence title, String paramName, String... paramValues) {
        this.controller = controller;
        this.id = id;
        this.title = title;
        this.paramKey = paramName;
        // The varargs array is stored without copying, so a caller that passes an array shares it.
        this.paramValues = paramValues;
    }

    public boolean canSelect() {
        // Returns false whenever no listener has been set.
        return listener != null && listener.shouldSelect(this);
    }

    public String getParamKey() {
        return paramKey;
    }

    public String[] getParamValues() {
        return paramValues;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public FilterItem setTitle(CharSequence title) {
        this.title = title;
        controller.notifyChanged();
        return this;
    }

    @Override
    public CharSequence getRangeText() {
        return title;
    }

    @Override
    public FilterItem setIcon(Drawable icon) {
        // Each icon setter clears the other sources so getIcon sees only one. Unlike setIcon and
        // setIconRes, setIconSpec and setKey do not call notifyChanged, and setKey clears every
        // icon source.
        this.iconRes = 0;
        this.iconSpec = null;
        this.icon = icon;
        controller.notifyChanged();
        return this;
    }

    @Override
    public FilterItem setIconRes(@DrawableRes int icon) {
        this.icon = null;
        this.iconSpec = null;
        this.iconRes = icon;
        controller.notifyChanged();
        return this;
    }

    @Override
    public FilterItem setIconSpec(IconSpec item) {
        this.iconRes = 0;
        this.icon = null;
        this.iconSpec = item;
        return this;
    }

    @Override
    public FilterItem setKey(String key) {
        this.iconRes = 0;
        this.icon = null;
        this.iconSpec = null;
        this.key = key;
        return this;
    }


    public String getKey() {
        return key;
    }

    @Override
    public Drawable getIcon() {
        final Drawable drawable;
        // The order is cached drawable, then resource id, then spec. A resource or spec is
        // consumed and replaced by the cached drawable, so later calls return the same object
        // without rebuilding it.
        if (icon != null) {
            drawable = icon;
        } else if (iconRes != 0) {
            drawable = ResourceUtils.getDrawable(iconRes);
            iconRes = 0;
            icon = drawable;
        } else if (iconSpec != null) {
            drawable = buildIcon(iconSpec);
            iconSpec = null;
            icon = drawable;
        } else {
            drawable = null;
        }
        return drawable;
    }

    private Drawable buildIcon(IconSpec item) {
        final IconView iconView = new IconView(controller.getContext());
        iconView.setRadius(DisplayUtils.dp(2));
        iconView.setTextSize(DisplayUtils.sp(13));
        iconView.setIcon(item);
        iconView.setIsSolid(item.isSolid());
        if (iconView.isSolid()) {
            iconView.setTextColor(0xffffffff);
        } else {
            iconView.setTextColor(ResourceUtils.getColor(R.color.color_6));
        }
        // Measuring with 0 gives both axes an UNSPECIFIED spec, so the view takes its natural
        // size.
        iconView.measure(0, 0);
        // The bitmap is 2 px larger in each axis and the canvas is shifted by 1, leaving a 1-px
        // margin on every edge. For example, a 40x20 view gives a 42x22 bitmap drawn at (1,1).
        final Bitmap bitmap = Bitmap.createBitmap(iconView.getMeasuredWidth() + 2, iconView.getMeasuredHeight() + 2, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.translate(1, 1);
        iconView.draw(canvas);
        return new BitmapDrawable(controller.getResources(), bitmap);
    }

    @Override
    public FilterItem setSelected(boolean selected) {
        final int oldFlags = flags;
        // For example, with flags 0x06 (checked and single-choice), setSelected(true) gives 0x07
        // and notifies; repeating the call leaves 0x07 and sends nothing.
        flags = (oldFlags & ~SELECTED_FLAG) | (selected ? SELECTED_FLAG : NO_FLAG);
        if (oldFlags != flags) {
            controller.notifyChanged();
        }
        return this;
    }

    @Override
    public boolean isSelected() {
        return (flags & SELECTED_FLAG) == SELECTED_FLAG;
    }

    public void setSingleChoice(boolean single) {
        // Fires no notification, even when the bit changes.
        flags = (flags & ~SINGLE_CHOICE_FLAG) | (single ? SINGLE_CHOICE_FLAG : NO_FLAG);
    }

    public boolean isSingleChoice() {
        return (flags & SINGLE_CHOICE_FLAG) != NO_FLAG;
    }

    @Override
    public FilterItem select(boolean flag) {
        // newIcon is cleared on the first positive select; for the "super_vip" param this is also
        // recorded through SuperVipFilter.
        if (newIcon && flag) {
            newIcon = false;
            if ("super_vip".equals(paramKey)) {
                SuperVipFilter.setSuperVipNewIconShown();
            }
        }
        // A single-choice pick is checked only if it also has SELECTED_FLAG, because selectSingle
        // skips options without it. A deselect always goes straight to setChecked(false).
        if (flag && (flags & SINGLE_CHOICE_FLAG) != NO_FLAG) {
            controller.selectSingle(this);
        } else {
            setChecked(flag);
        }
        // The listener hears every call, even when no flag changed.
        controller.notifyOptionChanged(controller, this, flag);
        return this;
    }

    /**
     * Package-private so that controller.selectSingle can set the checked state without listener
     * callbacks.
     */
    void setChecked(boolean checked) {
        final int oldFlags = flags;
        flags = (oldFlags & ~CHECKED_FLAG) | (checked ? CHECKED_FLAG : NO_FLAG);
        if (oldFlags != flags) {
            controller.notifyChanged();
        }
    }

    @Override
    public boolean isChecked() {
        return (flags & CHECKED_FLAG) == CHECKED_FLAG;
    }

    @Override
    public boolean isNewIcon() {
        return newIcon;
    }

    @Override
    public void setNewIcon(boolean newIcon) {
        this.newIcon = newIcon;
    }

    @Override
    public FilterItem setListener(FilterItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void clear() {
        // Clearing goes through select(false), so it also reports to the controller's listener.
        select(false);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterOption that = (FilterOption) o;
        // Id, title and flags are ignored, so options in different groups with the same key and
        // values are equal. paramKey must be non-null here and in hashCode.
        return this.paramKey.equals(that.paramKey)
                && Arrays.equals(this.paramValues, that.paramValues);
    }

    @Override
    public int hashCode() {
        int result = paramKey.hashCode();
        // Built from the same two fields as equals, so equal options hash alike.
        result = result * 31 + Arrays.hashCode(paramValues);
        return result;
    }
}
