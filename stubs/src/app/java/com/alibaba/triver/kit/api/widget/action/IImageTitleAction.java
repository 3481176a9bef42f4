// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget.action;

import android.graphics.drawable.Drawable;

/** A title shown as an image. */
public interface IImageTitleAction {
    void setTitleIcon(String url);

    void setTitleIcon(Drawable drawable);

    void setTitleIconVisible(int visible);
}
