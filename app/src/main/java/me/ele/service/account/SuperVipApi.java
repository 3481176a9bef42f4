/*
 * Returns the current SuperVip directly, or loads one for a user id and hands it to
 * SuperVipCallback; the status constants run 1 to 3.
 */
package me.ele.service.account;

import me.ele.j.reflect.ModuleMarker;
import me.ele.service.account.model.SuperVip;

@ModuleMarker
public interface SuperVipApi {

    int STATUS_NOT_JOINED = 1;

    int STATUS_CAN_JOIN = 2;

    int STATUS_JOINED = 3;

    SuperVip getSuperVip();

    void fetchSuperVip(int userId, SuperVipCallback callback);

    interface SuperVipCallback {
        void onSuperVipLoaded(SuperVip superVip);
    }
}
