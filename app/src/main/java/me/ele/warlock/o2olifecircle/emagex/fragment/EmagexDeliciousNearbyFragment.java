/*
 * A page fragment built on EMagexFragment that records its class call time when loaded and turns
 * page tracking off.
 */
package me.ele.warlock.o2olifecircle.emagex.fragment;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.emagex.container.EMagexFragment;

public class EmagexDeliciousNearbyFragment extends EMagexFragment {
    static {
        ReportUtil.addClassCallTime(570033195);
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
