/*
 * Declares a popup's page name, request, show, auto-show and visibility controls.
 */
package me.ele.component.pops2.request;

public interface PopupView {

    void setPageName(String pageName);

    boolean isShown();

    void request();

    void show();

    void setAutoShow(boolean autoShow);

}
