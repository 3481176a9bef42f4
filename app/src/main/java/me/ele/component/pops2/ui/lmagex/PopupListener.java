/*
 * Callbacks LMagexPopup calls on each registered listener after its own show and dismiss handling.
 */
package me.ele.component.pops2.ui.lmagex;

public interface PopupListener {
    void onPopupShow(LMagexPopup popup);

    void onPopupDismiss(LMagexPopup popup);
}
