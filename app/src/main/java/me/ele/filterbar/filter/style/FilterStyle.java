/*
 * Keeps process-wide filter colors as strings in static fields and builds selected and unselected
 * drawables for grid items and sort icons from them. Setters store strings as given. Getters treat
 * null and the literal text "null" as absent and fall back along chains: secondary to primary to
 * grid-selected to "", and tertiary to sort-selected to "". The apply methods read the colors when
 * they are called, so views styled before the setters run keep the earlier colors. Each method
 * first checks the $ipChange hook and dispatches to it when supported.
 */
package me.ele.filterbar.filter.style;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;

public class FilterStyle {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(408760138);
    }

    private static String gridSelectedColor;
    private static String sortSelectedColor;
    private static String primaryColor;
    private static String secondaryColor;
    private static String tertiaryColor;

    public static boolean isViewVisible(View view) {
        IpChange change = $ipChange;
        // A null view counts as not visible. Visibility 0 is View.VISIBLE, so INVISIBLE and GONE
        // both return false.
        return AndroidInstantRuntime.support(change, "52092") ? ((Boolean) change.ipc$dispatch("52092", new Object[]{view})).booleanValue() : view != null && view.getVisibility() == 0;
    }

    public static String getSortSelectedColor() {
        IpChange change = $ipChange;
        // Any case of "null", such as "NULL", also maps to "". An empty string is returned
        // unchanged.
        return AndroidInstantRuntime.support(change, "52133") ? (String) change.ipc$dispatch("52133", new Object[0]) : sortSelectedColor != null && !sortSelectedColor.equalsIgnoreCase("null") ? sortSelectedColor : "";
    }

    public static void setSelectedColors(String sortColor, String gridColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52164")) {
            change.ipc$dispatch("52164", new Object[]{sortColor, gridColor});
        } else {
            // No parsing or validation happens here; the getters do the filtering.
            sortSelectedColor = sortColor;
            gridSelectedColor = gridColor;
        }
    }

    public static void setThemeColors(String secondary, String primary, String tertiary) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52148")) {
            change.ipc$dispatch("52148", new Object[]{secondary, primary, tertiary});
        } else {
            primaryColor = primary;
            tertiaryColor = tertiary;
            secondaryColor = secondary;
        }
    }

    public static void resetColors() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52141")) {
            change.ipc$dispatch("52141", new Object[0]);
        } else {
            // Empty strings make every getter fall through its chain to "".
            sortSelectedColor = "";
            gridSelectedColor = "";
            primaryColor = "";
            tertiaryColor = "";
            secondaryColor = "";
        }
    }

    public static String getGridSelectedColor() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "52099") ? (String) change.ipc$dispatch("52099", new Object[0]) : gridSelectedColor != null && !gridSelectedColor.equalsIgnoreCase("null") ? gridSelectedColor : "";
    }

    public static String getPrimaryColor() {
        IpChange change = $ipChange;
        // For example, if primaryColor is null and gridSelectedColor is "#FF6600", this returns
        // "#FF6600".
        return AndroidInstantRuntime.support(change, "52128") ? (String) change.ipc$dispatch("52128", new Object[0]) : !StringUtils2.isEmpty(primaryColor) && !primaryColor.equalsIgnoreCase("null") ? primaryColor : getGridSelectedColor();
    }

    public static String getSecondaryColor() {
        IpChange change = $ipChange;
        // Falls back through getPrimaryColor. With secondary "null", primary "" and grid
        // "#00AA00", the result is "#00AA00".
        return AndroidInstantRuntime.support(change, "52112") ? (String) change.ipc$dispatch("52112", new Object[0]) : !StringUtils2.isEmpty(secondaryColor) && !secondaryColor.equalsIgnoreCase("null") ? secondaryColor : getPrimaryColor();
    }

    public static String getTertiaryColor() {
        IpChange change = $ipChange;
        // Unlike secondary, tertiary falls back to the sort-selected color rather than the primary
        // chain.
        return AndroidInstantRuntime.support(change, "52105") ? (String) change.ipc$dispatch("52105", new Object[0]) : !StringUtils2.isEmpty(tertiaryColor) && !tertiaryColor.equalsIgnoreCase("null") ? tertiaryColor : getSortSelectedColor();
    }

    public static void applyGridItemBackground(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52068")) {
            change.ipc$dispatch("52068", new Object[]{view});
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            GradientDrawable selectedDrawable = new GradientDrawable();
            // Uses the grid-selected color only when it is non-empty. Otherwise it uses the
            // fl_filter_grid_item_selected resource color.
            selectedDrawable.setColor(!TextUtils.isEmpty(getGridSelectedColor()) ? Color.parseColor(getGridSelectedColor()) : ContextCompat.getColor(view.getContext(), R.color.fl_filter_grid_item_selected));
            // A 4dp radius, converted to pixels for the current screen.
            selectedDrawable.setCornerRadius(ScreenUtils2.dp2px(4.0F));
            stateListDrawable.addState(new int[]{16842913}, selectedDrawable);
            // StateListDrawable picks the first state set that matches. The empty array matches
            // every state, so it must be added after the selected entry.
            stateListDrawable.addState(new int[0], ContextCompat.getDrawable(view.getContext(), R.drawable.fl_filter_grid_item_not_selected));
            // Below API 16 the view keeps its old background.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(stateListDrawable);
            }
        }
    }

    public static void applySortIconTint(TextView textView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52081")) {
            change.ipc$dispatch("52081", new Object[]{textView});
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable selectedDrawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_icon_sort_item_selected);
            // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
            // shape.
            selectedDrawable.setColorFilter(Color.parseColor(getSortSelectedColor()), PorterDuff.Mode.SRC_ATOP);
            stateListDrawable.addState(new int[]{16842913}, selectedDrawable);
            // Added last so it acts as the fallback for every state the first entry does not
            // match.
            stateListDrawable.addState(new int[0], ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_sort_item_unselected));
            if (Build.VERSION.SDK_INT >= 16) {
                // The state drawable goes in the right-hand slot, sized by its intrinsic bounds.
                // The left, top and bottom slots are cleared.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, stateListDrawable, null);
            }
        }
    }
}
