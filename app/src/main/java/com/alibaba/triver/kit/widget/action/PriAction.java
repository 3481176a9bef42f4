/*
 * Base class for toolbar actions that need an analytics page-type label for pages of Pri-frame
 * apps.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;

public abstract class PriAction extends Action {

    protected String getUTPageType(Page page, IHomeAction mIHomeAction) {
        String miniappObjectType = "";
        // Returns an empty string for a null page or a non-Pri app. For a Pri app it returns
        // "index" on the home page, "reflux" on other pages when a home action is passed, and
        // "subpage" otherwise.
        if (page == null || !FrameType.isPri(page.getApp().getAppFrameType())) {
            return miniappObjectType;
        }
        if (page.isHomePage()) {
            miniappObjectType = "index";
        } else {
            if (mIHomeAction != null) {
                miniappObjectType = "reflux";
            } else {
                miniappObjectType = "subpage";
            }
        }
        return miniappObjectType;
    }

}
