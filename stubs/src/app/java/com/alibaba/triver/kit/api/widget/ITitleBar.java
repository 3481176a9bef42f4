// Stand-in for the mini-app kit's title bar widget API (com.alibaba.triver.kit.api.widget): the kit is not had here; the program's title bars and actions implement it.
package com.alibaba.triver.kit.api.widget;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import java.util.Map;

/** The title bar of a mini-app page: its buttons, title, logo and actions. */
public interface ITitleBar {
    boolean addLeftButton(Drawable icon, View.OnClickListener listener);
    boolean addLeftButton(String text, View.OnClickListener listener);
    boolean addLeftText(String text, View.OnClickListener listener);
    boolean addRightButton(Drawable icon, View.OnClickListener listener);
    boolean addRightButton(String text, View.OnClickListener listener);
    boolean addRightText(String text, Map<String, Object> ext);
    void attachPage(Page page);
    void clearBottomButtons();
    void clearCenterButtons();
    void clearLeftButtons();
    void clearRightButtons();
    void enableFavor();
    <T> T getAction(Class<T> actionClass);
    int getBarHeight();
    View getContentView();
    View getDivider();
    long getTitleColor();
    boolean hideBackHome();
    boolean hideShareMenu();
    boolean hideTitleBar(NavigatorBarAnimType animType);
    boolean isTranslucent();
    void onDestroy();
    void onHide();
    void onShow();
    void removeAction(Action action);
    void reset();
    void resetBackground();
    void resetTitle(Page page);
    boolean setAlpha(int alpha);
    boolean setBackButton(String name);
    boolean setBorderBottomColor(String color);
    boolean setLogo(Drawable logo);
    boolean setLogo(String base64ImgOrResName);
    boolean setStyle(String style);
    boolean setTitle(String text, String style, Drawable icon, String iconUrl);
    boolean setTitle(String title, String titleImgBase64, String titlePos, String showIconInSearch);
    void setTitleBarBgColor(String color);
    void setTitleBarBgDrawable(Drawable drawable);
    void setTitleBarBgDrawable(String drawable);
    boolean setTranslucent(boolean translucent);
    boolean showBackButton();
    boolean showBackToHomepage();
    boolean showTitleBar(NavigatorBarAnimType animType);

    /** Adds a text button on the right; a title bar that has none answers false. */
    default boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    /** Hides the back button; a title bar that has none answers false. */
    default boolean hideBackButton() {
        return false;
    }
}
