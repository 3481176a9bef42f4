// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

/** The tag shown beside the app name. */
public interface ITagAction {
    void setTag(String tag);

    void setSubTitle(String subTitle, String logo);

    void setOnTagClickListener(View.OnClickListener listener);
}
