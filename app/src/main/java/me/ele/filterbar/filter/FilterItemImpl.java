/*
 * Holds one filter-bar entry: its label, icon source, badge, three levels of filter data and a
 * bitmask of selected, expanded and confirm-required states. Changes that affect display call back
 * into the FilterBuilder through notifyChanged, and expanding or collapsing also goes through the
 * builder's updateSiblings and dispatchChecked. Badge visibility is tracked per name and id in
 * PreferenceStore by comparing a stored integer with the badge's numeric version. Identity for
 * equals and hashCode comes only from the normalized filter key and the ids array.
 */
package me.ele.filterbar.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.util.Arrays;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.badge.BadgeStyle;
import me.ele.component.widget.IconView;
import me.ele.filterbar.filter.b.PreferenceStore;
import me.ele.filterbar.filter.model.ActivityTypeFilter;
import me.ele.filterbar.filter.model.Badge;
import me.ele.filterbar.filter.model.Placeholder;
import me.ele.filterbar.filter.model.SuperVipFilter;

public class FilterItemImpl implements FilterItem, FilterItemData {

    /**
     * Bits combined in flags; FLAG_CHECKED backs the expanded state reported by isExpanded rather
     * than a separate checked state.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_SELECTED = 1 << 0;
    private static final int FLAG_CHECKED = 1 << 1;
    private static final int FLAG_CONFIRM_REQUIRED = 1 << 2;
    private final int position;

    private CharSequence name;

    private int iconResId = 0;

    private String iconUrl;

    private BadgeStyle iconSpec;

    private Drawable iconDrawable;

    private String id;

    /**
     * 三级 filter 数据
     */
    private String primaryData;

    private String secondaryData;

    //最后一级
    private String tertiaryData;

    private Badge badge;

    private FilterBuilder builder;

    /**
     * Example: with FLAG_CHECKED set (2), setSelected(true) gives 3 and a later setSelected(false)
     * gives 2 again, leaving expansion untouched.
     */
    private int flags = FLAG_NONE;

    private String filterKey;

    public String tag, hint;

    private OnFilterItemClickListener clickListener;

    private String[] ids;
    private boolean newBadgeShown = false;

    public FilterItemImpl(FilterBuilder builder, int position, CharSequence name, String filterKey, String... ids) {
        this.builder = builder;
        this.position = position;
        this.name = name;
        this.filterKey = filterKey;
        this.ids = ids;
    }

    /**
     * ids becomes a one-element array holding the same value as id.
     */
    public FilterItemImpl(FilterBuilder builder, int position, ActivityTypeFilter activityTypeFilter) {
        this.builder = builder;
        this.position = position;
        this.name = activityTypeFilter.getName();
        this.filterKey = activityTypeFilter.getFilterKey();
        this.badge = activityTypeFilter.getBadge();
        this.id = activityTypeFilter.getId();
        ids = new String[]{activityTypeFilter.getId()};
    }

    /**
     * The numeric id is stored as its decimal string, so 42 becomes "42".
     */
    public FilterItemImpl(FilterBuilder builder, Badge badge, int id, int position, CharSequence name, String filterKey, String... ids) {
        this.builder = builder;
        this.badge = badge;
        this.id = String.valueOf(id);
        this.position = position;
        this.name = name;
        this.filterKey = filterKey;
        this.ids = ids;
    }

    public FilterItemImpl(FilterBuilder builder, Badge badge, String id, int position, CharSequence name, String filterKey, String... ids) {
        this.builder = builder;
        this.badge = badge;
        this.id = id;
        this.position = position;
        this.name = name;
        this.filterKey = filterKey;
        this.ids = ids;
    }

    /**
     * Returns false when no click listener is set; otherwise the listener's own result is
     * returned.
     */
    public boolean performClick() {
        return clickListener != null && clickListener.onFilterItemClick(this);
    }

