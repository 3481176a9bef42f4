/*
 * A plain data holder for one bottom tab, from the fragment class it opens to its label styling
 * and a string map of extras, all in public mutable fields.
 */
package me.ele.tabcontainer.container.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.Map;

import me.ele.component.home.BaseHomeTabFragment;

public class TabItem {

    public String tag;

    public Class<? extends BaseHomeTabFragment> fragmentClass;

    public String title;

    public Drawable icon;

    public ColorStateList textColor;

    public Map<String, String> extras;

}
