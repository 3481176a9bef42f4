/*
 * Fragment that hosts a weex page and turns visibility changes into notifyWeexShown and
 * notifyWeexHidden calls. It is built through newInstance4, which stores the template, scheme url
 * and page name in the arguments; the scheme url is read back to refresh the page when the
 * configuration changes. onResume and onPause notify only while the user visible hint is set, and
 * onHiddenChanged notifies on every hide or show.
 */
package me.ele.newretail.muise;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.log.LogFacade;

/**
 * Hosts a weex page and forwards hide, show, resume and pause to notifyWeexShown and
 * notifyWeexHidden.
 */
public class WeexSuperCommonFragment extends BaseWeexFragment {
    String pageUrl;

    /**
     * Creates the fragment with the weex template, scheme url and page name in its arguments,
     * followed by all entries of the given extras.
     *
     * @param bundle extras
     * @return WeexSuperCommonFragment Instance
     */
    public static WeexSuperCommonFragment newInstance4(@androidx.annotation.NonNull String logId,
                                                       @androidx.annotation.NonNull String pageName, @androidx.annotation.NonNull String spmB,
                                                       @androidx.annotation.Nullable Bundle bundle) {
        // The three named keys are written first and the extras after them, so an extra using
        // weex_tpl, scheme_url or page_name replaces the value given by the matching parameter.
        Bundle args = new Bundle();
        args.putString("weex_tpl", logId);
        args.putString("scheme_url", pageName);
        args.putString("page_name", spmB);
        args.putAll(bundle);
        WeexSuperCommonFragment fragment = new WeexSuperCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getArguments() != null) {
            String url = getArguments().getString("scheme_url");
            if (!TextUtils.isEmpty(url)) {
                refreshFragment(url, "onConfigurationChanged");
            }
        }
    }

    @Override
    public String getSpmb() {
        return "13764488";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            notifyWeexHidden();
        } else {
            notifyWeexShown();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogFacade.logMessage("newretail", "orangeMonitor",
            3, "supermarket : onResume");
        // Checking the visible hint keeps resume and pause from reporting the page as shown or
        // hidden while it is not the visible page.
        if (getUserVisibleHint()) {
            notifyWeexShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            notifyWeexHidden();
        }
    }
}
