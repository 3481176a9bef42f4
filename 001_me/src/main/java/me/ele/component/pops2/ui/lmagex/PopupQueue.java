/*
 * Holds popups in insertion order so the head is the longest-waiting one; adding and removing
 * share one scan over the backing list, and peek reads the head without taking it out.
 */
package me.ele.component.pops2.ui.lmagex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public final class PopupQueue implements PopupManager {

    private final List<LMagexPopup> popups = new ArrayList<>();

    /**
     * Package-private, so only code in this package can create a queue.
     */
    PopupQueue() {
    }

    @Override
    public void addPopup(LMagexPopup popup) {
        addToList(this.popups, popup);
    }

    @Override
    public void removePopup(LMagexPopup popup) {
        removeFromList(this.popups, popup);
    }

    private static void addToList(List<LMagexPopup> list, LMagexPopup popup) {
        // Dropping any existing entry first moves a re-added popup to the tail, e.g. [A, B] plus A
        // gives [B, A].
        removeFromList(list, popup);
        list.add(popup);
    }

    // Removes only the first entry that is either null or the given popup.
    private static void removeFromList(List<LMagexPopup> list, LMagexPopup popup) {
        if (CollectionUtils2.isNotEmpty(list)) {
            for (Iterator<LMagexPopup> iterator = list.iterator(); iterator.hasNext(); ) {
                LMagexPopup p = iterator.next();
                // Matches by identity, not equals.
                if (p == null || p == popup) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public LMagexPopup peek() {
        if (CollectionUtils2.isNotEmpty(popups)) {
            return popups.get(0);
        }
        return null;
    }
}
