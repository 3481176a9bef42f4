/*
 * Extends GuideFragment unchanged, only calling ReportUtil.addClassCallTime once when the class
 * initializes.
 */
package me.ele.havana.fragment;

import com.taobao.android.sso.v2.launch.ui.GuideFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleBaseGuideFragment extends GuideFragment {
    static {
        ReportUtil.addClassCallTime(-275347700);
    }
}
