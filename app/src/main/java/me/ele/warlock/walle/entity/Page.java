/*
 * Holds a page's name and spm B value as a serializable `PageInfo2`, either resolved from an
 * arbitrary page object through `UTTrackerUtil` or given directly. The page is treated as home
 * when either value matches the home constants.
 */
package me.ele.warlock.walle.entity;

import android.text.TextUtils;

import java.io.Serializable;

import me.ele.base.utils.PageInfo2;
import me.ele.base.utils.UTTrackerUtil;

public class Page implements Serializable, PageInfo2 {
    public static final String PAGE_HOME = "Page_Home";
    public static final String SPMB_HOME = "11834692";
    private String pageName;
    private String spmB;

    public Page(Object page) {
        this.pageName = UTTrackerUtil.getPage(page);
        this.spmB = UTTrackerUtil.getB(page);
        // If either value is missing, both are replaced with the home values, so a page with a
        // name but no spm B becomes the home page.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(spmB)) {
            pageName = "Page_Home";
            spmB = "11834692";
        }
    }

    public Page(String pageName, String spmB) {
        this.pageName = pageName;
        this.spmB = spmB;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getSpmb() {
        return spmB;
    }

    /**
     * Returns the same field as `getSpmb`; both spellings read `spmB`.
     */
    public String getSpmB() {
        return spmB;
    }

    public void setSpmB(String spmB) {
        this.spmB = spmB;
    }

    public boolean isHome() {
        // Either match is enough, so a page named "Page_Home" with a different spm B still counts
        // as home.
        return PAGE_HOME.equals(pageName) || SPMB_HOME.equals(spmB);
    }

    @Override
    public String toString() {
        return "Page{" +
                "pageName='" + pageName + '\'' +
                ", spmB='" + spmB + '\'' +
                '}';
    }
}
