/*
 * Contract for supplying the ordered bottom-tab configurations for a given Context.
 */
package me.ele.newretail.common.tab;

import android.content.Context;

import java.util.List;

import me.ele.newretail.pack.model.TabItemConfig;

public interface TabDataSource {

    List<TabItemConfig> getTabs(Context context);

}
