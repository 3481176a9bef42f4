// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui.titlebar): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.titlebar;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.app.api.Page;

public interface TitleBar {

    void attachPage(Page page);

    View getContent();

    View getDivider();

    void setDivider(View view);

    String getSubTitle();

    String getTitle();

    Bitmap getImgTitle();

    String getTransparentTitle();

    void setTitle(String title,  String subtitle,  String iconUrl,  String parameter,  boolean setTitleFromJs);

    void setTitleColor(int color, boolean useDefaultDrawable, boolean visible);

    void setTransparentTitle(String transparentTitle);

    int getTitleColor();

    void showTitleLoading(boolean show);

    void showOptionMenu(boolean show);

    void showBackButton(boolean show);

    void onDestroy();
}
