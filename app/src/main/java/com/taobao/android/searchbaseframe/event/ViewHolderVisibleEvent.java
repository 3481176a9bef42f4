/*
 * Carries one visibility flag for a view holder, set at construction and left publicly mutable.
 */
package com.taobao.android.searchbaseframe.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ViewHolderVisibleEvent {
    public boolean visible;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(1029070268);
    }

    public ViewHolderVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
