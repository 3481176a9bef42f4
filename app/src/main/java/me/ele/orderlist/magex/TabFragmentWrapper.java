/*
 * Wraps one Fragment in a DefaultMagexHost so that it can be supplied through FragmentProvider,
 * which returns the instance given to the constructor.
 */
package me.ele.orderlist.magex;

import androidx.fragment.app.Fragment;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.tab.FragmentProvider;

public class TabFragmentWrapper extends DefaultMagexHost implements FragmentProvider {
    static {
        ReportUtil.addClassCallTime(588645201);
        ReportUtil.addClassCallTime(-913005838);
    }

    /**
     * Only the constructor sets this field, and any null passed in is returned unchanged.
     */
    Fragment fragment;

    public TabFragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
