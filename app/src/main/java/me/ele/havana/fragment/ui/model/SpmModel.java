/*
 * Holds the page, module, position and item parts of a tracking position, with a fixed default
 * page id.
 */
package me.ele.havana.fragment.ui.model;

import android.text.TextUtils;

public class SpmModel {

    public String pageId = "a2ogi";

    public String spmPage;

    public String spmModule;

    public String spmPosition;

    public String spmItem;

    public SpmModel() {

    }

    public SpmModel(String spmPage, String spmModule, String spmPosition, String spmItem) {
        this.spmPage = spmPage;
        this.spmModule = spmModule;
        this.spmPosition = spmPosition;
        this.spmItem = spmItem;
    }

    /**
     * Only pageId, module and position must be non-empty; spmPage and spmItem are not checked, so
     * a no-argument instance stays invalid until module and position are set.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(spmModule) && !TextUtils.isEmpty(spmPosition);
    }
}
