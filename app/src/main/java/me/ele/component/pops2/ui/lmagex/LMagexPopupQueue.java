/*
 * Keeps an ordered list of popups driven by the PopupListener callbacks: each show moves the popup
 * to the end of the list, each dismiss drops it, and getFirstPopup reads the head. The head is
 * therefore the earliest-shown popup that has not been dismissed.
 */
package me.ele.component.pops2.ui.lmagex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

/**
 * Popup queue，内部数据顺序为 正在显示Popup -> 下一个显示Popup
 */
public final class LMagexPopupQueue implements PopupListener {

    private final List<LMagexPopup> popups = new ArrayList<>();

    LMagexPopupQueue() {
        //Nothing to do.
    }

    @Override
    public void onPopupShow(LMagexPopup popup) {
        addToList(popups, popup);
    }

    @Override
    public void onPopupDismiss(LMagexPopup popup) {
        removeFromList(popups, popup);
    }

    private static void addToList(List<LMagexPopup> list, LMagexPopup popup) {
        removeFromList(list, popup);
        list.add(popup);
    }

    private static void removeFromList(List<LMagexPopup> list, LMagexPopup popup) {
        if (CollectionUtils2.isCollectionNotEmpty(list)) {
            Iterator<LMagexPopup> iterator = list.iterator();
            while (iterator.hasNext()) {
                LMagexPopup item = iterator.next();
                // Stops after one removal, so a null entry found before the popup is removed
                // instead and the popup stays listed.
                if (item == null || item == popup) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 正在显示的Popup
     */
    public LMagexPopup getFirstPopup() {
        if (CollectionUtils2.isCollectionNotEmpty(popups)) {
            // An empty list yields null.
            return popups.get(0);
        }

        return null;
    }

}
