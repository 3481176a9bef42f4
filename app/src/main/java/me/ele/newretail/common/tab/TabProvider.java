/*
 * Contract for supplying the home tab list for a given context.
 */
package me.ele.newretail.common.tab;

import android.content.Context;

import java.util.List;

import me.ele.newretail.pack.model.TabInfo;

/**
 * 首页 Tab 提供者接口
 */
public interface TabProvider {
    List<TabInfo> getTabs(Context context);
}
