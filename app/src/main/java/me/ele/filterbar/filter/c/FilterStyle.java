package me.ele.filterbar.filter.c;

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

/**
 * Keeps the filter bar colors in static fields shared by the whole process. The getters treat null
 * and the text "null" as unset and fall back in chains: grid text, then grid, then filter; clear,
 * then sort icon.
 */
public class FilterStyle {
    private static transient /* synthetic */ IpChange $ipChange;
    private static String sortIconColor;
    private static String filterColor;
    private static String gridColor;
    private static String gridTextColor;
    private static String clearColor;

    /**
     * Only VISIBLE (0) counts. A null view, INVISIBLE and GONE all give false.
     */
    public static boolean isVisible(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65415")) {
            return ((Boolean) ipChange.ipc$dispatch("65415", new Object[]{view})).booleanValue();
        } else if (view == null || view.getVisibility() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public static String getSortIconColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65435")) {
            return (String) ipChange.ipc$dispatch("65435", new Object[0]);
        } else if (sortIconColor == null || sortIconColor.equalsIgnoreCase("null")) {
            return "";
        } else {
            return sortIconColor;
        }
    }

    public static void setSelectedColors(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65447")) {
            ipChange.ipc$dispatch("65447", new Object[]{str, str2});
            return;
        }
        sortIconColor = str;
        filterColor = str2;
    }

    public static void setGridColors(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65443")) {
            ipChange.ipc$dispatch("65443", new Object[]{str, str2, str3});
            return;
        }
        // The parameters are stored in a different order: the first is the grid text color, the
        // second the grid color and the third the clear color.
        gridColor = str2;
        clearColor = str3;
        gridTextColor = str;
    }

    public static void resetColors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65440")) {
            ipChange.ipc$dispatch("65440", new Object[0]);
            return;
        }
        // Resets to "" rather than null. The getters treat both the same way.
        sortIconColor = "";
        filterColor = "";
        gridColor = "";
        clearColor = "";
        gridTextColor = "";
    }

    public static String getFilterColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65420")) {
            return (String) ipChange.ipc$dispatch("65420", new Object[0]);
        } else if (filterColor == null || filterColor.equalsIgnoreCase("null")) {
            return "";
        } else {
            return filterColor;
        }
    }

    public static String getGridColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65431")) {
            return (String) ipChange.ipc$dispatch("65431", new Object[0]);
        } else if (StringUtils2.isEmpty(gridColor) || gridColor.equalsIgnoreCase("null")) {
            // Falls back to the filter color, which may itself be "".
            return getFilterColor();
        } else {
            return gridColor;
        }
    }

    public static String getGridTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65427")) {
            return (String) ipChange.ipc$dispatch("65427", new Object[0]);
        } else if (StringUtils2.isEmpty(gridTextColor) || gridTextColor.equalsIgnoreCase("null")) {
            // The chain can end at the filter color when neither the text color nor the grid color
            // is set.
            return getGridColor();
        } else {
            return gridTextColor;
        }
    }

    public static String getClearColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65423")) {
            return (String) ipChange.ipc$dispatch("65423", new Object[0]);
        } else if (StringUtils2.isEmpty(clearColor) || clearColor.equalsIgnoreCase("null")) {
            // With no clear color set, the sort icon color is used instead.
            return getSortIconColor();
        } else {
            return clearColor;
        }
    }

    public static void applyDefaultBackground(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65386")) {
            ipChange.ipc$dispatch("65386", new Object[]{view});
            return;
        }
        applySelectedBackground(view, getFilterColor());
    }

    public static void applySelectedBackground(View view, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65391")) {
            ipChange.ipc$dispatch("65391", new Object[]{view, str});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        // An empty string falls back to the resource color. Any other value must be a color that
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        gradientDrawable.setColor(!TextUtils.isEmpty(str) ? Color.parseColor(str) : ContextCompat.getColor(view.getContext(), R.color.fl_filter_grid_item_selected));
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(8.0f));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable);
        // StateListDrawable uses the first state that matches. The catch-all empty state must come
        // after the selected state, or it would always win.
        stateListDrawable.addState(new int[0], ContextCompat.getDrawable(view.getContext(), R.drawable.fl_filter_grid_item_not_selected));
        // setBackground exists only from API 16. Below that, the view keeps its old background.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(stateListDrawable);
        }
    }

    public static void applyClearBackground(View view, String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65401")) {
            ipChange.ipc$dispatch("65401", new Object[]{view, str, Integer.valueOf(i)});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(!TextUtils.isEmpty(str) ? Color.parseColor(str) : ContextCompat.getColor(view.getContext(), R.color.fl_filter_clear_background_color));
        // i is the corner radius in dp, for example 8 gives dpToPx(8.0f).
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx((float) i));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable);
        // The same drawable is used for both states, so selecting the view does not change how it
        // looks.
        stateListDrawable.addState(new int[0], gradientDrawable);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(stateListDrawable);
        }
    }

    public static void applySortDrawable(TextView textView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65409")) {
            ipChange.ipc$dispatch("65409", new Object[]{textView});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_icon_sort_item_selected);
        // Needs a color set earlier through setSelectedColors. An unset color turns into "", which
        // Color.parseColor rejects.
        drawable.setColorFilter(Color.parseColor(getSortIconColor()), PorterDuff.Mode.SRC_ATOP);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
        stateListDrawable.addState(new int[0], ContextCompat.getDrawable(textView.getContext(), R.drawable.fl_sort_item_unselected));
        if (Build.VERSION.SDK_INT >= 16) {
            // The icon goes in the end (right) slot of the text, and the other slots are cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, stateListDrawable, (Drawable) null);
        }
    }
}
