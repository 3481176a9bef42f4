/*
 * Describes one bottom tab as a fragment class, an icon and a text colour. A static block loads
 * the four default icon ids and the tab fragment classes from the "home_tab" config map, ordered
 * by numeric key. fromConfig builds items from skin pairs with selected and unselected states, and
 * defaults builds them from resources. Both take the class at the same position, so TAB_CLASSES
 * needs at least as many entries as items requested.
 */
package me.ele.application.ui.home;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.BaseFragment;
import me.ele.CollectionUtils;
import me.ele.ResourceUtils;
import me.ele.application.R;
import me.ele.registry.ConfigMapLoader;

public class HomeTabItem {

    /**
     * Filled once at class load; position i must line up with icon i and with view i in HomeTab.
     */
    private static final List<Class<? extends BaseFragment>> TAB_CLASSES = new ArrayList<>(4);
    private static final List<Integer> TAB_ICON_IDS = new ArrayList<>(4);

    static {

        TAB_ICON_IDS.add(R.drawable.selector_home_bottom_tab_home_icon);
        TAB_ICON_IDS.add(R.drawable.selector_home_bottom_tab_order_icon);
        TAB_ICON_IDS.add(R.drawable.selector_home_bottom_tab_discover_icon);
        TAB_ICON_IDS.add(R.drawable.selector_home_bottom_tab_my_icon);
        // Keys are compared as numbers, so "2" comes before "10", where string order would put
        // "10" first. A key that is not a number throws from this static block and the class fails
        // to load.
        Map<String, Class<? extends BaseFragment>> classMap = ConfigMapLoader.load("home_tab");
        List<Object> keyList = new ArrayList<>(classMap.keySet());
        // Keys are tab positions written as numbers
        Collections.sort(keyList, new Comparator<Object>() {
            @Override
            public int compare(Object p0, Object p1) {
                return Integer.parseInt(String.valueOf(p0)) - Integer.parseInt(String.valueOf(p1));
            }
        });
        for (Object key : keyList) {
            TAB_CLASSES.add(classMap.get(key));
        }
    }

    private Class<? extends BaseFragment> tabClass;

    private ColorStateList textColor;

    private Drawable icon;

    public HomeTabItem(Class<? extends BaseFragment> tabClass, Drawable icon, ColorStateList textColor) {
        this.icon = icon;
        this.tabClass = tabClass;
        this.textColor = textColor;
    }

    /**
     * Builds one item per pair, taking the fragment class at the same position; more pairs than
     * loaded classes throws IndexOutOfBoundsException.
     */
    public static List<HomeTabItem> fromConfig(@NonNull List<HomeTabStyle.TabPair> config) {
        List<HomeTabItem> tabs = new ArrayList<>(4);
        for (int i = 0; i < CollectionUtils.size(config); i++) {
            tabs.add(new HomeTabItem(TAB_CLASSES.get(i), buildIcon(config.get(i)), buildTextColor(config.get(i))));
        }
        return tabs;
    }

    public static List<HomeTabItem> defaults() {
        List<HomeTabItem> tabs = new ArrayList<>(4);
        ColorStateList colorStateList = ResourceUtils.getColorStateList(R.color.selector_home_bottom_tab_text);
        // Builds exactly four items, so at least four tab classes must have been loaded.
        for (int i = 0; i < 4; i++) {
            tabs.add(new HomeTabItem(TAB_CLASSES.get(i), ResourceUtils.getDrawable(TAB_ICON_IDS.get(i)), colorStateList));
        }
        return tabs;
    }

    private static ColorStateList buildTextColor(@NonNull HomeTabStyle.TabPair config) {
        // ColorStateList uses the first state set that matches: selected gets the selected colour,
        // and unselected or any other state gets the unselected colour. The empty set goes last as
        // the fallback.
        int[][] statesList = new int[3][];
        statesList[0] = new int[] { android.R.attr.state_selected };
        statesList[1] = new int[] { -android.R.attr.state_selected };
        statesList[2] = new int[] {};
        int[] i = new int[] { config.getSelectedColor(), config.getUnselectedColor(), config.getUnselectedColor() };
        return new ColorStateList(statesList, i);
    }

    private static StateListDrawable buildIcon(@NonNull HomeTabStyle.TabPair config) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable also picks the first match, so the empty catch-all set must stay last
        // or it would hide the selected icon.
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, config.getSelectedDrawable());
        stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, config.getUnselectedDrawable());
        stateListDrawable.addState(new int[] {}, config.getUnselectedDrawable());
        return stateListDrawable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Class<? extends BaseFragment> getTabClass() {
        return tabClass;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }
}
