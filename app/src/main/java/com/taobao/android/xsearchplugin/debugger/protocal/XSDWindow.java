/*
 * Contract for a stack of debug windows. Each openWindow variant takes a page title plus content
 * (strings, an adapter, a view, JSON text, item classes or instances, or a message with two button
 * titles) and returns an XSDWindow. The remaining methods pop the window, refresh rows, close or
 * open the menu and set a pin mode.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface XSDWindow {
    XSDWindow openWindow(String pageTitle, List<String> items);
    XSDWindow openWindow(String pageTitle, RecyclerView.Adapter<?> adapter);
    XSDWindow openWindow(String pageTitle, List<String> items, @Nullable XSDListConfig listConfig);
    XSDWindow openWindow(String pageTitle, RecyclerView.Adapter<?> adapter, @Nullable XSDListConfig listConfig);
    XSDWindow openWindow(String pageTitle, View view);
    XSDWindow openWindowJSON(String pageTitle, String json);
    /**
     * Items are passed as classes here, while openWindowButtonsInst takes items that are already
     * built.
     */
    XSDWindow openWindowButtons(String pageTitle, List<Class<? extends XSDItem>> classList, @Nullable XSDListConfig listConfig);
    XSDWindow openWindowButtonsInst(String pageTitle, List<XSDItem> itemList, @Nullable XSDListConfig listConfig);
    XSDWindow openFullScreenWindow(String pageTitle, View view);
    XSDWindow openWindowMsg(String pageTitle, String content, String btn0Title, String btn1Title);
    void pop();

    void notifyDataSetChanged();
    void updateItem(int position);
    void closeMenu();

    void setLifeCallback(XSDLifeCallback callback);

    /**
     * Three pin modes, each with a setter here and a matching query below.
     */
    void setNoPin();

    void setPinToTop();

    void setPinToBottom();

    void openMenu();

    boolean isNoPin();

    boolean isPinToTop();

    boolean isPinToBottom();

}