    /**
     * Records the badge as seen by storing its version under the key name + "_" + id; without a
     * badge or name, or with a version that does not parse as an int, nothing is stored and no
     * event is posted.
     */
    public void markBadgeShown() {
        if (badge == null || TextUtils.isEmpty(name)) {
            return;
        }
        String shownTag = name + "_" + id;

        String version = badge.getVersion();
        try {
            int v = Integer.parseInt(version);
            PreferenceStore.saveInt(builder.getContext(), shownTag, v);
            // A Placeholder event is posted on the default bus only after the store write has run.
            EventBusWrapper.getDefault().post(new Placeholder());
        } catch (NumberFormatException e) {
            //ignored, when version is not valid ,but its ok
        }
    }

    /**
     * For version "3" the badge shows while the value stored under name_id is below 3, and stops
     * once markBadgeShown has stored 3; a zero, negative, empty or non-numeric version never
     * shows.
     */
    public boolean shouldShowBadge() {
        if (TextUtils.isEmpty(name) || badge == null) {
            return false;
        }
        String shownTag = name + "_" + id;

        String version = badge.getVersion();
        if (TextUtils.isEmpty(version)) return false;
        try {
            int v = Integer.parseInt(version);
            if (v > 0 && PreferenceStore.getInt(builder.getContext(), shownTag) < v) {
                return true;
            }
        } catch (NumberFormatException e) {
            //ignored, when version is not valid ,but its ok
        }
        return false;
    }

    public Badge getBadge() {
        return badge;
    }

    @Override
    public String getFilterKey() {
        return filterKey;
    }

