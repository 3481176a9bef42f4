/*
 * Contract for one tab page that is also a Magex host, exposing its fragment and tab info.
 */
package me.ele.component.magex.agent.tab;

import androidx.fragment.app.Fragment;

import me.ele.component.magex.MagexHost;

public interface TabPageItem extends MagexHost {

    Fragment getFragment();

    TabInfo getTabInfo();

}
