/*
 * Base class for single-page retail fragments. After the parent onCreate rebuilds the arguments
 * and registers for events, it sets the same global tracking params that the parent sets on
 * selection, but only when the arguments mark the page as a single page.
 */
package me.ele.newretail.emagex.fragment;

import android.os.Bundle;
import android.util.ArrayMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.Map;

import me.ele.base.utils.StringUtils2;

/**
 * 单页面base类
 */
public abstract class EmagexSinglePageBaseFragment extends EMagexBaseFragment {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateSinglePageGlobalUTParams();
    }


    /**
     * 单页面全局参数更新 : dv_sing_page
     */
    protected void updateSinglePageGlobalUTParams() {
        Bundle bundle = getArguments();
        // Runs only when single_page and dv_sing_page are equal as StringUtils2.equalsIgnoreNull
        // decides. The host check here uses ITrackSwitch instead of BaseActivity: a host with page
        // tracking turned off gets the fragment's page context, and any other host gets the
        // activity.
        if (bundle != null && StringUtils2.equalsIgnoreNull(bundle.getString("single_page"), "dv_sing_page")) {
            Map<String, String> viewSpmBargs = new ArrayMap(1);
            viewSpmBargs.put("lbehavor_biztype", "newretail");
            viewSpmBargs.put("is_nr", "1");

            FragmentActivity activity = getActivity();
            if (activity instanceof ITrackSwitch && !((ITrackSwitch) activity).isPageTrackEnable()) {
                LTracker.updatePageGlobalParams(ViewUtils.getPageContext(this), "a2ogi." + getSpmb(), viewSpmBargs);
            } else {
                LTracker.updatePageGlobalParams(getActivity(), "a2ogi." + getSpmb(), viewSpmBargs);
            }
        }
    }
}
