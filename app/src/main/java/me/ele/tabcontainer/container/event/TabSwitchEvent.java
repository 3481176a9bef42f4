/*
 * Event data for switching a tab page. ContainerFragment reads fragmentClass and the string
 * arguments to either reload or open that class.
 */
package me.ele.tabcontainer.container.event;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import java.util.Map;

import me.ele.component.home.BaseHomeTabFragment;

// 切换「主框架」下的 Tab 页面
public class TabSwitchEvent {
    public String title;
    public Drawable icon;
    public ColorStateList iconTint; // icon 的颜色
    public String tag;
    public Class<? extends BaseHomeTabFragment> fragmentClass;
    public Map<String, String> arguments;
}
