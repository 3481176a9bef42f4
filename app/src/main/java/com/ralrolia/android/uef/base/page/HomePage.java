/*
 * Sends homepage appear and disappear events when a page whose spm is configured as the home page
 * shows or hides. The home page is identified either by a set of spms or by a single spm, both set
 * from outside.
 */
package com.ralrolia.android.uef.base.page;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.UEF;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum HomePage {
    inst;

    private String homePageSpm;

    private Set<String> homePageSpmSet;

    public void updateHomePageSpm(String newHomePageSpm) {
        homePageSpm = newHomePageSpm;
    }

    public void updateHomePageSpmSet(Set<String> spms) {
        this.homePageSpmSet = spms;
    }

    public void pageAppear(Object pageObj) {
        String spm = LTracker.getPageSpm(pageObj);
        if (isHomePage(spm)) {
            Map<String, String> args = new HashMap<>();
            args.put("_uef_id", "900443");
            UEF.sendEvent("homepage", "appear", args);
        }
    }

    public void pageDisAppear(Object pageObj) {
        String spm = LTracker.getPageSpm(pageObj);
        if (isHomePage(spm)) {
            Map<String, String> args = new HashMap<>();
            args.put("_uef_id", "900451");
            UEF.sendEvent("homepage", "disappear", args);
        }
    }

    /**
     * A non-empty spm set takes precedence and the single homePageSpm is then ignored; otherwise a
     * blank homePageSpm matches no page.
     */
    private boolean isHomePage(String spm) {
        if (this.homePageSpmSet != null && !this.homePageSpmSet.isEmpty())
            return homePageSpmSet.contains(spm);
        return StringUtils.isNotBlank(homePageSpm) && homePageSpm.equals(spm);
    }
}
