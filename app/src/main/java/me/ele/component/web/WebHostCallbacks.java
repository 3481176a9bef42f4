/*
 * Callbacks a host implements for the web component: a badge check, the user ID, opening a
 * package, and several selection handlers.
 */
package me.ele.component.web;

import java.util.List;

import me.ele.service.booking.model.SerialQuantity;

public interface WebHostCallbacks {
    boolean shouldShowNewRetailRedBadge();

    String getUserID();

    void openPackage(String packageName);

    void selectHongbao(String id);

    void selectCoupon(String id);

    void selectHongbaoList(List<SerialQuantity> items);

    final class Holder {
    }
}