    @Override
    public String[] getIds() {
        return ids;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public FilterItem setName(CharSequence name) {
        this.name = name;
        builder.notifyChanged();
        return this;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    /**
     * Each icon setter clears the drawable sources it does not set, so at most one of drawable,
     * resource id or spec is held at a time; setIcon and setIconResId call notifyChanged while
     * setIconSpec does not.
     */
    @Override
    public FilterItem setIcon(Drawable icon) {
        iconResId = 0;
        iconSpec = null;
        this.iconDrawable = icon;
        builder.notifyChanged();
        return this;
    }

    @Override
    public FilterItem setIconResId(@DrawableRes int resId) {
        iconDrawable = null;
        iconSpec = null;
        this.iconResId = resId;
        builder.notifyChanged();
        return this;
    }

    @Override
    public FilterItem setIconSpec(BadgeStyle spec) {
        iconResId = 0;
        iconDrawable = null;
        iconSpec = spec;
        return this;
    }

    /**
     * iconUrl is kept apart from the drawable sources and is never read by getIcon; the other
     * setters leave it as it was.
     */
    @Override
    public FilterItem setIconUrl(String iconUrl) {
        iconResId = 0;
        iconDrawable = null;
        iconSpec = null;
        this.iconUrl = iconUrl;
        return this;
    }

    @Override
    public FilterItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public FilterItem setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public String getPrimaryData() {
        return primaryData;
    }

    public void setPrimaryData(String primaryData) {
        this.primaryData = primaryData;
    }

    public String getSecondaryData() {
        return secondaryData;
    }

    public void setSecondaryData(String secondaryData) {
        this.secondaryData = secondaryData;
    }

    public String getTertiaryData() {
        return tertiaryData;
    }

    public void setTertiaryData(String tertiaryData) {
        this.tertiaryData = tertiaryData;
    }

    public String getTag() {
        return tag;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Resolves lazily in the order drawable, resource id, spec; a resource id or spec is converted
     * once, cached in iconDrawable and then cleared, so later calls return the cached drawable.
     */
    @Override
    public Drawable getIcon() {
        if (iconDrawable != null) {
            return iconDrawable;
        } else if (iconResId != 0) {
            iconDrawable = ResourceHelper.getDrawable(iconResId);
            iconResId = 0;
            return iconDrawable;
        } else if (iconSpec != null) {
            iconDrawable = buildIcon(iconSpec);
            iconSpec = null;
            return iconDrawable;
        } else {
            return null;
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Renders the badge style offscreen: the view is measured without constraints and drawn into a
     * bitmap two pixels larger in each dimension, so a 40 by 20 measurement becomes a 42 by 22
     * bitmap.
     */
    private Drawable buildIcon(BadgeStyle spec) {
        final IconView iconView = new IconView(builder.getContext());
        iconView.setRadius(ScreenUtil2.dpToPx(2.0f));
        iconView.setTextSize(ScreenUtil2.spToPx(13.0f));
        iconView.setIcon(spec);
        iconView.setIsSolid(spec.isSolid());
        // Solid styles get white text; outlined ones get opaque grey 0xFF666666.
        if (iconView.isSolid()) {
            iconView.setTextColor(Color.WHITE);
        } else {
            iconView.setTextColor(0xFF666666);
        }
        iconView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(iconView.getMeasuredWidth() + 2, iconView.getMeasuredHeight() + 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing by one pixel so the view sits inside the extra margin instead of touching
        // the top-left edge.
        canvas.translate(1, 1);
        iconView.draw(canvas);
        return new BitmapDrawable(builder.getResources(), bitmap);
    }

    @Override
    public FilterItem setSelected(boolean selected) {
        int oldFlags = flags;
        // Clears the selected bit and sets it again only when selected is true; the builder is
        // notified only if the bits changed.
        flags = (flags & ~FLAG_SELECTED) | (selected ? FLAG_SELECTED : 0);
        if (oldFlags != flags) {
            builder.notifyChanged();
        }
        return this;
    }

    @Override
    public boolean isSelected() {
        return (flags & FLAG_SELECTED) == FLAG_SELECTED;
    }

    /**
     * Does not notify the builder; the flag only changes how a later setExpanded(true) is routed.
     */
    public void setConfirmRequired(boolean confirmRequired) {
        flags = (flags & ~FLAG_CONFIRM_REQUIRED) | (confirmRequired ? FLAG_CONFIRM_REQUIRED : 0);
    }

    public boolean isConfirmRequired() {
        return (flags & FLAG_CONFIRM_REQUIRED) != 0;
    }

    @Override
    public FilterItem setExpanded(boolean expanded) {
        // Expanding clears the new-badge marker once; for the super_vip key SuperVipFilter also
        // records that its new icon was shown.
        if (newBadgeShown && expanded) {
            newBadgeShown = false;
            if ("super_vip".equals(filterKey)) {
                SuperVipFilter.setSuperVipNewIconShown();
            }
        }

        // When confirmation is required, expanding is passed to builder.updateSiblings instead of
        // setting the expanded bit here; collapsing always sets it directly.
        if (expanded && (flags & FLAG_CONFIRM_REQUIRED) != 0) {
            builder.updateSiblings(this);
        } else {
            applyExpanded(expanded);
        }
        // Runs on every call, whichever branch set the state, so collapse also reaches
        // dispatchChecked.
        builder.dispatchChecked(builder, this, expanded);

        return this;
    }

    /**
     * Package-private setter for the expanded bit with no badge handling or dispatch; the builder
     * is notified only when the bit actually flips.
     */
    void applyExpanded(boolean expanded) {
        int oldFlags = flags;
        flags = (flags & ~FLAG_CHECKED) | (expanded ? FLAG_CHECKED : 0);
        if (oldFlags != flags) {
            builder.notifyChanged();
        }
    }

    @Override
    public boolean isExpanded() {
        return (flags & FLAG_CHECKED) == FLAG_CHECKED;
    }

    @Override
    public boolean isNewBadgeShown() {
        return newBadgeShown;
    }

    @Override
    public void setNewBadgeShown(boolean newBadgeShown) {
        this.newBadgeShown = newBadgeShown;
    }

    @Override
    public FilterItem setClickListener(OnFilterItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Position, name, id, badge and state flags play no part, so items at different positions with
     * the same normalized key and ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FilterItemImpl that = (FilterItemImpl) o;
        if (!FilterParams.normalizeKey(getFilterKey()).equals(FilterParams.normalizeKey(that.getFilterKey()))) {
            return false;
        }

        return Arrays.equals(ids, that.ids);
    }

    @Override
    public int hashCode() {
        // Uses the same two inputs as equals, so equal items always produce the same hash.
        int result = FilterParams.normalizeKey(getFilterKey()).hashCode();
        result = 31 * result + Arrays.hashCode(ids);
        return result;
    }

    @Override
    public void collapse() {
        setExpanded(false);
    }
}
