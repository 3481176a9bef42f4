/*
 * Returns the current SuperVip at once, or requests it in one of the three MODE values and
 * delivers the result to a SuperVipCallback.
 */
package me.ele.service.account;

import me.ele.o.registry.TypeMarker;
import me.ele.service.account.model.SuperVip;

@TypeMarker
public interface SuperVipProvider {

    int MODE_ONE = 1;
    int MODE_TWO = 2;
    int MODE_THREE = 3;

    interface SuperVipCallback {

        void onSuperVip(SuperVip superVip);
    }

    SuperVip getSuperVip();

    void requestSuperVip(int mode, SuperVipCallback callback);
}
