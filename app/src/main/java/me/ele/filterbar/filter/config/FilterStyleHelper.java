/*
 * Keeps filter color strings for the whole process and turns them into selectable backgrounds and
 * a tinted sort icon. Setters store the raw strings. The sort and grid getters report null, or the
 * text null, as an empty string. The accent getters fall back in a chain: second to first to grid,
 * and third to sort. The apply methods build a two-entry state list drawable from a stored or
 * given color and attach it only on SDK 16 or later.
 */
package me.ele.filterbar.filter.config;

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

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class FilterStyleHelper {

    private static transient IpChange $ipChange;
    /**
     * The color fields stay null until a setter or resetColors runs. The sort and grid getters
     * guard against that, so reading them early yields an empty string rather than null.
     */
    private static String firstAccentColor;
    private static String gridSelectedColor;
    private static String secondAccentColor;
    private static String sortSelectedColor;
    private static String thirdAccentColor;

    public static boolean isViewVisible(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51522")) {
            return ((Boolean) ipChange.ipc$dispatch("51522", new Object[]{view})).booleanValue();
        }
        // Only a non-null view whose visibility value is exactly 0 counts; any other value, or a
        // null view, gives false.
        if (view == null || view.getVisibility() != 0) {
            return false;
        }
        return true;
    }

    public static String getSortSelectedColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51564")) {
            return (String) ipChange.ipc$dispatch("51564", new Object[0]);
        } else if (sortSelectedColor == null || sortSelectedColor.equalsIgnoreCase("null")) {
            return "";
        } else {
            return sortSelectedColor;
        }
    }

    /**
     * Both strings are stored unchecked and later given to Color.parseColor, so they must be color
     * text it accepts, or empty where a resource fallback exists.
     */
    public static void setSelectionColors(String sortColor, String gridColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51585")) {
            ipChange.ipc$dispatch("51585", new Object[]{sortColor, gridColor});
            return;
        }
        sortSelectedColor = sortColor;
        gridSelectedColor = gridColor;
    }

    /**
     * Parameters come in the order second, first, third, not in field numbering, so a caller
     * passing first, second, third would swap two accents.
     */
    public static void setAccentColors(String secondColor, String firstColor, String thirdColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51581")) {
            ipChange.ipc$dispatch("51581", new Object[]{secondColor, firstColor, thirdColor});
            return;
        }
        firstAccentColor = firstColor;
        thirdAccentColor = thirdColor;
        secondAccentColor = secondColor;
    }

    public static void resetColors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51572")) {
            ipChange.ipc$dispatch("51572", new Object[0]);
            return;
        }
        sortSelectedColor = "";
        gridSelectedColor = "";
        firstAccentColor = "";
        thirdAccentColor = "";
        secondAccentColor = "";
    }

    public static String getGridSelectedColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51531")) {
            return (String) ipChange.ipc$dispatch("51531", new Object[0]);
        } else if (gridSelectedColor == null || gridSelectedColor.equalsIgnoreCase("null")) {
            return "";
        } else {
            return gridSelectedColor;
        }
    }

    public static String getFirstAccentColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51557")) {
            return (String) ipChange.ipc$dispatch("51557", new Object[0]);
        } else if (!StringUtils2.isEmpty(firstAccentColor)) {
            if (!firstAccentColor.equalsIgnoreCase("null")) {
                return firstAccentColor;
            }
        }
        return getGridSelectedColor();
    }

    public static String getSecondAccentColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51551")) {
            return (String) ipChange.ipc$dispatch("51551", new Object[0]);
        } else if (!StringUtils2.isEmpty(secondAccentColor)) {
            if (!secondAccentColor.equalsIgnoreCase("null")) {
                return secondAccentColor;
            }
        }
        return getFirstAccentColor();
    }

    public static String getThirdAccentColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51538")) {
            return (String) ipChange.ipc$dispatch("51538", new Object[0]);
        } else if (!StringUtils2.isEmpty(thirdAccentColor)) {
            if (!thirdAccentColor.equalsIgnoreCase("null")) {
                return thirdAccentColor;
            }
        }
        return getSortSelectedColor();
    }

    public static void applyDefaultGridBackground(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51487")) {
            ipChange.ipc$dispatch("51487", new Object[]{view});
        } else {
            applySelectableBackground(view, getGridSelectedColor());
        }
    }

    public static void applySelectableBackground(View view, String color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51493")) {
            ipChange.ipc$dispatch("51493", new Object[]{view, color});
            return;
        }
        // A state list tries its entries in insertion order and the first match wins. The empty
        // state set matches anything, so it must be added last or the rounded fill would never
        // show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        int fillColor;
        // The view must be non-null, because its context supplies the fallback color and the
        // unselected drawable. A non-empty color that parseColor rejects makes this throw.
        if (!TextUtils.isEmpty(color)) {
            fillColor = Color.parseColor(color);
        } else {
            fillColor = ContextCompat.getColor(view.getContext(), R.color.fl_filter_grid_item_selected);
        }
        gradientDrawable.setColor(fillColor);
        // Corners are fixed at 8dp converted to pixels, whereas applyClearBackground takes its
        // radius as an argument.
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(8.0f));
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable);
        stateListDrawable.addState(new int[0], ContextCompat.getDrawable(view.getContext(), R.drawable.fl_filter_grid_item_not_selected));
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(stateListDrawable);
        }
    }

    public static void applyClearBackground(View view, String color, int cornerRadiusDp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51502")) {
            ipChange.ipc$dispatch("51502", new Object[]{view, color, Integer.valueOf(cornerRadiusDp)});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        int fillColor;
        if (!TextUtils.isEmpty(color)) {
            fillColor = Color.parseColor(color);
        } else {
            fillColor = ContextCompat.getColor(view.getContext(), R.color.fl_filter_clear_background_color);
        }
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx((float) cornerRadiusDp));
        stateListDrawable.addState(new int[]{16842913}, gradientDrawable);
        // Both entries hold the same drawable, so the view looks identical whether or not it is in
        // the listed state.
        stateListDrawable.addState(new int[0], gradientDrawable);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(stateListDrawable);
        }
    }

    public static void applySortIcon(TextView textView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51510")) {
            ipChange.ipc$dispatch("51510", new Object[]{textView});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_icon_sort_item_selected);
        // There is no empty-string fallback here: the sort color must already hold text parseColor
        // accepts, or this throws. SRC_ATOP paints that color over the icon's opaque pixels and
        // keeps its alpha shape.
        drawable.setColorFilter(Color.parseColor(getSortSelectedColor()), PorterDuff.Mode.SRC_ATOP);
        stateListDrawable.addState(new int[]{16842913}, drawable);
        stateListDrawable.addState(new int[0], ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_sort_item_unselected));
        if (Build.VERSION.SDK_INT >= 16) {
            // The state list goes in the right-hand compound slot, sized by its intrinsic bounds,
            // and the other three slots are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, stateListDrawable, null);
        }
    }
}
