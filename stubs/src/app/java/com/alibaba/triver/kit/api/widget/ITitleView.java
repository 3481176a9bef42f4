// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;

import java.util.List;

/** The view of a title bar that lays out its actions on the left, center, right and bottom. */
public interface ITitleView {
    void attachPage(Page page);

    void addLeftAction(Action action);

    void addRightAction(Action action);

    void addCenterAction(Action action, int direction);

    void addBottomAction(Action action);

    void removeAction(Action action);

    void clearLeftActions();

    void clearRightActions();

    void clearCenterActions();

    void clearBottomAction();

    <T> T getAction(Class<T> clazz);

    List<Action> getActions();

    View getContentView();

    Drawable getContentBgDrawable();

    void setStyle(String style);

    void setTitle(String title);

    void setLogo(String logo);

    void setTitleBarBgColor(int color);

    void setTitleBarBgDrawable(Drawable drawable);

    void showTitleBar(NavigatorBarAnimType animType);

    void hideTitleBar(NavigatorBarAnimType animType);
}
